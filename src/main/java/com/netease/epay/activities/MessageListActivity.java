/*
 * Lists pending push messages. Each onResume copies PushMessageManager's pending messages into the
 * list that backs the adapter, then shows either the list or the two empty-state views; item taps
 * go to MessageListItemClickListener.
 */
package com.netease.epay.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.common.push.PushMessageManager;
import com.netease.epay.R;
import com.netease.epay.adapter.PushMessageAdapter;
import com.netease.epay.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity{
    private TitleBar titleBar;
    private ListView listView;
    private PushMessageAdapter adapter;
    String title = "消息中心";
    /**
     * The adapter's backing list: refreshList changes it in place with clear and addAll, so the
     * adapter keeps the same reference.
     */
    List messages = new ArrayList();
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message_list);
        titleBar = (TitleBar) findViewById(R.id.atitlebar);
        titleBar.setTitleText("消息中心");
        titleBar.setBackClickListener(this);
        titleBar.hideRightButtons();
        listView = (ListView) findViewById(R.id.listview_message);
        adapter = new PushMessageAdapter(this, messages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MessageListItemClickListener(this));
    }

    private void refreshList(){
        // A null or empty pending list hides the list and shows the empty state; earlier items
        // stay in messages but are not visible.
        if(PushMessageManager.getPendingMessages() != null && PushMessageManager.getPendingMessages().size()> 0){
            findViewById(R.id.id_no_message_list).setVisibility(View.GONE);
            findViewById(R.id.tv_msglist_empty).setVisibility(View.GONE);
            messages.clear();
            messages.addAll(PushMessageManager.getPendingMessages());
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }else{
            listView.setVisibility(View.GONE);
            findViewById(R.id.id_no_message_list).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_msglist_empty).setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume(){
        super.onResume();
        // Refreshes on every resume, so messages that arrived while the screen was away appear.
        refreshList();

    }

}
