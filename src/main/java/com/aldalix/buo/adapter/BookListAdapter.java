/*
 * Thin subclass that passes its data and both flags unchanged to FreeAreaBookAdapter, which does
 * all the binding.
 */
package com.aldalix.buo.adapter;

import android.content.Context;

import com.aldalix.buo.bean.CenterBookData;

import java.util.List;

/**
 * 书城的书籍列表: 封面, 书名, 简介, 作者; rank 为 true 时显示名次, category 为 true 时显示分类
 */
public class BookListAdapter extends FreeAreaBookAdapter {

    public BookListAdapter(List<CenterBookData> data, Context context, boolean rank,
            boolean category) {
        super(data, context, rank, category);
    }
}
