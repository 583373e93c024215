/*
 * Caches the icon, corner-flag, name and description views of a life-service row, plus the adapter
 * that created it, for reuse via the tag.
 */
package com.netease.epay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LifeServiceViewHolder {
    final LifeServiceAdapter adapter;

    public ImageView iconView;
    public ImageView flagView;
    public TextView nameView;
    public TextView descView;

    LifeServiceViewHolder(LifeServiceAdapter adapter) {
        this.adapter = adapter;
    }
}
