/*
 * Turns a list of book records into rows showing cover, short name, intro and author, plus extras
 * chosen by two flags fixed at construction. With the rank flag set, the first three rows show
 * medal icons and later rows show their 1-based position as text; without it, the row shows a read
 * count. The category flag adds the category name and hides the read count. Rows are recycled, so
 * each branch sets the visibility of every extra view it touches.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.bean.CenterBookData;

import java.util.List;

/**
 * 免费专区的 书籍列表适配器
 * 显示排行（前三名特殊）,阅读量
 */
public class FreeAreaBookAdapter extends BaseListAdapter<CenterBookData> {

    /**
     * Both flags are set only by the constructor.
     */
    boolean showRank = false;
    boolean showCategory = false;

    public FreeAreaBookAdapter(List<CenterBookData> data, Context context, boolean rank, boolean category) {
        super(data, context);
        showRank = rank;
        showCategory = category;
    }


    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {

        FreeAreaBookViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_free_area_books, null);
            holder = new FreeAreaBookViewHolder();
            holder.cover = convertView.findViewById(R.id.iv_imgview);
            holder.intro = convertView.findViewById(R.id.tv_intro);
            holder.bookName = convertView.findViewById(R.id.tv_bookname);
            holder.author = convertView.findViewById(R.id.tv_author);
            holder.readCount = convertView.findViewById(R.id.tv_readcount);
            holder.rankIcon = convertView.findViewById(R.id.iv_rank);
            holder.rankText = convertView.findViewById(R.id.tv_rank);
            holder.cateText = convertView.findViewById(R.id.tv_cate);
            holder.aboutLayout = convertView.findViewById(R.id.rl_about);
            convertView.setTag(holder);
        } else {
            holder = (FreeAreaBookViewHolder) convertView.getTag();
        }

        CenterBookData book = data.get(position);
        // Covers that fail to load fall back to the default cover drawable.
        holder.cover.loadListImage(book.getCover(), new RequestOptions().error(R.drawable.shujimorentu));
        holder.bookName.setText(book.getShort_name());
        holder.intro.setText(book.getIntro());
        holder.author.setText(book.getAuthor());

        /**
         * 如果是排行就显示特殊图标（第一名，二名，三名 不同的图标）
         */
        if (showRank) {
            holder.readCount.setVisibility(View.GONE);
            // Positions 0, 1 and 2 each get their own medal drawable. Any later position shows
            // text instead, so position 3 shows "4" and position 9 shows "10".
            if (position == 0) {
                holder.rankText.setVisibility(View.GONE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shucheng_icon_jin));
            } else if (position == 1) {
                holder.rankText.setVisibility(View.GONE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shucheng_icon_yin));
            } else if (position == 2) {
                holder.rankText.setVisibility(View.GONE);
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shucheng_icon_tong));
            } else {
                holder.rankText.setVisibility(View.VISIBLE);
                holder.rankIcon.setVisibility(View.GONE);
                holder.rankText.setText((position + 1) + "");
            }
        } else {
            // The read count is shown with a suffix meaning "people reading". Both rank views are
            // hidden so a recycled ranked row keeps no medal or number.
            holder.readCount.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.GONE);
            holder.readCount.setText(book.getRead_count() + "人在看");
        }

        /**
         * 是否要显示小说的分类（例如历史类，都市类）是否显示由showCategory控制
         */
        if (showCategory) {
            // This runs after the rank block and overrides its read count: with rank off and
            // category on, the count text is still written but then hidden.
            holder.cateText.setVisibility(View.VISIBLE);
            holder.readCount.setVisibility(View.GONE);
            holder.cateText.setText(book.getCate_name());
        } else {
            // With the flag off, the category text is hidden, so recycled rows never show a stale
            // category.
            holder.cateText.setVisibility(View.GONE);
        }

        return convertView;
    }

    class FreeAreaBookViewHolder {
        GlideImageView cover;                 //封面
        TextView intro;                       //简介
        TextView bookName;                    //书名
        TextView author;                      //作者
        TextView readCount;                   //读取量
        ImageView rankIcon;
        TextView rankText;                    //如果是前三名就使用图标显示
        TextView cateText;                    //分类
        RelativeLayout aboutLayout;
    }
}
