/*
 * Caches the four text views of one order row for reuse.
 */
package com.netease.epay.adapter;

import android.widget.TextView;

class OrderItemViewHolder {
	public TextView nameView;
	public TextView timeView;
	public TextView statusView;
	public TextView paidView;
}
