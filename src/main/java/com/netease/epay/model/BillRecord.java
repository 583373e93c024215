/*
 * One bill line parsed from JSON and shown through DisplayItem. The title comes from the
 * expenditure type code, the amount is signed and picked from inFund or outFund, and the extra
 * text shows the balance.
 */
package com.netease.epay.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class BillRecord implements DisplayItem, Serializable {
    private String note;
    private int expenditureType;
    private double accountBalance;
    private String operationId;
    private String typeStr;
    private String time;
    private double inFund;
    private double outFund;

    public BillRecord() {

    }

    /**
     * Missing number keys give 0 for expenditureType but NaN for the double fields, since
     * optDouble defaults to NaN. A null object leaves all of them 0.
     */
    public BillRecord(JSONObject json) {
        if (json != null) {
            note = json.optString("note");
            operationId = json.optString("operationId");
            time = json.optString("time");
            typeStr = json.optString("typeStr");
            expenditureType = json.optInt("expenditureType");
            accountBalance = json.optDouble("accountBalance");
            inFund = json.optDouble("inFund");
            outFund = json.optDouble("outFund");
        }
    }

    /**
     * Codes 0 to 9 each map to a fixed label, such as 1 for top-up and 2 for withdrawal; any other
     * code gives the invalid-type label.
     */
    public static String getTypeLabel(int type) {
        String label = "";

        switch (type) {
        case 0:
            label = "在线支付";
            break;
        case 1:
            label = "充值";
            break;
        case 2:
            label = "提现";
            break;
        case 3:
            label = "交易退款";
            break;
        case 4:
            label = "充值退款";
            break;
        case 5:
            label = "交易 ";
            break;
        case 6:
            label = "提现退款";
            break;
        case 7:
            label = "转账";
            break;
        case 8:
            label = "通知付款";
            break;
        case 9:
            label = "返手续费 ";
            break;
        default:
            label = "无效类型";
        }

        return label;
    }

    public static ArrayList parseList(JSONArray jsonArray) {
        ArrayList list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.length();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                list.add(new BillRecord(json));
            }
        }
        return list;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public double getInFund() {
        return inFund;
    }

    public double getOutFund() {
        return outFund;
    }

    public String getNote() {
        return note;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getTime() {
        return time;
    }

    public String getTypeStr() {
        return typeStr;
    }

    @Override
    public String getTitle() {
        return getTypeLabel(expenditureType);
    }

    @Override
    public String getDate() {
        // For time "A B" this gives "A"; without a space the whole string returns, and null stays
        // null.
        String date = time;
        if (time != null && time.contains(" ")) {
            String[] parts = time.split(" ");
            if (parts != null && parts.length > 0) {
                date = parts[0];
            }
        }
        return date;
    }

    @Override
    public String getAmountText() {
        // A nonzero inFund wins, so inFund 30 gives "+30.00". Only when inFund is 0 is outFund
        // used, so inFund 0 and outFund 12.5 gives "-12.50". NaN is not 0, so a missing inFund
        // takes the plus branch.
        return inFund != 0 ? "+" + String.format("%.2f", inFund) : "-" + String.format("%.2f", outFund);
    }

    @Override
    public String getExtraText() {
        // Balance 8.3 renders as 余额: 8.30元.
        return "余额: " + String.format("%.2f", accountBalance) + "元";
    }

}
