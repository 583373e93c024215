package com.netease.epay.listeners;

/**
 * Receives an integer status code.
 */
public interface TabSelectedListener
{

    public void onTabSelected(int code);

}
