/*
 * Shows one message in detail; the "title" extra chooses how the "msg" extra is read. "内容详情" means
 * a Credentials object: its getRefreshToken value becomes the title, its getAccessToken value the
 * body, the time line is hidden and the title is centered in a 47dp bar. Any other title means a
 * PaymentForm: getToken fills the time line, getPhone the title and getEmail the body.
 * addBodyParagraphs turns the body into one TextView per paragraph.
 */
package com.netease.epay.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.crypto.CommonUtils;
import com.netease.epay.R;
import com.netease.epay.model.Credentials;
import com.netease.epay.model.PaymentForm;
import com.netease.epay.views.TitleBar;

public class MessageDetailActivity extends BaseActivity {

    private TitleBar titleBar;
    private Credentials notice;
    private PaymentForm msgItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message_detail);
        titleBar = (TitleBar) findViewById(R.id.atitlebar);
        titleBar.setTitleText("消息详情");
        titleBar.setBackClickListener(this);
        titleBar.hideRightButtons();
        if (getIntent().getStringExtra("title").equals("内容详情")) {
            notice = (Credentials) getIntent().getSerializableExtra("msg");
            RelativeLayout.LayoutParams params;
            RelativeLayout messageTitleLayout = (RelativeLayout) findViewById(R.id.id_message_title_layout);
            // Sets a 47dp height and applies the params again so the layout takes the new height.
            messageTitleLayout.getLayoutParams().height = CommonUtils.dpToPxRounded(this, 47);
            messageTitleLayout.setLayoutParams(messageTitleLayout.getLayoutParams());
            findViewById(R.id.id_message_createtime).setVisibility(View.GONE);
            TextView msgTitle = (TextView) findViewById(R.id.id_message_title);
            params = (RelativeLayout.LayoutParams) msgTitle.getLayoutParams();
            // With the time line hidden, the bottom margin is dropped and the title is centered
            // vertically.
            params.bottomMargin = 0;
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            msgTitle.setLayoutParams(params);
            msgTitle.setText(notice.getRefreshToken());
            addBodyParagraphs(notice.getAccessToken());
        } else {
            msgItem = (PaymentForm) getIntent().getSerializableExtra("msg");
            findViewById(R.id.id_message_createtime).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.id_message_createtime)).setText(msgItem.getToken());
            ((TextView) findViewById(R.id.id_message_title)).setText(msgItem.getPhone());
            addBodyParagraphs(msgItem.getEmail());
        }

    }

    private void addBodyParagraphs(String content) {
        // Null or empty content adds no views.
        if (content == null || CommonUtils.isEmpty(content)) {
            return;
        }
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first paragraph gets a 17dp top margin; each later one gets 22dp.
        params1.setMargins(0, CommonUtils.dpToPxRounded(this, 17), 0, 0);
        params2.setMargins(0, CommonUtils.dpToPxRounded(this, 22), 0, 0);
        int size = 0;
        // Paragraphs are separated by ";;;". For example, "a;;;b" gives two TextViews, and content
        // of only ";;;" splits into an empty array, which the next check stops.
        String[] paragraphs = content.split(";;;");

        if (paragraphs == null || paragraphs.length <= 0) {
            return;
        }
        size = paragraphs.length;

        LinearLayout messageBody = (LinearLayout) findViewById(R.id.id_message_body_container);
        for (int i = 0; i < size; i++) {
            TextView tv = new TextView(this);
            // Six leading spaces indent each paragraph's first line.
            tv.setText("      " + paragraphs[i]);
            tv.setTextColor(Color.rgb(136, 136, 136));
            tv.setTextSize(15);
            // 13dp padding on the left and right, with 1.1x line spacing below.
            tv.setPadding(CommonUtils.dpToPxRounded(this, 13), 0, CommonUtils.dpToPxRounded(this, 13), 0);
            tv.setLineSpacing(0, (float) 1.1);
            if (i == 0) {
                tv.setLayoutParams(params1);
            } else {
                tv.setLayoutParams(params2);
            }
            messageBody.addView(tv);
        }
    }

}
