/*
 * Builds the four-tab main screen. Each tab runs its own activity, and its indicator is an
 * inflated item view tagged with its index. onTabChanged uses selectedTabView to restore the
 * previous tab's grey text and normal icon, highlights the new tab in red with its pressed icon,
 * and logs an analytics event for it. Back must be pressed twice to exit, which kills the process.
 */
package com.netease.epay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.common.log.Logger;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.context.EpayApp;
import com.netease.epay.util.ToastUtil;

public class MainTabActivity extends BaseTabActivity implements TabHost.OnTabChangeListener {

    private TabHost tabHost;
    private LayoutInflater inflater;
    private View selectedTabView;
    private boolean exitPending = false;
    /**
     * Indexed by the tab index given to addTab, so both arrays must keep the same order as the
     * four addTab calls.
     */
    private int[] normalIcons = { R.drawable.icon_epaytab_normal, R.drawable.icon_lifeservice_normal,
            R.drawable.icon_orderlist_normal, R.drawable.icon_myaccount_normal };
    private int[] pressedIcons = { R.drawable.icon_epaytab_press, R.drawable.icon_lifeservice_press,
            R.drawable.icon_orderlist_press, R.drawable.icon_myaccount_press, };

    @Override
    public void onBackPressed() {
        // The first press shows a toast; the second lets the default handling run, then kills the
        // process. onResume resets the flag.
        if (!exitPending) {
            ToastUtil.show(MainTabActivity.this, "再按一次退出示例钱包");
            exitPending = true;
        } else {
            super.onBackPressed();
            EpayApp.killProcess();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintab);
        inflater = getLayoutInflater();
        tabHost = getTabHost();

        addTab("示例钱包", HomePageActivity.class, 0);
        addTab("生活服务", LifeServiceActivity.class, 1);
        addTab("交易管理", OrderListActivity.class, 2);
        addTab("我的账户", MyAccountActivity.class, 3);

        tabHost.setOnTabChangedListener(this);
        // The listener is attached after the tabs are added, so tab 0 is highlighted here by hand
        // and remembered as the selected view.
        selectedTabView = tabHost.getTabWidget().getChildAt(0);

        ((TextView) selectedTabView.findViewById(R.id.tv_maintab_item_name)).setTextColor(0xFFF44336);
        ((ImageView) selectedTabView.findViewById(R.id.iv_maintab_item_icon)).setImageResource(pressedIcons[0]);

    }

    @Override
    public void onResume() {
        super.onResume();
        exitPending = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        Logger.debug("MainTabActivity.onTabChanged() : tabId = " + tabId);

        if (selectedTabView != null) {
            ImageView selectedIcon = (ImageView) selectedTabView.findViewById(R.id.iv_maintab_item_icon);
            TextView selectedName = (TextView) selectedTabView.findViewById(R.id.tv_maintab_item_name);
            selectedName.setTextColor(0xFF7A7E83);
            // The tag is the Integer index set in addTab and picks the matching normal icon.
            int tag = (Integer) selectedTabView.getTag();
            selectedIcon.setImageResource(normalIcons[tag]);
        }

        View currentTab = tabHost.getCurrentTabView();
        ImageView currentIcon = (ImageView) currentTab.findViewById(R.id.iv_maintab_item_icon);
        TextView currentName = (TextView) currentTab.findViewById(R.id.tv_maintab_item_name);
        currentName.setTextColor(0xFFF44336);

        // The current index picks the pressed icon. For example, going from tab 0 to tab 2
        // restores normalIcons[0] on tab 0 and sets pressedIcons[2] on tab 2.
        int currentTabIndex = tabHost.getCurrentTab();
        currentIcon.setImageResource(pressedIcons[currentTabIndex]);
        // Remembered so the next change can restore this tab.
        selectedTabView = currentTab;

        String event = "";
        String label = "Tab框架";
        // Each index maps to its own event name under the fixed "Tab框架" label; an index outside 0
        // to 3 would log an empty event name.
        switch (tabHost.getCurrentTab()) {
        case 0:
            event = "网易宝tab";
            break;
        case 1:
            event = "生活服务tab";
            break;
        case 2:
            event = "交易管理tab";
            break;
        case 3:
            event = "我的账户tab";
            break;
        }
        ThreadUtil.getInstance().onEvent(event, label, "");

    }

    private void addTab(String tabName, Class<?> activityClass, int index) {
        // Inflated without a parent; the TabHost attaches it as the indicator.
        final View view = inflater.inflate(R.layout.item_maintab, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_maintab_item_name);
        ImageView iconImage = (ImageView) view.findViewById(R.id.iv_maintab_item_icon);
        tvName.setText(tabName);
        iconImage.setImageResource(normalIcons[index]);
        // Read back in onTabChanged to choose the normal icon when this tab loses focus.
        view.setTag(index);

        // The tab name is also the tab's tag, so names must be unique. The Intent makes the
        // TabHost run activityClass inside the tab.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabName).setIndicator(view)
                .setContent(new Intent(MainTabActivity.this, activityClass));
        tabHost.addTab(tabSpec);
    }

}
