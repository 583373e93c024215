/*
 * Stores the id and key from the product-id reply that init requests. Only a 201 reply with a
 * non-empty body of at least three lines is used: "id" and "key" from its third line go into
 * storage as the id and "id2". Every other reply is dropped silently, so the next doLogin fetches
 * them again.
 */
package com.netease.account;

import com.common.crypto.CommonUtils;
import com.netease.urs.http.Response;
import com.netease.urs.http.ResponseListener;

import java.util.HashMap;

class ProductIdCallback implements ResponseListener {

    final AccountManager accountManager;
    ProductIdCallback(AccountManager accountManager){
        this.accountManager = accountManager;
    }

    @Override
    public void onResponse(Response response) {
        if (response.getCode() == 201 && !CommonUtils.isEmpty(response.getBody())) {
            String body = response.getBody();
            String[] arr = body.split("\n");
            if(arr!=null && arr.length >=3){
                HashMap map = this.accountManager.parseParams(arr[2]);
                String id = (String) map.get("id");
                this.accountManager.storage.setId(id);
                this.accountManager.storage.setString("id2", (String)map.get("key"));
            }
        }
    }

    @Override
    public void onProgress(int progress) {
    }

}
