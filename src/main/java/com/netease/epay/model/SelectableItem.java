/*
 * Holds one string value and a selected flag. equals and hashCode ignore the flag, so toggling
 * selection never changes which items an item equals or where it sits in a hash set.
 */
package com.netease.epay.model;

import java.io.Serializable;

/**
 * 可选择的实体类
 *
 */
public class SelectableItem implements Serializable {
    private String value;
    /**
     * Starts unselected with both constructors. The no-arg one also leaves value null, which
     * equals only other null-valued items.
     */
    private boolean selected = false;

    public SelectableItem() {

    }

    public SelectableItem(String value) {
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Two {@link SelectableItem}s are equal when their values are equal or
     * both values are null.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        SelectableItem item = (SelectableItem) object;
        if (value != null && item.value != null) {
            return value.equals(item.value);
        } else {
            return value == null && item.value == null;
        }
    }

    @Override
    public int hashCode() { // constant hash, consistent with equals()
        return 0;
    }

}
