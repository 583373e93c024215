/*
 * Resumes a login that doLogin deferred for lack of an id or key. On 201 it stores "id" and "key"
 * from the body's third line, as ProductIdCallback does. It then calls doLogin again with the same
 * params, encryption flag and callback if an id is now stored, and otherwise reports -1. Any
 * non-201 reply is reported with its own code.
 */
package com.netease.account;

import com.common.crypto.CommonUtils;
import com.netease.account.callback.LoginCallback;
import com.netease.urs.http.Response;
import com.netease.urs.http.ResponseListener;

import java.util.HashMap;

class ProductIdThenLoginCallback implements ResponseListener {

    final AccountManager accountManager;
    final LoginCallback callback;
    final HashMap params;
    final boolean loginNeedEncrypt;

    ProductIdThenLoginCallback(AccountManager accountManager, HashMap params, boolean loginNeedEncrypt, LoginCallback callback){
        this.accountManager = accountManager;
        this.params = params;
        this.loginNeedEncrypt = loginNeedEncrypt;
        this.callback = callback;
    }

    @Override
    public void onResponse(Response response) {
        if (response.getCode() == 201) {
            if(!CommonUtils.isEmpty(response.getBody())){
                String body = response.getBody();
                String[] arr = body.split("\n");
                if(arr!=null && arr.length >=3){
                    HashMap map = this.accountManager.parseParams(arr[2]);
                    String id = (String) map.get("id");
                    this.accountManager.storage.setId(id);
                    this.accountManager.storage.setString("id2", (String)map.get("key"));
                }
            }
            // Only the id is checked here; doLogin checks both the id and the "id2" key, and
            // fetches again if either is still empty.
            if(!CommonUtils.isEmpty(accountManager.getId())){
                accountManager.doLogin(params, loginNeedEncrypt, callback);
            }else{
                if(callback!=null)
                    callback.onFailure(-1, "获取产品id失败");
            }
        }else{
            if(callback!=null)
                callback.onFailure(response.getCode(), "获取产品id失败");
        }
    }

    @Override
    public void onProgress(int progress) {
    }

}
