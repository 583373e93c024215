/*
 * Lists FundItem rows, each with an annual rate, a second profit-rate text and a provider line.
 * getView recycles rows through a ZencaiFundsViewHolder in the tag. Only the row at position 0
 * gets a red rate and the extra note calling it the highest current yield. The note is chosen by
 * position alone, not by comparing rates. setItems replaces the list, and null counts as empty.
 */
package com.netease.epay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.epay.R;
import com.netease.epay.model.FundItem;

import java.util.List;

public class ZencaiFundsAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List items;

    public ZencaiFundsAdapter(Context ctx) {

        inflater = (LayoutInflater) ctx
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

    @Override
    public Object getItem(int position) {

        // Returns the position, not the FundItem.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ZencaiFundsViewHolder holder;

        // A new row finds its three text views once. Reused rows read them back from the tag.
        if (convertView == null) {
            holder = new ZencaiFundsViewHolder(this);

            convertView = inflater.inflate(R.layout.item_zencai_funds, null);
            holder.yearRateView = (TextView) convertView
                    .findViewById(R.id.tv_item_zencaifunds_year_rate);
            holder.walletProfitView = (TextView) convertView
                    .findViewById(R.id.tv_item_zencaifunds_wang_profit);
            holder.producerView = (TextView) convertView
                    .findViewById(R.id.tv_item_zencaifunds_producer);

            convertView.setTag(holder);

        } else {
            holder = (ZencaiFundsViewHolder) convertView.getTag();
        }

        // When the list is null or too short, nothing is rebound, and a recycled row keeps its old
        // text and colour.
        if (items != null && items.size() > position) {
            FundItem item = (FundItem) items.get(position);

            // Both branches set colour and provider text, so a row recycled from position 0 loses
            // its highlight. The colours are opaque ARGB values.
            if (position == 0) {
                holder.yearRateView.setTextColor(0xFFF53741);
                // For a fund named X, this shows "由X提供产品支持" followed by the highest-yield note.
                holder.producerView.setText("由" + item.fundName
                        + "提供产品支持"
                        + "  (当前收益最高)");
            } else {
                holder.yearRateView.setTextColor(0xFF333333);
                holder.producerView.setText("由" + item.fundName
                        + "提供产品支持");
            }
            // Appends a percent sign to the rate. For example, a rate that prints as 4.5 shows as
            // "4.5%".
            holder.yearRateView.setText(item.profitRate
                    + "%");
            holder.walletProfitView.setText(item.wealthFundProfitRate);
        }

        return convertView;
    }
}
