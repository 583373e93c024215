package com.netease.epay.model;

import org.a.a;
import org.a.c;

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

    public WithdrawRecord(c json) {
        if (json != null) {
            bankAccount = json.q("bankAccount");
            withdrawAmount = json.q("withdrawAmount");
            withdrawBank = json.q("withdrawBank");
            withdrawId = json.q("withdrawId");
            withdrawState = json.q("withdrawState");
            withdrawTime = json.q("withdrawTime");
            arrivalTime = json.q("arrivalTime");
            userBalance = json.q("userBalance");
        }
    }

    /**
     * A null array gives null, not an empty list. Records keep array order.
     */
    public static ArrayList parseList(a jsonArray) {
        ArrayList list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.a();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                c json = jsonArray.f(i);
                list.add(new WithdrawRecord(json));
            }
        }
        return list;
    }

    @Override
    public String getTitle() {
        // A null bank or account is concatenated as the text "null".
        return withdrawBank + " " + bankAccount;
    }

    @Override
    public String getDate() {
        // When there is a space, only the first token is kept. Otherwise the whole value is
        // returned.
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
        // The raw amount string gets a minus prefix with no formatting, so "12.5" shows as
        // "-12.5".
        return "-" + withdrawAmount;
    }

    @Override
    public String getExtraText() {
        // The state string is shown verbatim.
        return withdrawState;
    }

}
