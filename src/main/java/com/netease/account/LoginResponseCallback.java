/*
 * Handles the reply to a login request. A negative code while LoginRequest.pending is set clears
 * that flag and calls doLogin once more. On code 201, the third line of the body is parsed as
 * "k=v&k=v" pairs. In encrypted mode its hex "result" is AES-decrypted with the stored "id2" key,
 * and the clear text replaces the body and supplies the token and username. The token is then
 * stored. Any other code is passed to onFailure with the body as the message.
 */
package com.netease.account;

import com.common.crypto.AesCipher;
import com.common.crypto.CommonUtils;
import com.netease.account.callback.LoginCallback;
import com.netease.urs.http.LoginRequest;
import com.netease.urs.http.Response;
import com.netease.urs.http.ResponseListener;

import java.util.HashMap;

class LoginResponseCallback implements ResponseListener {

    final AccountManager accountManager;
    final LoginCallback callback;
    final HashMap params;
    final boolean loginNeedEncrypt;

    LoginResponseCallback(AccountManager accountManager, HashMap params, boolean loginNeedEncrypt, LoginCallback callback){
        this.accountManager = accountManager;
        this.params = params;
        this.loginNeedEncrypt = loginNeedEncrypt;
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        // retry the login once after a failed request
        if(response.getCode()<0 && LoginRequest.pending){
            // Clearing the shared flag first means a second negative reply skips this branch and
            // reaches onFailure with its code.
            LoginRequest.pending = false;
            this.accountManager.doLogin(params, loginNeedEncrypt, callback);
            return;
        }

        if (response.getCode() == 201) {
            String token = "";
            String username = "";
            if (!CommonUtils.isEmpty(response.getBody())) {
                String body = response.getBody();
                String[] arr = body.split("\n");
                // A 201 body with fewer than three lines still reports success, with an empty
                // token and username. For "a\nb\ntoken=t&username=u", arr[2] yields token "t" and
                // username "u".
                if(arr!=null && arr.length >=3){
                    if(loginNeedEncrypt){
                        HashMap map = this.accountManager.parseParams(arr[2]);
                        try {
                            byte[] key = AesCipher.fromHex(this.accountManager.storage.getString("id2"));
                            byte[] encrypted = AesCipher.fromHex((String)map.get("result"));
                            // The decrypted bytes are turned into text with the platform default
                            // charset.
                            String clear = new String(AesCipher.decryptRaw(key, encrypted));
                            response.setBody(clear);
                            map = this.accountManager.parseParams(clear);
                            token = (String) map.get("token");
                            username = (String) map.get("username");
                            this.accountManager.storage.setToken(token);
                        }catch(Exception e){
                            e.printStackTrace();
                            if(callback!=null)
                                callback.onFailure(-response.getCode(), "decrypt error");
                            return;
                        }
                    }else{
                        HashMap map = this.accountManager.parseParams(arr[2]);
                        token = (String) map.get("token");
                        username = (String) map.get("username");
                        this.accountManager.storage.setToken(token);
                    }
                }
            }
            if(callback!=null)
                callback.onSuccess(token, username, response.getBody());

        }else{
            if(callback!=null)
                callback.onFailure(response.getCode(), response.getBody());
        }

    }

    @Override
    public void onProgress(int progress) {
    }

}
