/*
 * Bank card parsed from one JSON object, with static helpers that turn a JSON array into a list of
 * cards and map the usage and card-type codes to display labels. Amounts and times stay as the
 * strings the JSON gives.
 */
package com.netease.epay.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class BankCard implements Serializable {
    private String bankAccountId;
    private int bankCardType;
    private String bankAccount;
    private String bankId;
    private String cityId;
    private String bankIconUrl;
    public String bankName;
    private String quickPayMaxAmount;
    public String withdrawMaxAmount;
    private int cardType;
    private String bankAccountName;
    public String bindPhone;
    private String drawPassTime;

    public BankCard() {

    }

    /**
     * With a null object every field stays null or 0. With a missing key, optString gives an empty
     * string and optInt gives 0.
     */
    public BankCard(JSONObject json) {
        if (json != null) {
            bankName = json.optString("bankNameCn");
            bankAccount = json.optString("bankAccount");
            bankAccountId = json.optString("bankAccountId");
            bankAccountName = json.optString("bankAccountName");
            bankIconUrl = json.optString("bankIconUrl");
            bankId = json.optString("bankId");
            cityId = json.optString("cityId");
            quickPayMaxAmount = json.optString("quickPayMaxAmount");
            drawPassTime = json.optString("drawPassTime");
            cardType = json.optInt("cardType");
            bankCardType = json.optInt("bankCardType");
            bindPhone = json.optString("bindPhone");
            withdrawMaxAmount = json.optString("withdrawMaxAmount");
        }
    }

    /**
     * Code 0 gives the withdrawal label and 1 the quick-pay label; anything outside 0..1 gives an
     * empty string rather than an error.
     */
    public static String getUsageLabel(int usage) {
        String label = "";
        if (usage < 0 || usage > 1) {
            return label;
        }
        label = usage == 0 ? "提现" : "快捷";
        return label;
    }

    /**
     * A null array returns null, not an empty list. An element that is not an object yields a card
     * built from null, so positions always match the array.
     */
    public static ArrayList parseList(JSONArray jsonArray) {
        ArrayList list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.length();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                list.add(new BankCard(json));
            }
        }
        return list;
    }

    /**
     * Same 0..1 rule as getUsageLabel: 0 is a debit card, 1 a credit card, and other values give
     * an empty string.
     */
    public static String getBankCardTypeLabel(int bankCardType) {
        String label = "";
        if (bankCardType < 0 || bankCardType > 1)
            return label;

        label = (bankCardType == 0) ? "储蓄卡" : "信用卡";
        return label;
    }

    public String getQuickPayMaxAmount() {
        return quickPayMaxAmount;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankAccountId() {
        return bankAccountId;
    }

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public int getCardType() {
        return cardType;
    }

    public int getBankCardType() {
        return bankCardType;
    }

    public String getDrawPassTime() {
        return drawPassTime;
    }

}
