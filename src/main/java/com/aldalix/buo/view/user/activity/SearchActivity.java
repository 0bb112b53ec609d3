/*
 * Runs a book search screen where typing, tapping a history, recommended or hot-word tag, pressing
 * the search button or pulling the list all end in searchBooks. searchBooks saves the key to
 * history, requests one page from RemoteRepository and fills bookList behind BookSearchAdapter.
 * While the user types, each text change with autoSearchEnabled set calls loadShiShiData, which
 * fills a second list of book and author matches in llShishi. The panel llScrollview holds the
 * history, recommended keys and hot-word groups loaded at startup; it is hidden while results
 * show, and back navigation restores it before leaving the screen. Tag clicks clear
 * autoSearchEnabled before setting the text so that edit skips the live lookup.
 */
package com.aldalix.buo.view.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.glide.GlideImageView;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;
import com.app.utils.util.DensityUtil;
import com.app.utils.util.LogUtil;
import com.app.utils.util.ToastUtil;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.BookSearchAdapter;
import com.aldalix.buo.adapter.ShiShiAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.bean.BasePackage.BasePackageObj;
import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.bean.SearchBookListPackage;
import com.aldalix.buo.bean.SearchListBean;
import com.aldalix.buo.bean.SearchTuiJianPackage;
import com.aldalix.buo.bean.ShiShiContentData;
import com.aldalix.buo.bean.ShiShiData;
import com.aldalix.buo.custom.AutoFlowLayout;
import com.aldalix.buo.custom.FlowTagAdapter;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.utils.ListViewUtils;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.main.activity.AuthorBookActivity;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * All view fields below are injected by the ButterKnife binding in onCreate.
     */
    @BindView(R.id.imageView_back)
    ImageView imageViewBack;
    @BindView(R.id.editText_search)
    EditText editTextSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    /**
     * Despite its type this is the search button; afterTextChanged enables it only while the field
     * holds text.
     */
    @BindView(R.id.imageView_search)
    TextView imageViewSearch;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.afl_myhistory) //我的记录
            AutoFlowLayout aflMyhistory;
    @BindView(R.id.afl_tuijian) //推荐
            AutoFlowLayout aflTuijian;
    @BindView(R.id.afl_search)
    AutoFlowLayout aflSearch;
    @BindView(R.id.iv_delallHistory) //清空历史记录
            ImageView ivDelallHistory;
    @BindView(R.id.ll_myhistory)
    LinearLayout llMyhistory;
    @BindView(R.id.ll_tuijian)
    LinearLayout llTuijian;
    @BindView(R.id.ll_search_recommend)
    LinearLayout llSearchRecommend;
    @BindView(R.id.prlv_listview)
    PullToRefreshListView prlvListview;
    /**
     * Panel with history, recommended keys and hot words; GONE while results show, and doBack and
     * onBackPressed read that state to decide whether back resets the screen or leaves it.
     */
    @BindView(R.id.ll_scrollview)
    LinearLayout llScrollview;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    /**
     * Container of the live match list; VISIBLE means live suggestions are on screen, which back
     * navigation also treats as a state to reset.
     */
    @BindView(R.id.ll_shishi)
    LinearLayout llShishi;
    @BindView(R.id.lv_shishi)
    ListView lvShishi;

    /**
     * Created once in initViews over bookList; bookList is changed in place, so
     * notifyDataSetChanged is enough and the list object must not be replaced.
     */
    BookSearchAdapter bookAdapter; //书籍适配器
    ShiShiAdapter shiShiAdapter; //实时适配器
    /**
     * Set to 0 by new searches, raised by 1 on pull-up and lowered by 1 when a page load returns
     * nothing or fails, so the next pull-up asks for the same page again.
     */
    int pageIndex = 0; //查询的页数

    /**
     * In-memory copy of the history kept by DataManager; always cleared and refilled in place
     * because each FlowTagAdapter's getView reads it by index.
     */
    private List<String> historyKeys = new ArrayList<>(); //搜索的历史记录
    /**
     * Backing list of shiShiAdapter; replaced only when a live response has at least one entry.
     */
    private List<ShiShiData> shiShiDataList = new ArrayList<>();
    /**
     * Group titles from the hot-word response, rebuilt on each response and read by index when
     * building each group's header.
     */
    private List<String> recommendTitles;
    private List<SearchListBean.ContentBean.ListBean> recommendItems;
    /**
     * 设置是否需要自动搜索
     */
    boolean autoSearchEnabled = true;
    List<BookInfoData> bookList = new ArrayList<>(); //书籍数据集合
    /**
     * Backing list of the recommended-tag adapter; refilled in place for the same reason as
     * historyKeys.
     */
    List<String> recommendKeys = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        super.readIntentExtras(savedInstanceState);
        // A failing or null read of stored history both leave historyKeys empty, never null, so
        // initViews can render it safely.
        List<String> keys = null;
        try {
            keys = DataManager.getInstance().getSearchHistoryKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (keys == null) {
            keys = new ArrayList<>();
        }
        historyKeys.clear();
        historyKeys.addAll(keys);
    }

    @Override
    protected void initViews() {
        super.initViews();
        //沉浸式状态栏
        immersionBar.with(SearchActivity.this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(SearchActivity.this, R.color.app_theme)).init();
        // Guarded so the adapter is created only once for this activity's bookList.
        if (bookAdapter == null) {
            bookAdapter = new BookSearchAdapter(bookList, this);
        }
        //判断是否有搜索历史 ，如果没有就隐藏搜索的Item
        if (historyKeys != null && historyKeys.size() == 0) {
            llMyhistory.setVisibility(View.GONE);
        }
        //这是历史记录的 流式布局
        aflMyhistory.clearViews();
        aflMyhistory.setAdapter(new FlowTagAdapter(historyKeys) {
            @Override
            public View getView(int i) {
                View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.special_item, null);
                TextView textView = view.findViewById(R.id.tv_text);
                textView.setText(historyKeys.get(i));
                return view;
            }
        });
        aflMyhistory.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The progress dialog is dismissed in searchBooks' callbacks, which do so only for
                // new searches, as this call is.
                DialogManager.getInstance().showProgressDialog(SearchActivity.this, "正在搜索");
                // Clearing the flag makes the setText below skip one live lookup; onTextChanged
                // sets it back to true.
                autoSearchEnabled = false;
                editTextSearch.setText(historyKeys.get(position));
                // Puts the cursor after the inserted key.
                editTextSearch.setSelection(historyKeys.get(position).length());
                searchBooks(true, historyKeys.get(position));
            }
        });
        //初始化上拉加载 配置
        ListViewUtils.initPullToRefreshListView(prlvListview);
        prlvListview.setAdapter(bookAdapter);
        prlvListview.setOnRefreshListener(this);
        prlvListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list may carry header views, so the adapter position is the click index
                // minus the header count; with one header, a click at i = 1 reads item 0.
                int tmpPosition = prlvListview.getRefreshableView().getHeaderViewsCount() > 0 ? (i - prlvListview.getRefreshableView().getHeaderViewsCount()) : i;
                // Clamps the position into the list range; with 10 books and a computed 12 it
                // becomes 9, and a negative value becomes 0.
                if (tmpPosition >= bookList.size()) {
                    tmpPosition = bookList.size() - 1;
                }
                tmpPosition = tmpPosition < 0 ? 0 : tmpPosition;
                BookInfoData book = bookList.get(tmpPosition);
                //查询是否已收藏到书架
                CollectBookBean collBook = null;
                try {
                    collBook = DataManager.getInstance().getCollBook(book.getBook_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Boolean isCollect = false;
                if (collBook != null && !TextUtils.isEmpty(collBook.getBook_id())) {
                    isCollect = true;
                }
                // Opens the detail screen keyed only by the book id under "bid".
                Intent intent = new Intent(SearchActivity.this, ReadDetailsActivity.class);
                intent.putExtra("bid", book.getBook_id());
                startActivity(intent);
            }
        });
        //lvShishi
        if (shiShiAdapter == null) {
            // activity comes from BaseActivity and is the context used by the adapter.
            shiShiAdapter = new ShiShiAdapter(shiShiDataList, activity);
        }
        lvShishi.setAdapter(shiShiAdapter);
        lvShishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against clicks while the live list is empty.
                if (shiShiDataList != null && shiShiDataList.size() > 0) {
                    ShiShiData shiShiData = shiShiDataList.get(position);
                    // Each entry is either a book, opening the detail screen by id, or an author,
                    // opening the author's book list; ids are turned into strings by concatenating
                    // an empty string.
                    if (shiShiData.isBookData()) {
                        Intent intent = new Intent(SearchActivity.this, ReadDetailsActivity.class);
                        intent.putExtra("bid", shiShiData.getBook_id() + "");
                        startActivity(intent);
                    } else {
                        Intent authorIntent = new Intent(SearchActivity.this, AuthorBookActivity.class);
                        authorIntent.putExtra("author_id", shiShiData.getAuthor_id() + "");
                        startActivity(authorIntent);
                    }
                }
            }
        });
        // View.OnScrollChangeListener exists only from API 23, so on older devices scrolling the
        // panel leaves the keyboard open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    hideSoftInput();
                }
            });
        }
        // Focuses the search field and opens the keyboard as soon as the screen is built.
        showSoftInputFromWindow(editTextSearch);

    }

    /**
     * 搜索书籍
     * <p>newSearch 是否进行分页 判断
     *
     * @param newSearch
     */
    private void searchBooks(boolean newSearch, String matchData) {
        // Null or empty keys return before anything changes, so callers that trim input to nothing
        // start no request.
        if (TextUtils.isEmpty(matchData)) {
            return;
        }
        hideSoftInput();
        // A new search drops the old results, restarts at page 0 and records the key before
        // requesting.
        if (newSearch) {
            bookList.clear();
            this.pageIndex = 0;
            DataManager.getInstance().saveSearchHistoryKey(matchData); //添加到历史记录
            List<String> keys = null;
            try {
                // The full history is read back from DataManager after saving, so the shown order
                // and duplicates follow its storage, not this list.
                keys = DataManager.getInstance().getSearchHistoryKey();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (keys == null) {
                keys = new ArrayList<>();
            }
            historyKeys.clear();
            historyKeys.addAll(keys);
            //这是历史记录的 流式布局
            aflMyhistory.clearViews();
            // Shows the history section once there is at least one stored key, undoing the GONE
            // set when history was empty.
            if (historyKeys != null && keys.size() != 0) {
                llMyhistory.setVisibility(View.VISIBLE);
            }
            // Rebuilds the tag adapter so the refreshed historyKeys is rendered.
            aflMyhistory.setAdapter(new FlowTagAdapter(historyKeys) {
                @Override
                public View getView(int i) {
                    View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.special_item, null);
                    TextView textView = view.findViewById(R.id.tv_text);
                    textView.setText(historyKeys.get(i));
                    return view;
                }
            });
        }
        // The request uses the field pageIndex. New searches have already reset it to 0, and
        // pull-up has already incremented it.
        addDisposable(RemoteRepository.getInstance().searchDataForkey(this.pageIndex, matchData).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchBookListPackage>() {
                    @Override
                    public void accept(@NonNull SearchBookListPackage bookListPackage) throws Exception {
                        // Only new searches can have the progress dialog open; page loads never
                        // show it.
                        if (newSearch) {
                            DialogManager.getInstance().dismissProgressDialog();
                        }
                        // A not-logged-in response is handed to noLogin from BaseActivity and
                        // leaves the list and refresh state as they are.
                        if (bookListPackage.noLogin()) {
                            noLogin();

                        } else {
                            // Success needs no error flag and at least one book; an empty page is
                            // handled like a failure below.
                            if (bookListPackage.noError() && bookListPackage.getContent() != null && bookListPackage.getContent().size() != 0) {
                                List<BookInfoData> content = bookListPackage.getContent(); //得到搜索的书籍数据
                                // Clearing before adding makes a new search show only this
                                // response's books, while page loads append.
                                if (newSearch) {
                                    bookList.clear();
                                }
                                // Showing results hides both the recommendation panel and the live
                                // match list.
                                llScrollview.setVisibility(View.GONE);
                                bookList.addAll(content);
                                bookAdapter.notifyDataSetChanged();
                                // Stops the pull indicator whether the load came from a pull or
                                // not.
                                prlvListview.onRefreshComplete();
                                llShishi.setVisibility(View.GONE);
                            } else {
                                // A new search that returns nothing or fails shows the
                                // recommendation panel again. A page load only ends the refresh
                                // and keeps the pages already listed; the next pull-up asks for
                                // that page again.
                                if (newSearch) {
                                    llScrollview.setVisibility(View.VISIBLE);
                                } else {
                                    SearchActivity.this.pageIndex--;
                                }
                                bookAdapter.notifyDataSetChanged();
                                prlvListview.onRefreshComplete();
                                if (newSearch) {
                                    DialogManager.getInstance().dismissProgressDialog();
                                    ToastUtil.makeText(activity, "书库暂无搜索书籍");
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Errors follow the same rules as an empty result: a new search shows the
                        // panel and a toast, a page load rolls pageIndex back by one.
                        if (newSearch) {
                            llScrollview.setVisibility(View.VISIBLE);
                        } else {
                            SearchActivity.this.pageIndex--;
                        }
                        bookAdapter.notifyDataSetChanged();
                        prlvListview.onRefreshComplete();
                        if (newSearch) {

                            DialogManager.getInstance().dismissProgressDialog();
                            ToastUtil.makeText(activity, "书库暂无搜索书籍");
                        }

                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    protected void initData() {
        super.initData();
        // Any editor action or key event from the keyboard starts a new search with the trimmed
        // text; returning true consumes the event.
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideSoftInput();
                String query = editTextSearch.getText().toString().trim();
                editTextSearch.setSelection(query.length());
                searchBooks(true, query);
                return true;
            }
        });
        editTextSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //搜索数据的监听 供搜索
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e("TAG==onTextChanged=Str=" + s.toString() + "count=" + count);
                // When the flag is false, exactly one text change is skipped and the flag is
                // reset; for example tapping the tag "abc" calls setText once, that change skips
                // the lookup, and the next typed letter triggers one again.
                if (autoSearchEnabled) {
                    // Emptying the field hides the live list and brings back the panel.
                    if (TextUtils.isEmpty(s.toString())) {
                        llShishi.setVisibility(View.GONE);
                        llScrollview.setVisibility(View.VISIBLE);
                    } else {
                        // Each non-empty change sends one live lookup with the untrimmed text.
                        loadShiShiData(s.toString());
                    }
                } else {
                    autoSearchEnabled = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guards against a callback arriving after the view reference is gone.
                if (editTextSearch == null) {
                    return;
                }
                // Uses the untrimmed text, so spaces alone enable the button, though searchBooks
                // then ignores the trimmed empty key.
                if (!TextUtils.isEmpty(editTextSearch.getText().toString())) {
                    imageViewSearch.setEnabled(true);
                } else {
                    imageViewSearch.setEnabled(false);
                }
            }
        });
        //点击搜索按钮
        imageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(); //隐藏输入
                String query = editTextSearch.getText().toString().trim();
                editTextSearch.setSelection(query.length());
                searchBooks(true, query);
            }
        });
        //点击取消
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which shows the panel again while
                // autoSearchEnabled is set.
                clearSearchText();
            }
        });
        //点击清除历史记录
        ivDelallHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears history in memory, in the tag layout and in DataManager storage, and
                // hides the section until a new search saves a key.
                historyKeys.clear();
                aflMyhistory.clearViews();
                llMyhistory.setVisibility(View.GONE);
                aflMyhistory.setAdapter(new FlowTagAdapter(historyKeys) {
                    @Override
                    public View getView(int i) {
                        View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.special_item, null);
                        TextView textView = view.findViewById(R.id.tv_text);
                        textView.setText(historyKeys.get(i));
                        return view;
                    }
                });
                DataManager.getInstance().delAllSearchHistoryKey();
                ToastUtil.makeText(activity, "清空搜索历史成功");
            }
        });
    }

    /**
     * 加载实时数据
     */
    private void loadShiShiData(String matchdata) {
        // Sends the typed text, fills the live list on the main thread and passes the same text to
        // the adapter through setMatchStr.
        addDisposable(RemoteRepository.getInstance().getShiShiData(matchdata).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePackageObj<ShiShiContentData>>() {
            @Override
            public void accept(@NonNull BasePackageObj<ShiShiContentData> shiShiPackageObj) throws Exception {
                if (shiShiPackageObj.noLogin()) {
                    noLogin();
                } else if (shiShiPackageObj.noError() && shiShiPackageObj.getContent() != null) {
                    ShiShiContentData content = shiShiPackageObj.getContent();
                    List<ShiShiData> shiShiList = content.getAllShiShiData();
                    // An empty response keeps the previous entries and visibility, so the list
                    // only changes when there is something to show.
                    if (shiShiList.size() > 0) {
                        llShishi.setVisibility(View.VISIBLE);
                        shiShiDataList.clear();
                        shiShiAdapter.setMatchStr(matchdata);
                        shiShiDataList.addAll(shiShiList);
                        shiShiAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // Failures are only printed; the live list stays as it was.
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * 清空搜索
     */
    private void clearSearchText() {
        // Setting empty text goes through the TextWatcher, so it also resets the live list and
        // panel.
        if (editTextSearch != null) {
            editTextSearch.setText("");
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Both startup requests run independently; each fills its own part of the panel when it
        // returns.
        loadTuiJianData(); //请求推荐数据
        loadSearchList(); //请求热词数据
    }

    /**
     * 获取热词
     */
    private void loadSearchList() {
        // For each group in the response, builds a vertical block with a title, a one-pixel
        // divider and a flow layout of hot words, and appends it to llSearchRecommend.
        addDisposable(RemoteRepository.getInstance().searchList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchListBean>() {
                    @Override
                    public void accept(SearchListBean searchListBean) throws Exception {
                        recommendTitles = new ArrayList<>();
                        recommendItems = new ArrayList<>();
                        // Titles are collected first so each block can read its title by the same
                        // index i.
                        if (searchListBean.noError() && searchListBean.getContent() != null && searchListBean.getContent().size() > 0) {
                            List<SearchListBean.ContentBean> contentBeans = searchListBean.getContent();
                            for (int i = 0; i < contentBeans.size(); i++) {
                                recommendTitles.add(contentBeans.get(i).getTitle());
                            }
                            LogUtil.e(contentBeans.size() + "");
                            int count = contentBeans.size();
                            for (int i = 0; i < count; i++) {
                                LinearLayout linearLayout = new LinearLayout(SearchActivity.this);
                                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                                // Every block gets 16 dp top padding; only the last one also gets
                                // 16 dp at the bottom, so blocks sit close together and the list
                                // ends with a margin.
                                if (i == count - 1) {
                                    //最后一条
                                    linearLayout.setPadding(DensityUtil.dp2px(activity, 16), DensityUtil.dp2px(activity, 16), DensityUtil.dp2px(activity, 6), DensityUtil.dp2px(activity, 16));
                                } else {
                                    linearLayout.setPadding(DensityUtil.dp2px(activity, 16), DensityUtil.dp2px(activity, 16), DensityUtil.dp2px(activity, 6), 0);
                                }
                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                TextView textView = new TextView(SearchActivity.this);
                                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                textView.setText(recommendTitles.get(i));
                                textView.setTextColor(getResources().getColor(R.color.tx_color));
                                textView.setTextSize(16);
                                linearLayout.addView(textView);
                                View view = new View(SearchActivity.this);
                                // The divider height is 1 pixel, not converted from dp, with a
                                // light grey colour.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                                layoutParams.setMargins(0, DensityUtil.dp2px(activity, 3), DensityUtil.dp2px(activity, 10), DensityUtil.dp2px(activity, 1));
                                view.setLayoutParams(layoutParams);
                                view.setBackgroundColor(Color.rgb(238, 238, 238));
                                linearLayout.addView(view);
                                AutoFlowLayout hotwordLayout = new AutoFlowLayout(SearchActivity.this);
                                hotwordLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                // Each group shows at most five lines of hot words.
                                hotwordLayout.setMaxLines(5);
                                linearLayout.setGravity(Gravity.CENTER);
                                // A final copy of i lets the adapter and click listener below read
                                // this block's group after the loop moves on.
                                int finalI = i;
                                hotwordLayout.setAdapter(new FlowTagAdapter(contentBeans.get(finalI).getList()) {
                                    @Override
                                    public View getView(int position) {
                                        View hotwordView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.hotword_item, null);
                                        TextView hotwordText = hotwordView.findViewById(R.id.tv_text);
                                        GlideImageView hotwordIcon = hotwordView.findViewById(R.id.gv_hot);
                                        // Hides the icon when the hot word has none; otherwise
                                        // loads it with a fallback drawable if loading fails.
                                        if (TextUtils.isEmpty(contentBeans.get(finalI).getList().get(position).getIcon())) {
                                            hotwordIcon.setVisibility(View.GONE);
                                        } else {
                                            hotwordIcon.setVisibility(View.VISIBLE);
                                            hotwordIcon.load(contentBeans.get(finalI).getList().get(position).getIcon(), new RequestOptions().error(R.drawable.shujimorentu));
                                        }

                                        hotwordText.setText(contentBeans.get(finalI).getList().get(position).getHotword());
                                        return hotwordView;
                                    }
                                });
                                hotwordLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position, View v) {
                                        hideSoftInput();
                                        // Suppresses the live lookup for the setText below; unlike
                                        // the other tag clicks, no progress dialog is shown here.
                                        autoSearchEnabled = false; //是否可以自动搜索
                                        editTextSearch.setText(contentBeans.get(finalI).getList().get(position).getHotword());
                                        String query = editTextSearch.getText().toString().trim();
                                        editTextSearch.setSelection(query.length());
                                        // Searches with the hot word as given, while only the
                                        // cursor position uses the trimmed text.
                                        searchBooks(true, contentBeans.get(finalI).getList().get(position).getHotword());
                                    }
                                });
                                linearLayout.addView(hotwordLayout);
                                llSearchRecommend.addView(linearLayout);
                            }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1005 triggers a reload of the recommended keys.
        if (1005 == resultCode) {
            loadTuiJianData();
        }
    }

    /**
     * 获取推荐数据
     */
    private void loadTuiJianData() {
        addDisposable(RemoteRepository.getInstance().getTuiJianData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SearchTuiJianPackage>() {
                    @Override
                    public void accept(@NonNull SearchTuiJianPackage tuiJianPackage) throws Exception {
                        if (tuiJianPackage.noLogin()) {
                            noLogin();
                        } else if (tuiJianPackage.noError() && tuiJianPackage.getContent() != null && !TextUtils.isEmpty(tuiJianPackage.getContent().getKeyWord())) {
                            List<String> keyList = tuiJianPackage.getContent().getKeyList();
                            // An empty key list hides the section instead of showing an empty flow
                            // layout.
                            if (keyList.size() == 0) {
                                llTuijian.setVisibility(View.GONE);
                            } else {
                                // Keys are refilled in place because the adapter and click
                                // listener below read recommendKeys by index.
                                recommendKeys.clear();
                                recommendKeys.addAll(keyList);
                                llTuijian.setVisibility(View.VISIBLE);
                                //获取推荐数据
                                aflTuijian.setAdapter(new FlowTagAdapter(recommendKeys) {
                                    @Override
                                    public View getView(int i) {
                                        View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.special_item, null);
                                        TextView textView = view.findViewById(R.id.tv_text);
                                        textView.setText(recommendKeys.get(i));
                                        return view;
                                    }
                                });
                                //推荐流式布局 点击事件
                                aflTuijian.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position, View v) {
                                        // Same flow as a history tag: show the dialog, skip one
                                        // live lookup, then run a new search.
                                        DialogManager.getInstance().showProgressDialog(SearchActivity.this, "正在搜索");
                                        autoSearchEnabled = false; //是否可以自动搜索
                                        editTextSearch.setText(recommendKeys.get(position));
                                        editTextSearch.setSelection(recommendKeys.get(position).length());
                                        searchBooks(true, recommendKeys.get(position));
                                    }
                                });
                            }
                        } else {
                            llTuijian.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failed request hides the section as well, so stale or empty tags are
                        // not shown.
                        llTuijian.setVisibility(View.GONE);
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 展示软键盘
     *
     * @param editText
     */
    public void showSoftInputFromWindow(final EditText editText) {
        // The field must be focusable and focused before showSoftInput can open the keyboard for
        // it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The 100 ms delay runs the keyboard request after the focus request has had time to take
        // effect.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 100);
    }

    /**
     * Uses the search field's window token, so it works whichever view currently has focus.
     */
    private void hideSoftInput() {
        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
    }

    @OnClick(R.id.imageView_back)
    public void onViewClicked() {
        doBack(imageViewBack);
    }

    @Override
    public void doBack(View view) {
        // While results or live suggestions show, back returns to the panel and clears the text
        // and list instead of leaving; leaving happens only from the panel state.
        if (llScrollview.getVisibility() == View.GONE || llShishi.getVisibility() == View.VISIBLE) {
            llScrollview.setVisibility(View.VISIBLE);
            bookList.clear();
            bookAdapter.notifyDataSetChanged();
            llShishi.setVisibility(View.GONE);
            editTextSearch.setText("");
        } else {
            hideSoftInput();
            super.doBack(view);
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back follows the same two-step rule as the on-screen back button in doBack.
        if (llScrollview.getVisibility() == View.GONE || llShishi.getVisibility() == View.VISIBLE) {
            llScrollview.setVisibility(View.VISIBLE);
            bookList.clear();
            bookAdapter.notifyDataSetChanged();
            llShishi.setVisibility(View.GONE);
            editTextSearch.setText("");
        } else {
            hideSoftInput();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the keyboard so it does not stay open after this screen is gone.
        hideSoftInput();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate fills the ButterKnife fields declared at the top of the
        // class.
        ButterKnife.bind(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts the search from page 0 with the trimmed text, which also saves it to
        // history again.
        String searchData = editTextSearch.getText().toString().trim();
        if (TextUtils.isEmpty(searchData)) {
            return;
        }
        pageIndex = 0;
        editTextSearch.setSelection(searchData.length());
        searchBooks(true, searchData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // An empty field ignores the pull; note that the refresh indicator is not completed in
        // this path.
        String searchData = editTextSearch.getText().toString().trim();
        if (TextUtils.isEmpty(searchData)) {
            return;
        }
        // Raised before the request; after page 0 a pull-up asks for page 1, and if that returns
        // nothing, the index goes back to 0.
        pageIndex += 1;
        editTextSearch.setSelection(searchData.length());
        searchBooks(false, searchData);
    }
}
