/*
 * Shows every free subject as one flat RecyclerView list. loadSubjects fetches the subjects and
 * copies each subject's title and id onto its books. It marks the first book of each subject as a
 * title row and the last as the row with the more link. Only the first subject's first book
 * carries the countdown end time. The adapter receives the flattened list. A tap on the more link
 * opens FreeAreaBookActivity for that subject with its 1-based position; any other tap opens the
 * book's details. updateCountDown repeats the whole load.
 */
package com.aldalix.buo.view.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldalix.buo.R;
import com.aldalix.buo.adapter.FreeSubjectAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.bean.FreeSubjectBean;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FreeSubjectActivity extends BaseActivity {
    @BindView(R.id.rv_free_subject)
    RecyclerView rvFreeSubject;


    private FreeSubjectAdapter adapter;
    /**
     * Flattened rows of all subjects in server order, rebuilt as a new list on each successful
     * load. The click listener reads it by index, so pos must be an index into this list.
     */
    private List<FreeSubjectBean.ContentBean.BooksBean> books;


    @Override
    protected void initViews() {
        super.initViews();
        immersionBar
                .with(this)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme))
                .init();
        setTitle2("免费");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvFreeSubject.setLayoutManager(manager);
        adapter = new FreeSubjectAdapter(this);
        rvFreeSubject.setAdapter(adapter);
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter.setOnItemClickListener(new FreeSubjectAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View view, FreeSubjectAdapter.ViewName name, int pos) {
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                // The adapter reports which child view was tapped. Only rl_free_more leads to the
                // area screen; any other id counts as a tap on the book itself.
                if (view.getId() != R.id.rl_free_more) {
                    Intent intent = new Intent(FreeSubjectActivity.this, ReadDetailsActivity.class);
                    intent.putExtra("bid", books.get(pos).getBook_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FreeSubjectActivity.this, FreeAreaBookActivity.class);
                    intent.putExtra("id", books.get(pos).getId());
                    intent.putExtra("title", books.get(pos).getTitle());
                    // Sent as a string because FreeAreaBookActivity reads it with getStringExtra
                    // and parses it there: the subject's 1-based place in the area list, counted
                    // by the subject title rows up to this one.
                    int subject = 0;
                    // Example: with subjects of 3 and 2 books, rows 0 and 3 are title rows. A tap
                    // on row 4 therefore counts 2, and FreeAreaBookActivity later reads area index
                    // 1.
                    for (int i = 0; i <= pos; i++) if (books.get(i).getTitleLayout()) subject++;
                    intent.putExtra("position", "" + subject);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        loadSubjects();
    }

    private void loadSubjects() {
        addDisposable(
                RemoteRepository.getInstance().freeSubject()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<FreeSubjectBean>() {
                            @Override
                            public void accept(FreeSubjectBean bean) throws Exception {
                                // A null bean, null content or empty content leaves books and the
                                // adapter as they were.
                                if (bean != null && bean.getContent() != null
                                        && bean.getContent().size() > 0) {
                                    books = new ArrayList<>();
                                    FreeSubjectBean.ContentBean contentBean;
                                    List<FreeSubjectBean.ContentBean.BooksBean> booksBeans;
                                    for (int i = 0; i < bean.getContent().size(); i++) {
                                        contentBean = bean.getContent().get(i);
                                        booksBeans = contentBean.getBooks();
                                        for (int m = 0; m < booksBeans.size(); m++) {
                                            // For a subject with 3 books, row 0 gets the title
                                            // layout with more false, row 1 is plain, and row 2
                                            // gets more true. With a single book, row 0 is both
                                            // the title row and the more row, because this branch
                                            // sets more when the size is 1.
                                            if (m == 0) {
                                                if (booksBeans.size() == 1) {
                                                    booksBeans.get(m).setMore(true);
                                                } else {
                                                    booksBeans.get(m).setMore(false);
                                                }
                                                // Only the first subject's title row carries the
                                                // countdown, with that subject's end time copied
                                                // onto the book.
                                                if (i == 0) {
                                                    booksBeans.get(m).setCountDown(true);
                                                    booksBeans.get(m).setEnd_time(contentBean.getEnd_time());
                                                } else {
                                                    booksBeans.get(m).setCountDown(false);
                                                }
                                                booksBeans.get(m).setTitleLayout(true);
                                            } else if (m == contentBean.getBooks().size() - 1) {
                                                booksBeans.get(m).setMore(true);
                                                booksBeans.get(m).setCountDown(false);
                                                booksBeans.get(m).setTitleLayout(false);
                                            } else {
                                                booksBeans.get(m).setMore(false);
                                                booksBeans.get(m).setCountDown(false);
                                                booksBeans.get(m).setTitleLayout(false);
                                            }
                                            // Every row, title or not, gets its subject's title
                                            // and id. The click listener sends these to
                                            // FreeAreaBookActivity as the title and id extras.
                                            booksBeans.get(m).setTitle(contentBean.getTitle());
                                            booksBeans.get(m).setId(contentBean.getId());
                                        }
                                        // Rows are appended subject by subject, so each subject's
                                        // rows stay contiguous and its title row comes first.
                                        books.addAll(booksBeans);
                                    }
                                    adapter.setData(books);
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 加载布局
     **/
    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_subject;
    }

    /**
     * 更新倒计时
     */
    public void updateCountDown() {
        // Refetches all subjects and rebuilds the list, which also refreshes the first subject's
        // end time.
        loadSubjects();
    }
}
