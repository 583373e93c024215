/*
 * Checks that the help FAQ keeps at most one answer open at a time. After the list loads from
 * settings, the first question's answer is open. Tapping the third question opens its answer and
 * closes the first. Tapping it again closes it. The rows helper flattens the visible rows into one
 * "|"-joined string so each state is compared in full.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;

import com.netease.epay.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpListTest {

    @Test
    public void theFaqShowsOneAnswerAtATime() {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        TabSteps.settings(host, R.id.id_help_layout);
        ExpandableListView faq = host.top().findViewById(R.id.elv_helps);
        host.waitUntil(() -> faq.getChildCount() > 0, 10000);
        // The four questions in order, joined as rows() joins them.
        String q = "如何充值？|提现多久到账？|忘记支付密码怎么办？|什么是小额免密支付？";
        // At first group 0 is open, so its answer sits between the first and second questions.
        assertEquals(q.replace("？|提现", "？|在首页点击充值，选择已绑定的快捷银行卡，输入金额后确认即可。|提现"), rows(host, faq));
        // Tapping group 2 opens its answer (after the third question) and closes group 0.
        tap(host, faq, 2);
        assertEquals(q.replace("？|什么", "？|在账户安全-密码管理中点击找回支付密码，按提示操作。|什么"), rows(host, faq));
        tap(host, faq, 2);
        assertEquals(q, rows(host, faq));
    }

    private static void tap(Host host, ExpandableListView faq, int group) {
        // The flat position counts expanded answer rows too; subtracting the first visible
        // position turns it into a child index of the list view.
        int flat = faq.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        faq.performItemClick(faq.getChildAt(flat - faq.getFirstVisiblePosition()), flat, group);
    }

    /** The rows shown: titles and answers. */
    private static String rows(Host host, ExpandableListView faq) {
        // Advancing 100 lets the list lay out its rows after a tap.
        host.advance(100);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < faq.getChildCount(); i++) {
            // Title rows carry the group text view; any other row is an answer.
            boolean title = faq.getChildAt(i).findViewById(R.id.tv_item_help_group) != null;
            rows.append(i > 0 ? "|" : "").append(TabSteps.text(faq.getChildAt(i), title ? R.id.tv_item_help_group : R.id.tv_item_help_child));
        }
        return rows.toString();
    }
}
