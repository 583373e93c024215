/*
 * Sends one NetRequest over an Apache HttpClient and returns the body stream for a 200 reply. Each
 * instance builds its own client in createClient. That client sends https through
 * TrustingSocketFactory, or the library default if building it fails, and http on port 80.
 * Redirects are off, the connect timeout is 30 s, the read timeout is 2 min, and a proxy is used
 * when the config reports a WAP proxy. execute sets the request's headers and POST body, records
 * the status and content length on this instance, and copies a session cookie back into the
 * request. Non-200 statuses throw HttpErrorException, timeouts throw NetServerException, and other
 * failures throw NetException.
 */
package com.netease.account.http;

import com.common.crypto.CommonUtils;
import com.common.log.Logger;
import com.common.net.HttpErrorException;
import com.common.net.NetException;
import com.common.net.NetRequest;
import com.common.net.NetServerException;
import com.common.net.ProxyInfo;
import com.netease.urs.device.EnvironmentConfig;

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
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 构建http请求，有get方法及post方式的请求
 */
public class HttpRequester {

    private static final String TAG = HttpRequester.class.getName();

    /**
     * execute adds each entry to every request, after the request's own headers.
     */
    private HashMap headers=new HashMap();

    /**
     * Stays -1 until a 200 reply. After that it holds the entity length, which is itself negative
     * when the server gives no length.
     */
    long contentLength = -1;

    private int timeout = 30 * 1000 ;

    /**
     * Status of the most recent reply; -1 until one arrives.
     */
    int statusCode=-1;
    private HttpClient client;
    private HttpRequester() {
        client = createClient();
    }

    public static HttpRequester create() {
        return new HttpRequester();
    }

    /**
     * 创建一个HttpClient对象
     *
     */
    public static final DefaultHttpClient createClient() {
        SchemeRegistry registry = new SchemeRegistry();

        SSLSocketFactory sslFactory = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with nulls leaves the store empty. Certificate checks come from the
            // SystemTrustManager that the factory builds, not from this store.
            trustStore.load(null, null);
            sslFactory = new TrustingSocketFactory(trustStore);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(),e);
            sslFactory = null;
        }

        if (sslFactory == null) {
            // Used when the custom factory could not be built; its exception has already been
            // logged.
            sslFactory = SSLSocketFactory.getSocketFactory();
        }

        X509HostnameVerifier verifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        sslFactory.setHostnameVerifier(verifier);
        Scheme sch = new Scheme("https", sslFactory, 443);
        registry.register(sch);

        // This also sets the default verifier for every HttpsURLConnection in the process, not
        // only for this client.
        HttpsURLConnection.setDefaultHostnameVerifier(verifier);



        PlainSocketFactory sf = PlainSocketFactory.getSocketFactory();
        Scheme sch1 = new Scheme("http", sf, 80);
        registry.register(sch1);
        HttpParams params = createParams();
        // With redirects off, a 3xx reply reaches execute's default branch and becomes an
        // HttpErrorException.
        HttpClientParams.setRedirecting(params, false);
        // The thread-safe connection manager lets one client serve calls from several threads.
        ThreadSafeClientConnManager tsccm = new ThreadSafeClientConnManager(params, registry);
        DefaultHttpClient clientInstance = new DefaultHttpClient(tsccm, params);
        return clientInstance;
    }

    private static final HttpParams createParams() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
        HttpConnectionParams.setSoTimeout(params, 2 * 60 * 1000);
        EnvironmentConfig config = EnvironmentConfig.getInstance();
        // The network state is read once, when the client is built. A later network change only
        // affects a newly created HttpRequester.
        config.refreshNetworkState();
        if (config.isWapProxy()) {
            ProxyInfo proxyInfo = config.getNetConfig().getProxy();
            // The proxy is set only when the config gives a non-empty host, and it is always
            // reached over plain http.
            if (!CommonUtils.isEmpty(proxyInfo.getHost())) {
                int port = proxyInfo.getPort();
                HttpHost proxy = new HttpHost(proxyInfo.getHost(), port, "http");
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
        }
        return params;
    }






    public long getContentLength(){
        return this.contentLength;
    }


    /**
     * Returns null for a blank URL. On 200 it returns the open entity stream, which the caller
     * then owns.
     */
    public InputStream execute(NetRequest request) throws NetException, NetServerException, HttpErrorException {
        InputStream input = null;
        String url = request.getUrl();
        if (url == null || url.trim().length() == 0) {
            // A blank URL returns null rather than throwing, so callers must check for null.
            return null;
        }
        try {
            HttpUriRequest method;
            if (request.isGet()) {
                method = new HttpGet(url);
            } else {
                method = new HttpPost(url);
            }
            String cookie = null;
            //send header
            if (request.isSendHeaders()) {
                String userAgent = NetRequest.userAgent;
                if (userAgent != null) {
                    method.setHeader("User-Agent", userAgent);
                }

                if (request.isAcceptGzip()) {
                    method.setHeader("Accept-Encoding", "gzip");
                }

                cookie = request.getCookie();
                if (cookie != null) {
                    method.setHeader("Cookie", cookie);
                }
            }

            // A body is sent only with POST and always as a form-encoded entity; a body on a GET
            // is ignored.
            if(! request.isGet() &&request.getBody()!=null){
                ByteArrayEntity requestEntity = new ByteArrayEntity(request.getBody());
                requestEntity.setContentType("application/x-www-form-urlencoded");
                ((HttpPost)method).setEntity(requestEntity);
            }

            Iterator it = headers.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                method.addHeader(key, value);
            }

            HttpResponse response = client.execute(method);
            //检查状态行
            statusCode = response.getStatusLine().getStatusCode();
            switch (statusCode) {
                // Only this branch returns a stream; the caller must read and close it to release
                // the connection.
                case HttpStatus.SC_OK:
                    if(response!=null){
                        HttpEntity entity = response.getEntity();
                        input = entity.getContent();
                        this.contentLength = response.getEntity().getContentLength();

                        // keep the session cookie for later requests
                        Header[] cookieHeaders = response.getHeaders("Set-Cookie");
                        // Only the first Set-Cookie value that starts with the prefix is kept.
                        // Because it is stored on the request, a later execute with the same
                        // NetRequest sends it when headers are enabled.
                        for(int i=0; i<cookieHeaders.length; i++){
                            String h = cookieHeaders[i].getValue();
                            if(h.startsWith("LDHUI_SESS")){
                                request.setCookie(h);
                                break;
                            }
                        }
                    }
                    break;
                default:
                    Logger.info(TAG, "Got response: HTTP Code: " +statusCode);
                    if(response!=null){
                        Logger.info(TAG, "StatusLine: " + response.getStatusLine().toString());
                        HttpEntity responseEntity = response.getEntity();
                        // Consuming the entity releases the connection back to the manager before
                        // the exception is thrown.
                        responseEntity.consumeContent();
                    }

                    throw new HttpErrorException("network error with error code "+ statusCode);
            }

        } catch (ConnectTimeoutException cte) {
            // Connect and read timeouts both become NetServerException, with the stack trace
            // appended to the message.
            throw new NetServerException(cte.getMessage()
                    + "\n" + CommonUtils.getStackTraceString(cte));
        } catch (SocketTimeoutException ste) {
            throw new NetServerException(ste.getMessage()
                    + "\n" + CommonUtils.getStackTraceString(ste));
        } catch (HttpErrorException e) {
            // Rethrown as is, so the general catch below does not wrap it as a NetException.
            throw e;
        } catch (Exception exception) {
            throw new NetException(exception.getMessage()
                    + "\n" + CommonUtils.getStackTraceString(exception));
        }

        return input;
    }
}
