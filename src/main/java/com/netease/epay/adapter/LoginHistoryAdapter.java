/*
 * Lists remembered login accounts, each shown through TextUtil.maskEmail with a delete icon. A
 * delete tap goes through HistoryDeleteClickListener to the OnHistoryDeleteListener given at
 * construction. Filtering is done by LoginHistoryFilter, which copies items into filteredItems.
 * Row count and row content are read from items. The fields items, filteredItems and listener are
 * package-private so the filter and click-listener classes can reach them.
 */
package com.netease.epay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.R;
import com.netease.epay.util.TextUtil;

import java.util.List;

/**
 * 登录账号历史记录的适配器
 */
public class LoginHistoryAdapter extends BaseAdapter implements Filterable {

    private Context context;

    /**
     * The elements must be Strings, because getItem and getView cast each one before masking.
     */
    List items;

    List filteredItems;

    OnHistoryDeleteListener listener;

    private LoginHistoryFilter filter;

    private LayoutInflater inflater;

    public LoginHistoryAdapter(Context ctx, List items, OnHistoryDeleteListener listener) {

        this.context = ctx;
        this.items = items;
        this.listener = listener;
        this.inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List items) {

        this.items = items;
    }

    @Override
    public int getCount() {

        if (items == null)
            return 0;

        return items.size();
    }

    /**
     * When filter is null, this returns a new LoginHistoryFilter bound to this adapter.
     */
    @Override
    public Filter getFilter() {
        if (filter == null)
            return new LoginHistoryFilter(this);
        else
            return filter;
    }

    @Override
    public Object getItem(int position) {

        // With no list, the position itself is returned instead of an account string.
        if (items == null)
            return position;

        return TextUtil.maskEmail((String) items.get(position));
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LoginHistoryViewHolder holder;

        if (convertView == null) {
            holder = new LoginHistoryViewHolder(this);
            convertView = inflater.inflate(R.layout.item_login_popup_history, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_login_popup_history_name);
            holder.deleteView = (ImageView) convertView
                    .findViewById(R.id.iv_login_popup_delete_history_name);

            convertView.setTag(holder);
        } else {
            holder = (LoginHistoryViewHolder) convertView.getTag();
        }

        // Reads items directly. This is reached only while items is non-null, because getCount
        // reports 0 for null.
        holder.nameView.setText(TextUtil.maskEmail((String) items.get(position)));
        // A new listener per bind captures this position, so a reused row deletes the entry it now
        // shows.
        holder.deleteView.setOnClickListener(new HistoryDeleteClickListener(this, position));

        return convertView;
    }
}
