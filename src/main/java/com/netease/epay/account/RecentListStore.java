/*
 * Keeps most-recent-first lists, one per path, persisted through ObjectStore. Each method loads
 * the list from its path and edits or searches it; the push and remove methods save it back. All
 * of this runs under the singleton's monitor, so calls on one instance do not interleave. Items
 * are matched with equals, so pushing an equal item again moves it to the front instead of
 * duplicating it.
 */
package com.netease.epay.account;

import com.common.crypto.ObjectStore;
import com.common.crypto.PayloadTask;

import java.util.ArrayList;

public class RecentListStore
{

    private static RecentListStore instance;

    public static synchronized RecentListStore getInstance()
    {
        if (instance == null)
            instance = new RecentListStore();
        return instance;
    }

    private ArrayList items;

    private RecentListStore()
    {
        items = null;
    }

    public synchronized boolean pushRecent(Object item, String path)
    {
        // A null item or path returns false and touches no storage; otherwise the result is true
        // whether or not the item was already present.
        boolean changed = true;

        if (item == null || path == null)
        {
            changed = false;
        }
        else
        {
            ArrayList recentItems = (ArrayList) ObjectStore.loadObject(path);
            if (recentItems != null)
            {
                int idx = recentItems.indexOf(item);
                if (idx >= 0)
                    recentItems.remove(idx);
            }
            else
            {
                recentItems = new ArrayList();
            }

            // A path with no stored list starts a new one, so the first push yields a one-item
            // list.
            recentItems.add(0, item);

            ObjectStore.saveObject(recentItems, path);
        }

        return changed;
    }

    public synchronized boolean pushRecentLimited(Object item, String path, int maxItems, PayloadTask task)
    {
        boolean changed = true;

        // A maxItems of 0 or less is rejected in the same way as a null argument.
        if (item == null || path == null || maxItems <= 0)
        {
            changed = false;
        }
        else
        {
            ArrayList recentItems = (ArrayList) ObjectStore.loadObject(path);
            if (recentItems != null)
            {
                int idx = recentItems.indexOf(item);
                if (idx >= 0)
                    recentItems.remove(idx);
                // Example with maxItems 3: for the list [a,b,c], pushing d hands c to
                // task.payload, runs the task and removes c, giving [d,a,b]. Pushing b instead
                // first removes b, leaving size 2, which gives [b,a,c].
                if (recentItems.size() >= maxItems)
                {
                    if (task != null)
                    {
                        // The task sees the evicted item before it is removed from the list.
                        task.payload = recentItems.get(maxItems - 1);
                        task.run();
                    }
                    recentItems.remove(maxItems - 1);
                }
            }
            else
            {
                recentItems = new ArrayList();
            }

            recentItems.add(0, item);

            ObjectStore.saveObject(recentItems, path);
        }

        return changed;
    }

    public synchronized boolean removeRecent(Object item, String path)
    {
        boolean changed = false;
        if (item == null || path == null)
        {
            changed = false;
        }
        else
        {

            ArrayList recentItems = (ArrayList) ObjectStore.loadObject(path);
            if (recentItems != null)
            {
                int idx = recentItems.indexOf(item);
                if (idx >= 0)
                    recentItems.remove(idx);
            }
            ObjectStore.saveObject(recentItems, path);
            // Reports true for any non-null item and path, even when the item was not in the list.
            changed = true;
        }

        return changed;
    }

    /**
     * Returns the stored element equal to item, which can be a different object from the argument;
     * returns null when it is absent or either argument is null.
     */
    public synchronized Object findRecent(Object item, String path)
    {
        Object recent = null;
        if (item == null || path == null)
        {}
        else
        {
            ArrayList recentItems = (ArrayList) ObjectStore.loadObject(path);
            if (recentItems != null)
            {
                int idx = recentItems.indexOf(item);
                if (idx >= 0)
                    recent = recentItems.get(idx);
            }
        }

        return recent;
    }
}
