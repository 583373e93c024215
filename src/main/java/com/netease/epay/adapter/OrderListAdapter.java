/*
 * Supplies order rows to a list view from a list of DisplayItem objects. Each row view is inflated
 * once, and its four text views are cached in an OrderItemViewHolder kept as the view's tag, so
 * recycled views reuse that holder. mode decides what the status and amount views show.
 */
package com.netease.epay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.log.Logger;
import com.netease.epay.R;
import com.netease.epay.model.DisplayItem;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	/**
	 * Mode 0 shows the status and amount and colours the status; mode 1 shows them without
	 * changing the colour; other values leave both as the recycled view had them.
	 */
	private int mode = 0;
	private Context context;
	private List items;

	public OrderListAdapter(Context context, List items, int mode) {
		this.mode = mode;
		this.context = context;
		this.items = items;
	}

	/**
	 * Does not call notifyDataSetChanged, so the list redraws only when the caller does.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? position : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItemViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new OrderItemViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.order_listitem_cell, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.order_name);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.order_time);
			viewHolder.statusView = (TextView) convertView.findViewById(R.id.order_status);
			viewHolder.paidView = (TextView) convertView.findViewById(R.id.order_paid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderItemViewHolder) convertView.getTag();
		}

		// Every element must be a DisplayItem, or this cast fails.
		DisplayItem item = (DisplayItem) items.get(position);

		viewHolder.nameView.setText(item.getTitle());
		viewHolder.timeView.setText(item.getDate());

		if (mode == 0) {
			viewHolder.statusView.setText(item.getExtraText());
			Logger.debug("OrderListAdapter.java.getView() : money = " + item.getAmountText());
			viewHolder.paidView.setText(item.getAmountText());
			String status = item.getExtraText();
			// 未付款或失败的状态用醒目颜色显示
			if ("未付款".equals(status) || "提现失败".equals(status)
					|| "银行未受理".equals(status)) {
				// Both branches set a colour because a recycled row keeps the colour of its
				// previous item.
				viewHolder.statusView.setTextColor(0xFFE75049);
			} else {
				viewHolder.statusView.setTextColor(0xFF999999);
			}
		} else if (mode == 1) {
			viewHolder.statusView.setText(item.getExtraText());
			viewHolder.paidView.setText(item.getAmountText());
		}

		return convertView;
	}
}
