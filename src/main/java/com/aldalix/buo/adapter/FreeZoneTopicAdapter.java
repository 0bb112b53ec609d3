/*
 * Feeds a RecyclerView with topic cards, each an image, title and subtitle, sized so two fit
 * across the screen. The list is empty until setData supplies it, which also asks the RecyclerView
 * to rebind. The adapter listens for clicks on every row view and passes them, with the row
 * position stored as the view's tag, to one optional listener.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.app.utils.util.DensityUtil;
import com.app.utils.util.LogUtil;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.bean.FreeAreaListPackage;

import java.util.List;

public class FreeZoneTopicAdapter extends RecyclerView.Adapter<FreeZoneTopicAdapter.FreeZoneTopicViewHolder>
        implements View.OnClickListener {

    private Context context;
    private List<FreeAreaListPackage.ContentBean> data;

    public interface FreeZoneItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until set; clicks are dropped while it is null.
     */
    private FreeZoneTopicAdapter.FreeZoneItemClickListener listener = null;

    public void setOnItemClickListener(FreeZoneTopicAdapter.FreeZoneItemClickListener listener) {
        this.listener = listener;
    }

    public FreeZoneTopicAdapter(Context context) {
        this.context = context;
    }

    public class FreeZoneTopicViewHolder extends RecyclerView.ViewHolder {
        private final GlideImageView coverImage;
        private final TextView nameText;
        private final TextView infoText;
        private final RelativeLayout itemLayout;
        private final LinearLayout superLayout;
        private final LinearLayout textLayout;

        public FreeZoneTopicViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_free_zone_ll);
            coverImage = view.findViewById(R.id.item_gv_free_bg);
            nameText = view.findViewById(R.id.item_free_zone_name);
            infoText = view.findViewById(R.id.item_free_zone_info);
            superLayout = view.findViewById(R.id.ll_item_superLayout);
            textLayout = view.findViewById(R.id.item_ll_text);
        }
    }

    @Override
    public FreeZoneTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_free_zone_topic, parent, false);
        FreeZoneTopicViewHolder holder = new FreeZoneTopicViewHolder(view);
        // The position comes from the tag rather than from creation time, so it stays correct
        // after the view is rebound to another row.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(FreeZoneTopicViewHolder holder, final int position) {
        // onClick casts this tag back to int, so it must be set on every bind.
        holder.itemView.setTag(position);
        holder.coverImage.load(data.get(position).getImg(), new RequestOptions().error(R.drawable.shujimorentu));
        holder.nameText.setText(data.get(position).getTitle());
        holder.infoText.setText(data.get(position).getSubtitle());

        ViewGroup.LayoutParams layoutParams = holder.superLayout.getLayoutParams();
        // Two cards share the screen width minus 47dp, and the height is width / 2.3 truncated to
        // int. At 1080px and 3px per dp: (1080 - 141) / 2 = 469px wide, and 469 / 2.3 ≈ 203.9, so
        // 203px tall.
        int layoutWidth = (DensityUtil.getWidthPixels() - DensityUtil.dp2px(context, 47)) / 2;
        layoutParams.width = layoutWidth;
        layoutParams.height = (int)(layoutWidth / 2.3);
        holder.superLayout.setLayoutParams(layoutParams);

        // The text block's left padding is the card width in dp divided by 2.7, so it grows with
        // the card: 469px is about 156dp, giving about 58dp.
        holder.textLayout.setPadding(DensityUtil.dp2px(context, (float)(DensityUtil.px2dp(context,layoutWidth) / 2.7)),0,0,0);

        LogUtil.e("FreeZone" + DensityUtil.getWidthPixels()+" ; layoutWidth: "+layoutWidth+" ; (layoutWidth / 2.3)："+(layoutWidth / 2.3));

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setData(List<FreeAreaListPackage.ContentBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }


}
