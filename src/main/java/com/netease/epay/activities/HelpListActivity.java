/*
 * Shows a help screen as an expandable list, fills it through an adapter and starts a help request
 * whose result goes to a callback, with a loading message on screen meanwhile. Group clicks are
 * handled here rather than by the list, so at most one group is open at a time, and expandedGroup
 * holds that group's index. cancelLoading stops a running request and drops it.
 */
package com.netease.epay.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.netease.epay.R;
import com.netease.epay.adapter.HelpExpandableAdapter;
import com.netease.epay.api.HelpCenterRequest;
import com.netease.epay.views.TitleBar;

/**
 * 功能帮助列表Activity
 */
public class HelpListActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    private TitleBar titleBar;

    ExpandableListView helpList;

    HelpExpandableAdapter helpAdapter;

    HelpCenterRequest helpLoader;

    /**
     * -1 means no group is open; onGroupClick compares against it.
     */
    int expandedGroup = -1;

    private void loadHelps() {
        helpLoader = new HelpCenterRequest();
        // The message is shown before the request starts so it is visible while loading, with
        // backListener as its back action.
        this.showMessage(this.getString(R.string.loading_hint), this.backListener);
        helpLoader.execute(new HelpListCallback(this));
    }

    protected void cancelLoading() {
        if (this.helpLoader != null && this.helpLoader.isRunning()) {
            this.helpLoader.cancel();
        }
        // Cleared even when the request had already finished, so a later load must build a new
        // request as loadHelps does.
        this.helpLoader = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_helps);
        titleBar = (TitleBar) this.findViewById(R.id.atitlebar);
        titleBar.setTitleText("帮助");
        titleBar.setBackClickListener(this);
        titleBar.hideRightButtons();

        helpList = (ExpandableListView) this.findViewById(R.id.elv_helps);
        helpList.setOnGroupClickListener(this);
        helpList.setOnChildClickListener(this);

        helpAdapter = new HelpExpandableAdapter(this);
        helpList.setAdapter(helpAdapter);

        loadHelps();
    }

    /**
     * Field initializers run before onCreate, so this listener exists when loadHelps passes it to
     * showMessage.
     */
    private View.OnClickListener backListener = new HelpListClickListener(this);

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Example: with group 2 open, tapping group 5 takes the last branch, collapsing 2 and
        // expanding 5; tapping 5 again collapses it and resets to -1.
        if (this.expandedGroup == -1) {
            this.helpList.expandGroup(groupPosition);
            this.helpList.setSelectedGroup(groupPosition);
            this.expandedGroup = groupPosition;
        } else if (this.expandedGroup == groupPosition) {
            this.helpList.collapseGroup(this.expandedGroup);
            this.expandedGroup = -1;
        } else {
            this.helpList.collapseGroup(this.expandedGroup);
            this.helpList.expandGroup(groupPosition);
            this.helpList.setSelectedGroup(groupPosition);
            this.expandedGroup = groupPosition;
        }

        // Consumes the click so the list does not also toggle the group and undo the change above.
        return true;
    }

}
