/*
 * One operation-log entry read from JSON keys such as optAddr and optIp into seven string fields.
 * The fields are package-private with no accessors, so only code in this package can read them.
 */
package com.netease.epay.model;

import org.json.JSONObject;

public class OperationLog {

    String address;
    String ip;
    String product;
    String productDesc;
    String ssn;
    String time;
    String type;

    public OperationLog(JSONObject json) {
        if (json != null) {
            address = json.optString("optAddr");
            ip = json.optString("optIp");
            product = json.optString("optProduct");
            productDesc = json.optString("optProductDesc");
            ssn = json.optString("optSsn");
            time = json.optString("optTime");
            type = json.optString("optType");
        }
    }
}
