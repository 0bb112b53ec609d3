/*
 * Adapter for the reader's chapter list. It keeps its own copy of the chapters and the index of
 * the highlighted row. Each row's text colour is chosen in priority order: the current chapter
 * first, then a chapter stored on the device, then any other chapter, each with a night-mode
 * variant. Night mode is read from SharedPrefsManager on every bind. The lock icon combines the
 * chapter's own lock flag with DataManager's lock cache.
 */
package com.aldalix.buo.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.view.read.page.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's chapter drawer: one row per chapter, the current one highlighted. A chapter still
 * to be bought shows the lock; a chapter whose text is stored on the device is drawn in the normal
 * text colour, one that is not yet stored in grey.
 */
public class CategoryAdapter extends BaseAdapter {
    private final List<ChapterInfo> items = new ArrayList<>();
    /**
     * -1 matches no row, so nothing is highlighted until setChapter is called.
     */
    private int currentChapter = -1;

    public void refreshItems(List<ChapterInfo> chapters) {
        // The rows are copied, so later changes to the caller's list do not change what is shown
        // until the next refresh; null clears the list.
        List<ChapterInfo> copy = chapters == null ? new ArrayList<>() : new ArrayList<>(chapters);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * The row to highlight.
     */
    public void setChapter(int position) {
        // There is no range check: a position outside the list simply highlights no row.
        currentChapter = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ChapterInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_category_name);
            holder.lock = (ImageView) convertView.findViewById(R.id.iv_category_lock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChapterInfo chapter = items.get(position);
        // Read on every bind, so a theme switch reaches the visible rows at the next
        // notifyDataSetChanged.
        boolean night = SharedPrefsManager.getInstance().isNightMode();
        holder.name.setText(chapter.getChapter_name());
        int color;
        // Checked first, so the current chapter keeps its highlight whether or not it is stored.
        if (position == currentChapter) {
            color = night ? R.color.shang_title_green_n : R.color.shang_title_green;
        } else if (isStored(chapter)) {
            color = night ? R.color.read_font_def_n : R.color.read_font_def_r;
        } else {
            color = night ? R.color.setting_textcolor_night : R.color.buymenu_tishibuy_d;
        }
        holder.name.setTextColor(ContextCompat.getColor(context, color));
        holder.lock.setVisibility(isLocked(chapter) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static boolean isLocked(ChapterInfo chapter) {
        // Only is_lock 1 can show the lock. In that case a cached is_lock of 2 hides it, and any
        // other cached value keeps it.
        if (chapter.getIs_lock() != 1) {
            return false;
        }
        // A chapter bought since the list was loaded is marked open (2) in the lock cache.
        return DataManager.getInstance()
                .getCacheChapterIsNoLock(chapter.getBookId(), chapter.getChapter_id())
                .getIs_lock() != 2;
    }

    private static boolean isStored(ChapterInfo chapter) {
        // A chapter counts as stored by its book id and chapter name, not by chapter id.
        return DataManager.getInstance().isChapterCached(chapter.getBookId(), chapter.getChapter_name());
    }

    static class ViewHolder {
        TextView name;
        ImageView lock;
    }
}
