package com.netease.epay.listeners;

/**
 * Called by AccountChangeNotifier with a non-empty account id only.
 */
public interface AccountTokenListener
{
    public void onAccountToken(String accountId);
}
