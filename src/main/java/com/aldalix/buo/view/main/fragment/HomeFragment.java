/*
 * Shows the user's book shelf in a RecyclerView, as a three-column grid or a single-column list,
 * under a header that features the first book and a rotating notice strip. Data arrives through
 * the presenter: onGetListSuccess merges server books into the DataManager store and reloads from
 * it, while failures and later guest refreshes read the store directly; each path ends in
 * showDataAndSetAdapter or the empty layout. collectBooks is the one list shared with
 * CollectBookAdapter, and it ends with a plus entry (isJiaItem) whenever it holds books. Edit mode
 * is entered through isEditList and worked by selAll and delBook, which deletes on the server
 * first when logged in and then locally. Every screen started with request code 1008 reloads the
 * shelf on return.
 */
package com.aldalix.buo.view.main.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.utils.util.ConvertUtil;
import com.app.utils.util.LogUtil;
import com.app.utils.util.ToastUtil;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.AppApplication;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.CollectBookAdapter;
import com.aldalix.buo.base.BaseFragment2;
import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.bean.ShuJiaCheckSumEvent;
import com.aldalix.buo.bean.ShuJiaNoticeData;
import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.custom.CustomLinearLayout;
import com.aldalix.buo.custom.NoticeView;
import com.aldalix.buo.custom.openbookview.BookCloseToHeadView;
import com.aldalix.buo.custom.popup.ShujiaMorePopupWindow;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.listener.OnClickGlideBookViewListener;
import com.aldalix.buo.listener.OnShujiaMorePopupListener;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.presenter.ShelfPresenter;
import com.aldalix.buo.contract.ShelfContract;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.view.main.activity.FreeZoneActivity;
import com.aldalix.buo.view.main.activity.MainActivity;
import com.aldalix.buo.view.read.activity.ReadActivity;
import com.aldalix.buo.view.read.activity.ReadDetailsActivity;
import com.aldalix.buo.view.user.activity.LoginActivity;
import com.aldalix.buo.view.user.activity.SearchActivity;
import com.aldalix.buo.view.user.activity.WebActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页书架
 */
public class HomeFragment extends BaseFragment2<ShelfContract.ShelfPresenter> implements
        OnClickGlideBookViewListener, ShelfContract.ShelfView {

    /**
     * Created on first use in showDataAndSetAdapter or isEditList and kept afterwards; it is built
     * over collectBooks, so refilling that list and notifying is how new data reaches the screen.
     */
    CollectBookAdapter adapter;
    //控件
    GridLayoutManager layoutManager;
    /**
     * Span counts for list mode and grid mode; a span count equal to SPAN_COUNT is how the more
     * popup and the item decoration tell that grid mode is on.
     */
    public static final int SINGLE_SPAN = 1;
    public static final int SPAN_COUNT = 3;
    /**
     * refreshCollecData returns without doing anything until this is true.
     */
    boolean isInitialized = false;
    /**
     * The entries the adapter shows, in shelf order, with a trailing plus entry while non-empty;
     * index 0 also feeds the header card. The selection flags on these beans are the edit-mode
     * state that the delete helpers read.
     */
    List<CollectBookBean> collectBooks = new ArrayList<>();

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_search)
    ImageView ivSearch;

    @BindView(R.id.bt_goto_shucheng)
    TextView btGotoShucheng;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    private LinearLayout noticeLayout;//公告通告


    /**
     * True only while the notice header is installed. onGetNoticeSuccess shows and starts the
     * strip only when this is set, because noticeLayout and noticeView keep pointing at the last
     * notice header's views after the empty header replaces it.
     */
    boolean hasNoticeHeader = false;
    private NoticeView noticeView;
    /**
     * Scratch list rebuilt on each successful fetch and handed to DataManager.saveCollBooks; it is
     * not what the screen shows.
     */
    List<CollectBookBean> fetchedBooks = new ArrayList<>();
    /**
     * Last notices received; startNoticeView uses its size to decide whether to start flipping.
     */
    List<ShuJiaNoticeData> noticeList = new ArrayList<>();

    @Override
    protected ShelfContract.ShelfPresenter createPresenter() {
        return new ShelfPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_page1;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
    }

    @Override
    protected void initRecyclerView(Bundle savedInstanceState) {
        super.initRecyclerView(savedInstanceState);
        // Starts in grid mode every time the view is set up; the list or grid choice is not stored
        // by this class.
        layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        // Both branches give zero offsets on all four sides, so items sit edge to edge in either
        // span mode.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                outRect.top = 0;
                outRect.bottom = 0;
                if (layoutManager.getSpanCount() == SPAN_COUNT) {
                    outRect.left = dpToPx(0);
                    outRect.right = dpToPx(0);
                } else {
                    outRect.left = dpToPx(0);
                    outRect.right = dpToPx(0);
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        isInitialized = true;
    }

    //头部空布局和头部公告通告空布局
    private View createHeaderView(boolean isEmpty) {
        // Builds one of two headers. The empty variant is used in edit mode and gets no listeners.
        // The notice variant binds the first shelf book through bindBookView, wires notice clicks,
        // and asks the presenter for notices every time it is built, so each showDataAndSetAdapter
        // call fires a new notice request whose reply lands in onGetNoticeSuccess or
        // onGetNoticeError. Either way hasNoticeHeader is updated to match the variant.
        View headerView;
        if (isEmpty) {
            hasNoticeHeader = false;
            headerView = LayoutInflater.from(mContext).inflate(R.layout.item_shujia_emptyhead,
                    mRecyclerView, false);
        } else {
            hasNoticeHeader = true;
            headerView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_shujiahead, mRecyclerView, false);
            bindBookView(headerView);
            noticeLayout = headerView.findViewById(R.id.ll_notice);
            noticeView = headerView.findViewById(R.id.noticeview);
            noticeView.setOnNoticeClickListener(new NoticeView.OnNoticeClickListener() {
                @Override
                public void onNotieClick(int pos, ShuJiaNoticeData shuJiaNoticeData) {
                    // An analytics event goes out through MobclickAgent only when
                    // AppConfig.umengEnabled is set; the click is then counted through the
                    // presenter before the notice type decides where to go.
                    if (AppConfig.umengEnabled) {
                        MobclickAgent.onEvent(mContext, "17");
                    }
                    if (shuJiaNoticeData != null) {
                        //点击具体的公告计数
                        mPresenter.getShuJiaNoticeClickNum(shuJiaNoticeData.getId());
                        // The type string picks the target: "1" opens the details of the first
                        // attached book, "2" opens a web page, "3" starts an app screen by class
                        // name. Any other value, or a case whose data is missing, does nothing
                        // beyond the click count.
                        switch (shuJiaNoticeData.getType()) {
                            case "1":
                                //公告跳转到书籍详情
                                List<ShuJiaNoticeData.BookContentBean> bookContents
                                        = shuJiaNoticeData.getBook_content();
                                // Only the first attached book is used, and an empty or null list
                                // opens nothing. Details is started with 1008, so returning
                                // reloads the shelf.
                                if (bookContents != null && bookContents.size() > 0) {
                                    ShuJiaNoticeData.BookContentBean bookContentBean
                                            = bookContents.get(0);
                                    Intent intent = new Intent(mContext, ReadDetailsActivity.class);
                                    intent.putExtra("bid",
                                            bookContentBean.getBook_id());
                                    startActivityForResult(intent, 1008);
                                }
                                break;
                            case "2":
                                //公告跳转到网页
                                String urlStr = shuJiaNoticeData.getUrl();
                                // An empty address returns from the whole click handler, after the
                                // click has already been counted.
                                if (TextUtils.isEmpty(urlStr)) {
                                    return;
                                }
                                //处理客户端自己需要参数的
                                if (UserManager.getInstance().isLogin()) {
                                    // The user id is appended as a query parameter, after any the
                                    // address has. Guests get the login screen instead of the page.
                                    urlStr = shuJiaNoticeData.getUrl() + (urlStr.contains("?") ? "&" : "?") + "uid=" +
                                            UserManager.getInstance().getUserInfo().getUid();
                                    Intent intent = new Intent(mContext, WebActivity.class);
                                    intent.putExtra("title", shuJiaNoticeData.getContent());
                                    intent.putExtra("url",
                                            urlStr);
                                    // Request code 1010 has no branch in onActivityResult, so
                                    // returning from the page does not reload the shelf.
                                    startActivityForResult(intent, 1010);
                                } else {
                                    //跳转到登录
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    startActivity(intent);
                                }
                                break;
                            case "3":
                                //客户端的某个页面之类
                                //指定包名跳转的页面
                                String className = shuJiaNoticeData.getUrl();
                                // The URL field holds a class name here. Only names under the
                                // app's own package are started, with the package fixed; a missing
                                // name opens nothing.
                                if (!TextUtils.isEmpty(className) && className.startsWith("com.aldalix.buo")) {
                                    ComponentName componentName = new ComponentName(
                                            "com.aldalix.buo", className);
                                    Intent intent = new Intent();
                                    intent.setComponent(componentName);
                                    startActivity(intent);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            mPresenter.getShuJiaNotice();
        }
        return headerView;
    }


    /**
     * Fills the header card from collectBooks.get(0) and does nothing on an empty list, leaving
     * the layout's default views. Both callers fill collectBooks before building the header, and
     * the plus entry is always appended at the end, so index 0 is a stored book.
     */
    private void bindBookView(View headerview) {
        BookCloseToHeadView iv_bookview = headerview.findViewById(R.id.iv_bookview);
        CustomLinearLayout cll_bookview = headerview.findViewById(R.id.cll_bookview);
        TextView tv_book_type = headerview.findViewById(R.id.tv_book_type);
        TextView tv_bookname = headerview.findViewById(R.id.tv_bookname);
        TextView tv_author = headerview.findViewById(R.id.tv_author);
        TextView tv_readjindu = headerview.findViewById(R.id.tv_readjindu);
        TextView tv_gotoread = headerview.findViewById(R.id.tv_gotoread);
        LinearLayout ll_gotoread = headerview.findViewById(R.id.ll_gotoread);
        //这个里面需要有一个默认的图片logo
        if (collectBooks.size() > 0) {
            final CollectBookBean book = collectBooks.get(0);
            // Falls back to the default cover drawable when the image fails to load.
            iv_bookview.load(
                    book.getCover(),
                    new RequestOptions().error(
                            R.drawable.shujimorentu));
            //点击书籍封面拆封
            cll_bookview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isBookOpening stops a second tap from starting another open animation and
                    // reader while one is in progress; it is cleared only when a 1008 result
                    // arrives in onActivityResult. openingBookView is remembered so that result
                    // closes this same cover.
                    if (iv_bookview != null && book != null && !isBookOpening) {
                        openingBookView = iv_bookview;
                        isBookOpening = true;
                        iv_bookview.openBook();
                        // The 800 ms delay lets openBook() play before the reader starts; if
                        // the shelf has gone meanwhile, nothing is opened.
                        iv_bookview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                Intent intent = new Intent(mContext, ReadActivity.class);
                                intent.putExtra("extra_is_collected", true);
                                intent.putExtra("extra_coll_book", book);
                                intent.putExtra("extra_is_from_shujia",
                                        true);
                                startActivityForResult(intent, 1008);
                                getActivity().overridePendingTransition(
                                        R.anim.base_read_alpha_in,
                                        R.anim.base_slide_remain);
                            }
                        }, 800);
                    }
                }
            });
            // The go-to-read row repeats the cover's open-and-launch sequence step for step, so
            // both targets share the isBookOpening guard and the 800 ms delay.
            ll_gotoread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iv_bookview != null && book != null && !isBookOpening) {
                        openingBookView = iv_bookview;
                        isBookOpening = true;
                        iv_bookview.openBook();
                        iv_bookview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                Intent intent = new Intent(mContext, ReadActivity.class);
                                intent.putExtra("extra_is_collected", true);
                                intent.putExtra("extra_coll_book", book);
                                intent.putExtra("extra_is_from_shujia",
                                        true);
                                startActivityForResult(intent, 1008);
                                getActivity().overridePendingTransition(
                                        R.anim.base_read_alpha_in,
                                        R.anim.base_slide_remain);
                            }
                        }, 800);
                    }
                }
            });
            tv_bookname.setText(book.getBook_name());
            tv_author.setText(book.getAuthor_name());
            tv_readjindu.setText(book.getJinDuText());
            tv_book_type.setText(book.getStatusText());
            // Progress "0" means the book was never opened and gives the start-reading label; any
            // other value, null included, gives the continue label.
            if ("0".equals(book.getJindu())) {
                tv_gotoread.setText("开始阅读");
            } else {
                tv_gotoread.setText("继续阅读");
            }
        }
    }

    /**
     * Converts using the screen density, truncating toward zero: 3 dp at density 2.75 gives 8.25,
     * returned as 8 px. Every caller in this class passes 0, which gives 0.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * 绑定监听器
     */
    @Override
    protected void bindListeners() {
        super.bindListeners();
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more menu does nothing on an empty shelf. The current mode is read from the
                // span count and handed to the popup, which reports the user's choice back through
                // clickChangeMode.
                if (collectBooks.size() == 0) {
                    return;
                }
                boolean isGridMode = layoutManager.getSpanCount() == SPAN_COUNT;
                ShujiaMorePopupWindow popupWindow
                        = new ShujiaMorePopupWindow(mContext, new OnShujiaMorePopupListener() {
                    @Override
                    public void clickEditShujia() {
                        // Clears every selection before MainActivity enters edit mode, so a new
                        // edit session starts with nothing checked.
                        for (CollectBookBean collectBookBean : collectBooks) {
                            collectBookBean.setSelector(false);
                        }
                        if (mContext instanceof MainActivity) {
                            ((MainActivity) mContext).openEditShujia();
                        }
                    }

                    @Override
                    public void clickChangeMode(boolean isGridMode) {
                        // Changing the span count re-lays the existing items; scrolling to the top
                        // and refreshing from position 1 redraws them in the new mode without
                        // rebuilding the adapter.
                        if (isGridMode) {
                            layoutManager.setSpanCount(SPAN_COUNT);
                            mRecyclerView.scrollToPosition(0);
                        } else {
                            layoutManager.setSpanCount(SINGLE_SPAN);
                            mRecyclerView.scrollToPosition(0);
                        }
                        adapter.notifyItemRangeChanged(1, adapter.getItemCount());
                    }
                }, isGridMode);
                popupWindow.showPopupWindow(ivMore);
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search is started with 1008, so coming back reloads the shelf.
                startActivityForResult(new Intent(mContext, SearchActivity.class),
                        1008);
            }
        });

        btGotoShucheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks MainActivity to switch to bottom tab 1; under any other host activity the
                // button does nothing.
                if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).switchBottomTab(1);
                }
            }
        });
    }

    //获取删除的所有的id列表
    public List<CollectBookBean> getDelListBookId() {
        // Returns the selected entries in list order, index 0 included; an empty shelf gives an
        // empty list. These beans, not their positions, go to the presenter for deletion.
        List<CollectBookBean> ids = new ArrayList<>();
        if (collectBooks == null || collectBooks.size() == 0) {
            return ids;
        }
        for (int i = 0; i < collectBooks.size(); i++) {
            if (collectBooks.get(i).isSelector()) {
                ids.add(collectBooks.get(i));
            }
        }
        return ids;
    }

    //获取当前删除的位置列表
    public List<Integer> getDelPosList() {
        // Unlike getDelListBookId this starts at index 1, so a selected entry at index 0 is never
        // returned as a position and never removed from the adapter through this list. Positions
        // come out ascending, which delLocalColleck relies on when it walks them backwards.
        List<Integer> delpos = new ArrayList<>();
        if (collectBooks == null || collectBooks.size() == 0) {
            return delpos;
        }
        //  位置从第一个开始
        for (int i = 1; i < collectBooks.size(); i++) {
            if (collectBooks.get(i).isSelector()) {
                delpos.add(i);
            }
        }
        return delpos;
    }

    public void delBook() {
        if (collectBooks == null) {
            return;
        }
        // Nothing happens when no entry is selected, or when more entries are selected than the
        // list holds.
        final List<CollectBookBean> delList = getDelListBookId();
        final int length = delList.size();
        int shownCount = length;
        if (length == 0) {
            return;
        }
        if (length > collectBooks.size()) {
            return;
        }
        //当前全选的状态
        boolean isAll = collectBooks.get(0).isSelector();
        // When the first entry is selected, the dialog shows one less than the number selected: 4
        // selected entries including index 0 show as 3. All 4 are still what gets deleted.
        if (isAll) {
            shownCount = length - 1;
        }

        // Only the dialog is set up here; deletion starts in onPositiveClick. Logged-in users
        // delete on the server first and reach delLocalColleck through onDelBookSuccess, while
        // guests go straight to local removal. delLocalColleck reads the selection again at that
        // moment rather than using delList, and it dismisses the progress dialog shown here, as
        // onDelBookError does on failure.
        try {
            Map<String, Object> dialogConfig = new HashMap<String, Object>();
            dialogConfig.put("title",
                    "提示");
            dialogConfig.put("desc", "确定删除选中的" + shownCount + "本小说么？");
            //确定取消
            dialogConfig.put("btnPosi",
                    AppApplication.getInstance().getString(R.string.common_confirm));
            dialogConfig.put("btnNega",
                    AppApplication.getInstance().getString(R.string.common_cancel));
            DialogManager.getInstance()
                    .setOnDialogBtnClick(new DialogManager.OnDialogBtnClickListener() {
                        @Override
                        public void onPositiveClick() {
                            //确定点击
                            DialogManager.getInstance()
                                    .showProgressDialog(mContext,
                                            "正在删除");
                            if (UserManager.getInstance().isLogin()) {
                                mPresenter.delNetCollectBook(delList);
                            } else {
                                delLocalColleck();
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                            DialogManager.getInstance().dismissCustomDialog();
                        }
                    });
            DialogManager.getInstance().showCustomDialog(mContext, dialogConfig);
        } catch (Exception e) {
        }
    }


    /**
     * 设置全部选中或者全部不选中
     *
     * @param isAll
     */
    public void selAll(boolean isAll) {
        // Sets every entry's flag, the plus entry included, then refreshes from adapter position 1
        // to the end so the checkmarks redraw; the branches differ only in the flag value.
        if (isAll) {
            for (CollectBookBean collectBook : collectBooks) {
                collectBook.setSelector(true);
            }
            adapter.notifyItemRangeChanged(1, adapter.getItemCount());
        } else {
            for (CollectBookBean collectBook : collectBooks) {
                collectBook.setSelector(false);
            }
            adapter.notifyItemRangeChanged(1, adapter.getItemCount());
        }
    }

    /**
     * 是否进入编辑状态
     *
     * @param isEdit
     */
    public void isEditList(boolean isEdit) {
        // Entering edit mode drops a trailing plus entry, swaps in the empty header and inserts
        // the first entry again at index 1 through the adapter. Leaving it undoes these steps: it
        // removes index 0, restores the notice header and appends a new plus entry. The entering
        // branch reads collectBooks.get(0), so it expects a non-empty shelf.
        if (isEdit) {//如果进入编辑模式，集合顶部添加空布局
            // 判断集合中最后一个有没有添加之前的加号，有的话先删除
            if (collectBooks.size() > 0) {
                CollectBookBean collectBook = collectBooks.get(collectBooks.size() - 1);
                // Only a plus entry at the very end is removed; the check keeps a real last book
                // in place.
                if (collectBook.isJiaItem()) {
                    adapter.removeDataIndex(collectBooks.size() - 1);
                }
            }
            // The empty header has no notice views and sets hasNoticeHeader to false, so later
            // notice replies are not shown.
            adapter.changeHeaderView(createHeaderView(true));
            CollectBookBean bookBean = collectBooks.get(0);
            adapter.insertDataIndex(1, bookBean);
            adapter.setIsEdit(true);
            mRecyclerView.setAdapter(adapter);
            adapter.notifyItemRangeChanged(1, adapter.getItemCount());
        } else {//如果不是编辑模式，执行这段方法前，选中的书籍已经被移除了，这里只需要remove记录编辑时添加的空白
            // With a single entry left at this point it is removed and the empty layout replaces
            // the list.
            if (collectBooks.size() == 1) {
                // 直接删除第空白布局
                adapter.removeDataIndex(0);
                // 显示空布局
                mRecyclerView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                return;
            }
            if (collectBooks.size() == 0) {
                // 显示空布局
                mRecyclerView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                return;
            }

            // Layout manager and adapter are normally set already; these fallbacks build them in
            // grid mode, as showDataAndSetAdapter does.
            if (layoutManager == null) {
                layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
                mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view,
                            RecyclerView parent, RecyclerView.State state) {
                        outRect.top = 0;
                        outRect.bottom = 0;
                        outRect.left = dpToPx(0);
                        outRect.right = dpToPx(0);
                    }
                });
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            }

            if (adapter == null) {
                adapter = new CollectBookAdapter(mContext,
                        collectBooks, layoutManager);
            }
            // Listener and edit flag are reset before removeDataIndex(0), the counterpart of the
            // insertDataIndex(1, first entry) done on entering edit mode.
            adapter.setOnClickGlideBookViewListener(this);
            //将编辑的标识重置
            adapter.setIsEdit(false);
            // 删除空布局
            adapter.removeDataIndex(0);
            mRecyclerView.setAdapter(adapter);
            //更新头部
            adapter.setHeaderView(createHeaderView(false));
            //最后添加加号
            if (collectBooks.size() > 0) {
                if (!collectBooks.get(collectBooks.size() - 1).isJiaItem()) {
                    CollectBookBean collectBook = new CollectBookBean();
                    collectBook.setJiaItem(true);
                    collectBooks.add(collectBook);
                }
            }
            adapter.notifyDataSetChanged();
            // 显示数据布局
            if (mRecyclerView != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (llEmpty != null) {
                llEmpty.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void finishChapter() {
        //阅读章节结束
    }


    @Override
    protected void loadData() {
        super.loadData();
        isInitialized = true;
        // Requests the shelf with the stored user sex as the argument; the reply arrives in
        // onGetListSuccess or onGetListError.
        mPresenter.getShuJiaList(
                SharedPrefsManager.getInstance().getUserSex());
    }

    @Override
    public void showCategory() {

    }


    protected void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false)
                .init();
        // The second chained init applies the light status bar font and theme color on top of the
        // keyboard and navigation bar settings from the first.
        mImmersionBar.statusBarDarkFont(false).statusBarColor(R.color.app_theme_green)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    // 从网络获取到数据
    @Override
    public void onGetListSuccess(List<BookInfoData> bookInfoList) {
        // An empty server list does not clear the shelf: stored books are shown if any can be
        // read, and a failed read is logged and treated as no books.
        if (bookInfoList.size() == 0) {
            //说明书架是空的
            List<CollectBookBean> list = null;
            try {
                list = DataManager.getInstance().getCollBooks();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list == null) {
                list = new ArrayList<>();
            }
            if (list != null && list.size() > 0) {
                showDataAndSetAdapter(list);
            } else {
                goneRecyceleAndShowEmpty();
            }
            return;
        }
        // Each server book becomes a new bean, which is dropped when its short name, book id or
        // cover is empty. The short name and id checks come before the store lookup, so entries
        // missing them never reach the store.
        fetchedBooks.clear();
        //先把书籍信息保存到本地，再从本地数据库中加载数据到书架
        for (BookInfoData bookInfo : bookInfoList) {
            CollectBookBean bookBean = new CollectBookBean();
            if (TextUtils.isEmpty(bookInfo.getShort_name())) {
                continue;
            }
            bookBean.setBook_name(bookInfo.getShort_name());
            if (TextUtils.isEmpty(bookInfo.getBook_id())) {
                continue;
            }

            //判断书籍是否存在，不存在，则是新的
            if (DataManager.getInstance().getCollBook(bookInfo.getBook_id()) != null) {
                //如果数据库里面存在这本书籍的话，拿到这本书籍的信息
                CollectBookBean book = DataManager.getInstance().getCollBook(bookInfo.getBook_id());
                // A stored book is kept as it is, and the server copy skipped, when the stored
                // copy has a short intro or the server copy has none. Only a stored book that
                // lacks one the server now supplies is written again, and it keeps its stored
                // reading progress.
                if (!TextUtils.isEmpty(book.getShort_intro()) || TextUtils
                        .isEmpty(bookInfo.getShort_intro())) {
                    //本地书籍信息已存在，不再覆盖
                    LogUtil.e("");
                    continue;
                }
                bookBean.setJindu(book.getJindu());
            }
            bookBean.setBook_id(bookInfo.getBook_id());
            bookBean.setAuthor_name(bookInfo.getAuthor());
            if (TextUtils.isEmpty(bookInfo.getCover())) {
                continue;
            }
            bookBean.setCover(bookInfo.getCover());
            bookBean.setStatus(bookInfo.getStatus());
            bookBean.setIntro(bookInfo.getIntro());
            // Each bean that gets saved is stamped with the current time as yyyy-MM-dd'T'HH:mm:ss.
            bookBean.setLastRead(ConvertUtil.dateConvert(System.currentTimeMillis(),
                    "yyyy-MM-dd'T'HH:mm:ss"));
            bookBean.setShort_intro(bookInfo.getShort_intro());
            fetchedBooks.add(bookBean);
        }
        //保存到本地的数据库
        DataManager.getInstance().saveCollBooks(fetchedBooks);
        //加载数据库的数据
        List<CollectBookBean> books = DataManager.getInstance().getCollBooks();
        // The shelf shows what the store returns after saving rather than fetchedBooks, so order
        // and content follow the store.
        if (books != null && books.size() > 0) {
            showDataAndSetAdapter(books);
        } else {
            goneRecyceleAndShowEmpty();
        }
    }

    /**
     * 加载本地的数据
     */
    public void showDataAndSetAdapter(List<CollectBookBean> books) {
        // Replaces the contents of collectBooks in place rather than the list object, because the
        // adapter holds this same list; then a plus entry is appended unless the data already ends
        // with one. Example: 2 stored books become 3 entries, the last one the plus entry.
        if (collectBooks == null) {
            collectBooks = new ArrayList<>();
        }
        collectBooks.clear();
        collectBooks.addAll(books);
        //如果本地没有书籍的话，这个地方不添加增加按钮
        //增加一个加号的位置
        if (collectBooks.size() > 0) {
            if (!collectBooks.get(collectBooks.size() - 1).isJiaItem()) {
                CollectBookBean collectBook = new CollectBookBean();
                collectBook.setJiaItem(true);
                collectBooks.add(collectBook);
            }
        }
        // Layout manager and adapter are built only when missing, so repeated loads reuse them;
        // the header is rebuilt on every call, which binds the new first book and requests notices
        // again.
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(mContext,
                    SPAN_COUNT);
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view,
                        RecyclerView parent, RecyclerView.State state) {
                    outRect.top = 0;
                    outRect.bottom = 0;
                    outRect.left = dpToPx(0);
                    outRect.right = dpToPx(0);
                }
            });
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        if (adapter == null) {
            adapter = new CollectBookAdapter(mContext, collectBooks, layoutManager);
        }
        adapter.setOnClickGlideBookViewListener(this);
        adapter.setIsEdit(false);
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
        adapter.setHeaderView(createHeaderView(false));
        adapter.notifyDataSetChanged();
        //显示书籍列表
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        if (llEmpty != null) {
            llEmpty.setVisibility(View.GONE);
        }
    }


    public void goneRecyceleAndShowEmpty() {
        //加载空的布局
        if (mRecyclerView != null) {
            // Leaves collectBooks and the adapter as they are and only switches which view is
            // visible.
            mRecyclerView.setVisibility(View.GONE);
        }
        if (llEmpty != null) {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onGetListError() {
        //请求列表失败
        List<CollectBookBean> books = DataManager.getInstance().getCollBooks();
        // A failed request falls back to the stored books, so without network the user still sees
        // the last saved shelf.
        if (books != null && books.size() > 0) {
            showDataAndSetAdapter(books);
        } else {
            goneRecyceleAndShowEmpty();
        }
    }

    @Override
    public void onGetNoticeSuccess(List<ShuJiaNoticeData> response) {
        // The list is replaced, not appended. With no notices the strip is hidden and stopped;
        // otherwise it is shown and started only when the current header is the notice variant.
        noticeList.clear();
        noticeList.addAll(response);
        if (noticeList.size() == 0) {
            if (noticeLayout != null) {
                noticeLayout.setVisibility(View.GONE);
                if (noticeView != null) {
                    noticeView.stopFlipping();
                }
            }
        } else {
            if (hasNoticeHeader
                    && noticeLayout != null && noticeView != null) {
                noticeLayout.setVisibility(View.VISIBLE);
                noticeView.addNotice(noticeList);
                noticeView.startFlipping();
            }
        }
    }

    public void startNoticeView() {
        // Starts flipping only when more than one notice is held; with one or none it leaves the
        // view as it is.
        if (noticeView != null && noticeList.size() > 1) {
            noticeView.startFlipping();
        }
    }

    public void stopNoticeView() {
        if (noticeView != null) {
            noticeView.stopFlipping();
        }
    }


    public void refreshCollecData() {
        // Reloads the shelf after returns from other screens. Logged-in users always fetch from
        // the server. Guests fetch once, on the first call that finds the guest flag in
        // SharedPrefsManager unset, and that flag is saved here; after that they see only stored
        // books.
        if (!isInitialized) {
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            //已经登录的话重新刷新列表
            mPresenter.getShuJiaList(SharedPrefsManager.getInstance().getUserSex());
        } else {
            /**
             * 1.没有操作过登录，第一次进入，判断没执行过缓存
             * 2.执行过退出登录
             */
            if (!SharedPrefsManager.getInstance().getYouKeFirstLogin()) {
                SharedPrefsManager.getInstance().saveYouKeFirstLogin();
                //缓存没有执行过,请求数据
                mPresenter.getShuJiaList(SharedPrefsManager.getInstance().getUserSex());
            } else {
                List<CollectBookBean> books = DataManager.getInstance().getCollBooks();
                if (books != null && books.size() > 0) {
                    showDataAndSetAdapter(books);
                } else {
                    goneRecyceleAndShowEmpty();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Flipping stops whenever the fragment stops; startNoticeView is the public way to start
        // it again.
        if (noticeView != null) {
            noticeView.stopFlipping();
        }
    }

    @Override
    public void onGetNoticeError() {
        if (noticeLayout != null) {
            noticeLayout.setVisibility(View.GONE);
        }
        if (noticeView != null) {
            noticeView.stopFlipping();
        }
    }

    @Override
    public void onDelBookSuccess() {
        // Server deletion succeeded, so the current selection is now removed locally as well.
        delLocalColleck();
    }


    /**
     * Deletes the selected beans through the presenter, then removes their positions from the
     * adapter highest first so earlier removals don't shift later indexes: positions [2, 5] remove
     * 5, then 2. The size left decides the ending. One entry or none means an empty shelf and
     * leaving edit mode through MainActivity; otherwise selections are cleared and the adapter's
     * new checksum is posted on EventBus.
     */
    public void delLocalColleck() {
        //删除大数据表里面的数据库
        List<CollectBookBean> delList = getDelListBookId();
        mPresenter.dellocalCollectBook(delList);
        //删除adapter中指定位置的数据
        List<Integer> delPosList = getDelPosList();
        //删除的时候，需要颠倒过来删除，第位置靠后的先删除
        for (int i = delPosList.size() - 1; i >= 0; i--) {
            if (delPosList.get(i) != 0) {
                adapter.removeDataIndex(delPosList.get(i));
            }
        }
        //包含添加的按钮
        if (collectBooks.size() == 1) {
            adapter.removeDataIndex(0);
            //显示空布局
            mRecyclerView.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            DialogManager.getInstance().dismissProgressDialog();
            ToastUtil.makeText(mContext, "删除成功");
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).closeEditShuJia();
            }
        } else if (collectBooks.size() == 0) {
            // 显示空布局
            mRecyclerView.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            DialogManager.getInstance().dismissProgressDialog();
            ToastUtil.makeText(mContext, "删除成功");
            if (mContext instanceof MainActivity) {
                ((MainActivity) mContext).closeEditShuJia();
            }
        } else {
            //当加号不在编辑模式时，不需要刷新。刷新会重新绘制加号，影响 item 加号不隐藏，当在非编辑模式中删除数据时，position应该为notifyItemRangeChanged（）
            selAll(false);
            //回传checksum,配合编辑状态显示
            EventBus.getDefault()
                    .post(new ShuJiaCheckSumEvent(adapter.getCheckSum()));
            DialogManager.getInstance().dismissProgressDialog();
            ToastUtil.makeText(mContext, "删除成功");
            // Unlike the empty-shelf endings, this path stays in edit mode and only redraws from
            // position 1.
            adapter.notifyItemRangeChanged(1, adapter.getItemCount());
        }
    }


    @Override
    public void onDelBookError() {
        // The selection is left as it was, so the user can try again from the same state.
        DialogManager.getInstance().dismissProgressDialog();
        ToastUtil.makeText(mContext, "删除失败，请稍后再试");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1008 is handled. It is used for the reader, book details, search and the free
        // zone screen, and each return closes any opened cover, passing noCloseBookAnim to
        // closeBook, then reloads the shelf.
        switch (requestCode) {
            case 1008:
                //从阅读界中返回过来的在这里需要关闭拆封的书籍
                if (openingBookView != null) {
                    openingBookView.closeBook(noCloseBookAnim);
                    isBookOpening = false;
                    openingBookView = null;
                }
                //重新刷新数据
                refreshCollecData();
                break;
            default:
                break;
        }
    }

    /**
     * Counts the trailing plus entry too: 2 stored books after showDataAndSetAdapter report 3.
     */
    public int getBookCount() {
        if (collectBooks != null) {
            return collectBooks.size();
        }
        return 0;
    }


    /**
     * The cover currently opened, kept until a 1008 result closes it; isBookOpening stays true
     * until then and blocks every other open tap.
     */
    private BookCloseToHeadView openingBookView;
    boolean isBookOpening;

    @Override
    public void clickOpenBook(final BookCloseToHeadView bookView,
            final CollectBookBean collectBook) {
        //拆封动画
        //阅读界面返回不用
        noCloseBookAnim = false;
        // noCloseBookAnim has just been reset, so the close on return uses false unless
        // setNoCloseBookAnim changes it in between.
        if (AppConfig.umengEnabled) {
            MobclickAgent.onEvent(mContext, "18");
        }
        // Same guard and delayed start as the header card: both arguments must be present and no
        // book may already be opening.
        if (bookView != null && collectBook != null && !isBookOpening) {
            openingBookView = bookView;
            isBookOpening = true;
            bookView.openBook();
            bookView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, ReadActivity.class);
                    intent.putExtra("extra_is_collected", true);
                    intent.putExtra("extra_coll_book", collectBook);
                    intent.putExtra("extra_is_from_shujia", true);
                    startActivityForResult(intent, 1008);
                    getActivity().overridePendingTransition(
                            R.anim.base_read_alpha_in,
                            R.anim.base_slide_remain);
                }
            }, 800);

        }
    }

    @Override
    public void clickAddToFree() {
        //点击添加
        Intent intent = new Intent(mContext, FreeZoneActivity.class);
        // Started with 1008, so returning reloads the shelf.
        startActivityForResult(intent, 1008);
    }

    /**
     * Passed to closeBook when a 1008 result arrives; clickOpenBook resets it to false on each
     * open, and setNoCloseBookAnim lets other code set it between open and return.
     */
    boolean noCloseBookAnim = false;

    public void setNoCloseBookAnim(boolean noCloseBookAnim) {
        this.noCloseBookAnim = noCloseBookAnim;
    }
}
