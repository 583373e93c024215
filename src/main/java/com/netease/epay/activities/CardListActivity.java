/*
 * Lists the user's bank cards on two tabs, 0 for quick-pay cards and 1 for withdrawal cards. Each
 * tab has a CardListState holding its cards, scroll position, loading flag and pending request.
 * Switching tabs saves the old tab's scroll and shows the new tab's cached cards; the server is
 * asked only when that tab is empty and not already loading, and PageLoadCallback receives the
 * result. One adapter is shared and re-pointed at the current tab's list. Adding a card opens a
 * management page and sets needsRefresh, so onResume reloads the tab.
 */
package com.netease.epay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.crypto.CommonUtils;
import com.common.prefs.PrefsManager;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.adapter.CardListAdapter;
import com.netease.epay.api.BankCardListRequest;
import com.netease.epay.listeners.TabSelectedListener;
import com.netease.epay.model.BankCard;
import com.netease.epay.util.Navigator;
import com.netease.epay.views.TabsView;
import com.netease.epay.views.TitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CardListActivity extends BaseActivity implements OnClickListener, TabSelectedListener {
    private TitleBar titleBar;
    private TabsView tabsView;

    private CardListAdapter cardAdapter;

    private ListView cardListView;
    private View emptyView;
    private TextView emptyDescText;
    private Button emptyAddButton;

    private RelativeLayout addNewCardLayout;
    private TextView addNewText;

    /**
     * Pages opened by the add buttons; when a URL is empty, the click only records the analytics
     * event.
     */
    String withdrawCardManageUrl;
    String quickCardManageUrl;

    private String title = "银行卡列表";

    /**
     * Index into tabs of the visible tab; loadTab also derives its request argument from it.
     */
    int currentTab = 0;

    /**
     * Holds two CardListState entries after onCreate, indexed by tab.
     */
    List tabs = new ArrayList();
    /**
     * The most recently started request, whichever tab it belongs to.
     */
    BankCardListRequest cardRequest;
    private Handler handler = new Handler();
    /**
     * Set when a management page is opened, so the list is reloaded on return.
     */
    private boolean needsRefresh = false;

    private OnClickListener cancelLoadingListener = new CardListClickListener(this);

    /**
     * Cancels each tab's pending request where allowed and forgets it; hideAlert runs this, so
     * dismissing the loading hint stops loading.
     */
    final void releaseTabRequests() {
        for (int i = 0; i < 2; i++) {
            CardListState cardListState = (CardListState) tabs.get(i);
            if (cardListState.request != null && cardListState.request.isCancellable()) {
                cardListState.request.cancelIfAllowed();
            }
            cardListState.request = null;
        }
    }

    /**
     * Skips a tab that is already loading. The argument is 1 - currentTab, so tab 0 sends "1" and
     * tab 1 sends "0"; every caller sets or passes currentTab, so tab and currentTab agree.
     */
    private void loadTab(int tab) {
        CardListState cardListState = (CardListState) tabs.get(tab);
        if (cardListState.loading) {
            return;
        }
        cardListState.request = new BankCardListRequest(String.valueOf(1 - currentTab));
        cardListState.loading = true;
        cardRequest = cardListState.request;
        showMessage(getString(R.string.loading_hint), cancelLoadingListener);
        cardRequest.setResultListener(new PageLoadCallback(this, cardListState, tab));
    }

    private void showList() {
        cardListView.setVisibility(View.VISIBLE);
        addNewCardLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Stores the first visible row and the pixel top of the first child (0 or negative when partly
     * scrolled), so setSelectionFromTop can restore the same view; an empty list stores 0,0.
     */
    private void saveScrollPosition(int tab) {
        CardListState cardListState = (CardListState) tabs.get(tab);
        cardListState.scrollOffset = 0;
        cardListState.scrollPosition = 0;
        if (cardListView.getChildCount() > 0) {
            cardListState.scrollPosition = cardListView.getFirstVisiblePosition();
            cardListState.scrollOffset = cardListView.getChildAt(0).getTop();
        }
    }

    /**
     * A null card list leaves visibility unchanged. An empty list hides the list and the add row
     * and shows tab-specific empty text.
     */
    private void updateEmptyState() {
        CardListState cardListState = (CardListState) tabs.get(currentTab);
        if (cardListState.cards == null) {
            return;
        }
        if (cardListState.cards.size() > 0) {
            cardListView.setVisibility(View.VISIBLE);
            addNewCardLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            return;
        }
        cardListView.setVisibility(View.GONE);
        addNewCardLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        if (currentTab == 0) {
            emptyDescText.setText("您还未添加快捷银行卡哦!");
            emptyAddButton.setText("添加快捷银行卡");
        } else if (currentTab == 1) {
            emptyDescText.setText("您还未添加提现银行卡哦!");
            emptyAddButton.setText("添加提现银行卡");
        }
    }

    final void refreshList() {
        CardListState cardListState = (CardListState) tabs.get(currentTab);
        cardAdapter.setCards(cardListState.cards);
        // setAdapter is called again so the ListView rebinds to the swapped list before the saved
        // scroll position is applied.
        cardListView.setAdapter(cardAdapter);
        cardAdapter.notifyDataSetChanged();
        cardListView.setSelectionFromTop(cardListState.scrollPosition, cardListState.scrollOffset);
        cardAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void onTabSelected(int tab) {
        String tabStr;
        if (tab == 0) {
            tabStr = "快捷银行卡";
        } else {
            tabStr = "提现银行卡";
        }
        addNewText.setText("添加新的" + tabStr);

        ThreadUtil.getInstance().trackEvent("我的银行卡-" + tabStr, title, "");
        // The outgoing tab's scroll is saved before currentTab changes.
        saveScrollPosition(currentTab);
        CardListState cardListState = (CardListState) tabs.get(tab);
        // A tab with cached cards is shown without reloading. An empty tab is reset to the top and
        // loaded; showList overrides the empty view that refreshList just chose, so the empty
        // message waits for the load result.
        if (cardListState.cards.size() > 0) {
            currentTab = tab;
            refreshList();
            return;
        }
        cardListState.scrollOffset = 0;
        cardListState.scrollPosition = 0;
        currentTab = tab;
        refreshList();
        showList();
        if (cardListState.loading) {
            return;
        }
        loadTab(tab);
    }

    @Override
    protected void hideAlert() {
        super.hideAlert();
        // Dismissing the alert, including the loading hint, cancels both tabs' requests.
        releaseTabRequests();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and a non-empty bankAccountId is handled, and the
        // first matching card in the current tab is removed. Returning right after remove keeps
        // the iterator from advancing over the changed list.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && !CommonUtils.isEmpty(data.getStringExtra("bankAccountId"))) {
            List cards = ((CardListState) tabs.get(currentTab)).cards;
            for (Iterator it = cards.iterator(); it.hasNext(); ) {
                BankCard card = (BankCard) it.next();
                if (card.getBankAccountId().equals(data.getStringExtra("bankAccountId"))) {
                    cards.remove(card);
                    cardAdapter.notifyDataSetChanged();
                    updateEmptyState();
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cardlist_empty_add:
            case R.id.rlay_cardlist_add_new_card:
                // The update_my_account flag is set by either add control, even when no URL is
                // available.
                PrefsManager.getInstance().putBoolean("update_my_account", true);
                if (currentTab == 0) {
                    ThreadUtil.getInstance().trackEvent("我的银行卡-添加快捷卡", title, "");
                    if (!TextUtils.isEmpty(quickCardManageUrl)) {
                        needsRefresh = true;
                        Navigator.openWebUrl(this, quickCardManageUrl);
                    }
                } else if (currentTab == 1) {
                    ThreadUtil.getInstance().trackEvent("我的银行卡-添加提现卡", title, "");
                    if (!TextUtils.isEmpty(withdrawCardManageUrl)) {
                        needsRefresh = true;
                        Navigator.openWebUrl(this, withdrawCardManageUrl);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_card_list);
        // Both tab states exist before any view or load reads tabs.
        for (int i = 0; i < 2; i++) {
            CardListState cardListState = new CardListState(this);
            cardListState.scrollPosition = 0;
            cardListState.scrollOffset = 0;
            cardListState.loading = false;
            cardListState.cards = new ArrayList();
            cardListState.request = null;
            tabs.add(cardListState);
        }
        titleBar = (TitleBar) findViewById(R.id.atitlebar);
        titleBar.hideRightButtons();
        titleBar.setBackClickListener(this);
        titleBar.hideTitleText();
        tabsView = (TabsView) findViewById(R.id.tabsview_cardlist);
        tabsView.setOnTabSelectedListener(this);

        emptyView = findViewById(R.id.empty_view_card_list);
        emptyDescText = (TextView) emptyView.findViewById(R.id.tv_cardlist_empty_desp);
        emptyAddButton = (Button) emptyView.findViewById(R.id.btn_cardlist_empty_add);
        emptyAddButton.setOnClickListener(this);

        cardListView = (ListView) findViewById(R.id.listview_card);
        // The adapter starts bound to tab 0's list; refreshList re-points it on tab changes.
        cardAdapter = new CardListAdapter(this, ((CardListState) tabs.get(currentTab)).cards);
        cardListView.setAdapter(cardAdapter);
        cardListView.setSelectionFromTop(0, 0);
        cardListView.setDivider(null);
        cardListView.setOnItemClickListener(new CardListItemClickListener(this));

        addNewCardLayout = (RelativeLayout) findViewById(R.id.rlay_cardlist_add_new_card);
        addNewCardLayout.setOnClickListener(this);
        addNewText = (TextView) findViewById(R.id.tv_cardlist_addnew);
        loadTab(currentTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after the reload, so later resumes do not reload again.
        if (needsRefresh) {
            loadTab(currentTab);
            needsRefresh = false;
        }
    }
}
