/*
 * Listens to the image loader for the card list rows, putting a fallback icon in place of a card
 * image that could not be loaded.
 */
package com.netease.epay.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.netease.epay.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Only failure acts. The view, cast to ImageView, gets the default small icon. The other callbacks
 * do nothing.
 */
class CardImageLoadListener implements ImageLoadingListener {

    final CardListAdapter adapter;

    CardImageLoadListener(CardListAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    /**
     * The cast throws if the listener is attached to a view that is not an ImageView. failReason
     * is not read, so every kind of failure gives the same icon.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ((ImageView) view).setImageResource(R.drawable.default_icon_small);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

}
