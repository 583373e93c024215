/*
 * Drives the phone top-up screen from login to payment. After logging in it opens the second
 * home-page service and checks four things: the bound number is priced, an out-of-stock face value
 * blocks payment, a picked contact fills in its first number while its landline is refused, and
 * paying a chosen value puts an order on StandIns.app and opens that order's pay page. The helpers
 * choose and text act on and read the screen. Host moves the clock and waits for answers between
 * the steps.
 */
package com.netease.epay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.epay.activities.BaseWebViewActivity;
import com.netease.epay.activities.PrepayActivity;
import com.netease.epay.host.Host;
import com.netease.epay.host.HostContacts;
import com.netease.epay.host.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhoneRechargeTest {

    @Test
    public void boundPhonePricedContactPickedWrongNumberRefusedAndTheChosenValuePaidOnThePayPage() throws Exception {
        Host host = new Host();
        Steps.logInToTabs(host, "demo@example.com", "demo1234");
        ListView services = Steps.tab(host, 0).findViewById(R.id.lv_homepage_items);
        // The home-page items load after login, so the click waits for all four; clicking at once
        // would hit a list still empty.
        host.waitUntil(() -> services.getCount() == 4, 10000);
        // Position 1 opens the recharge screen; settle lets that activity start before host.top
        // looks it up.
        services.performItemClick(services.getChildAt(1), 1, 1);
        host.settle();
        PrepayActivity prepay = host.top(PrepayActivity.class);
        EditText phone = prepay.findViewById(R.id.et_prepay_number);
        TextView price = prepay.findViewById(R.id.tv_prepay_price);

        // The bound phone, priced at once: 50元 is chosen, 300元 is out of stock.
        assertEquals("13800005678", phone.getText().toString());
        // The price only appears after the number has been looked up in the background, so it is
        // awaited rather than asserted at once.
        host.waitUntil(() -> price.getText().toString().equals("49.80元"), 10000);
        assertEquals("浙江移动", text(prepay, R.id.tv_prepay_location));
        assertEquals(View.VISIBLE, prepay.findViewById(R.id.tv_prepay_bind_desp).getVisibility());
        choose(host, prepay, "300元");
        assertEquals("暂时缺货", price.getText().toString());
        Steps.tap(host, prepay.findViewById(R.id.btn_preapy_pay));
        assertEquals("此商品暂时缺货", ShadowToast.getTextOfLatestToast());

        // A contact with two numbers: the first fills in; the other, a landline, is refused.
        Steps.tap(host, prepay.findViewById(R.id.iv_prepay_contact));
        // The contact icon starts a pick outside the app; host.outside records such intents,
        // newest last.
        assertEquals(Intent.ACTION_PICK, host.outside.get(host.outside.size() - 1).getAction());
        // The contact's first number loses its +86 prefix and its dashes, giving 18600001234 as
        // checked next; the second number waits in a chooser dialog.
        host.answer(Activity.RESULT_OK, new Intent().setData(HostContacts.add("阿李", "+86 186-0000-1234", "0571-8888123")));
        assertEquals("18600001234", phone.getText().toString());
        host.waitUntil(() -> price.getText().toString().equals("299.00元"), 10000);
        assertEquals("北京联通", text(prepay, R.id.tv_prepay_location));
        assertEquals("阿李", text(prepay, R.id.tv_prepay_bind_desp));
        // Because the contact has two numbers, a list dialog offers them; item 1 is the landline.
        AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = numbers.getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        host.settle();
        assertEquals("05718888123", phone.getText().toString());
        // The refusal comes in a dialog whose id_hint holds the message, and the price is cleared;
        // id_left_btn closes the dialog so typing can go on.
        assertEquals("请输入正确格式的充值手机号码", text(ShadowDialog.getLatestDialog().findViewById(R.id.id_hint)));
        assertEquals("", price.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_left_btn).performClick();

        // Typed again and 100元 chosen: the order goes to the stand-in, its pay page opens.
        phone.setText("18600001234");
        // Setting the text starts a new lookup; waiting for its location first makes the price
        // read after choose belong to this number.
        host.waitUntil(() -> "北京联通".equals(text(prepay, R.id.tv_prepay_location)), 10000);
        choose(host, prepay, "100元");
        assertEquals("99.80元", price.getText().toString());
        Steps.tap(host, prepay.findViewById(R.id.btn_preapy_pay));
        BaseWebViewActivity page = host.waitFor(BaseWebViewActivity.class, 10000);
        // The first trade StandIns.app keeps for demo; its notes carry the recharged number.
        JSONObject order = StandIns.app.owned("trades", "demo@example.com").get(0);
        assertEquals("手机充值 100元", order.getString("goodName"));
        assertEquals("18600001234", order.getString("notes"));
        // The pay page is opened with the order's id appended to StandIns.base plus /web/pay.htm.
        assertEquals(StandIns.base + "/web/pay.htm?orderId=" + order.getString("orderId"), page.getIntent().getStringExtra("url"));
    }

    /** Opens the face values' action sheet and taps one. */
    private static void choose(Host host, Activity prepay, String value) {
        // findViewsWithText matches any view whose text contains the value, across the whole
        // window. Only Buttons are kept, so the first match tapped is a choice in the sheet.
        Steps.tap(host, prepay.findViewById(R.id.rlay_prepay_favcevalue));
        ArrayList<View> found = new ArrayList<>();
        prepay.getWindow().getDecorView().findViewsWithText(found, value, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !(view instanceof Button));
        Steps.tap(host, found.get(0));
        // Gives the delayed work that follows the tap 500 ms to run before the caller reads the
        // price.
        host.advance(500);
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View view) {
        // Casts to TextView, so an id of another kind of view throws ClassCastException.
        return ((TextView) view).getText().toString();
    }
}
