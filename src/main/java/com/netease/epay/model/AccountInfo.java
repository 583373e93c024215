/*
 * Account identity holder whose equality and hash depend only on accountId; the name appears only
 * in toString.
 */
package com.netease.epay.model;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    
    private String accountId;
    private String accountName;

    public AccountInfo(String id, String name) {
        accountId = id;
        accountName = name;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Two instances with the same id but different names are equal. Both this and hashCode call
     * methods on accountId, so it must be non-null.
     */
    public boolean equals(Object object) {
        if (object == null || !(object instanceof AccountInfo)) {
            return false;
        } else if (object == this) {
            return true;
        }
        
        AccountInfo info = (AccountInfo)object;
        return info.accountId.equals(accountId);
    }
    
    public int hashCode() {
        return accountId.hashCode();
    }
    
    public String toString() {
        return "AccountInfo [accountId=" + accountId + ", accountName="
                + accountName + "]";
    }

}
