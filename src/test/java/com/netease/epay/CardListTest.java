/*
 * Opens the bank-card list of an account that has no quick-pay card. The first tab shows its empty
 * view, and the second lists two withdraw cards whose bank icons differ and are 48 px wide. The
 * second row opens its card's detail, and the add row opens the withdraw-card web page.
 */
package com.netease.epay;

import static com.netease.epay.SecuritySteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.activities.CardDetailActivity;
import com.netease.epay.activities.CardListActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardListTest {

    /**
     * Assumes the row's image holds a BitmapDrawable; anything else makes the cast throw
     * ClassCastException.
     */
    static Bitmap icon(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.card_imgv)).getDrawable()).getBitmap();
    }

    @Test
    public void tabsListTheCardsWithBankIconsAndAddOpensTheCardPage() {
        Host host = new Host();
        Steps.logInToTabs(host, "lee@example.com", "lee5678");
        Steps.tap(host, Steps.tab(host, 3).findViewById(R.id.rlay_myaccount_mybankcards));
        CardListActivity list = host.top(CardListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listview_card);

        // No quick-pay card; the withdraw tab lists both, each with its bank's icon at the row's size (not 32 px).
        host.waitUntil(() -> list.findViewById(R.id.empty_view_card_list).getVisibility() == View.VISIBLE, 10000);
        Steps.tap(host, ((ViewGroup) list.findViewById(R.id.tabsview_cardlist)).getChildAt(1));
        // The wait lasts until both rows exist and both icons are 48 px wide, so a row still
        // showing a different-size icon keeps it waiting.
        host.waitUntil(() -> rows.getChildCount() == 2 && icon(rows.getChildAt(0)).getWidth() == 48
                && icon(rows.getChildAt(1)).getWidth() == 48, 10000);
        assertEquals("招商银行", text(rows.getChildAt(0), R.id.tv_card_bankname));
        assertEquals("储蓄卡  提现", text(rows.getChildAt(1), R.id.card_type_textView));
        assertEquals("6013 **** **** 5521", text(rows.getChildAt(1), R.id.card_number));
        // sameAs compares pixels, so the two banks must get distinct icons, not one shared
        // picture.
        assertFalse(icon(rows.getChildAt(0)).sameAs(icon(rows.getChildAt(1))));
        assertEquals("添加新的提现银行卡", text(list, R.id.tv_cardlist_addnew));

        // A withdraw card shows its arrival time and withdraw limit.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // Settling lets the item click start the detail screen before host.top looks for it.
        host.settle();
        CardDetailActivity detail = host.top(CardDetailActivity.class);
        assertEquals("中国银行", text(detail, R.id.tv_carddetail_bankname));
        // The deposit_limit view is where the arrival time is expected, and pay_limit holds the
        // withdraw limit of 10000.
        assertEquals("2024-02-11 16:30:00", text(detail, R.id.tv_carddetail_deposit_limit));
        assertEquals("10000", text(detail, R.id.tv_carddetail_pay_limit));
        host.back();
        // The add row's label was checked above to read as adding a withdraw card, matching the
        // page it opens.
        Steps.tap(host, list.findViewById(R.id.rlay_cardlist_add_new_card));
        assertEquals(StandIns.base + "/web/withdraw-cards.htm",
                host.top(BaseWebViewActivity.class).getIntent().getStringExtra("url"));
    }
}
