/*
 * Stand-in for the UnionPay payment screen (see UPPayAssistEx): it takes no payment and returns
 * pay_result "fail". Only a test's own call to answerForTest may make it answer otherwise.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static String answer = "fail";

    public static void answerForTest(String payResult) {
        answer = payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", answer);
        setResult(RESULT_OK, data);
        finish();
    }
}
