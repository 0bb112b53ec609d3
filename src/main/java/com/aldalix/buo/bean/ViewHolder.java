/*
 * Adds nothing to RecyclerView.ViewHolder, which is abstract; this subclass only makes it
 * constructible so adapters can wrap any row view.
 */
package com.aldalix.buo.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The common holder of the RecyclerView adapters' rows.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
