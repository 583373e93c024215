/*
 * Checks how screens treat an account that is not activated. Its quick-pay card is unbound through
 * a confirm popup with no pay password step, and the store is left empty. The account detail's
 * unbound phone row and the security check row both lead to the activation page, the latter
 * through a prompt. A fresh Host is built for each test instance, and opensTheActivatePage checks
 * the opened URL before backing out.
 */
package com.netease.epay;

import static com.netease.epay.SecuritySteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.netease.epay.activities.AccountDetailActivity;
import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.activities.CardDetailActivity;
import com.netease.epay.activities.CardListActivity;
import com.netease.epay.activities.MyAccountActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An account not yet activated (state 4, no pay password, no phone). */
@RunWith(RobolectricTestRunner.class)
public class InactiveAccountTest {

    Host host = new Host();

    void opensTheActivatePage() {
        assertEquals(StandIns.base + "/web/activate.htm",
                host.top(BaseWebViewActivity.class).getIntent().getStringExtra("url"));
        // Backs out of the web page so the caller continues on the screen that opened it.
        host.back();
    }

    @Test
    public void unbindsWithoutPayPasswordAndThePhoneRowAndSecurityCheckOfferActivation() {
        Steps.logInToTabs(host, "new@example.com", "test1234");
        MyAccountActivity account = (MyAccountActivity) Steps.tab(host, 3);

        // The quick-pay card goes after the confirm popup, without a pay password.
        Steps.tap(host, account.findViewById(R.id.rlay_myaccount_mybankcards));
        ListView rows = (ListView) host.top().findViewById(R.id.listview_card);
        // This account has a single card on the quick-pay tab.
        host.waitUntil(() -> rows.getChildCount() == 1, 10000);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        host.settle();
        // For this account the detail's right button shows a confirm popup, unlike the pay
        // password path.
        Steps.tap(host, host.top(CardDetailActivity.class).findViewById(R.id.text_btn_right));
        assertEquals("确定要删除吗？", text(ShadowDialog.getLatestDialog(), R.id.id_hint));
        Steps.tap(host, ShadowDialog.getLatestDialog().findViewById(R.id.id_right_btn));
        host.waitFor(CardListActivity.class, 10000);
        assertEquals("您还未添加快捷银行卡哦!", text(host.top(), R.id.tv_cardlist_empty_desp));
        assertTrue(StandIns.app.owned("cards", "new@example.com").isEmpty());
        // Returns to the account screen, which the next taps reuse.
        host.back();

        // No phone: the account detail's phone row opens the activation page.
        Steps.tap(host, account.findViewById(R.id.rlay_myaccount_account_info));
        AccountDetailActivity detail = host.top(AccountDetailActivity.class);
        assertEquals("未绑定", text(detail, R.id.tv_accountdetail_cellphone_number));
        Steps.tap(host, detail.findViewById(R.id.rlay_accountdetail_cellphone));
        opensTheActivatePage();
        // opensTheActivatePage left the detail screen on top; this back returns to the account
        // screen.
        host.back();

        // The security check row asks to activate first; 立即激活 opens the page.
        Steps.tap(host, account.findViewById(R.id.rlay_myaccount_account_security));
        Steps.tap(host, host.top().findViewById(R.id.rlay_accountsec_check));
        // Instead of opening the check, the row shows the activation prompt.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("您的账户未激活，激活后可以使用更多功能。", text(offer, R.id.id_hint));
        Steps.tap(host, offer.findViewById(R.id.id_right_btn));
        opensTheActivatePage();
    }
}
