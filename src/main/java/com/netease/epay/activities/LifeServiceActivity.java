/*
 * Shows life services in a grid, using the same cache-then-request pattern as the home screen but
 * with its own cache file. A cached List is shown at once, and message 11 is posted to
 * refreshHandler after 15 seconds. Without a cache, a LifeServicesRequest is sent, and onResult
 * updates the grid and rewrites the cache. Tapping a cell tracks an analytics event and routes
 * through Navigator by service type and URL.
 */
package com.netease.epay.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.common.async.ResultListener;
import com.common.async.TaskResult;
import com.common.crypto.ObjectStore;
import com.netease.analytics.ThreadUtil;
import com.netease.epay.R;
import com.netease.epay.adapter.LifeServiceAdapter;
import com.netease.epay.api.LifeServicesRequest;
import com.netease.epay.api.LifeServicesResponse;
import com.netease.epay.model.ServiceItem;
import com.netease.epay.util.Navigator;
import com.netease.epay.views.TitleBar;

import java.util.List;

/**
 * 生活服务界面
 */
public class LifeServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener, ResultListener {

    private TitleBar titleBar;
    private String pageName = "生活服务";
    private String cachePath;
    private GridView serviceGrid;
    private LifeServiceAdapter gridAdapter;
    private Handler refreshHandler = new LifeServiceHandler(this);

    /**
     * Null until the cache or a response sets it; onItemClick checks it before indexing.
     */
    private List services;

    final void loadLifeServices() {
        LifeServicesRequest req = new LifeServicesRequest();
        // This activity is the listener, so the response arrives in onResult.
        req.execute(this);
    }

    @Override
    public void onResult(TaskResult result) {
        // Anything other than a successful LifeServicesResponse is ignored, leaving the grid and
        // the cache unchanged.
        if ((result != null) && (result.isSuccess()) && (result instanceof LifeServicesResponse)) {
            LifeServicesResponse resp = (LifeServicesResponse) result;
            this.services = resp.lifeServices;

            this.gridAdapter.setItems(resp.lifeServices);
            this.gridAdapter.notifyDataSetChanged();

            ObjectStore.saveObject(this.services, this.cachePath);
        }
    }

    @Override
    public void onBackPressed() {
        Activity activity = this.getParent();
        if (activity != null) {
            activity.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_lifeservice);
        this.cachePath = this.getFilesDir() + "/lifeservice.cache";

        this.titleBar = (TitleBar) this.findViewById(R.id.atitlebar);
        this.titleBar.setTitleText("生活服务");
        this.titleBar.hideLeftButton();
        this.titleBar.hideRightButtons();

        this.serviceGrid = (GridView) this.findViewById(R.id.gv_lifeservice_applist);
        // Starts with no items; the cache or the response supplies them later.
        this.gridAdapter = new LifeServiceAdapter(this, null);
        this.serviceGrid.setAdapter(gridAdapter);
        this.serviceGrid.setOnItemClickListener(this);

        Object obj = ObjectStore.loadObject(this.cachePath);
        // Any List is accepted here; its elements are cast to ServiceItem only when a cell is
        // tapped.
        if ((obj != null) && (obj instanceof List)) {
            this.services = (List) obj;

            this.gridAdapter.setItems(this.services);
            this.gridAdapter.notifyDataSetChanged();

            this.refreshHandler.sendEmptyMessageDelayed(11, 15000);
        } else {
            this.loadLifeServices();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending message 11 so it is not handled after destruction.
        this.refreshHandler.removeMessages(11);

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps beyond the loaded list, or before any load, are ignored.
        if ((this.services != null) && (services.size() > position)) {
            ServiceItem item = (ServiceItem) this.services.get(position);
            // 统计服务点击
            String result = "生活服务点击：" + item.serviceName;
            ThreadUtil.getInstance().trackEvent("生活服务-点击服务", pageName, result);
            Navigator.handleScheme(this, item.serviceType, item.serviceUrl);
        }
    }
}
