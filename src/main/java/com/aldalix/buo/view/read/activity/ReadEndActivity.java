/*
 * Shows the screen reached after finishing a book. It reads the book id and title from the
 * launching intent, then asks the book-detail presenter for a page of recommendations and for the
 * book's details. Accepted details are kept in bookInfo, which both WeChat share methods need
 * before they build a link. Each recommendation result refills bookList and rebinds the grid. The
 * share icon opens ShareDialog only for logged-in users and dims the window while the dialog is
 * open. Most of the other contract callbacks do nothing here.
 */
package com.aldalix.buo.view.read.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.custom.MyGridView;
import com.app.utils.util.ToastUtil;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.BookShelfAdapter;
import com.aldalix.buo.base.BaseMVPActivity;
import com.aldalix.buo.bean.BookDetailsInfoPackage;
import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.bean.BuyChapterReturnPackage;
import com.aldalix.buo.bean.BuyMenuPackage;
import com.aldalix.buo.bean.CommentListPackage;
import com.aldalix.buo.bean.CommitCommentPackage;
import com.aldalix.buo.bean.ReturnMain;
import com.aldalix.buo.listener.ShareDialogListener;
import com.aldalix.buo.contract.BaseContract;
import com.aldalix.buo.contract.BookDetailContract;
import com.aldalix.buo.custom.dialog.ShareDialog;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.greendao.bean.DSBookChapterBean;
import com.aldalix.buo.presenter.BookDetailsPresenterImpl;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.view.main.activity.MainActivity;
import com.aldalix.buo.view.user.activity.LoginActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍阅读结束之后的界面
 */

public class ReadEndActivity extends BaseMVPActivity implements BookDetailContract.BookDetailView {

    /**
     * Book id from the intent extra "bid". An empty value or "0" is rejected and closes the
     * screen.
     */
    String bookId;
    String bookTitle;
    /**
     * Stays null until getBookInfoDataSuccess accepts a response with a non-empty name and cover.
     * While it is null, both share methods show a toast and return without sharing.
     */
    BookDetailsInfoPackage.BookDetailsInfo bookInfo;
    /**
     * Created on the first recommendation result and reused after that. It was given bookList
     * itself, which later results refill in place.
     */
    BookShelfAdapter adapter;
    private ShareDialog shareDialog;
    private BuyMenuPackage buyMenu;
    @BindView(R.id.bt_goto_shucheng)
    Button btGotoShucheng;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.mygridview)
    MyGridView mygridview;
    /**
     * Recommendation page to request. It starts at 1, and each tap on tvChange increments it
     * before the request, so the first tap asks for page 2 and the second for page 3.
     */
    int moreSeePage = 1;
    /**
     * Callback shared by both share actions. Only error and cancel show a toast; start and success
     * are silent.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {}

        @Override
        public void onResult(SHARE_MEDIA share_media) {}

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.makeText(activity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.makeText(activity, "分享取消");
        }
    };
    boolean shouldLoad = true;

    /* 进度信息 */
    private static final int MSG_HIDE_PROGRESS = 4;
    private static final int MSG_SHOW_PROGRESS = 5;
    /**
     * Shows or hides the progress dialog held by DialogManager, chosen by message code.
     * MSG_SHOW_PROGRESS opens it with a "downloading" label bound to this activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_PROGRESS:
                    DialogManager.getInstance().dismissProgressDialog();
                    break;
                case MSG_SHOW_PROGRESS:
                    DialogManager.getInstance().showProgressDialog(ReadEndActivity.this, "正在下载");
                    break;
            }
        }
    };

    /**
     * Empty by default. A 1013 result sends a buy request only when both this and bookId are
     * non-empty.
     */
    private String chapterId = "";
    List<BookInfoData> bookList = new ArrayList<>();
    boolean isBuying = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_end;
    }

    @Override
    protected BaseContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Reports RESULT_OK to the caller before leaving. The exit animation is overridden after
     * super.onBackPressed so it replaces the default transition of that finish.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
        overridePendingTransition(0, R.anim.page_anima_bottom_out);
    }

    @Override
    public void doBack(View view) {
        setResult(RESULT_OK);
        onBackPressed();
        overridePendingTransition(0, R.anim.page_anima_bottom_out);
    }

    /**
     * Besides reading extras, this puts a share icon in the title bar. Logged-in users get the
     * share dialog and a dimmed window; others are sent to the login screen. A missing intent, or
     * a bid that is empty or "0", shows an error toast and leaves the screen. The method does not
     * return after leaving, so the title is still set, and a missing title becomes an empty
     * string.
     */
    @Override
    protected void readIntentExtras(android.os.Bundle bundle) {
        super.readIntentExtras(bundle);
        setFunctionImage(R.drawable.icon_fenxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserManager.getInstance().isLogin()) {
                    // 分享
                    if(shareDialog !=null) {
                        shareDialog.show();
                        beijingShow(true);
                    }
                } else {
                    startActivity(new Intent(ReadEndActivity.this,LoginActivity.class));
                }
            }
        });
        Intent intent = getIntent();
        if(intent !=null ) {
            bookId = intent.getStringExtra("bid");
            bookTitle = intent.getStringExtra("title");
            if(TextUtils.isEmpty(bookId) || "0".equals(bookId)) {
                ToastUtil.makeText(activity,"数据异常，请稍后再试");
                onBackPressed();
                overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
            }
            if(TextUtils.isEmpty(bookTitle)) {
                bookTitle = "";
            }
            setTitle2(bookTitle);
        } else  {
            ToastUtil.makeText(activity,"数据异常，请稍后再试");
            onBackPressed();
            overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
        }

    }

    /**
     * Sends two requests keyed by bookId: recommendation page moreSeePage, which is 1 at this
     * point, and the book's details.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        // 猜你喜欢
        ((BookDetailContract.BookDetailPresenter) presenter).getMoreSee(bookId,moreSeePage);
        // 加载数据
        ((BookDetailContract.BookDetailPresenter) presenter).getBookInfo(bookId);
    }

    /**
     * Code 1011 returns from a recommended book's detail screen opened from the grid and calls
     * refreshData. Code 1013 requests a purchase of chapterId for this book, marks isBuying, and
     * is ignored when either id is empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1011) {
            refreshData();
        } else if(requestCode == 1013) {
            if(!TextUtils.isEmpty(bookId)  && !TextUtils.isEmpty(chapterId)) {
                isBuying = true;
                ((BookDetailContract.BookDetailPresenter) presenter).buyMenu(bookId, chapterId);
            }
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the three @BindView fields through ReadEndActivity_ViewBinding; they stay null
        // until this call.
        ButterKnife.bind(this);
    }



    private void refreshData() {
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Dark status-bar icons over the app theme colour.
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).statusBarColorInt(ContextCompat.getColor(this,R.color.app_theme)).init();
        mygridview.setFocusable(false);
        // Each share option dismisses the dialog before sharing. Dismissing also restores the
        // window brightness through the listener set in initData.
        shareDialog = new ShareDialog(this, new ShareDialogListener() {
            @Override
            public void clickWeiXin() {
                shareDialog.dismiss();
                // 分享到微信
                setWXShareContent();
            }
            @Override
            public void clickWeiXinCircle() {
                shareDialog.dismiss();
                // 分享朋友圈
                setWXCircleShareContent();
            }

            @Override
            public void clickCancel() {
                // 取消分享
                shareDialog.dismiss();
            }
        },false);

    }

    /**
     * shareDialog must already exist from initViews, or setting its dismiss listener here would
     * throw. That listener undoes the dimming whichever option closed the dialog.
     */
    @Override
    protected void initData() {
        super.initData();
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreSeePage++;
                ((BookDetailContract.BookDetailPresenter) presenter).getMoreSee(bookId,moreSeePage);
            }
        });
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // 遮罩层隐藏
                beijingShow(false);
            }
        });
        btGotoShucheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回到书城
                EventBus.getDefault().post(new ReturnMain(200));
                onBackPressed();
                onBackPressed();
                overridePendingTransition(0, R.anim.page_anima_bottom_out);
                Intent intent = new Intent(ReadEndActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

    }
    // 微信分享
    public void setWXShareContent(){
        // Needs bookInfo from the details request. The link carries the book id, and when the
        // intro is empty the description falls back to the book name.
        if(bookInfo == null) {
            ToastUtil.makeText(activity,"获取书籍信息失败，无法分享");
            return;
        }
        String url = "https://reader.example/app/share/?phone_type=android&bid="+ bookInfo.getBook_id();
        UMWeb web = new UMWeb(url);
        web.setTitle(bookInfo.getBook_name());//标题
        web.setThumb(new UMImage(this, R.drawable.icon_share_thumb));  //缩略图
        String desc = bookInfo.getIntro();
        if(TextUtils.isEmpty(desc)) {
            desc = bookInfo.getBook_name();
        }
        web.setDescription(desc);//描述
        new ShareAction(this).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }
    // 微信分享
    public void setWXCircleShareContent() {
        // Builds the same link, title, thumbnail and description as setWXShareContent, but sends
        // them to WeChat Moments instead of a chat.
        if(bookInfo == null) {
            ToastUtil.makeText(activity,"获取书籍信息失败，无法分享");
            return;
        }
        String url = "https://reader.example/app/share/?phone_type=android&bid="+ bookInfo.getBook_id();
        UMWeb web = new UMWeb(url);
        web.setTitle(bookInfo.getBook_name());//标题
        web.setThumb(new UMImage(this, R.drawable.icon_share_thumb));  //缩略图
        String desc = bookInfo.getIntro();
        if(TextUtils.isEmpty(desc)) {
            desc = bookInfo.getBook_name();
        }
        web.setDescription(desc);//描述
        new ShareAction(this).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .share();
    }
    /**
     * With true, sets the window alpha to 0.6 while the share dialog is up. With false, restores
     * alpha 1 and sets dimAmount to 0, so the dim flag left on has no visible effect.
     */
    public void beijingShow(boolean isShow) {
        if(isShow) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            lp.dimAmount=0f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Protected so a subclass can supply a different presenter; createPresenter returns whatever
     * this builds.
     */
    protected BookDetailContract.BookDetailPresenter newPresenter() {
        return new BookDetailsPresenterImpl();
    }

    @Override
    public void getBuyMenu(BuyMenuPackage buyMenuPackage) {

    }

    @Override
    public void getBuyMenuError() {
        // Closes the shared progress dialog so a failed buy-menu request leaves no spinner behind.
        DialogManager.getInstance().dismissProgressDialog();
    }

    @Override
    public void getBookInfoDataError() {

    }

    @Override
    public void getBookInfoDataSuccess(BookDetailsInfoPackage.BookDetailsInfo info) {
        // A response missing either the book name or the cover counts as bad data. It is not
        // stored, so sharing stays disabled, and the screen closes.
        if(TextUtils.isEmpty(info.getBook_name()) || TextUtils.isEmpty(info.getCover())) {
            ToastUtil.makeText(activity,"数据异常，请稍后再试");
            onBackPressed();
            overridePendingTransition(0, R.anim.page_anima_bottom_out);
        } else {
            bookInfo = info;
        }
    }

    @Override
    public void getMoreSeeError() {

    }

    @Override
    public void getMoreSeeSuccess(List<BookInfoData> data) {
        // Clears and refills the same list instead of assigning a new one, because the adapter was
        // built with this list. notifyDataSetChanged then redraws the grid.
        bookList.clear();
        bookList.addAll(data);
        if(adapter == null) {
            adapter = new BookShelfAdapter(bookList,this);
        }
        // The adapter and item listener are set again on every page, not only on the first result.
        mygridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                BookInfoData book = bookList.get(i);
                Intent intent = new Intent(ReadEndActivity.this, ReadDetailsActivity.class);
                intent.putExtra("bid",book.getBook_id());
                // Opens the tapped book's detail screen with request code 1011; onActivityResult
                // handles its return.
                startActivityForResult(intent, 1011);
            }
        });
    }

    @Override
    public void getBookCommentDataError() {

    }

    @Override
    public void getBookCommentDataSuccess(CommentListPackage commentListPackage) {

    }

    @Override
    public void buySuccess(BuyChapterReturnPackage buyChapterReturnPackage) {

    }

    @Override
    public void buyError() {

    }

    @Override
    public void commitCommentsSuccess(CommitCommentPackage commitCommentPackage) {

    }

    @Override
    public void commitCommentsError() {

    }

    @Override
    public void showCategory(List<DSBookChapterBean> bookChapters) {

    }

    @Override
    public void finishChapter() {

    }

    @Override
    public void errorChapter() {

    }

    @Override
    public void downloadBuySuccess() {

    }

    @Override
    public void downloadBuyError() {

    }
}
