/*
 * Tests the password manager reached from tab 3's security row. The gesture lock is turned on with
 * a wrong login password, then on with the right one, then changed, then turned off. Each switch
 * goes through typePassword's dialog. drawNewGesture adds the gesture setup screen and requires a
 * return to the manager. The stored gesture record is checked after each step. The two pay
 * password rows must open their web pages.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.common.crypto.ObjectStore;
import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.activities.PasswordManagerActivity;
import com.netease.epay.activities.SetHandGestureActivity;
import com.netease.epay.host.StandIns;
import com.netease.epay.host.Host;
import com.netease.epay.views.NinePointLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordManagerTest {

    @Test
    public void gestureLockOnChangeOffAndPayPasswordPages() {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        Steps.tap(host, Steps.tab(host, 3).findViewById(R.id.rlay_myaccount_account_security));
        Steps.tap(host, host.top().findViewById(R.id.rlay_accountsec_pwd));
        PasswordManagerActivity manager = host.top(PasswordManagerActivity.class);
        CheckBox lock = manager.findViewById(R.id.cb_pwd_mgr_gesture);
        View change = manager.findViewById(R.id.rlay_pwd_mgr_modify_gesture);
        assertFalse(lock.isChecked());
        // The change row stays hidden while the lock is off.
        assertFalse(change.isShown());

        // On, with a wrong login password: the server's refusal, and the switch goes back.
        Steps.tap(host, lock);
        // The toast count is taken before typing, so the wait sees only a toast raised after it.
        int toasts = ShadowToast.shownToastCount();
        typePassword(host, "demo4321");
        host.waitUntil(() -> ShadowToast.shownToastCount() > toasts, 10000);
        assertEquals("修改失败 登录密码错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The refused switch ends unchecked again.
        assertFalse(lock.isChecked());

        // On, then change: each opens the gesture setup and comes back to the manager.
        Steps.tap(host, lock);
        drawNewGesture(host, 0, 4, 8, 5);
        assertTrue(lock.isChecked());
        assertTrue(change.isShown());
        // The dots are stored as digits in drawing order, so 0, 4, 8, 5 becomes "0485".
        assertEquals("0485", ObjectStore.findRecord("demo@example.com").getValue());
        Steps.tap(host, change);
        drawNewGesture(host, 2, 4, 6, 7);
        assertEquals("2467", ObjectStore.findRecord("demo@example.com").getValue());

        // Off: an empty record.
        Steps.tap(host, lock);
        typePassword(host, "demo1234");
        // Turning the lock off leaves an empty value in the record, and the check waits for it.
        host.waitUntil(() -> ObjectStore.findRecord("demo@example.com").getValue().isEmpty(), 10000);
        assertFalse(lock.isChecked());
        assertFalse(change.isShown());

        // Both pay password rows open web pages whose URLs are StandIns.base plus their own path.
        Steps.tap(host, manager.findViewById(R.id.rlay_pwd_mgr_getback_pay_pwd));
        assertEquals(StandIns.base + "/web/paypwd-find.htm", host.top(BaseWebViewActivity.class).getIntent().getStringExtra("url"));
        host.back();
        Steps.tap(host, manager.findViewById(R.id.rlay_pwd_mgr_modify_pay_pwd));
        assertEquals(StandIns.base + "/web/paypwd-modify.htm", host.top(BaseWebViewActivity.class).getIntent().getStringExtra("url"));
    }

    /**
     * Fills the latest dialog's password field and taps its right button. A dialog must already be
     * showing, and its second message line must name demo.
     */
    static void typePassword(Host host, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("demo@example.com", ((TextView) dialog.findViewById(R.id.tv_dialog_validate_msg2)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_dialog_validate)).setText(password);
        Steps.tap(host, dialog.findViewById(R.id.btn_dialog_validate_right));
    }

    /**
     * Confirms the login password, then draws the same dots twice on the gesture pad of the setup
     * screen. The manager screen must be on top afterwards.
     */
    static void drawNewGesture(Host host, int... dots) {
        typePassword(host, "demo1234");
        NinePointLineView pad = host.waitFor(SetHandGestureActivity.class, 10000).findViewById(R.id.id_lock_gesture);
        // The same pattern is drawn twice before the screen hands back to the manager.
        Steps.draw(host, pad, dots);
        Steps.draw(host, pad, dots);
        assertTrue(host.top() instanceof PasswordManagerActivity);
    }
}
