package com.netease.epay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a SimpleInfo from a Parcel by reading title and then id, mirroring the order in
 * writeToParcel.
 */
final class SimpleInfoCreator implements Parcelable.Creator {
	public SimpleInfo createFromParcel(Parcel source) {
		SimpleInfo data = new SimpleInfo();
		data.title = source.readString();
		data.id = source.readString();
		return data;
	}
	
	public SimpleInfo[] newArray(int size) {
		return new SimpleInfo[size];
	}
}
