/*
 * FragmentStatePagerAdapter for the story pager. It builds an SReadFragment from each entity and
 * tracks which page is in front. The entities live in the caller's list, which this adapter
 * changes in place: appending keeps the existing pages, while clearAll empties the list so that
 * getItemPosition drops every page.
 */
package com.aldalix.buo.adapter.story;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.aldalix.buo.bean.StorySessionEntity;
import com.aldalix.buo.view.story.fragment.SReadFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the daily-story pager, one SReadFragment per story; stories are appended as the reader
 * nears the end.
 */
public class StoryPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<StorySessionEntity> entities;
    private final boolean fromCollect;
    private SReadFragment currentFragment;

    public StoryPagerAdapter(FragmentManager fm, ArrayList<StorySessionEntity> entities, boolean fromCollect) {
        super(fm);
        this.entities = entities;
        this.fromCollect = fromCollect;
    }

    @Override
    public Fragment getItem(int position) {
        return SReadFragment.newInstance(entities.get(position));
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    /**
     * A non-empty list keeps every existing fragment at its position; that is correct because the
     * shown methods only ever append stories, never insert or reorder them.
     */
    @Override
    public int getItemPosition(Object object) {
        // After clearAll the old pages must go.
        return entities.isEmpty() ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated each time the pager changes its front page, so getCurrentFragmentItem is null
        // before the first layout and again after clearAll.
        currentFragment = (SReadFragment) object;
    }

    public SReadFragment getCurrentFragmentItem() {
        return currentFragment;
    }

    public void clearAll() {
        entities.clear();
        currentFragment = null;
        notifyDataSetChanged();
    }

    /**
     * The page of the entity's story, or -1 when it is not in the pager.
     */
    public int getDataPosition(StorySessionEntity entity) {
        // Matching uses the entity's equals.
        return entities.indexOf(entity);
    }

    public void addData(StorySessionEntity entity) {
        entities.add(entity);
        notifyDataSetChanged();
    }

    public void addAllNextData(List<StorySessionEntity> next) {
        entities.addAll(next);
        notifyDataSetChanged();
    }
}
