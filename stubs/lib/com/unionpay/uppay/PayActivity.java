/*
 * Stand-in for the UnionPay payment screen (see UPPayAssistEx): it takes no payment and returns
 * pay_result "fail". Only a test's own call to answerForTest may make it answer otherwise. The
 * order (tn) of each hand-off is kept in orders.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends Activity {

    private static String answer = "fail";
    public static final List<String> orders = new ArrayList<>();

    public static void answerForTest(String payResult) {
        answer = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orders.add(getIntent().getStringExtra("tn"));
        Intent data = new Intent();
        data.putExtra("pay_result", answer);
        setResult(RESULT_OK, data);
        finish();
    }
}
