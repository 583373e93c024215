package com.netease.epay.model;

import org.a.c;

public class OperationLog {

    String address;
    String ip;
    String product;
    String productDesc;
    String ssn;
    String time;
    String type;

    /**
     * The fields are package-private with no getters. A null object leaves them all null.
     */
    public OperationLog(c json) {
        if (json != null) {
            address = json.q("optAddr");
            ip = json.q("optIp");
            product = json.q("optProduct");
            productDesc = json.q("optProductDesc");
            ssn = json.q("optSsn");
            time = json.q("optTime");
            type = json.q("optType");
        }
    }
}
