/*
 * Caches the four child views of a bank-card row, so CardListAdapter can refill a reused row
 * without finding them again.
 */
package com.netease.epay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CardViewHolder {
    public ImageView cardImageView;
    public TextView cardTypeView;
    public TextView cardNumberView;
    public TextView bankNameView;
}
