/*
 * Builds each cell of a three-column bookshelf grid from a list of book records, reusing the row
 * view and its holder when the list passes one back. On every call it works out the cell and cover
 * sizes from the screen width, then fills in the cover, short name, author and status text from
 * the record at that position.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.app.utils.util.DensityUtil;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.bean.BookInfoData;

import java.util.List;

/**
 * 书架内图书的管理适配器
 */

public class BookShelfAdapter extends BaseListAdapter<BookInfoData> {

    public BookShelfAdapter(List<BookInfoData> data, Context context) {
        super(data, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {

        // The holder is created and tagged onto a new view only once; recycled views hand it back
        // through getTag, so the findViewById lookups run only for new views.
        BookShelfViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_shujiathree, null);
            holder = new BookShelfViewHolder();
            holder.bookImgLayout = convertView.findViewById(R.id.rl_bookimg);
            holder.coverImage = convertView.findViewById(R.id.iv_bookview);//封面
            holder.nameText = convertView.findViewById(R.id.tv_bookname);//书名
            holder.typeText = convertView.findViewById(R.id.tv_book_type);//状态
            // Despite its name, progressText receives the author's name below.
            holder.progressText = convertView.findViewById(R.id.tv_readjindu);//作者
            holder.itemLayout = convertView.findViewById(R.id.item_view);
            convertView.setTag(holder);
        } else {
            holder = (BookShelfViewHolder) convertView.getTag();
        }


        BookInfoData bookInfoData = data.get(position);

        //一行显示3个
        int maxItemWidth = (DensityUtil.getWidthPixels() - DensityUtil.dp2px(context,16)) / 3;
        // Three cells share the screen width minus 16dp. The cover is 16dp narrower than its cell,
        // matching the 8dp left and right padding set on the cell. At 1080px wide and 3px per dp:
        // (1080 - 48) / 3 = 344px per cell, and 344 - 48 = 296px for the cover.
        int imgItemWidth = maxItemWidth - DensityUtil.dp2px(context,16);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(maxItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.itemLayout.setLayoutParams(layoutParams);
        holder.itemLayout.setPadding(DensityUtil.dp2px(context,8),DensityUtil.dp2px(context,12),DensityUtil.dp2px(context,8),0);

        // The cover keeps a 3:4 width-to-height ratio, and integer math rounds down: 296 * 4 / 3 =
        // 1184 / 3 = 394px.
        int itemHeight = imgItemWidth * 4/3;
        LinearLayout.LayoutParams imglayoutParams = new LinearLayout.LayoutParams(imgItemWidth, itemHeight);
        holder.bookImgLayout.setLayoutParams(imglayoutParams);

        // If the cover fails to load, the default cover drawable is shown.
        holder.coverImage.loadListImage(bookInfoData.getCover(),new RequestOptions().error(R.drawable.shujimorentu));
        holder.nameText.setText(bookInfoData.getShort_name());
        holder.progressText.setText(bookInfoData.getAuthor());
        holder.typeText.setText(bookInfoData.getStatusText());

        return convertView;
    }

    class BookShelfViewHolder {
        RelativeLayout bookImgLayout;//图书的封面布局
        GlideImageView coverImage;             //书封面
        TextView nameText;                  //书名
        TextView typeText;                  //状态
        TextView progressText;              //作者
        LinearLayout itemLayout;
    }
}
