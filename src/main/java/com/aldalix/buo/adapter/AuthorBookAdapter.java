/*
 * List adapter for an author's books built on item_free_area_books. Its nested BookRowHolder finds
 * that layout's views once per row and binds cover, name, intro, author and category;
 * CateBookAdapter reuses the same holder and layout. Rows are recycled through the holder kept as
 * the view's tag.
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
import com.aldalix.buo.bean.BookInfoData;

import java.util.List;

/**
 * An author's books: cover, name, intro, author and category.
 */
public class AuthorBookAdapter extends BaseListAdapter<BookInfoData> {

    public AuthorBookAdapter(List<BookInfoData> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        BookRowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_free_area_books, parent, false);
            holder = new BookRowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BookRowHolder) convertView.getTag();
        }
        BookInfoData book = data.get(position);
        holder.bind(book.getCover(), book.getShort_name(), book.getIntro(), book.getAuthor(), book.getCate_name());
        return convertView;
    }

    /** The views of a book row (item_free_area_books) without the rank badge and read count. */
    static class BookRowHolder {
        final GlideImageView cover;
        final TextView bookName;
        final TextView intro;
        final TextView author;
        final TextView cate;
        final TextView readCount;

        /**
         * Looks up all six views once per inflated row. bind uses each one without a null check,
         * so every id, including tv_readcount, must exist in the layout.
         */
        BookRowHolder(View view) {
            cover = (GlideImageView) view.findViewById(R.id.iv_imgview);
            bookName = (TextView) view.findViewById(R.id.tv_bookname);
            intro = (TextView) view.findViewById(R.id.tv_intro);
            author = (TextView) view.findViewById(R.id.tv_author);
            cate = (TextView) view.findViewById(R.id.tv_cate);
            readCount = (TextView) view.findViewById(R.id.tv_readcount);
        }

        void bind(String coverUrl, String name, String introText, String authorName, String cateName) {
            // When the image load fails, the default book picture is shown instead.
            cover.loadListImage(coverUrl, new RequestOptions().error(R.drawable.shujimorentu));
            bookName.setText(name);
            intro.setText(introText);
            author.setText(authorName);
            // Both visibilities are reset on every bind because a recycled row may still carry the
            // state a caller set for another book; CateBookAdapter switches them back after bind
            // when it shows the read count.
            cate.setVisibility(View.VISIBLE);
            cate.setText(cateName);
            readCount.setVisibility(View.GONE);
        }
    }
}
