/*
 * Collects feedback text and submits it. The title bar's right button calls onClick, which logs
 * the tap, runs checkInput and then sends a FeedbackRequest, whose result goes to
 * FeedBackSubmitCallback. A text watcher is added in onCreate and removed in onDestroy.
 */
package com.netease.epay.activities;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.crypto.CommonUtils;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.api.FeedbackRequest;
import com.netease.epay.views.TitleBar;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;

    private EditText feedbackBody;
    TextView contentLengthText;
    private String pageName = "建议反馈";

    /**
     * Built with this activity; it is attached to the body in onCreate and detached in onDestroy.
     */
    private TextWatcher textWatcher = new FeedBackTextWatcher(this);

    private boolean checkInput() {
        // Emptiness is tested on the trimmed text, so whitespace alone is rejected, but the 300
        // limit counts the untrimmed text. For example, 299 letters followed by two spaces fail
        // the length check.
        if (CommonUtils.isEmpty(feedbackBody.getText().toString().trim())) {
            Toast.makeText(this, "提交内容不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (feedbackBody.getText().toString().length() > 300) {
            Toast.makeText(this, "提交内容不能超过300个字", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void submitFeedback() {
        // Only the body text is sent; the other two arguments are null. The progress indicator
        // shows before the callback is attached.
        FeedbackRequest request = new FeedbackRequest(feedbackBody.getText().toString(), null, null);
        showProgress("正在提交...");
        request.setResultListener(new FeedBackSubmitCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_btn_right:
                // The event is logged on every tap, before validation, including taps that are
                // rejected.
                ThreadUtil.getInstance().logEvent("提交反馈", pageName, "");
                if (checkInput()) {
                    submitFeedback();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feedback);
        titleBar = (TitleBar) findViewById(R.id.atitlebar);
        titleBar.setTitleText("意见反馈");
        titleBar.setBackClickListener(this);
        titleBar.showRightTextButton("提交", this);
        this.feedbackBody = (EditText) findViewById(R.id.feedback_body);
        this.contentLengthText = (TextView) findViewById(R.id.tv_feedback_content_length);
        feedbackBody.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onDestroy() {
        feedbackBody.removeTextChangedListener(textWatcher);
        super.onDestroy();
    }

}
