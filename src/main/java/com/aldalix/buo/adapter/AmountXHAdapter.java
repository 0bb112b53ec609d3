/*
 * List adapter for spending records. It reuses rows through a holder kept in the row's tag and
 * shows each record as a title, a time and a negative amount line.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.bean.AmountXHData;

import java.util.List;

/**
 * Spending-record rows: what was bought, when, and the coins (and coupons) it took.
 */
public class AmountXHAdapter extends BaseListAdapter<AmountXHData> {

    public AmountXHAdapter(List<AmountXHData> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ConsumeViewHolder holder;
        // A new row is inflated and its three views are found once; a recycled row gets the holder
        // back from its tag, which keeps the cast on the else branch valid.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_amount_xh, parent, false);
            holder = new ConsumeViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_xh_title);
            holder.timeView = convertView.findViewById(R.id.tv_xh_time);
            holder.amountView = convertView.findViewById(R.id.tv_xh_amount);
            convertView.setTag(holder);
        } else {
            holder = (ConsumeViewHolder) convertView.getTag();
        }
        AmountXHData item = dataList.get(position);
        // Records without a title of their own fall back to the book name.
        holder.titleView.setText(TextUtils.isEmpty(item.getTitle()) ? item.getBook_name() : item.getTitle());
        holder.timeView.setText(item.getAddtime());
        // Coupons count as absent when they are empty or the string "0". For example, amount 30
        // with coupons "5" gives "-30布丁+5代金券", and with coupons "0" gives "-30布丁".
        if (TextUtils.isEmpty(item.getCoupons()) || "0".equals(item.getCoupons())) {
            holder.amountView.setText("-" + item.getAmount() + "布丁");
        } else {
            holder.amountView.setText("-" + item.getAmount() + "布丁" + "+" + item.getCoupons() + "代金券");
        }
        return convertView;
    }

    class ConsumeViewHolder {
        TextView titleView;
        TextView timeView;
        TextView amountView;
    }
}
