/*
 * Grid adapter for the book city's category covers; it binds each cell's cover image, name and
 * description.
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
import com.aldalix.buo.bean.BookCityBookCoverPackage;

import java.util.List;

/**
 * The category covers of the book city's category grid: cover, name and a line about it.
 */
public class BookCoverAdapter extends BaseListAdapter<BookCityBookCoverPackage.ContentBean> {

    public BookCoverAdapter(List<BookCityBookCoverPackage.ContentBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are, but no holder is cached, so the three views are
        // found again with findViewById on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_book_cover, parent, false);
        }
        // When the cover fails to load, the default book picture is shown.
        BookCityBookCoverPackage.ContentBean cate = data.get(position);
        ((GlideImageView) convertView.findViewById(R.id.iv_cover)).loadListImage(cate.getCover(),
                new RequestOptions().error(R.drawable.shujimorentu));
        ((TextView) convertView.findViewById(R.id.tv_cate_name)).setText(cate.getName());
        ((TextView) convertView.findViewById(R.id.tv_cate_content)).setText(cate.getCate_content());
        return convertView;
    }
}
