/*
 * Parcelable creator for SessionData. It reads sessionKey, account and the extra SimpleInfo in the
 * order writeToParcel writes them, and sits in the same package so it can set the package-private
 * fields directly.
 */
package com.netease.epay.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SessionDataCreator implements Parcelable.Creator {

    public SessionData readSessionData(Parcel source) {
        SessionData sessionData = new SessionData();
        sessionData.sessionKey = source.readString();
        sessionData.account = source.readString();
        sessionData.extra = (SimpleInfo) source.readParcelable(SimpleInfo.class.getClassLoader());
        return sessionData;
    }

    public SessionData[] newSessionDataArray(int size) {
        return new SessionData[size];
    }

    @Override
    public SessionData createFromParcel(Parcel source) {
        return readSessionData(source);
    }

    @Override
    public SessionData[] newArray(int size) {
        return newSessionDataArray(size);
    }
}
