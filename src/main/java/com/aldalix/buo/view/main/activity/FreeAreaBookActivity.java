/*
 * Lists the books of one free area under a header that counts down to the area's end time. The
 * area id, title and 1-based position arrive as string extras. loadBooks fetches the area's books
 * by id, refills the list behind the adapter and restarts the countdown. When the countdown ends,
 * loadAreaList refetches all areas and takes the one at the stored position. It then replaces
 * areaId and the title with that area's and calls loadBooks again, so the screen moves on to
 * whichever area now sits in that slot. Tapping a book row opens its details.
 */
package com.aldalix.buo.view.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.utils.util.DateUtil;
import com.app.utils.util.LogUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.FreeAreaBookAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.bean.CenterBookData;
import com.aldalix.buo.bean.FreeAreaBooksPackage;
import com.aldalix.buo.bean.FreeAreaListPackage;
import com.aldalix.buo.custom.countdownview.CountdownView;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FreeAreaBookActivity extends BaseActivity {
    @BindView(R.id.lv_free_books)
    ListView lvFreeBooks;

    /**
     * loadBooks clears and refills this same object rather than assigning a new one, and the
     * adapter was constructed with it.
     */
    private List<CenterBookData> books;

    private FreeAreaBookAdapter adapter;
    private View headerView;
    private CountdownView countDown;

    private String areaId;
    private String title;
    /**
     * Kept as the raw string extra; loadAreaList parses it each time the countdown ends.
     */
    private String position;


    @Override
    protected void initViews() {
        super.initViews();
        immersionBar
                .with(this)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme))
                .init();
        // The header is inflated without a parent and added before setAdapter. It therefore
        // occupies list position 0, and every book row is shifted down by one.
        headerView = getLayoutInflater().inflate(R.layout.header_free_book, null);
        countDown = headerView.findViewById(R.id.count_down_online);
        lvFreeBooks.setSelector(android.R.color.transparent);
        lvFreeBooks.addHeaderView(headerView);

        // If initViews runs again, these checks reuse the existing list and adapter instead of
        // creating new ones.
        if (books == null) {
            books = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new FreeAreaBookAdapter(books, this, false, true);
        }
        lvFreeBooks.setFocusable(false);
        lvFreeBooks.setAdapter(adapter);
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        Intent intent = getIntent();
        areaId = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        position = intent.getStringExtra("position");
        setTitle2(title);
        LogUtil.e(position+"");
    }

    @Override
    protected void initData() {
        super.initData();
        lvFreeBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第0项是头部视图
                if (position>0&&!ClickUtils.isDoubleClick()) {

                    // Because the header holds row 0, tapped row 3 maps to books.get(2). That
                    // book's id is sent as the bid extra.
                    Intent intent = new Intent(FreeAreaBookActivity.this, ReadDetailsActivity.class);
                    intent.putExtra("bid", books.get(position - 1).getBook_id());
                    startActivityForResult(intent,1011);
                }
            }
        });
        countDown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView countdownView) {
                // After the countdown ends, the area list is reloaded 900 ms later. The delay uses
                // a Handler tied to the looper of the thread that calls onEnd.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAreaList();
                    }
                }, 900);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_area_book;
    }


    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The first load uses the areaId read from the intent extras.
        loadBooks();
    }

    /**
     * 获取限时免费书籍列表
     */
    private void loadBooks() {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the adapter and the countdown are updated on the UI thread. The subscription is
        // registered through addDisposable.
        addDisposable(
                RemoteRepository.getInstance().freeAreaBooks(areaId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<FreeAreaBooksPackage>() {
                            @Override
                            public void accept(FreeAreaBooksPackage fabp) throws Exception {
                                // A noLogin response goes to noLogin() and leaves the list
                                // unchanged. A response that is neither noLogin nor noError is
                                // dropped silently.
                                if (fabp.noLogin()) {
                                    noLogin();
                                } else if (fabp.noError()) {
                                    List<CenterBookData> books = fabp.getContent().getBooks();
                                    FreeAreaBookActivity.this.books.clear();
                                    // Every successful load restarts the countdown from the area's
                                    // end time as formatted by DateUtil.formatCountdown, including
                                    // the load that follows the countdown ending.
                                    countDown.start(DateUtil.formatCountdown(fabp.getContent().getEnd_time()));
                                    FreeAreaBookActivity.this.books.addAll(books);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors are only printed, so the list keeps its previous
                                // contents.
                                throwable.printStackTrace();
                            }
                        }));
    }


    /**
     * 倒计时结束后重新获取专区列表，按位置取出当前专区并重新加载书籍
     */
    private void loadAreaList() {
        addDisposable(
                RemoteRepository.getInstance().freeAreaList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<FreeAreaListPackage>() {
                            @Override
                            public void accept(FreeAreaListPackage falp) throws Exception {
                                // A noLogin response goes to noLogin(). An error response or null
                                // content is skipped, leaving areaId and the title as they were.
                                if (falp.noLogin()) {
                                    noLogin();
                                } else if (falp.noError() && falp.getContent() != null) {
                                    List<FreeAreaListPackage.ContentBean> content = falp.getContent();
                                    // position is 1-based, so "2" picks content index 1. The new
                                    // id replaces areaId before loadBooks reads it.
                                    areaId = content.get(Integer.parseInt(position) - 1).getId();
                                    LogUtil.e("ID：： " + areaId);
                                    // The title is taken from the same index, so the screen title
                                    // matches the newly chosen area.
                                    FreeAreaBookActivity.this.setTitle2(content.get(Integer.parseInt(position) - 1).getTitle());
                                    loadBooks();
                                }
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        }));
    }
}
