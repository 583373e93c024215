/*
 * Parses a dotted version string into major, minor and patch numbers, and orders two versions by
 * major and then minor in compare. Any part the string doesn't supply stays 0.
 */
package com.netease.epay.model;

import com.common.crypto.CommonUtils;

public class Version {

	private int major = 0;
	private int minor = 0;
	private int patch = 0;
	
	public Version() {
	}
	
	public Version(String verInfo) {
		this.parse(verInfo);
	}
	
	/**
	 * Returns 1, -1 or 0, and patch is never compared, so 1.2.3 against 1.2.9 gives 0. If either
	 * argument is null, the result is 1.
	 */
	public static int compare(Version current, Version target) {
		boolean bothGiven = current != null && target != null;
		if (bothGiven) {
			if (current.getMajor() > target.getMajor()) {
				return 1;
			} else if (current.getMajor() < target.getMajor()) {
				return -1;
			} else {
				if (current.getMinor() > target.getMinor()) {
					return 1;
				} else if (current.getMinor() < target.getMinor()) {
					return -1;
				} else {
					return 0;
				}
			}
		} else {
			return 1;
		}
	}
	
	public int getMajor() {
		return major;
	}

	/**
	 * Fields are assigned in order, and a non-numeric part stops parsing there while keeping the
	 * earlier parts. For example, "2.x.5" sets major to 2 and leaves minor and patch at their
	 * prior values. Parts after the third are ignored.
	 */
	public void parse(String verInfo) {
		String[] parts = CommonUtils.splitString(verInfo, '.');
		try {
			if (parts.length > 0) {
				major = Integer.parseInt(parts[0]);
			}
			
			if (parts.length > 1) {
				minor = Integer.parseInt(parts[1]);
			}
			
			if (parts.length > 2) {
				patch = Integer.parseInt(parts[2]);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public int getMinor() {
		return minor;
	}

}
