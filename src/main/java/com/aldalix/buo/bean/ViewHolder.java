package com.aldalix.buo.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A plain RecyclerView holder for rows whose views the adapter looks up itself.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
