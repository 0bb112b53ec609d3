/*
 * Backs list and grid widgets with a List: the count and items come from dataList, each item's id
 * is its position, and each row is handed to the subclass's creatView together with the recycled
 * view, if any.
 */
package com.aldalix.buo.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView/GridView adapter over a list the screen owns and changes in place; the screen calls
 * notifyDataSetChanged. Subclasses make each row in creatView. The list is reachable under each
 * name the adapters use (dataList, data, list).
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * The three fields hold the same list; assigning one later does not change the others, and
     * getCount and getItem read only dataList.
     */
    protected List<T> dataList;
    protected List<T> data;
    protected List<T> list;
    protected Context context;
    protected LayoutInflater inflater;

    public BaseListAdapter(List<T> list, Context context) {
        this.dataList = list;
        this.data = list;
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem would then throw NullPointerException if called.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so the ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed on so creatView can reuse a recycled row rather than inflating a
        // new one.
        return creatView(position, convertView, parent);
    }

    public abstract View creatView(int position, View convertView, ViewGroup parent);
}
