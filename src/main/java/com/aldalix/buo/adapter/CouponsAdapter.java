/*
 * Turns a list of coupon records into fixed-height cards, one per row, reusing the row view and
 * its holder when one is passed back. Each card shows the coupon text, an expiry line and the
 * amount. The card is painted in either a green or a gray scheme, chosen once for the whole list
 * when the adapter is built.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.util.DateUtil;
import com.app.utils.util.DensityUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.bean.CouponsData;

import java.util.List;

/**
 * 优惠卷列表适配器
 */
public class CouponsAdapter extends BaseListAdapter<CouponsData> {

    /**
     * Set only by the constructor, so every card in one adapter uses the same scheme.
     */
    boolean greenStyle = true;

    public CouponsAdapter(List<CouponsData> data, Context context,boolean greenStyle) {
        super(data, context);
        this.greenStyle = greenStyle;
    }


    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {

        CouponsViewHolder holder;
        if (convertView == null) {
            holder = new CouponsViewHolder();
            convertView = inflater.inflate(R.layout.item_coupons, null);
            holder.bgLayout = convertView.findViewById(R.id.ll_bgview);
            holder.couponsText = convertView.findViewById(R.id.tv_coupons);
            holder.timeText = convertView.findViewById(R.id.tv_time);
            holder.amountText = convertView.findViewById(R.id.tv_amount);
            holder.amountNameText = convertView.findViewById(R.id.tv_amountname);

            convertView.setTag(holder);
        } else {
            holder = (CouponsViewHolder) convertView.getTag();
        }
        // Each card is 123dp tall with 16dp side and bottom margins. Only the first row also gets
        // a 16dp top margin, so the list starts with a gap and neighbouring cards are 16dp apart
        // rather than 32dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,DensityUtil.dp2px(context, 123));
        if(position==0){
            lp.setMargins(DensityUtil.dp2px(context, 16),DensityUtil.dp2px(context, 16),DensityUtil.dp2px(context, 16),DensityUtil.dp2px(context, 16));
        }else{
            lp.setMargins(DensityUtil.dp2px(context, 16),0,DensityUtil.dp2px(context, 16),DensityUtil.dp2px(context, 16));
        }

        holder.bgLayout.setLayoutParams(lp);

        CouponsData couponsData = data.get(position);
        holder.couponsText.setText(couponsData.getCoupons());
        // DateUtil converts the cutoff time, which is shown after the prefix meaning "valid
        // until".
        holder.timeText.setText("有效期至"+ DateUtil.changeTime(couponsData.getCutoff_time()));
        holder.amountText.setText(couponsData.getAmount());
        // Both branches set the background and both text colours, so a recycled card never keeps
        // the other scheme's look.
        if(greenStyle){
            holder.bgLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.coupons_green_bg));
            holder.amountText.setTextColor(ContextCompat.getColor(context,R.color.coupons_green));
            holder.amountNameText.setTextColor(ContextCompat.getColor(context,R.color.coupons_green));
        }else{
            holder.bgLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.coupons_gray_bg));
            holder.amountText.setTextColor(ContextCompat.getColor(context,R.color.coupons_gray));
            holder.amountNameText.setTextColor(ContextCompat.getColor(context,R.color.coupons_gray));
        }

        return convertView;
    }

    class CouponsViewHolder {
        LinearLayout bgLayout;                  //背景
        TextView couponsText;                        //优惠券说明
        TextView timeText;                          //时间
        TextView amountText,amountNameText;         //数量，单位
    }
}
