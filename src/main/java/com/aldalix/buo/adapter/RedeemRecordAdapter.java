/*
 * Lists redeem-code history in a list view, showing each entry's code, type and update time, with
 * row views reused through a holder kept in the row's tag.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.utils.util.DateUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.bean.RedeemRecordPackage;

import java.util.List;

/**
 * des:兑换记录
 * 类名: RedeemRecordAdapter
 */
public class RedeemRecordAdapter extends BaseListAdapter<RedeemRecordPackage.ContentBean> {

    public RedeemRecordAdapter(List<RedeemRecordPackage.ContentBean> list, Context c) {
        super(list, c);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {

        RedeemRecordViewHolder holder;
        // Only a new row inflates the layout and looks up its three text views; a recycled row
        // takes its holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_exchange_history, null);
            holder = new RedeemRecordViewHolder();
            holder.codeView = convertView
                    .findViewById(R.id.tv_item_history_code);
            holder.timeView = convertView
                    .findViewById(R.id.tv_item_history_time);
            holder.typeView = convertView
                    .findViewById(R.id.tv_item_history_type);
            convertView.setTag(holder);
        } else {
            holder = (RedeemRecordViewHolder) convertView.getTag();
        }


        holder.codeView.setText(dataList.get(position).getRedeem_code());
        holder.typeView.setText(dataList.get(position).getType());
        // The time shown is the update time passed through DateUtil.getStrTime_ymd_hm_point, not
        // the raw value.
        holder.timeView
                .setText(DateUtil.getStrTime_ymd_hm_point(dataList.get(position).getUpdate_time()));


        return convertView;
    }


    class RedeemRecordViewHolder {
        TextView codeView;
        TextView timeView;
        TextView typeView;
    }

}
