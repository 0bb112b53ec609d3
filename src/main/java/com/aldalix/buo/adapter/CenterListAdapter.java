/*
 * RecyclerView adapter for book-city rows. It inflates item_centerlist once per holder and binds
 * cover, name, intro and author by position from the list given at construction, which it holds by
 * reference.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.bean.CenterBookData;

import java.util.List;

/**
 * 书城的书籍行(item_centerlist): 封面, 书名, 简介, 作者
 */
public class CenterListAdapter extends RecyclerView.Adapter<CenterListAdapter.CenterListViewHolder> {

    Context context;
    List<CenterBookData> books;

    public CenterListAdapter(Context context, List<CenterBookData> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public CenterListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the context given to the constructor, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_centerlist, parent, false);
        return new CenterListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CenterListViewHolder holder, int position) {
        CenterBookData book = books.get(position);
        // When the cover fails to load, the default book picture is shown.
        holder.cover.loadListImage(book.getCover(),
                new RequestOptions().error(R.drawable.shujimorentu));
        holder.nameText.setText(book.getShort_name());
        holder.introText.setText(book.getIntro());
        holder.authorText.setText(book.getAuthor());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives and no
        // bind is requested.
        return books == null ? 0 : books.size();
    }

    public class CenterListViewHolder extends RecyclerView.ViewHolder {
        GlideImageView cover;
        TextView nameText;
        TextView introText;
        TextView authorText;

        public CenterListViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, and onBindViewHolder reuses them for every
            // position it is given.
            cover = (GlideImageView) itemView.findViewById(R.id.iv_bookview);
            nameText = (TextView) itemView.findViewById(R.id.tv_bookname);
            introText = (TextView) itemView.findViewById(R.id.tv_intro);
            authorText = (TextView) itemView.findViewById(R.id.tv_author);
        }
    }
}
