/*
 * Serializable holder for a client id and secret plus access and refresh tokens, all starting as
 * empty strings; only the two tokens have getters.
 */
package com.netease.epay.model;

import java.io.Serializable;

public class Credentials implements Serializable {
    private String clientId = "";

    private String clientSecret = "";

    private String accessToken = "";

    private String refreshToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
