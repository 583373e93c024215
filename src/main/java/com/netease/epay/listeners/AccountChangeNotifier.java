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

    public void addListener(AccountTokenListener l)
    {
        listeners.add(l);
    }

    /**
     * Listeners hear nothing unless a cached account with a non-empty account id exists.
     */
    public void notifyListeners()
    {
        AccountInfoResponse account = AppState.getAccountInfo();
        if (account != null && account.getUserAccount() != null)
        {
            String token = account.getUserAccount().getAccountId();
            if (!TextUtils.isEmpty(token))
            {
                // Listeners must not add or remove themselves inside onAccountToken, or the
                // ArrayList iterator throws ConcurrentModificationException.
                for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
                {
                    AccountTokenListener l = (AccountTokenListener) iterator.next();
                    l.onAccountToken(token);
                }
            }
        }
    }

    public void removeListener(AccountTokenListener l)
    {
        listeners.remove(l);
    }
}
