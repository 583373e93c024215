/*
 * User session parsed from a JSON string and made Parcelable so it can be written to and rebuilt
 * from a Parcel. writeToParcel writes sessionKey, account and extra in that order, and
 * SessionDataCreator reads them back in the same order, so the two must change together.
 */
package com.netease.epay.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用户信息
 *
 */
public class SessionData implements Parcelable {
    String sessionKey;
    String account;
    SimpleInfo extra;

    public static final Parcelable.Creator CREATOR = new SessionDataCreator();

    public SessionData() {}

    /**
     * Empty input or malformed JSON leaves every field null. Keys s and a fill sessionKey and
     * account, and extra is built only when l holds a JSON object.
     */
    public SessionData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                sessionKey = jsonObject.optString("s");
                account = jsonObject.optString("a");
                JSONObject extraJson = jsonObject.optJSONObject("l");
                if (extraJson != null) {
                    extra = new SimpleInfo(extraJson);
                }
            } catch (JSONException e) {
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

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionKey);
        dest.writeString(account);
        dest.writeParcelable(extra, 0);
    }

}
