/*
 * Caches the name, description and icon views of a homepage service row, so HomepageItemsAdapter
 * can rebind a reused row.
 */
package com.netease.epay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HomepageItemViewHolder {
    final HomepageItemsAdapter adapter;

    public TextView nameView;
    public TextView descView;

    public ImageView iconView;

    HomepageItemViewHolder(HomepageItemsAdapter adapter) {
        this.adapter = adapter;
    }
}
