/*
 * Fills homepage service rows from a list of IndexService objects. Each row shows the service name
 * and description, plus an icon fetched by the shared ImageLoader. Child views are cached in a
 * HomepageItemViewHolder stored as the row's tag. setItems replaces the list, and a null list
 * counts as empty.
 */
package com.netease.epay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.R;
import com.netease.epay.model.IndexService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomepageItemsAdapter extends BaseAdapter {

    private Context context;

    private List items;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    public HomepageItemsAdapter(Context ctx) {

        this.context = ctx;
        this.inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = ImageLoader.getInstance();
    }

    public void setItems(List items) {

        this.items = items;
    }

    @Override
    public int getCount() {

        if (items == null)
            return 0;

        return items.size();
    }

    /**
     * Returns the position itself, not the IndexService. Callers needing the item must index their
     * own list.
     */
    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HomepageItemViewHolder holder;

        // First use of a row: inflate it, find its children once and keep them in the tag.
        if (convertView == null) {
            holder = new HomepageItemViewHolder(this);

            convertView = inflater.inflate(R.layout.item_homepage_items, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_homepage_item_name);
            holder.descView = (TextView) convertView
                    .findViewById(R.id.tv_homepage_item_desp);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.iv_homepage_item_icon);

            convertView.setTag(holder);

        } else {
            holder = (HomepageItemViewHolder) convertView.getTag();
        }

        // When the list is null or shorter than the position, nothing is rebound, and a recycled
        // row keeps its old content.
        if (items != null && items.size() > position) {
            // Every element must be an IndexService, or this cast throws.
            IndexService item = (IndexService) items.get(position);

            holder.nameView.setText(item.serviceName);
            holder.descView.setText(item.description);
            // The icon is requested on every bind, so a reused row's image view is pointed at this
            // item's icon.
            imageLoader.displayImage(item.iconUrl, holder.iconView);
        }

        return convertView;
    }
}
