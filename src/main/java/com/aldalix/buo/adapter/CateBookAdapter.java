/*
 * List adapter for one category's books. It reuses AuthorBookAdapter.BookRowHolder for the shared
 * fields, then sets the category, read-count and rank views of each row from flags fixed at
 * construction.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.bean.CateBooksPackage;

import java.util.List;

/**
 * The books of one category. With showRank the rows carry their place (1, 2, 3... as medals and
 * numbers), otherwise how many are reading; with showCategory the category name (the book's, or
 * the one the list was opened for) takes the read count's place.
 */
public class CateBookAdapter extends BaseListAdapter<CateBooksPackage.ContentBean> {
    private final boolean showRank;
    private final boolean showCategory;
    private final String cateName;

    public CateBookAdapter(List<CateBooksPackage.ContentBean> list, Context context, boolean rank, boolean category, String cateName) {
        super(list, context);
        this.showRank = rank;
        this.showCategory = category;
        this.cateName = cateName;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        AuthorBookAdapter.BookRowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_free_area_books, parent, false);
            holder = new AuthorBookAdapter.BookRowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AuthorBookAdapter.BookRowHolder) convertView.getTag();
        }
        CateBooksPackage.ContentBean book = data.get(position);
        // The book's own category is used first; when it is empty, the name passed to the
        // constructor is used. For example, cate_name "" with cateName "Fantasy" shows "Fantasy".
        String cate = TextUtils.isEmpty(book.getCate_name()) ? cateName : book.getCate_name();
        holder.bind(book.getCover(), book.getShort_name(), book.getIntro(), book.getAuthor(), cate);
        // bind always shows the category and hides the read count, so they only need to be swapped
        // when the category is off.
        if (!showCategory) {
            holder.cate.setVisibility(View.GONE);
            holder.readCount.setVisibility(View.VISIBLE);
            holder.readCount.setText(book.getRead_count() + "人在看");
        }
        // Looked up on every bind because the shared holder does not cache the rank views.
        View rankIcon = convertView.findViewById(R.id.iv_rank);
        TextView rankText = (TextView) convertView.findViewById(R.id.tv_rank);
        // Both rank views are hidden first so a recycled row never keeps a medal or a number from
        // another position.
        rankIcon.setVisibility(View.GONE);
        rankText.setVisibility(View.GONE);
        if (showRank) {
            // Positions 0, 1 and 2 index the three medal drawables in order. From position 3 on,
            // the number shown is position + 1, so the fourth row reads "4".
            if (position < 3) {
                int[] medals = {R.drawable.shucheng_icon_jin, R.drawable.shucheng_icon_yin, R.drawable.shucheng_icon_tong};
                rankIcon.setVisibility(View.VISIBLE);
                ((ImageView) rankIcon).setImageResource(medals[position]);
            } else {
                rankText.setVisibility(View.VISIBLE);
                rankText.setText(String.valueOf(position + 1));
            }
        }
        return convertView;
    }
}
