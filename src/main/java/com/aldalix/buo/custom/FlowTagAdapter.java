/*
 * The list is private and used only to count views, so subclasses must keep their own reference to
 * build each view; a null list yields no tags.
 */
package com.aldalix.buo.custom;

import android.view.View;

import java.util.List;

/**
 * Gives AutoFlowLayout one tag view per entry of a list.
 */
public abstract class FlowTagAdapter {
    private List<?> data;

    public FlowTagAdapter(List<?> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public abstract View getView(int position);
}
