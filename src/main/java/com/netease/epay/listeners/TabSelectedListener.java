package com.netease.epay.listeners;

/**
 * Receives the index of the tab a TabsView selected.
 */
public interface TabSelectedListener
{

    public void onTabSelected(int index);

}
