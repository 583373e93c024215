/*
 * Caches the title, time and unread-dot views of a message row for reuse through the tag.
 */
package com.netease.epay.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PushMessageViewHolder {
    public TextView titleView;
    public TextView timeView;
    public ImageView unreadFlagView;
}
