/*
 * Receives the outcome of a login: the token, username and reply text on success, or a code and
 * message on failure.
 */
package com.netease.account.callback;

public interface LoginCallback {

    public void onSuccess(String token, String username, String userinfo);

    public void onFailure(int code, String message);

}
