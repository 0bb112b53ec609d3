/*
 * Fills a list of ShangData entries as tiles of image, name and price, four per row, with one
 * position marked as selected. Row views are recycled through a ShangItemHolder stored as the
 * view's tag. Column spacing is computed from the screen width on every call, so the four tiles in
 * a row come out equally wide. The night flag switches colors and how the selection is drawn.
 * setSelectPos and setIsNighted only store values, so they show up as rows are next created.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.app.utils.util.DensityUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.bean.ShangListPackage;

import java.util.List;

public class ShangAdapter extends BaseListAdapter<ShangListPackage.ShangData> {
    /**
     * Starts at 0, so the first entry is marked selected until setSelectPos is called.
     */
    int selectPos=0;
    boolean nighted;
    public ShangAdapter(List<ShangListPackage.ShangData> list, Context context) {
        super(list, context);
    }


    /**
     * Caches the views of one recycled row so findViewById runs only when a new row is inflated.
     */
    class ShangItemHolder {
        LinearLayout itemView;
        LinearLayout shangLayout;
        RelativeLayout imgLayout;
        GlideImageView shangImage;
        View selView;
        TextView nameText;
        TextView priceText;
    }

    public void setIsNighted(boolean nighted){
        this.nighted=nighted;
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ShangItemHolder holder = null;
        // A fresh row is inflated and its holder is kept as the tag. A recycled row gets its
        // holder back from the tag, and every field below is set again so nothing from the
        // previous item remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shang, null);
            holder = new ShangItemHolder();
            holder.itemView= convertView.findViewById(R.id.ll_itemview);
            holder.shangLayout = convertView.findViewById(R.id.ll_shangitem);
            holder.imgLayout = convertView.findViewById(R.id.rl_img);
            holder.shangImage = convertView.findViewById(R.id.shang_img);
            holder.selView = convertView.findViewById(R.id.item_sel);

            holder.nameText = convertView.findViewById(R.id.tv_shangname);
            holder.priceText = convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ShangItemHolder) convertView.getTag();
        }
        ShangListPackage.ShangData shangData = list.get(position);
        int padding = DensityUtil.dp2px(context, 16);
        int imageSize=DensityUtil.dp2px(context, 48);
        // Gap per tile side left after four 48dp images and the two 16dp edge paddings are
        // removed, spread over the three inner gaps. At 360px and density 1: (360 - 224) / 3 / 2 =
        // 22, size = 3, innerMargin = 19, outerGap = 25.
        int halfGap= (DensityUtil.getWidthPixels()-(imageSize*4+padding*2))/3/2;
        // Chosen so that every column totals imageSize + padding + halfGap + size. That is 89px in the
        // example, so all four tiles are equally wide apart from integer rounding.
        int size=(halfGap-padding)/2;
        int innerMargin=halfGap-size;

        int outerGap=halfGap+size;

        // four items per row: outer columns keep the edge padding, inner columns are spaced evenly
        switch(position%4) {
            case 0:
                LinearLayout.LayoutParams l0p=new LinearLayout.LayoutParams(imageSize,imageSize);
                l0p.setMargins(padding, 0, padding, 0);
                holder.imgLayout.setLayoutParams(l0p);
                // The outer column has 16 + 48 + 16 = 80px of margin. The extra right padding of
                // outerGap - padding (9px in the example) brings it up to the common tile width.
                holder.shangLayout.setPadding(0,0,outerGap-padding,0);
                break;
            // The inner columns put the extra size padding on the sides that face each other:
            // right for the second column, left for the third.
            case 1:
                LinearLayout.LayoutParams l1p=new LinearLayout.LayoutParams(imageSize,imageSize);
                 l1p.setMargins(innerMargin, 0, innerMargin, 0);
                holder.imgLayout.setLayoutParams(l1p);
                holder.shangLayout.setPadding(0,0,size,0);
                break;
            case 2:
                LinearLayout.LayoutParams l2p=new LinearLayout.LayoutParams(imageSize,imageSize);
                l2p.setMargins(innerMargin, 0, innerMargin, 0);
                holder.imgLayout.setLayoutParams(l2p);
                holder.shangLayout.setPadding(size,0,0,0);
                break;
            case 3:
                LinearLayout.LayoutParams l3p=new LinearLayout.LayoutParams(imageSize,imageSize);
                l3p.setMargins(padding, 0, padding, 0);
                holder.imgLayout.setLayoutParams(l3p);
                holder.shangLayout.setPadding(outerGap-padding,0,0,0);
                break;
        }
        // Image, name and price come straight from the entry; the price string is shown as given.
        holder.shangImage.load(shangData.getImgurl(), new com.bumptech.glide.request.RequestOptions());
        holder.nameText.setText(shangData.getName());
        holder.priceText.setText(shangData.getPrice());

        // At night the selection frame is visible on every tile, and a selected or unselected
        // drawable tells them apart.
        if(nighted) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.buymenu_buy_bg_n));
            holder.nameText.setTextColor(ContextCompat.getColor(context,R.color.shang_title_green_n));
            holder.priceText.setTextColor(ContextCompat.getColor(context,R.color.buymenu_tishibuy_n));
            holder.selView.setVisibility(View.VISIBLE);

            if(position ==selectPos) {
                holder.selView.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_shang_sel_night));
            } else {
                holder.selView.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_shang_no_sel_night));
            }
        } else {
            // By day every tile carries the same frame drawable, and only the selected position
            // makes it visible.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.buymenu_buy_bg_d));
            holder.selView.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_shang_sel));
            holder.nameText.setTextColor(ContextCompat.getColor(context,R.color.shang_title_green));
            holder.priceText.setTextColor(ContextCompat.getColor(context,R.color.setting_textcolor));
            if(position ==selectPos) {
                holder.selView.setVisibility(View.VISIBLE);
            } else {
                holder.selView.setVisibility(View.GONE);
            }
        }



        return convertView;
    }


    /**
     * Positions are compared with the raw list position, so a value outside the list marks no
     * tile.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
