/*
 * Outcome codes; ObjectStore.saveObject returns OK, BADARGUMENTS or ACCESSFAIL.
 */
package com.common.crypto;

public enum SaveResult {
	OK,
	FILENOTEXIST,
	BADARGUMENTS,
	ACCESSFAIL;
}
