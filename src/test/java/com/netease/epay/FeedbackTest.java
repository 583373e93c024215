/*
 * Checks the feedback form's length rules and its submission. The test reaches the form through
 * settings and About, then sends blank and over-long texts; each must raise a toast, keep the form
 * open and store nothing. A text of exactly 300 characters must show a full counter, return to
 * About and be stored with the account id.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.netease.epay.activities.AboutActivity;
import com.netease.epay.activities.FeedBackActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void anEmptyOrTooLongTextIsRefusedAndARealOneIsSentAndKept() {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        TabSteps.settings(host, R.id.id_about_layout);
        Steps.tap(host, host.top().findViewById(R.id.rlay_about_feedback));
        // The decor view lets findViewById reach both the body field and the title bar's button.
        View feedback = host.top(FeedBackActivity.class).getWindow().getDecorView();
        EditText body = feedback.findViewById(R.id.feedback_body);
        View send = feedback.findViewById(R.id.text_btn_right);

        // Spaces alone count as empty.
        body.setText("   ");
        Steps.tap(host, send);
        assertEquals("提交内容不能为空", TabSteps.toast());
        // 301 characters is one past the 300 limit.
        body.setText("好".repeat(301));
        Steps.tap(host, send);
        assertEquals("提交内容不能超过300个字", TabSteps.toast());
        assertEquals(FeedBackActivity.class, host.top().getClass());
        assertTrue(StandIns.app.feedback.isEmpty());

        // 13 characters of text plus 287 marks make exactly 300, the largest accepted length.
        String text = "扫码登录后希望能记住电脑。" + "！".repeat(287);
        body.setText(text);
        assertEquals("300/300", TabSteps.text(feedback, R.id.tv_feedback_content_length));
        Steps.tap(host, send);
        host.waitUntil(() -> host.top() instanceof AboutActivity, 10000);
        assertEquals("提交成功", TabSteps.toast());
        assertEquals(text, StandIns.app.feedback.get(0).get("content"));
        assertEquals("demo@example.com", StandIns.app.feedback.get(0).get("accountId"));
    }
}
