package com.netease.epay.listeners;

/**
 * Receives an integer status code.
 */
public interface StatusCodeListener
{

    public void onStatusCode(int code);

}
