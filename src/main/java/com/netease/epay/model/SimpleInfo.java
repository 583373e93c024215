package com.netease.epay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Parcelable pair of an id and a title, read from the JSON keys "i" and "p". The parcel is written
 * title first and then id, and SimpleInfoCreator reads the fields back in that same order.
 */
public class SimpleInfo implements Parcelable {

	String id;
	String title;

	public SimpleInfo() {

	}

	/**
	 * A null object leaves both fields null, and a missing key gives an empty string.
	 */
	public SimpleInfo(JSONObject jsonObject) {
		if (jsonObject != null) {
			title = jsonObject.optString("p");
			id = jsonObject.optString("i");
		}
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}

	/**
	 * Parcel reading happens in SimpleInfoCreator, which sets the package-private fields directly.
	 */
	public static final Parcelable.Creator CREATOR = new SimpleInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(id);
	}
}
