/*
 * Shows FAQ items as an expandable list. Each FaqItem is one group that shows its title and an
 * arrow, and the arrow flips with expansion. Each group has exactly one child, which shows the
 * answer. Both views are recycled through holders stored in the view tag. Binding is skipped when
 * the list is null or shorter than the group position.
 */
package com.netease.epay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.R;
import com.netease.epay.model.FaqItem;

import java.util.ArrayList;
import java.util.List;

public class HelpExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Starts empty, so getGroupCount is 0 before setItems. setItems may also pass null, and
     * getGroupCount handles that too.
     */
    private List items = new ArrayList();
    private Context context;
    private LayoutInflater inflater;

    public HelpExpandableAdapter(Context ctx) {

        this.context = ctx;
        this.inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(List items) {

        this.items = items;
    }

    /**
     * Returns the child index rather than data. Views fetch the FaqItem by group position instead.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // A holder is built on every call, but it is kept only when a fresh view is inflated.
        // Otherwise the tag's holder replaces it.
        HelpChildViewHolder holder = new HelpChildViewHolder(this);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_help_child, null);
            holder.childTextView = (TextView) convertView
                    .findViewById(R.id.tv_item_help_child);

            convertView.setTag(holder);
        } else {
            holder = (HelpChildViewHolder) convertView.getTag();
        }

        // The answer comes from the group's FaqItem, since each group has a single child.
        if (items != null && items.size() > groupPosition) {
            FaqItem item = (FaqItem) items.get(groupPosition);
            holder.childTextView.setText(item.getAnswer());
        }

        return convertView;
    }

    /**
     * Always one child per group, which is the answer text.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        return 1;
    }

    /**
     * Returns the group index, not the FaqItem.
     */
    @Override
    public Object getGroup(int groupPosition) {

        return groupPosition;
    }

    @Override
    public int getGroupCount() {

        if (items == null)
            return 0;

        return items.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        HelpGroupViewHolder holder = new HelpGroupViewHolder(this);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_help_group, null);
            holder.groupTextView = (TextView) convertView
                    .findViewById(R.id.tv_item_help_group);
            holder.indicatorView = (ImageView) convertView
                    .findViewById(R.id.iv_item_help_group_indicator);
            convertView.setTag(holder);
        } else {
            holder = (HelpGroupViewHolder) convertView.getTag();
        }

        if (items != null && items.size() > groupPosition) {
            FaqItem item = (FaqItem) items.get(groupPosition);
            holder.groupTextView.setText(item.getTitle());
            // The arrow is set in both states, so a recycled group view never keeps the previous
            // group's arrow.
            if (isExpanded) {
                holder.indicatorView.setImageResource(R.drawable.icon_elv_up);
            } else {
                holder.indicatorView.setImageResource(R.drawable.icon_elv_down);
            }
        }
        return convertView;
    }

    /**
     * Ids are plain positions, which shift when the item list changes, so they are not stable.
     */
    @Override
    public boolean hasStableIds() {

        return false;
    }

    /**
     * Answer rows can't be selected; they only display text.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;
    }
}
