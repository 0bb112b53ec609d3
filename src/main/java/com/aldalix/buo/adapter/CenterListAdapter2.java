/*
 * Gives a RecyclerView a fixed four rows inflated from the centre-list item layout, and binds no
 * data to them.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldalix.buo.R;

public class CenterListAdapter2 extends RecyclerView.Adapter<CenterListAdapter2.CenterListViewHolder> {

    Context context;

    public CenterListAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Inflating against the parent with attachToRoot false lets the row take layout params from
     * the RecyclerView without adding it yet.
     */
    @Override
    public CenterListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //生成View实例
        View view = LayoutInflater.from(context).inflate(R.layout.item_centerlist, parent, false);
        //对应的ItemHolder
        return new CenterListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CenterListViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 4;
    }

    public class CenterListViewHolder extends RecyclerView.ViewHolder {

        public CenterListViewHolder(View itemView) {
            super(itemView);
        }
    }

}
