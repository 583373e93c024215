package com.netease.epay;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.netease.epay.host.Host;
import com.netease.epay.host.StandIns;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the main-tab jobs' tests read on the screens and do on the way. */
final class TabSteps {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The latest toast's text; ToastUtil's toasts show it in a view of their own. */
    static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static String dialog() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.id_hint);
    }

    /** The screen on top is this one (a web page at this path of the stand-ins, when given); back. */
    static void opened(Host host, Class<?> screen, String page) {
        host.settle();
        assertEquals(screen, host.top().getClass());
        if (page != null) assertEquals(StandIns.base + page, host.top().getIntent().getStringExtra("url"));
        host.back();
    }

    /** From the 我的账户 tab, 设置, then the row with this id. */
    static void settings(Host host, int row) {
        Steps.tap(host, Steps.tab(host, 3).findViewById(R.id.text_btn_right));
        if (row != 0) Steps.tap(host, host.top().findViewById(row));
    }
}
