/*
 * Builds the suggestion list for LoginSuffixAdapter. performFiltering runs on the Filter worker
 * thread, and publishResults runs on the UI thread. When the typed text contains only letters,
 * digits and underscores, each suffix is appended to it. Null, empty or other input gives an empty
 * list. publishResults swaps the adapter's items, then notifies a change or an invalidation.
 */
package com.netease.epay.adapter;

import android.util.Log;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class LoginSuffixFilter extends Filter {

    final LoginSuffixAdapter adapter;

    LoginSuffixFilter(LoginSuffixAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults results = new FilterResults();

        ArrayList<String> filteredArray;
        // Null or empty input gives an empty list with count 0, so publishResults invalidates the
        // adapter.
        if (constraint == null || constraint.length() == 0) {
            synchronized (adapter.lock) {
                Log.i("tag", "mOriginalValues.size=" + adapter.originalItems.size());
                filteredArray = new ArrayList<String>();
                results.values = filteredArray;
                results.count = 0;
            }
        } else {
            // The whole input must match letters, digits or underscores. For example, "abc_1"
            // passes, while "a.b" or "a@b" gives no suggestions.
            if (constraint.toString().matches("^[a-zA-Z0-9_]+$")) {

                // The suffix count is read without holding the lock.
                int count = adapter.originalItems.size();

                filteredArray = new ArrayList<String>(count);

                String suffix = "";
                String match = "";
                for (int i = 0; i < count; i++) {
                    suffix = (String) adapter.originalItems.get(i);
                    // Typed text comes first, then the suffix. For example, "abc" plus a suffix S
                    // gives "abcS".
                    match = constraint + suffix;
                    filteredArray.add(match);
                }
                results.values = filteredArray;
                // The count equals the number of suffixes. With no suffixes it is 0, and
                // publishResults invalidates the adapter.
                results.count = filteredArray.size();
            } else {
                filteredArray = new ArrayList<String>();
                results.values = filteredArray;
                results.count = 0;
            }
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Replaces the adapter's list on the UI thread before the change or invalidation is
        // announced.
        adapter.items = (List<String>) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
