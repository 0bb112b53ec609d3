/*
 * Grid adapter for book-city books. A GridHolder kept in each cell's tag caches the cover, name
 * and read-count views, and every bind loads the cover and writes the name and read count.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.bean.CenterBookData;

import java.util.List;

/**
 * 书城的书籍宫格: 封面, 书名, 在看人数
 */
public class BookGridAdapter extends BaseListAdapter<CenterBookData> {

    public BookGridAdapter(List<CenterBookData> data, Context context) {
        super(data, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        GridHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_center_grid_book, parent, false);
            holder = new GridHolder();
            holder.cover = (GlideImageView) convertView.findViewById(R.id.iv_bookview);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_bookname);
            holder.readCountText = (TextView) convertView.findViewById(R.id.tv_readcount);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        CenterBookData book = data.get(position);
        // When the cover fails to load, the default book picture is shown.
        holder.cover.loadListImage(book.getCover(),
                new RequestOptions().error(R.drawable.shujimorentu));
        holder.nameText.setText(book.getShort_name());
        // The count is joined to the fixed suffix; a read count of 120 shows as "120人在看".
        holder.readCountText.setText(book.getRead_count() + "人在看");
        return convertView;
    }

    class GridHolder {
        GlideImageView cover;
        TextView nameText;
        TextView readCountText;
    }
}
