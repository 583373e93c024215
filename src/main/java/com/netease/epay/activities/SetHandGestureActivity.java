/*
 * Gesture-setup screen: the user draws a pattern twice, and a matching pair is stored for the
 * account. NinePointLineView reports each drawing to onTextSubmit as a string of point digits.
 * hintView's tag holds the stage, with 0 waiting for the first drawing and 1 waiting for the
 * confirmation, and gestureView's tag holds the first drawing. On a match it saves
 * KeyedPage(account extra, pattern) through ObjectStore, sets RESULT_OK and finishes. The
 * fromLogin extra shows a skip button, opens the main tab after saving, and turns on a
 * press-back-twice exit.
 */
package com.netease.epay.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.crypto.CommonUtils;
import com.common.crypto.ObjectStore;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.model.KeyedPage;
import com.netease.epay.util.Navigator;
import com.netease.epay.util.ToastUtil;
import com.netease.epay.views.LockDotHintView;
import com.netease.epay.views.NinePointLineView;
import com.netease.epay.views.StringCallback;
import com.netease.epay.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SetHandGestureActivity extends BaseActivity implements View.OnClickListener,
        StringCallback {

    private TitleBar titleBar;
    String titleText = "设置手势密码";

    boolean gestureFlag = false;

    /**
     * Read once in onCreate. It controls the skip button, whether onClick acts on the skip, and
     * navigation after saving.
     */
    boolean fromLogin = false;

    private NinePointLineView gestureView;
    private TextView hintText;
    LockDotHintView hintView;
    RelativeLayout resetHintLayout;

    private View.OnClickListener cancelSkipListener = new SetGestureCancelClickListener(this);

    private View.OnClickListener confirmListener = new SetHandGestureClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_gesture);

        // A missing extra counts as from login, so a caller must pass false explicitly to hide the
        // skip button and stay off the main tab.
        fromLogin = getIntent().getBooleanExtra("fromLogin", true);

        titleBar = (TitleBar) findViewById(R.id.atitlebar);
        titleBar.setTitleText("设置手势密码");
        titleBar.setBackClickListener(this);
        if (fromLogin) {
            titleBar.showRightTextButton("跳过", this);
        } else {
            titleBar.hideRightButtons();
        }
        hintText = (TextView) findViewById(R.id.lock_hint_textview);
        // hintText's tag records the last hint code given to updateHint.
        hintText.setTag(0);

        gestureView = (NinePointLineView) findViewById(R.id.id_lock_gesture);

        hintView = (LockDotHintView) findViewById(R.id.id_lock_hint);
        // Stage 0: the next submitted drawing is treated as the first one.
        hintView.setTag(0);

        resetHintLayout = (RelativeLayout) findViewById(R.id.lock_reset_hint_layout);

        resetHintLayout.setVisibility(View.INVISIBLE);

        resetHintLayout.setOnTouchListener(new ResetGestureTouchListener(this));

        gestureView.setListener(this);

        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new SetGestureLayoutListener(this));
    }

    // 0: first drawing, 1: draw again, 2: mismatch, 3: too few points
    void updateHint(int what) {
        if (what == 0) {
            hintText.setTextColor(0xff666666);
            hintText.setText("绘制解锁图案");
        } else if (what == 1) {
            hintText.setTextColor(0xff666666);
            hintText.setText("请再次绘制");
        } else if (what == 2) {
            hintText.setTextColor(0xffee7168);
            hintText.setText("与上一次绘制不一致,请重新绘制");
        } else if (what == 3) {
            hintText.setTextColor(0xffee7168);
            hintText.setText("最少连接4个点,请重新输入");
        }
        hintText.setTag(what);
    }

    /**
     * Turns each character into its offset from '0'. Example: "1253" gives [1, 2, 5, 3]. An empty
     * or null string gives null.
     */
    private List toPatternList(String pwd) {
        if (!CommonUtils.isEmpty(pwd)) {
            List ret = new ArrayList();
            for (int i = 0; i < pwd.length(); i++) {
                ret.add(Integer.valueOf(pwd.charAt(i) - '0'));
            }
            return ret;
        }
        return null;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTextSubmit(String text) {
        int hintTag = (Integer) hintView.getTag();
        if (hintTag == 0) {
            // A drawing shorter than 4 characters gets hint 3, and the stage stays 0.
            if (CommonUtils.isEmpty(text) || text.length() < 4) {
                updateHint(3);
            } else {
                hintView.setTag(1);
                hintView.setSelectedList(toPatternList(text));
                updateHint(1);

                // Keeps the first drawing for the comparison in stage 1.
                gestureView.setTag(text);
            }
        } else {
            // In stage 1 each drawing is compared with the stored first one. A mismatch shows hint
            // 2 and the reset layout, the stage stays 1, and the next drawing is compared again.
            String validatePwd = (String) gestureView.getTag();
            if (!CommonUtils.isEmpty(text) && validatePwd.equals(text)) {
                resetHintLayout.setVisibility(View.INVISIBLE);
                String accoutId = getIntent().getStringExtra("account");
                // Stored under the "account" extra. PasswordManagerActivity treats a record with a
                // non-empty value as gesture on.
                ObjectStore.saveRecord(new KeyedPage(accoutId, text));
                ToastUtil.show(this, "设置成功");
                if (fromLogin) {
                    Navigator.openMainTab(this);
                }
                // RESULT_OK tells a caller that used request code 13 to keep its check-box state.
                setResult(RESULT_OK);
                finish();
            } else {
                updateHint(2);
                resetHintLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set by the first back press when opened from login and cleared in onResume, so the two
     * presses must fall within one resumed period.
     */
    boolean exitPrompted = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean hooked = true;
        // This reads the extra with default false, unlike onCreate, so an absent extra gives
        // normal back handling here.
        if (getIntent().getBooleanExtra("fromLogin", false)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!exitPrompted) {
                    ToastUtil.show(this, "再按一次退出示例钱包");
                    exitPrompted = true;
                } else {
                    // The second press closes every activity through finishAll and then lets the
                    // default back handling run.
                    finishAll();
                    hooked = super.onKeyDown(keyCode, event);
                }
            } else {
                hooked = super.onKeyDown(keyCode, event);
            }
        } else {
            hooked = super.onKeyDown(keyCode, event);
        }
        return hooked;
    }

    @Override
    public void onResume() {
        super.onResume();
        exitPrompted = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.text_btn_right:
            // The skip button is shown only when fromLogin is set, and this check repeats that
            // condition. Confirming runs confirmListener, and cancelling runs cancelSkipListener.
            if (fromLogin) {
                ThreadUtil.getInstance().trackEvent("设置手势密码-跳过", titleText, "");
                showConfirmDialog("取消",
                        "跳过",
                        "手势密码可以保护您的账户，您确定要跳过吗？",
                        cancelSkipListener,
                        confirmListener);
            }
            break;
        }
    }

}
