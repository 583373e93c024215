/*
 * A Filter for LoginHistoryAdapter that ignores the typed text. performFiltering sets the
 * adapter's filteredItems to its full items list and returns it. publishResults stores that list
 * again and then notifies the adapter.
 */
package com.netease.epay.adapter;

import android.widget.Filter;

import java.util.List;

class LoginHistoryFilter extends Filter {

    final LoginHistoryAdapter adapter;

    LoginHistoryFilter(LoginHistoryAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        adapter.filteredItems = adapter.items;

        FilterResults results = new FilterResults();
        results.values = adapter.filteredItems;
        // The count is fixed at 1, whatever the list size. As a result, publishResults always
        // takes the notifyDataSetChanged branch.
        results.count = 1;

        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // The cast relies on performFiltering having put the adapter's String list into values.
        adapter.filteredItems = (List<String>) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
