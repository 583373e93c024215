/*
 * Suggests complete login names by appending each known suffix to the typed text. originalItems
 * holds the suffixes, and LoginSuffixFilter builds the combined strings and stores them in items.
 * getView shows those strings as text rows. items stays null until the first filter result is
 * published, so getCount reports 0 until then.
 */
package com.netease.epay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.netease.epay.R;

import java.util.ArrayList;
import java.util.List;

public class LoginSuffixAdapter extends BaseAdapter implements Filterable {

	private Context context;

	List items;

	/**
	 * Holds the suffixes. The filter reads them on every pass and never changes them.
	 */
	ArrayList originalItems;

	private LayoutInflater inflater;

	private LoginSuffixFilter filter;

	/**
	 * Shared with LoginSuffixFilter, which holds it while building the empty-input result.
	 */
	final Object lock = new Object();

	public LoginSuffixAdapter(Context ctx, ArrayList originalItems) {

		this.context = ctx;
		this.originalItems = originalItems;
		this.inflater = (LayoutInflater) ctx
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		if (items == null)
			return 0;

		return items.size();
	}

	@Override
	public Filter getFilter() {
		// Built on first request and reused afterwards, so every call returns the same filter.
		if (filter == null)
			filter = new LoginSuffixFilter(this);
		return filter;
	}

	/**
	 * Indexes items directly, so it is valid only after a filter result has set the list.
	 */
	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LoginSuffixViewHolder holder;

		// A new row finds its text view once. Reused rows read it back from the tag.
		if (convertView == null) {
			holder = new LoginSuffixViewHolder(this);
			convertView = inflater.inflate(R.layout.item_popup_login_suffix,
			        null);
			holder.suffixView = (TextView) convertView
			        .findViewById(R.id.tv_item_popup_login_suffix);

			convertView.setTag(holder);

		} else {
			holder = (LoginSuffixViewHolder) convertView.getTag();
		}

		// The filter stores Strings, so the CharSequence cast holds.
		holder.suffixView.setText((CharSequence) items.get(position));

		return convertView;
	}
}
