/*
 * Shows life-service entries as rows with an icon, name, description and an optional corner flag.
 * getView recycles rows through a LifeServiceViewHolder in the tag. It binds each ServiceItem and
 * picks the flag image from serviceStatus with getCornerIcon. The list comes from the constructor
 * or setItems, and null counts as empty.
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
import com.netease.epay.model.ServiceItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LifeServiceAdapter extends BaseAdapter {

    private Context context;

    private List items;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    /**
     * The list may be null, in which case getCount reports 0.
     */
    public LifeServiceAdapter(Context ctx, List items) {

        this.context = ctx;
        this.items = items;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * Maps a status to a corner drawable. Any value other than 1 or 2 falls back to the same icon
     * as 1; for example, 3 gives icon_corner_new.
     */
    private int getCornerIcon(int status) {

        switch (status) {
            case 1: // new
                return R.drawable.icon_corner_new;

            case 2: // hot
                return R.drawable.icon_corner_hot;

            default: // new
                return R.drawable.icon_corner_new;
        }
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
     * Returns the position, not the ServiceItem.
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

        LifeServiceViewHolder holder;

        // A new row finds its four child views once. Reused rows read them back from the tag.
        if (convertView == null) {
            holder = new LifeServiceViewHolder(this);

            convertView = inflater.inflate(R.layout.item_lifeservice, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon_item_lifeservice);
            holder.flagView = (ImageView) convertView.findViewById(R.id.iv_item_lifeservice_flag);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name_item_lifeservice);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_desp_item_lifeservice);

            convertView.setTag(holder);

        } else {
            holder = (LifeServiceViewHolder) convertView.getTag();
        }

        if (items != null && items.size() > position) {
            // Every element must be a ServiceItem, or this cast throws.
            ServiceItem item = (ServiceItem) items.get(position);

            imageLoader.displayImage(item.iconUrl, holder.iconView);
            holder.nameView.setText(item.serviceName);
            holder.descView.setText(item.description);

            // Status 0 clears the flag by setting a null bitmap. Without that, a recycled row
            // would keep the previous item's corner icon.
            if (item.serviceStatus != 0) {
                holder.flagView.setImageResource(getCornerIcon(item.serviceStatus));
            } else {
                holder.flagView.setImageBitmap(null);
            }
        }

        return convertView;
    }
}
