/*
 * Builds an Apache HttpClient and sends one NetRequest through it in sendRequest. The client uses
 * TlsSocketFactory for https, falling back to the library's default SSL factory, with a 10 s
 * connect timeout, a 40 s read timeout, an optional APN proxy and redirects turned off.
 * sendRequest builds a GET or a POST from the request, adds the user agent, gzip, cookie and extra
 * headers, and executes it. A 200 returns the body stream, stores its length in contentLength and
 * copies a session cookie back into the request. Redirects, other status codes and transport
 * failures become NetServerException, HttpErrorException or NetException.
 */
package com.common.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.common.crypto.CommonUtils;
import com.common.crypto.DeviceInfo;
import com.common.log.Logger;
import com.netease.epay.context.AppState;

/**
 * 使用HTTP协议发送请求，完成数据的交互
 * 不处理重定向
 */
public class HttpEngine {

    /**
     * Raw-typed map from extra header name to value; sendRequest casts both to String and adds
     * them after the built-in headers.
     */
    private HashMap headers = new HashMap();
    /**
     * Length of the last 200 response body as the entity reports it; -1 until a successful
     * response, and also -1 when the server sends no length, e.g. a chunked reply.
     */
    long contentLength = -1;

    private int timeoutMs = 10000;
    /**
     * 真正发送请求的Client
     */
    private HttpClient httpClient;


    private HttpEngine() {

        // Each engine gets its own client and connection manager, so separate instances do not
        // share connections.
        httpClient = createHttpClient();

    }

    public static HttpEngine newInstance() {
        return new HttpEngine();
    }

    /**
     * Public so that other code can get a client with the same TLS, proxy and no-redirect settings
     * without creating an engine.
     */
    public static final DefaultHttpClient createHttpClient() {
        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory factory = null;
        try {
            // An empty key store of the default type, loaded with a null stream and password, is
            // what TlsSocketFactory hands to its parent constructor; the certificates actually
            // checked come from DefaultTrustManager.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            factory = new TlsSocketFactory(keyStore);
        } catch (Exception e) {
            // If any step of the key store or TLS setup throws, the error is logged and the
            // library's default SSL factory is used below, so a client is still built.
            Logger.error("HttpEngine", e.getMessage(), e);
        }
        if (factory == null) {
            factory = SSLSocketFactory.getSocketFactory();
        }
        // Browser-compatible verification lets a wildcard match several subdomain levels, e.g.
        // *.a.com matches x.y.a.com. TlsSocketFactory reads this verifier back when it checks
        // layered sockets.
        factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        registry.register(new Scheme("https", factory, 443));
        // This static call changes the default verifier for every HttpsURLConnection in the
        // process, not only for this client.
        HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        PlainSocketFactory plainFactory = PlainSocketFactory.getSocketFactory();
        registry.register(new Scheme("http", plainFactory, 80));

        HttpParams params = createHttpParams();
        // Because redirects are not followed, a 301 or 302 reaches sendRequest, which turns it
        // into NetServerException.
        HttpClientParams.setRedirecting(params, false);
        // A thread-safe pooled manager lets the same client serve concurrent execute calls.
        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);

        return new DefaultHttpClient(manager, params);
    }

    private static final HttpParams createHttpParams() {
        HttpParams ret = new BasicHttpParams();
        // 10 s to connect and 40 s of read inactivity. Going over either one surfaces as
        // ConnectTimeoutException or SocketTimeoutException, and sendRequest maps both to
        // NetServerException.
        HttpConnectionParams.setConnectionTimeout(ret, 10000);
        HttpConnectionParams.setSoTimeout(ret, 40000);

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        // On a WAP-type connection, the current APN's proxy becomes the default route when it has
        // a host, and ProxyInfo supplies port 80 when none was set. The proxy is read once, when
        // the client is built.
        if (deviceInfo.isWapNetwork(AppState.getInstance().getContext())) {
            NetConfig info = deviceInfo.getCurrentApn(AppState.getInstance().getContext());
            ProxyInfo proxyInfo = info.getProxy();
            if (!CommonUtils.isEmpty(proxyInfo.getHost())) {
                int port = proxyInfo.getPort();
                ret.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyInfo.getHost(), port, "http"));
            }
        }

        return ret;
    }

    public long getContentLength() {
        return contentLength;
    }

    /**
     * 发送http请求
     */
    public InputStream sendRequest(NetRequest request) throws NetException, NetServerException, HttpErrorException {
        InputStream ret = null;

        // A null or blank URL skips the request and returns null instead of throwing.
        if ((request.getUrl() != null) && (request.getUrl().trim().length() != 0)) {
            try {
                if (request != null && request.getBody() != null) {
                    // Only for logging: the body is decoded with the request charset and shown as
                    // a query string. A GET below is built from the URL alone, so its body is
                    // never sent.
                    String url = request.getUrl() + "?" + new String(request.getBody(), request.getCharset());
                    Logger.debug("HttpEngine", "send request:  " + url);
                }
                HttpUriRequest uriRequest;
                if (request.isGet()) {
                    uriRequest = new HttpGet(request.getUrl());
                } else {
                    uriRequest = new HttpPost(request.getUrl());
                }

                // When sendHeaders is false, the user agent, gzip and cookie headers are all left
                // out, but the headers map below is still applied.
                if (request.isSendHeaders()) {
                    if (NetRequest.userAgent != null) {
                        uriRequest.setHeader("User-Agent", NetRequest.userAgent);
                    }
                    if (request.isAcceptGzip()) {
                        uriRequest.setHeader("Accept-Encoding", "gzip");
                    }

                    if (request.getCookie() != null) {
                        uriRequest.setHeader("Cookie", request.getCookie());
                    }
                }

                // 为post请求设置请求的数据
                byte[] content = request.getBody();
                // A POST body is always labelled form-urlencoded, whatever it holds; a POST with a
                // null body is sent with no entity.
                if (!request.isGet() && content != null) {
                    HttpEntity entity = new ByteArrayEntity(content);
                    uriRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
                    ((HttpPost) uriRequest).setEntity(entity);
                }

                //设置headers
                for (Iterator iterator = headers.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    // addHeader appends, so a name already set above, e.g. Cookie, is sent twice
                    // rather than replaced.
                    uriRequest.addHeader((String) entry.getKey(), (String) entry.getValue());
                }

                HttpResponse response = httpClient.execute(uriRequest);

                int status = response.getStatusLine().getStatusCode();
                switch (status) {
                    case 200:
                        if (response != null) {
                            // The caller gets the live entity stream and must read or close it so
                            // the pooled connection goes back to the manager.
                            ret = response.getEntity().getContent();
                            this.contentLength = response.getEntity().getContentLength();

                            // Only the first Set-Cookie whose value starts with LDHUI_SESS is
                            // kept. It is stored whole, attributes included, so a later send of
                            // the same request puts it in the Cookie header.
                            Header[] cookies = response.getHeaders("Set-Cookie");
                            for (int i = 0; i < cookies.length; i++) {
                                String value = cookies[i].getValue();
                                if (value.startsWith("LDHUI_SESS")) {
                                    request.setCookie(value);
                                    break;
                                }
                            }
                        }
                        break;
                    case 301:
                    case 302:
                        throw new NetServerException("net work error");
                    // Any other status, e.g. 404 or 500: the body is read byte by byte, decoded
                    // with the platform default charset, logged, and attached to the
                    // HttpErrorException as its description.
                    default:
                        Logger.info("HttpEngine", "Got response: HTTP Code: " + status);
                        String errorDescription = "";
                        if (response != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream(); // 输出流

                            InputStream in = null;
                            try {
                                in = response.getEntity().getContent();
                            } catch (Exception e) {

                            }

                            try {
                                int rc = 0;
                                while ((rc = in.read()) != -1) {
                                    baos.write(rc);
                                }
                                byte[] descriptionBytes = baos.toByteArray();
                                errorDescription = new String(descriptionBytes);
                                Logger.info("HttpEngine", "Error Description: " + errorDescription);
                            } catch (Exception e) {

                            }

                            Logger.info("HttpEngine", "StatusLine: " + response.getStatusLine().toString());
                            // The body is not handed to the caller here, so it is consumed to
                            // release the connection back to the pool.
                            response.getEntity().consumeContent();
                        }

                        // An empty body gives an exception without a description, so
                        // getErrorDescription then returns null.
                        if (CommonUtils.isEmpty(errorDescription)) {
                            throw new HttpErrorException("network error with error code " + status);
                        } else {
                            throw new HttpErrorException("network error with error code " + status).setErrorDescription(errorDescription);
                        }
                }
            } catch (ConnectTimeoutException e) {
                // Connect and read timeouts both become NetServerException, whose message carries
                // the original message and its stack trace.
                throw new NetServerException(e.getMessage() + "\n" + CommonUtils.getStackTraceString(e));
            } catch (SocketTimeoutException e) {
                throw new NetServerException(e.getMessage() + "\n" + CommonUtils.getStackTraceString(e));
            } catch (HttpErrorException e) {
                // Rethrown unchanged so that the catch-all below does not wrap it as NetException.
                throw e;
            } catch (NetServerException e) {
                // The 301/302 case above, rethrown as is for the same reason.
                throw e;
            } catch (Exception e) {
                // Any other failure, such as DNS, a refused connection, an SSL handshake or an
                // unknown charset, becomes NetException.
                throw new NetException(e.getMessage() + "\n" + CommonUtils.getStackTraceString(e));
            }
        }

        // Non-null only after a 200 reply.
        return ret;
    }


}
