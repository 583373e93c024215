package com.netease.epay.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.a.b;
import org.a.c;

/**
 * 
 * 用户信息
 *
 */
public class SessionData implements Parcelable {
    String sessionKey;
    String account;
    SimpleInfo extra;

    /**
     * Android uses this creator to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new SessionDataCreator();

    public SessionData() {}

    public SessionData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                c jsonObject = new c(data);
                sessionKey = jsonObject.q("s");
                account = jsonObject.q("a");
                // extra is built only when the "l" value is non-null. Otherwise it stays null.
                c extraJson = jsonObject.o("l");
                if (extraJson != null) {
                    extra = new SimpleInfo(extraJson);
                }
            } catch (b e) {
                // On a parse failure the error is printed, and fields assigned before it are kept.
                e.printStackTrace();
            }
        }
    }

    public SimpleInfo getExtra() {
        return extra;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order sessionKey, account, extra must match the read order in SessionDataCreator.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionKey);
        dest.writeString(account);
        dest.writeParcelable(extra, 0);
    }

}
