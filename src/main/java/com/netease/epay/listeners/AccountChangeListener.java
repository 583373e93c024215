/*
 * Receives the current account id when AccountChangeNotifier broadcasts a change.
 */
package com.netease.epay.listeners;

public interface AccountChangeListener
{
    public void onAccountChanged(String accountId);
}
