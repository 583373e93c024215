/*
 * Page marker identified by its key alone; equality ignores value and pageSize. Each instance
 * copies its page size from the static default when it is built.
 */
package com.netease.epay.model;

import java.io.Serializable;

/**
 *
 * 指定页面key、value
 *
 */
public class KeyedPage implements Serializable {
    private String key;
    private String value;
    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * Public and mutable. Changing it affects only pages built afterwards, since pageSize copies
     * it in the field initializer.
     */
    public static int DEFAULT_PAGE_SIZE = 5;

    public KeyedPage(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Two {@link KeyedPage}s are equal when their keys are equal or both keys
     * are null.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        KeyedPage item = (KeyedPage) object;
        if (key != null && item.key != null) {
            return key.equals(item.key);
        } else {
            return key == null && item.key == null;
        }
    }

    /**
     * A constant hash keeps equal keys, null included, on equal hashes; hash collections then fall
     * back to equals for every entry.
     */
    @Override
    public int hashCode() {
        return 0;
    }

}
