/*
 * Binds recharge-record items to list rows by inflating one row layout, caching its views in a
 * holder stored as the row's tag, and filling them from the item at each position. The amount line
 * depends on the purchase type: type "C" shows the bought amount, plus the coupon count when
 * coupons are neither empty nor "0", while types "M" and "Y" show fixed monthly or yearly VIP
 * labels.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.bean.AmountCZData;

import java.util.List;

/**
 * des:账号充值
 * 类名: AmountChargeAdapter
 */
public class AmountChargeAdapter extends BaseListAdapter<AmountCZData> {

    public AmountChargeAdapter(List<AmountCZData> list, Context context) {
        super(list, context);
    }

    @Override
    public View creatView(int position, View convertView, ViewGroup parent) {
        ChargeViewHolder holder;
        // A recycled row already carries its holder in its tag, so the view lookups run only when
        // a row is first inflated.
        if (convertView == null) {
            holder = new ChargeViewHolder();
            convertView = inflater.inflate(R.layout.item_amount_cz, null);
            holder.topLine = convertView.findViewById(R.id.view_top);
            holder.chargeTypeView = convertView.findViewById(R.id.tv_chongzhitype);
            holder.orderNoView = convertView.findViewById(R.id.tv_danhao);
            holder.amountView = convertView.findViewById(R.id.tv_amountandcount);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.moneyView = convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ChargeViewHolder) convertView.getTag();
        }
        // Only the first row shows the top divider; the else branch hides it again on a row
        // recycled from position 0.
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }

        AmountCZData amountCZData = dataList.get(position);
        holder.chargeTypeView.setText(amountCZData.getChargetype());
        holder.orderNoView.setText("充值单号：" + amountCZData.getTransaction_id());
        holder.timeView.setText(amountCZData.getPaytime());
        holder.moneyView.setText(amountCZData.getTotal_fee() + "元");
        if (amountCZData.getBuy_type().equals("C")) {
            // For example, coupons "5" appends a "+5" coupon part after the amount, while null, ""
            // or "0" leaves only the amount.
            if (TextUtils.isEmpty(amountCZData.getCoupons()) || "0".equals(amountCZData.getCoupons())) {
                holder.amountView.setText("充值布丁：" + amountCZData.getAmount() + "布丁");
            } else {
                holder.amountView.setText("充值布丁：" + amountCZData.getAmount() + "布丁" + "+" + amountCZData.getCoupons() + "代金券");
            }
        } else if (amountCZData.getBuy_type().equals("M")) {
            holder.amountView.setText("充值类型：包月VIP");
        } else if (amountCZData.getBuy_type().equals("Y")) {
            holder.amountView.setText("充值类型：包年VIP");
        }

        return convertView;
    }


    class ChargeViewHolder {

        View topLine;
        TextView chargeTypeView;
        TextView orderNoView;
        TextView amountView;
        TextView timeView;
        TextView moneyView;
    }
}
