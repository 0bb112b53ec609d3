/*
 * List adapter for automatically bought books. Each row shows the book name and a cancel view, and
 * all cancel views share one click listener passed in by the caller, which tells rows apart by the
 * position stored in the view's tag.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.bean.BookInfoData;

import java.util.List;

/**
 * The books bought automatically, each with a button that stops it; the button's tag is the
 * row's position.
 */
public class AutoBuyAdapter extends BaseListAdapter<BookInfoData> {
    private final View.OnClickListener cancelListener;

    public AutoBuyAdapter(List<BookInfoData> list, Context context, View.OnClickListener cancelListener) {
        super(list, context);
        this.cancelListener = cancelListener;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        AutoBuyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_auto_buy, parent, false);
            holder = new AutoBuyViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_auto_buy_name);
            holder.cancelView = convertView.findViewById(R.id.tv_auto_buy_cancel);
            convertView.setTag(holder);
        } else {
            holder = (AutoBuyViewHolder) convertView.getTag();
        }
        holder.nameView.setText(dataList.get(position).getShort_name());
        // The tag is rewritten on every bind because a recycled row moves to another position; the
        // click handler reads this Integer to find the book in the same list.
        holder.cancelView.setTag(position);
        holder.cancelView.setOnClickListener(cancelListener);
        return convertView;
    }

    class AutoBuyViewHolder {
        TextView nameView;
        TextView cancelView;
    }
}
