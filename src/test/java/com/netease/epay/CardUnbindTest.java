package com.netease.epay;

import static com.netease.epay.SecuritySteps.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.epay.activities.CardDetailActivity;
import com.netease.epay.activities.CardListActivity;
import com.netease.epay.activities.MyAccountActivity;
import com.netease.epay.activities.ValidatePayPwdActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CardUnbindTest {

    @Test
    public void quickPayCardGoesWithThePayPasswordAndWithdrawCardAfterTheConfirm() {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        // Tab index 3 is the account screen; the cast fails if another screen sits there.
        MyAccountActivity account = (MyAccountActivity) Steps.tab(host, 3);
        // The account starts with three cards in all, spread over the two list tabs.
        assertEquals("3张", text(account, R.id.tv_myaccount_mybankcards_number));
        Steps.tap(host, account.findViewById(R.id.rlay_myaccount_mybankcards));
        CardListActivity list = host.top(CardListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listview_card);
        // The rows load after the screen opens, so the test waits (limit 10000) for the first
        // tab's two cards rather than reading them at once.
        host.waitUntil(() -> rows.getChildCount() == 2, 10000);

        // The debit card's limits: pay from parts 3 and 2, deposit from parts 1 and 0.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Lets the item click start the detail screen before top() looks it up.
        host.settle();
        CardDetailActivity detail = host.top(CardDetailActivity.class);
        assertEquals("单笔3000元  单日累计30000元", text(detail, R.id.tv_carddetail_pay_limit));
        assertEquals("单笔5000元  单日累计50000元", text(detail, R.id.tv_carddetail_deposit_limit));

        // A wrong pay password keeps the card and shows the server's message; the right one unbinds it.
        Steps.tap(host, detail.findViewById(R.id.text_btn_right));
        // For this quick-pay card the detail's right button leads to the pay password screen, not
        // to a popup.
        ValidatePayPwdActivity pay = host.top(ValidatePayPwdActivity.class);
        ((EditText) pay.findViewById(R.id.et_validate_payp_pwd)).setText("pay0000");
        Steps.tap(host, pay.findViewById(R.id.btn_validate_payp_go));
        host.waitUntil(() -> "解绑失败  支付密码错误".equals(SecuritySteps.toast()), 10000);
        // The wrong password must leave the store untouched: still three cards.
        assertEquals(3, StandIns.app.owned("cards", "demo@example.com").size());
        ((EditText) pay.findViewById(R.id.et_validate_payp_pwd)).setText("pay1234");
        Steps.tap(host, pay.findViewById(R.id.btn_validate_payp_go));
        host.waitFor(CardListActivity.class, 10000);
        // The rows view was taken before the password step, so this count of 1 holds only if the
        // list screen came back as the same instance and reloaded.
        assertEquals(1, rows.getChildCount());
        assertEquals("中国工商银行", text(rows.getChildAt(0), R.id.tv_card_bankname));

        // The withdraw card goes after the confirm popup; the tab is then empty.
        Steps.tap(host, ((ViewGroup) list.findViewById(R.id.tabsview_cardlist)).getChildAt(1));
        // Waits for the reload and for the list itself to be visible, since the tab switch
        // refreshes it.
        host.waitUntil(() -> rows.getChildCount() == 1 && rows.getVisibility() == View.VISIBLE, 10000);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        host.settle();
        Steps.tap(host, host.top(CardDetailActivity.class).findViewById(R.id.text_btn_right));
        assertEquals("确定要删除吗？", text(ShadowDialog.getLatestDialog(), R.id.id_hint));
        Steps.tap(host, ShadowDialog.getLatestDialog().findViewById(R.id.id_right_btn));
        host.waitFor(CardListActivity.class, 10000);
        assertEquals("您还未添加提现银行卡哦!", text(list, R.id.tv_cardlist_empty_desp));
        // Three cards, minus the quick-pay one and then the withdraw one, leaves 1.
        assertEquals(1, StandIns.app.owned("cards", "demo@example.com").size());

        // My account counts the one card left.
        host.back();
        // Going back makes the account screen show the new count, so the test polls the text until
        // it reads "1张".
        host.waitUntil(() -> "1张".equals(text(account, R.id.tv_myaccount_mybankcards_number)), 10000);
    }
}
