/*
 * Caches the title text view and expand/collapse arrow of a help group row, plus the adapter that
 * created it, for reuse through the tag.
 */
package com.netease.epay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HelpGroupViewHolder {
    final HelpExpandableAdapter adapter;

    public TextView groupTextView;
    public ImageView indicatorView;

    HelpGroupViewHolder(HelpExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
