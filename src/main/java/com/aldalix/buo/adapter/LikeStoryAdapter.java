/*
 * Feeds a RecyclerView with small author cards, each a head image and author name at 70 by 90dp.
 * Data comes through the two-argument constructor or later through setData, which also triggers a
 * full rebind; with the one-argument constructor the list stays empty until then. Clicks on any
 * row view reach the adapter, which reads the position stored as the view's tag and passes it to
 * the optional listener.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.app.utils.util.DensityUtil;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.bean.MineCollectListPackage;

import java.util.List;

public class LikeStoryAdapter extends RecyclerView.Adapter<LikeStoryAdapter.LikeStoryViewHolder>
        implements View.OnClickListener{
    Context context;

    List<MineCollectListPackage.ContentBean> data;

    public interface LikeStoryItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until set; clicks are ignored while it is null.
     */
    LikeStoryAdapter.LikeStoryItemClickListener listener = null;

    public void setOnItemClickListener(LikeStoryAdapter.LikeStoryItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps a reference to the given list, so later changes to it show only after a notify call.
     */
    public LikeStoryAdapter(Context context, List<MineCollectListPackage.ContentBean> data) {
        this.context = context;
        this.data = data;

    }

    public LikeStoryAdapter(Context context) {
        this.context = context;
    }

    public class LikeStoryViewHolder extends RecyclerView.ViewHolder {

        private final GlideImageView headImg;
        private final TextView authorText;
        private final LinearLayout itemLayout;

        public LikeStoryViewHolder(View view) {
            super(view);
            headImg = view.findViewById(R.id.gv_likeStory_headImg);
            authorText = view.findViewById(R.id.tv_likeStory_author);
            itemLayout = view.findViewById(R.id.ll_itemview);
        }
    }

    @Override
    public LikeStoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_like_story, parent, false);
        LikeStoryViewHolder holder = new LikeStoryViewHolder(view);
        // The adapter is the click listener for every row, and the row's position reaches onClick
        // through the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(LikeStoryViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // All rows are 70 by 90dp with 1dp side margins, except the first row gets a 12dp left
        // margin and the last a 12dp right margin. The first test wins, so a single item gets 12dp
        // on the left and 1dp on the right.
        if(position==0){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context,70), DensityUtil.dp2px(context,90));
            layoutParams.setMargins(DensityUtil.dp2px(context,12),0,DensityUtil.dp2px(context,1),0);
            holder.itemLayout.setLayoutParams(layoutParams);
            holder.itemLayout.setClickable(true);
            holder.itemLayout.setFocusable(true);
            holder.itemLayout.setOrientation(LinearLayout.VERTICAL);
        }else if(position==data.size()-1){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context,70), DensityUtil.dp2px(context,90));
            layoutParams.setMargins(DensityUtil.dp2px(context,1),0,DensityUtil.dp2px(context,12),0);
            holder.itemLayout.setLayoutParams(layoutParams);
            holder.itemLayout.setClickable(true);
            holder.itemLayout.setFocusable(true);
            holder.itemLayout.setOrientation(LinearLayout.VERTICAL);
        }else{
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(context,70), DensityUtil.dp2px(context,90));
            layoutParams.setMargins(DensityUtil.dp2px(context,1),0,DensityUtil.dp2px(context,1),0);
            holder.itemLayout.setLayoutParams(layoutParams);
            holder.itemLayout.setClickable(true);
            holder.itemLayout.setFocusable(true);
            holder.itemLayout.setOrientation(LinearLayout.VERTICAL);
        }

        // Text and head image are set only when the list holds items; a failed head image load
        // shows the visitor drawable.
        if(data!=null&&data.size()>0){
            holder.authorText.setText(data.get(position).getAuthor());
            holder.headImg.load(data.get(position).getHeadimg(), new RequestOptions().error(R.drawable.visitor));
        }

    }

    @Override
    public int getItemCount() {
        // Zero while data is null, so onBindViewHolder never runs on an empty list.
        return data==null?0:data.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setData(List<MineCollectListPackage.ContentBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
