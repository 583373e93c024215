/*
 * Singleton that holds the SDK's stored state in a LocalStore and drives login. init binds a
 * Context, wipes stored data when the product id changes, and requests an id and "id2" key pair if
 * no id is stored. login puts the credentials into a map and calls doLogin. If the id or key is
 * missing, doLogin first fetches them through ProductIdThenLoginCallback; otherwise it sends an
 * encrypted or plain login request whose reply LoginResponseCallback handles. Storage is only
 * assigned in init, so doLogin and the storage accessors need init to have run first.
 */
package com.netease.account;

import android.content.Context;

import com.common.crypto.CommonUtils;
import com.netease.account.callback.LoginCallback;
import com.netease.urs.device.EnvironmentConfig;
import com.netease.urs.device.LocalStore;
import com.netease.urs.http.LoginRequest;
import com.netease.urs.http.ProductIdRequest;
import com.netease.urs.http.Request;
import com.netease.urs.http.SecureLoginRequest;

import java.util.HashMap;

public class AccountManager  {

    private Context context = null;

    /**
     * Package-private so the response callbacks in this package can read and write the id, the
     * "id2" key and the token directly.
     */
    LocalStore storage = null;

    private static boolean initialized = false;

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static AccountManager instance = new AccountManager();
    private AccountManager(){}

    public static AccountManager getInstance(){
        return instance;
    }

    /**
     * Turns a body like "id=7&key=ab" into {id=7, key=ab}. An empty body gives an empty map, a
     * repeated key keeps its last value, a key without '=' maps to "", and a value keeps any '='
     * after the first.
     */
    final HashMap parseParams(String body){
        HashMap result = new HashMap();
        if(!CommonUtils.isEmpty(body)){
            String[] arr = body.split("&");
            for(int i=0; i<arr.length; i++){
                String[] values = arr[i].split("=", 2);
                result.put(values[0], values.length > 1 ? values[1] : "");
            }
        }
        return result;
    }



    /**
     * Needs a non-empty username and password in params, or it throws before any request. It is
     * re-entered by ProductIdThenLoginCallback once an id arrives, and by LoginResponseCallback
     * for its single retry. It writes "id" into the caller's map, so the callbacks that hold the
     * same map resend the current id.
     */
    void doLogin(HashMap params, boolean loginNeedEncrypt, LoginCallback callback){
        if(params==null
                || CommonUtils.isEmpty((String)(params.get("username")))
                || CommonUtils.isEmpty((String)(params.get("password")))
                ){
            throw new RuntimeException("参数中必须含有username password");
        }
        String id = this.getId();
        String productId = this.storage.getString(LocalStore.KEY_PRODUCT_ID);
        String productVersion = this.storage.getString(LocalStore.KEY_PRODUCT_VERSION);

        // without an id and its key, fetch them first and log in afterwards
        if(CommonUtils.isEmpty(id) || CommonUtils.isEmpty(this.storage.getString("id2"))){
            // The deferred login resumes in ProductIdThenLoginCallback after the reply stores the
            // id and key.
            ProductIdRequest pi_request = new ProductIdRequest(productId, productVersion);
            ProductIdThenLoginCallback pclistener = new ProductIdThenLoginCallback(this, params, loginNeedEncrypt, callback);
            pi_request.send(pclistener);
            return;
        }
        params.put("id", id);

        Request request;
        if(loginNeedEncrypt){
            request = new SecureLoginRequest(params);
            ((SecureLoginRequest)request).setKey(this.storage.getString("id2"));
        }else{
            request = new LoginRequest(params);
        }
        LoginResponseCallback listener = new LoginResponseCallback(this, params, loginNeedEncrypt, callback);
        request.send(listener);
    }

    /**
     * 初始化SDK
     */
    public void init(Context ctx, String productId, String productVersion){
        this.context = ctx;
        this.storage = new LocalStore(context);
        EnvironmentConfig.getInstance().init(context);
        String oldProductId = this.storage.getString(LocalStore.KEY_PRODUCT_ID);
        // A different product id wipes the session and all stored data before saving the new id
        // and version, so an id and key fetched for another product are not reused. The version is
        // saved only on this path.
        if(!oldProductId.equals(productId)){
            this.clearSession();
            this.clearAll();
            this.storage.setString(LocalStore.KEY_PRODUCT_ID, productId);
            this.storage.setString(LocalStore.KEY_PRODUCT_VERSION, productVersion);
        }
        // Fetches an id in the background; ProductIdCallback stores it. login does not wait for
        // this, because doLogin fetches the id itself if it is still empty.
        if(CommonUtils.isEmpty(this.storage.getId())){
            ProductIdRequest pi_request = new ProductIdRequest(productId, productVersion);
            ProductIdCallback pcallback = new ProductIdCallback(this);
            pi_request.send(pcallback);
        }
    }


    /**
     * 用户登录
     */
    public void login(String username, String password, LoginCallback callback){
        HashMap params = new HashMap();
        params.put("username", username);
        params.put("password", password);
        // Public logins always take the SecureLoginRequest path.
        boolean loginNeedEncrypt = true;
        this.doLogin(params, loginNeedEncrypt, callback);
    }



    public String getSecondaryId(){
        return this.storage.getString("id2");
    }

    public String getId(){
        return this.storage.getId();
    }

    public String getToken(){
        return this.storage.getToken();
    }


    public void clearSession() {
        this.storage.clearSession();
    }

    public void clearAll(){
        this.storage.clearAll();
    }

}
