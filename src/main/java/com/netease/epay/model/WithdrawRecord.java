/*
 * Withdrawal line parsed from JSON and shown through DisplayItem. Every value is kept as the raw
 * string the JSON gives, amounts included, so nothing is parsed or reformatted.
 */
package com.netease.epay.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class WithdrawRecord implements DisplayItem, Serializable {
    public String withdrawBank;
    public String bankAccount;
    public String withdrawId;
    public String withdrawTime;
    public String arrivalTime;
    public String withdrawAmount;
    public String withdrawState;
    public String userBalance;

    public WithdrawRecord(JSONObject json) {
        if (json != null) {
            bankAccount = json.optString("bankAccount");
            withdrawAmount = json.optString("withdrawAmount");
            withdrawBank = json.optString("withdrawBank");
            withdrawId = json.optString("withdrawId");
            withdrawState = json.optString("withdrawState");
            withdrawTime = json.optString("withdrawTime");
            arrivalTime = json.optString("arrivalTime");
            userBalance = json.optString("userBalance");
        }
    }

    public static ArrayList parseList(JSONArray jsonArray) {
        ArrayList list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.length();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                list.add(new WithdrawRecord(json));
            }
        }
        return list;
    }

    @Override
    public String getTitle() {
        // Bank name and account joined by a space. Missing keys give "", so the title can be just
        // " ", and a null object gives "null null".
        return withdrawBank + " " + bankAccount;
    }

    @Override
    public String getDate() {
        // For withdrawTime "A B" the date is "A"; without a space the whole value returns.
        String date = withdrawTime;
        if (withdrawTime != null && withdrawTime.contains(" ")) {
            String[] parts = withdrawTime.split(" ");
            if (parts != null && parts.length > 0) {
                date = parts[0];
            }
        }
        return date;
    }

    @Override
    public String getAmountText() {
        // The minus is prepended to the raw amount text, so "50.00" shows as "-50.00" and an empty
        // amount shows as "-".
        return "-" + withdrawAmount;
    }

    @Override
    public String getExtraText() {
        // State text is shown as parsed, with no label lookup.
        return withdrawState;
    }

}
