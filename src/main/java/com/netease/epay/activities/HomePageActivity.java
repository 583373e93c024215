/*
 * Builds the home screen: a banner pager with a circle indicator, deposit and withdraw buttons, a
 * scan button in the title bar and a list of services. Data comes first from a HomeData cache
 * file. With a cache, message 11 is posted to refreshHandler after 15 seconds; without one, an
 * IndexInfoRequest is sent, and onResult fills both adapters and rewrites the cache. Banner and
 * service taps are tracked as analytics events, then routed through Navigator by type and URL.
 * onCreate may also prompt account activation, and it starts a version check.
 */
package com.netease.epay.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.crypto.ObjectStore;
import com.common.log.Logger;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.adapter.BannerPagerAdapter;
import com.netease.epay.adapter.HomepageItemsAdapter;
import com.netease.epay.api.IndexInfoRequest;
import com.netease.epay.api.IndexInfoResponse;
import com.netease.epay.api.VersionListRequest;
import com.netease.epay.context.AppState;
import com.netease.epay.model.BannerItem;
import com.netease.epay.model.HomeData;
import com.netease.epay.model.IndexService;
import com.netease.epay.util.Navigator;
import com.netease.epay.views.PagerCircleIndicator;
import com.netease.epay.views.TitleBar;

import java.util.ArrayList;

/**
 * 首页界面
 */
public class HomePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, ResultListener {

    /**
     * Both lists stay null until the cache or a response fills them; the click and page handlers
     * check for null or empty before indexing.
     */
    public ArrayList services;
    public ArrayList banners;
    HomePageActivity activity;
    private String cachePath;
    /**
     * Passed as the page argument of every analytics event on this screen.
     */
    private String pageName = "首页";
    private TitleBar titleBar;
    private ViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;
    private PagerCircleIndicator indicator;
    private View depositButton;
    private View encashButton;
    private float downX = 0.0f;
    private float upX = 0.0f;
    /**
     * Horizontal movement in pixels below which a press on the banner counts as a tap rather than
     * a swipe.
     */
    private float touchSlop = 10.0f;

    private ListView serviceList;
    private HomepageItemsAdapter serviceAdapter;

    /**
     * Receives message 11 after a cache load; onDestroy removes any that are still pending.
     */
    private Handler refreshHandler = new HomePageHandler(this);

    private View.OnClickListener activateListener = new HomePageActivateListener(this);

    private View.OnClickListener laterListener = new HomePageClickListener(this);

    /**
     * position must already be folded into 0..banners.size()-1; onTouch does this with a modulo.
     */
    private void openBanner(int position) {
        Logger.debug("HomePageActivity.java.itemClicked() : click viewpager = " + position);

        BannerItem item = (BannerItem) banners.get(position);
        // 统计banner点击
        String result = "banner点击：" + item.bannerId;
        ThreadUtil.getInstance().trackEvent("首页-banner图点击", pageName, result);

        Navigator.handleScheme(this, item.bannerType, item.linkUrl);
    }

    /**
     * Passes this activity as the listener, so the response arrives in onResult.
     */
    final void loadHomeData() {
        new IndexInfoRequest().execute(this);
    }

    private void checkVersion() {
        new VersionListRequest().execute(new VersionCheckListener(this));
    }

    @Override
    public void onResult(TaskResult result) {
        // Failed, null or other results are ignored, so the data on screen and the cache stay as
        // they are.
        if ((result != null) && (result.isSuccess()) && (result instanceof IndexInfoResponse)) {
            IndexInfoResponse resp = (IndexInfoResponse) result;
            HomeData data = resp.indexInfo;
            if (data != null) {
                this.banners = resp.indexInfo.banners;
                this.services = resp.indexInfo.indexServices;
                this.bannerAdapter.setBanners(this.banners);
                this.bannerAdapter.notifyDataSetChanged();

                this.serviceAdapter.setItems(this.services);
                this.serviceAdapter.notifyDataSetChanged();

                this.indicator.setCount(this.banners.size());
                // The pager is repositioned after the data changes, matching the steps of the
                // cache path in onCreate.
                int pos = this.bannerAdapter.getStartPosition(0);
                this.bannerPager.setCurrentItem(pos);

                // Written only after a successful response with data, to the same path that
                // onCreate reads next time.
                ObjectStore.saveObject(data, cachePath);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When this activity is embedded in a parent activity, the parent handles back instead.
        Activity activity = this.getParent();
        if (activity != null) {
            activity.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(final View view) {
        // Views with other ids fall through without any action.
        switch (view.getId()) {
            case R.id.llay_homepage_deposite:
                // 统计充值点击
                ThreadUtil.getInstance().trackEvent("首页-充值", pageName, "");
                Navigator.openAccountUrl(this);
                break;
            case R.id.llay_homepage_encash:
                // 统计提现点击
                ThreadUtil.getInstance().trackEvent("首页-提现", pageName, "");
                Navigator.openSecondaryUrl(this);
                break;
            case R.id.btn_right:
                // 统计扫码点击
                ThreadUtil.getInstance().trackEvent("扫码", pageName, "");
                Navigator.openCaptureScanner(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_homepage);

        // The same path is used for the read in onCreate and the write in onResult.
        this.cachePath = this.getFilesDir() + "/homepage.cache";
        this.activity = this;

        this.titleBar = (TitleBar) this.findViewById(R.id.atitlebar);
        this.titleBar.setTitleText("网易宝");
        this.titleBar.hideLeftButton();
        titleBar.showRightImageButton(R.drawable.scan_selector, this);

        this.bannerPager = (ViewPager) this.findViewById(R.id.vp_homepage_banner);
        this.bannerAdapter = new BannerPagerAdapter(this);
        this.bannerPager.setAdapter(this.bannerAdapter);
        this.bannerPager.setOnPageChangeListener(this);
        this.bannerPager.setOnTouchListener(this);

        // The pager is positioned once before any data is set, and again once banners arrive.
        int pos = this.bannerAdapter.getStartPosition(0);
        this.bannerPager.setCurrentItem(pos);

        this.indicator = (PagerCircleIndicator) this.findViewById(R.id.vpindicator_homepage_banners);

        this.depositButton = this.findViewById(R.id.llay_homepage_deposite);
        this.encashButton = this.findViewById(R.id.llay_homepage_encash);
        this.depositButton.setOnClickListener(this);
        this.encashButton.setOnClickListener(this);

        this.serviceList = (ListView) this.findViewById(R.id.lv_homepage_items);
        this.serviceAdapter = new HomepageItemsAdapter(this);
        this.serviceList.setAdapter(this.serviceAdapter);
        this.serviceList.setOnItemClickListener(this);

        Object obj = ObjectStore.loadObject(this.cachePath);
        if ((obj != null) && (obj instanceof HomeData)) {
            HomeData data = (HomeData) obj;

            this.banners = data.banners;
            this.services = data.indexServices;

            this.bannerAdapter.setBanners(this.banners);
            this.bannerAdapter.notifyDataSetChanged();

            this.serviceAdapter.setItems(this.services);
            this.serviceAdapter.notifyDataSetChanged();

            this.indicator.setCount(this.banners.size());
            int pos1 = this.bannerAdapter.getStartPosition(0);
            bannerPager.setCurrentItem(pos1);

            // With cached data, no request is sent now; message 11 is scheduled 15000 ms later
            // instead.
            refreshHandler.sendEmptyMessageDelayed(11, 15000);
        } else {
            this.loadHomeData();
        }

        // 账户未激活时提示激活
        if (AppState.isEnabled()) {
            // An account whose skipped flag is set, as SecuritySkipListener does, gets no prompt;
            // only status 4 triggers it.
            if ((AppState.getAccountInfo() != null) && (!AppState.getAccountInfo().skipped)) {
                if ((AppState.getAccountInfo().getUserAccount().getAccountStatus() == 4)) {
                    this.showConfirmDialog("下次再说", "立即激活", "您的账户未激活，激活后可以使用更多功能。", laterListener, activateListener);
                }
            }
        }

        // Runs on every create, whether or not a cache was found.
        this.checkVersion();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending message 11 so the handler does not act after the activity is gone.
        this.refreshHandler.removeMessages(11);

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Example: with 3 services, position 3 fails the size check and nothing happens.
        if ((this.services != null) && (services.size() > position)) {
            IndexService service = (IndexService) this.services.get(position);
            // 统计服务点击
            String result = "首页服务点击：" + service.serviceName;
            ThreadUtil.getInstance().trackEvent("首页-点击服务", pageName, result);
            Navigator.handleScheme(this, service.serviceType, service.serviceUrl);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // One event is tracked each time a swipe settles.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // 统计banner滑动
            ThreadUtil.getInstance().trackEvent("首页-banner图滑动", pageName, "");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Guards the modulo below against a zero banner count.
        if (banners == null || banners.size() <= 0)
            return;
        int size = banners.size();
        // Pager positions can exceed the banner count; with 4 banners, position 9 lights indicator
        // dot 1.
        this.indicator.setCurrentPosition(position % size);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                // Example: a press down at x 100 and up at x 105 moves 5 px, under touchSlop 10,
                // so it counts as a tap.
                if (Math.abs(downX - upX) < touchSlop && banners != null && banners.size() > 0) {
                    // Returning true consumes the up event so the pager does not treat it as a
                    // drag. The page index is folded by banner count, as in onPageSelected. With
                    // no banners yet, a tap falls through like a swipe.
                    openBanner(bannerPager.getCurrentItem() % this.banners.size());
                    return true;
                }
                // Reached after a swipe, or a tap with no banners. A tap on a banner returns above
                // without resetting.
                downX = 0.0f;
                upX = 0.0f;
                break;
        }
        // Down and other events are not consumed, so the pager still receives them and swipes keep
        // working.
        return false;
    }

}
