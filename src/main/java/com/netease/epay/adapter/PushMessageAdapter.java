/*
 * Shows a list of PaymentForm records as message rows. The title comes from getPhone and the time
 * text from getToken. An unread dot is hidden when isChecked is true. Rows are recycled with a
 * PushMessageViewHolder stored in the tag. The list is given once in the constructor, and every
 * method indexes it or reads its size directly, so it must not be null.
 */
package com.netease.epay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.R;
import com.netease.epay.model.PaymentForm;

import java.util.List;

public class PushMessageAdapter extends BaseAdapter {

    private Context context;

    private List messages;

    public PushMessageAdapter(Context ctx, List messages) {

        this.context = ctx;
        this.messages = messages;
    }

    @Override
    public int getCount() {

        // No null check here, unlike the other adapters, so a null list throws.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {

        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PushMessageViewHolder holder;
        // A new row finds its three child views once. Reused rows take them from the tag.
        if (convertView == null) {
            holder = new PushMessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.layout_push_message_item_cell, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.id_message_title);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.id_create_time);
            holder.unreadFlagView = (ImageView) convertView
                    .findViewById(R.id.id_unread_flag);
            convertView.setTag(holder);
        } else {
            holder = (PushMessageViewHolder) convertView.getTag();
        }

        // Every element must be a PaymentForm, or this cast throws.
        PaymentForm item = (PaymentForm) messages.get(position);
        holder.titleView.setText(item.getPhone());
        holder.timeView.setText(item.getToken());
        // The dot's visibility is set in both cases, so a recycled row never shows the previous
        // row's state. INVISIBLE keeps the dot's space in the layout.
        if (item.isChecked()) {
            holder.unreadFlagView.setVisibility(View.INVISIBLE);
        } else {
            holder.unreadFlagView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
