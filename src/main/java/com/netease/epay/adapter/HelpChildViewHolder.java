/*
 * Caches the answer text view of a help child row, along with the adapter that created it, for
 * reuse through the row's tag.
 */
package com.netease.epay.adapter;

import android.widget.TextView;

class HelpChildViewHolder {
    final HelpExpandableAdapter adapter;

    public TextView childTextView;

    HelpChildViewHolder(HelpExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
