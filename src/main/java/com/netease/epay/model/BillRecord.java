package com.netease.epay.model;

import org.a.a;
import org.a.c;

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
     * A null object leaves every field unset: strings null and numbers 0.
     */
    public BillRecord(c json) {
        if (json != null) {
            note = json.q("note");
            operationId = json.q("operationId");
            time = json.q("time");
            typeStr = json.q("typeStr");
            expenditureType = json.m("expenditureType");
            accountBalance = json.l("accountBalance");
            inFund = json.l("inFund");
            outFund = json.l("outFund");
        }
    }

    /**
     * Maps an expenditure type to its label. Any value outside 0 to 9 gives the invalid-type
     * label. The labels for 5 and 9 end with a trailing space.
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

    /**
     * Returns null rather than an empty list when the array is null. Each element becomes one
     * record, in array order.
     */
    public static ArrayList parseList(a jsonArray) {
        ArrayList list = null;
        if (jsonArray != null) {
            int elementsNum = jsonArray.a();
            list = new ArrayList<>();
            for (int i = 0; i < elementsNum; i++) {
                c json = jsonArray.f(i);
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
        String date = time;
        // When there is a space, only the first token is kept. Otherwise the whole value is
        // returned, including null.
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
        // Any nonzero inFund is shown as income. Otherwise outFund gets a minus sign, so inFund 0
        // and outFund 12.5 give "-12.50". Formatting follows the default locale.
        return inFund != 0 ? "+" + String.format("%.2f", inFund) : "-" + String.format("%.2f", outFund);
    }

    @Override
    public String getExtraText() {
        // The balance always has two decimals, so 3 gives "余额: 3.00元".
        return "余额: " + String.format("%.2f", accountBalance) + "元";
    }

}
