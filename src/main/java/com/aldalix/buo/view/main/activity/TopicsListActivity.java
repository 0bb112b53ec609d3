/*
 * Shows the topics fetched once from RemoteRepository in a ListView and opens a tapped topic's
 * page in WebActivity. initViews binds a TopicAdapter built over the topics list, and
 * initPresenter's subscriber refills that list and notifies the adapter, so the adapter must
 * already be set by the time the response arrives. A tap reads the topic at the tapped row and
 * passes its title and a URL made from TOPIC_URL and its id to WebActivity. A failed request is
 * only printed, so the list stays empty and the empty view stays up.
 */
package com.aldalix.buo.view.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.glide.GlideImageView;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.base.BaseListAdapter;
import com.aldalix.buo.bean.TopicsListPackage;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.user.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The book city's topics: each with its picture, name and intro; a topic opens its page (the
 * same subject page the book city's topic cards open).
 */
public class TopicsListActivity extends BaseActivity {
    /**
     * The topic id is appended as the query value: a topic with id 12 opens this prefix followed
     * by 12.
     */
    static final String TOPIC_URL = "https://h5.example//buou/subject/?topic_id=";

    /**
     * Filled only by the topic request, replaced as a whole each time; the item click reads from
     * it by row position.
     */
    private final List<TopicsListPackage.ContentBean> topics = new ArrayList<>();
    private TopicAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topics_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        setTitle2("专题");
        ListView listView = (ListView) findViewById(R.id.lv_topics);
        adapter = new TopicAdapter(topics, this);
        listView.setAdapter(adapter);
        // ListView shows this view while the adapter reports no rows, which covers the time before
        // the response and a failed request.
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A tap that ClickUtils counts as a double click is dropped, so one topic does not
            // open two pages.
            if (ClickUtils.isDoubleClick()) {
                return;
            }
            // position indexes topics directly because no header rows are added to this ListView;
            // ReadHistoryActivity subtracts its headers instead.
            TopicsListPackage.ContentBean topic = topics.get(position);
            Intent intent = new Intent(TopicsListActivity.this, WebActivity.class);
            intent.putExtra("title", topic.getTitle());
            // For example, id 7 becomes TOPIC_URL followed by 7; the title extra goes to the page
            // alongside it.
            intent.putExtra("url", TOPIC_URL + topic.getId());
            startActivity(intent);
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The request runs on the io scheduler and its result comes back on the main thread, since
        // the list and adapter are touched there; addDisposable keeps the subscription.
        addDisposable(RemoteRepository.getInstance().getTopicList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Clearing first means a repeated delivery replaces the rows and never doubles
                    // them.
                    topics.clear();
                    topics.addAll(list);
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace));
    }

    /**
     * Static, so each row view keeps no link to the activity beyond the Context passed in.
     */
    static class TopicAdapter extends BaseListAdapter<TopicsListPackage.ContentBean> {
        TopicAdapter(List<TopicsListPackage.ContentBean> list, Context context) {
            super(list, context);
        }

        @Override
        public View creatView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and item_topic is inflated only for a new one; every field
            // is set again below, so nothing from the previous topic stays.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_topic, parent, false);
            }
            // The row's topic comes from the adapter's list by position; a failed cover load shows
            // the shujimorentu placeholder.
            TopicsListPackage.ContentBean topic = list.get(position);
            ((GlideImageView) convertView.findViewById(R.id.iv_topic_img)).loadListImage(topic.getImg(),
                    new RequestOptions().error(R.drawable.shujimorentu));
            ((TextView) convertView.findViewById(R.id.tv_topic_title)).setText(topic.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_topic_intro)).setText(topic.getIntro());
            return convertView;
        }
    }
}
