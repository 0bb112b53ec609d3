/*
 * Turns a list of liked-story records into cards, each half the screen width, showing the story
 * text, the author's name and head image, and a collect count. The caller's click listener is
 * attached to the collect area of every card. That area carries the collect icon, count text and
 * row position as keyed tags, so the listener can find and update the right card's views.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.app.utils.util.DensityUtil;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.bean.LikeStoryDetailPackage;

import java.util.List;

/**
 * 我喜欢里面的故事列表
 */

public class StoryCollectDetailAdapter extends BaseListAdapter<LikeStoryDetailPackage.ContentBean> {
    /**
     * Supplied by the caller and shared by every card's collect area; it reads the three tags set
     * below.
     */
    View.OnClickListener clickListener;
    public StoryCollectDetailAdapter(List<LikeStoryDetailPackage.ContentBean> data, Context context, View.OnClickListener clickListener) {
        super(data, context);
        this.clickListener = clickListener;
    }


    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {

        StoryCollectDetailViewHolder holder;
        if (convertView == null) {
            holder = new StoryCollectDetailViewHolder();
            convertView = inflater.inflate(R.layout.item_story_collect_detail, null);
            holder.itemLayout = convertView.findViewById(R.id.fl_item_view);
            holder.headImg = convertView.findViewById(R.id.gv_likeStory_headImg);
            holder.nameText = convertView.findViewById(R.id.tv_item_name);
            holder.collectCountText = convertView.findViewById(R.id.tv_collect);
            holder.contentText = convertView.findViewById(R.id.contentTextView);
            holder.collectIcon = convertView.findViewById(R.id.iv_child_collect);
            holder.collectLayout = convertView.findViewById(R.id.ll_collect);
            convertView.setTag(holder);
        } else {
            holder = (StoryCollectDetailViewHolder) convertView.getTag();
        }

        LikeStoryDetailPackage.ContentBean contentBean = data.get(position);
        holder.contentText.setText(contentBean.getContent());
        // The collect icon is marked selected on every bind.
        holder.collectIcon.setSelected(true);

        // The three tags are refreshed on each bind, so after a view is recycled they point at its
        // new position and views.
        holder.collectLayout.setTag(R.id.tag_first,holder.collectIcon);
        holder.collectLayout.setTag(R.id.tag_secong,holder.collectCountText);
        holder.collectLayout.setTag(R.id.tag_pos,position);

        holder.collectLayout.setOnClickListener(clickListener);

        // Two cards share the screen width minus 13dp, each 245dp tall. At 1080px and 3px per dp
        // that is (1080 - 39) / 2 = 520px wide.
        int layoutWidth = (DensityUtil.getWidthPixels() - DensityUtil.dp2px(context, 13))  / 2;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, DensityUtil.dp2px(context, 245));

        holder.itemLayout.setLayoutParams(layoutParams);
        holder.itemLayout.setPadding(DensityUtil.dp2px(context, 10),DensityUtil.dp2px(context, 1),DensityUtil.dp2px(context, 10),0);

        holder.collectCountText.setText(data.get(position).getCollect_count());
        holder.nameText.setText(data.get(position).getAuthor());

        // A failed head image load shows the default cover drawable.
        holder.headImg.load(data.get(position).getHeadimg(), new RequestOptions().error(R.drawable.shujimorentu));

        return convertView;
    }

    class StoryCollectDetailViewHolder {
        LinearLayout itemLayout;

        GlideImageView headImg;               //我喜欢图片
        TextView nameText;                    //作者
        TextView collectCountText;            //我喜欢收藏量

        TextView contentText;                 //我喜欢故事内容
        ImageView collectIcon;
        LinearLayout collectLayout;
    }
}
