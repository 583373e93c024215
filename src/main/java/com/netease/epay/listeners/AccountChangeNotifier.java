/*
 * Singleton broadcaster that passes the current AppState account id to every registered
 * AccountChangeListener when notifyListeners is called. Nothing is sent when there is no account
 * info, no user account or an empty id.
 */
package com.netease.epay.listeners;

import android.text.TextUtils;

import com.netease.epay.api.AccountInfoResponse;
import com.netease.epay.context.AppState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountChangeNotifier
{

    private static AccountChangeNotifier instance = null;

    public static AccountChangeNotifier getInstance()
    {
        if (instance == null)
            instance = new AccountChangeNotifier();
        return instance;
    }

    private List listeners;

    private AccountChangeNotifier()
    {
        listeners = new ArrayList();
    }

    public void addListener(AccountChangeListener l)
    {
        // Unlike AccountManager.addListener, null and duplicates are accepted here, so a listener
        // added twice is called twice.
        listeners.add(l);
    }

    public void notifyListeners()
    {
        AccountInfoResponse account = AppState.getAccountInfo();
        // The id is read from AppState at call time, so callers should update AppState before
        // notifying.
        if (account != null && account.getUserAccount() != null)
        {
            String accountId = account.getUserAccount().getAccountId();
            if (!TextUtils.isEmpty(accountId))
            {
                // Listeners must not add or remove themselves inside onAccountChanged, or the
                // ArrayList iterator throws ConcurrentModificationException.
                for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
                {
                    AccountChangeListener l = (AccountChangeListener) iterator.next();
                    l.onAccountChanged(accountId);
                }
            }
        }
    }

    public void removeListener(AccountChangeListener l)
    {
        // Removes only the first occurrence, so a listener added twice stays registered once.
        listeners.remove(l);
    }
}
