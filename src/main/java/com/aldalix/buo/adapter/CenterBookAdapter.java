/*
 * Rank-list adapter: FreeAreaBookAdapter with the rank flag fixed true and the category flag fixed
 * false.
 */
package com.aldalix.buo.adapter;

import android.content.Context;

import com.aldalix.buo.bean.CenterBookData;

import java.util.List;

/**
 * 排行榜的书籍列表, 带名次
 */
public class CenterBookAdapter extends FreeAreaBookAdapter {

    public CenterBookAdapter(List<CenterBookData> data, Context context) {
        super(data, context, true, false);
    }
}
