/*
 * Shows a book's detail screen: it reads a book id from the launching intent and asks the
 * presenter for the book info, the first page of comments, a page of related books and the chapter
 * catalog. Each result arrives through a view callback that fills the matching views and the
 * shared fields bookInfo, firstChapterId, buyMenuPackage and comments. User actions (add to shelf,
 * read, buy, comment, like, share) either write local storage directly or go back through the
 * presenter. Buying depends on call order: book info must arrive and set firstChapterId before a
 * buy menu can be requested. A buy-menu result opens the dialog only when buyMenuPending or
 * buyMultiChapters is set; otherwise it is just cached. Returning from a child screen reloads
 * everything through refreshData.
 */
package com.aldalix.buo.view.read.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.text.emoji.EmojiCompat;
import android.support.text.emoji.bundled.BundledEmojiCompatConfig;
import android.support.text.emoji.widget.EmojiAppCompatEditText;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.custom.MyGridView;
import com.app.glide.GlideImageView;
import com.app.utils.util.ConvertUtil;
import com.app.utils.util.DateUtil;
import com.app.utils.util.ToastUtil;
import com.bumptech.glide.request.RequestOptions;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.BookShelfAdapter;
import com.aldalix.buo.base.BaseMVPActivity;
import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.bean.BookDetailsInfoPackage;
import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.bean.BuyChapterReturnPackage;
import com.aldalix.buo.bean.BuyMenuPackage;
import com.aldalix.buo.bean.CommentData;
import com.aldalix.buo.bean.CommentListPackage;
import com.aldalix.buo.bean.CommitCommentPackage;
import com.aldalix.buo.listener.BuyMenuListener;
import com.aldalix.buo.listener.ShareDialogListener;
import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.contract.BaseContract;
import com.aldalix.buo.contract.BookDetailContract;
import com.aldalix.buo.custom.dialog.BuyMenuDialog;
import com.aldalix.buo.custom.dialog.CommentDialog;
import com.aldalix.buo.custom.dialog.ShareDialog;
import com.aldalix.buo.manager.AppManager;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.greendao.bean.DSBookChapterBean;
import com.aldalix.buo.greendao.bean.UserInfo;
import com.aldalix.buo.presenter.BookDetailsPresenterImpl;
import com.aldalix.buo.utils.ChapterConvertUtil;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.user.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:书籍详情页面
 */
public class ReadDetailsActivity extends BaseMVPActivity implements View.OnClickListener, BookDetailContract.BookDetailView, BuyMenuListener {
    @BindView(R.id.iv_bookimg)
    GlideImageView ivBookimg;
    @BindView(R.id.tv_book_statu)
    TextView tvBookStatu;
    @BindView(R.id.tv_bookname)
    TextView tvBookname;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_book_type)
    TextView tvBookType;
    @BindView(R.id.tv_zishu)
    TextView tvZishu;
    @BindView(R.id.ll_headview)
    LinearLayout llHeadview;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rl_intro)
    RelativeLayout rlIntro;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;
    @BindView(R.id.mygridview)
    MyGridView mygridview;
    @BindView(R.id.rl_seeall)
    RelativeLayout rlSeeall;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.rl_buy)
    RelativeLayout rlBuy;
    @BindView(R.id.ll_bottomview)
    LinearLayout llBottomview;
    @BindView(R.id.ll_readdetails)
    LinearLayout llReaddetails;
    /**
     * Tracks whether a collected-book record exists locally for bookId. readIntentExtras and
     * refreshData read it from the database, and addCollectShuJia sets it to true. It decides the
     * shelf button's enabled state and label, and it is passed to the reading screen.
     */
    boolean inBookshelf = false;
    @BindView(R.id.tv_gotoread)
    TextView tvGotoread;
    @BindView(R.id.rl_gotoread)
    RelativeLayout rlGotoread;
    @BindView(R.id.tv_addshujia)
    TextView tvAddshujia;
    @BindView(R.id.rl_addshujia)
    RelativeLayout rlAddshujia;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.ll_listempty)
    LinearLayout llListempty;
    @BindView(R.id.giv_userimg1)
    GlideImageView givUserimg1;
    @BindView(R.id.tv_commentname1)
    TextView tvCommentname1;
    @BindView(R.id.tv_zan1)
    TextView tvZan1;
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.ll_item1)
    LinearLayout llItem1;
    @BindView(R.id.giv_userimg2)
    GlideImageView givUserimg2;
    @BindView(R.id.tv_commentname2)
    TextView tvCommentname2;
    @BindView(R.id.tv_zan2)
    TextView tvZan2;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.ll_item2)
    LinearLayout llItem2;
    @BindView(R.id.giv_userimg3)
    GlideImageView givUserimg3;
    @BindView(R.id.tv_commentname3)
    TextView tvCommentname3;
    @BindView(R.id.tv_zan3)
    TextView tvZan3;
    @BindView(R.id.tv_time3)
    TextView tvTime3;
    @BindView(R.id.ll_item3)
    LinearLayout llItem3;
    @BindView(R.id.ll_jiaListview)
    LinearLayout llJiaListview;
    @BindView(R.id.tv_seeall)
    TextView tvSeeall;
    /**
     * The three dialogs are created in initViews. initData calls setOnDismissListener on
     * buyMenuDialog, shareDialog and commentDialog without null checks, so initViews must already
     * have run by then.
     */
    private ShareDialog shareDialog;
    private BuyMenuDialog buyMenuDialog;
    private CommentDialog commentDialog;

    /**
     * 分享回调
     */
    public UMShareListener shareListener = new UMShareListener() {

        // Only errors and cancellations give the user feedback, as a toast. Start and success are
        // deliberately left silent.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.makeText(activity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.makeText(activity, "分享取消");
        }
    };


    @Override
    protected BaseContract.Presenter createPresenter() {
        // Delegates to the protected newPresenter, so a subclass can supply a different
        // BookDetailPresenter without touching this method.
        return newPresenter();
    }

    @Override
    public void setContentBefore() {
        super.setContentBefore();
    }

    private BuyMenuPackage buyMenuPackage;

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // Runs before initPresenter and initViews. Those depend on the bookId and inBookshelf
        // values resolved here.
        super.readIntentExtras(bundle);
        /**
         * 点击小说Activity进行入栈效应
         * */
        AppManager.getAppManager().addDetailActivity(this);
        // Sharing needs a logged-in user. Otherwise the login screen opens with request code 1005,
        // and onActivityResult answers that code with refreshData.
        setFunctionImage(R.drawable.icon_fenxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isLogin()){
                    //已经登录
                    if (shareDialog != null){
                        shareDialog.show();
                        // Dims the window while the share dialog is up. The dismiss listener set
                        // in initData calls beijingShow(false) to restore it.
                        beijingShow(true);
                    }
                }else {
                    //没有登录
                    Intent intent = new Intent(ReadDetailsActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1005);
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // An empty id or "0" is treated as invalid. The screen toasts, leaves through
            // onBackPressed, and returns early, so initEmoji is skipped.
            bookId = intent.getStringExtra("bid");
            if (TextUtils.isEmpty(bookId) || "0".equals(bookId)) {
                ToastUtil.makeText(activity, "数据异常，请稍后再试");
                onBackPressed();
                return;
            } else {
                CollectBookBean collectBookBean = null;
                // Any exception from the database lookup is swallowed. The record then stays null,
                // so a failing lookup counts as "not on the shelf".
                try {
                    collectBookBean =
                            DataManager.getInstance().getCollBook(bookId);
                }catch (Exception e){
                    e.printStackTrace();
                }
                /**
                 * 判断书籍是否在书架中
                 */
                if (collectBookBean == null) {
                    inBookshelf = false;
                } else {
                    inBookshelf = true;
                }
            }
        } else {
            ToastUtil.makeText(activity, "数据异常，请稍后再试");
            onBackPressed();
            return;
        }
        initEmoji();
    }

    /**
     * Sets up EmojiCompat with the fonts bundled in the app and replaceAll enabled, so EmojiCompat
     * widgets such as the comment editor's EmojiAppCompatEditText draw every emoji with the
     * bundled font. Both init callbacks are empty, so a failed init is silent.
     */
    private void initEmoji() {
        EmojiCompat.Config config = new BundledEmojiCompatConfig(getApplicationContext());
        config.setReplaceAll(true)
                .registerInitCallback(new EmojiCompat.InitCallback() {

                    @Override
                    public void onInitialized() {
                    }

                    @Override
                    public void onFailed(@Nullable Throwable throwable) {
                    }
                });

        EmojiCompat.init(config);
    }

    /**
     * Set only in readIntentExtras. Every presenter call, DataManager lookup and comment draft is
     * keyed on it.
     */
    String bookId;

    @Override
    protected void initPresenter() {
        // Fires four independent requests with no ordering between their results. Comments start
        // at page 0 and related books at morePage, which starts at 1. Code that needs bookInfo or
        // firstChapterId must therefore cope with them being absent until getBookInfoDataSuccess
        // runs.
        super.initPresenter();
        //获取书籍信息
        ((BookDetailContract.BookDetailPresenter) presenter).getBookInfo(bookId);
        //获取评论信息
        ((BookDetailContract.BookDetailPresenter) presenter).getBookCommentData(bookId, 0);
        /**
         * 判断加载第几页
         */
        ((BookDetailContract.BookDetailPresenter) presenter).getMoreSee(bookId, morePage);
        /**
         * 加载目录信息
         * */
        ((BookDetailContract.BookDetailPresenter) presenter).loadCategory(bookId);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Gives the screen a dark-text status bar in the app theme colour.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColorInt(ContextCompat.getColor(this,R.color.app_theme)).init();
        //不能获取焦点
        mygridview.setFocusable(false);
        // A book already on the shelf gets a disabled button labelled as added. Otherwise the
        // button stays enabled with the add label; refreshData repeats this logic after returning
        // from other screens.
        if (inBookshelf) {
            tvAddshujia.setEnabled(!inBookshelf);
            tvAddshujia.setText("已添加");
        } else {
            tvAddshujia.setEnabled(!inBookshelf);
            tvAddshujia.setText("加入书架");
        }
        //判断是否读过这本书
        if (DataManager.getInstance().getIsReadDetails(bookId)) {
            tvGotoread.setText("继续阅读");
        } else {
            tvGotoread.setText("免费试读");
        }
        // Each share option dismisses the dialog before starting the share. Dismissing fires the
        // listener that restores the window dimming.
        shareDialog = new ShareDialog(this, new ShareDialogListener() {
            @Override
            public void clickWeiXin() {
                shareDialog.dismiss();
                setWXShareContent();
            }

            @Override
            public void clickWeiXinCircle() {
                shareDialog.dismiss();
                setWXCircleShareContent();
            }

            @Override
            public void clickCancel() {
                shareDialog.dismiss();
            }
        }, false);
        // The buy dialog is created with no menu. Menu data and book identity are pushed into it
        // later through setMenuData and setCollectData each time it is shown.
        buyMenuDialog = new BuyMenuDialog(this, null, false);
        if (buyMenuDialog != null) {
            buyMenuDialog.setAdapterNighted(false);
        }
        commentDialog = new CommentDialog(this);
    }

    /**
     * 微信分享
     */
    public void setWXShareContent() {
        // Needs bookInfo from getBookInfoDataSuccess. The shared web link carries the book id. The
        // description falls back to the book name when the intro is empty, so the card never has a
        // blank body.
        if (bookInfo == null) {
            ToastUtil.makeText(activity, "获取书籍信息失败，无法分享");
            return;
        }
        UMWeb web=new UMWeb("https://books.example/share/?phone_type=android&bid=" + bookInfo.getBook_id());
        web.setTitle(bookInfo.getBook_name());
        web.setThumb(new UMImage(this,R.drawable.icon_share_thumb));
        String desc = bookInfo.getIntro();
        web.setDescription(TextUtils.isEmpty(desc)?bookInfo.getBook_name():desc);
        // Results of the share are reported through shareListener, which only reacts to error and
        // cancel.
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 微信朋友圈分享
     */
    public void setWXCircleShareContent() {
        // Same card as setWXShareContent; only the target platform differs (WEIXIN_CIRCLE instead
        // of WEIXIN).
        if (bookInfo == null) {
            ToastUtil.makeText(activity, "获取书籍信息失败，无法分享");
            return;
        }
        UMWeb web=new UMWeb("https://books.example/share/?phone_type=android&bid=" + bookInfo.getBook_id());
        web.setTitle(bookInfo.getBook_name());
        web.setThumb(new UMImage(this,R.drawable.icon_share_thumb));
        String desc = bookInfo.getIntro();
        web.setDescription(TextUtils.isEmpty(desc)?bookInfo.getBook_name():desc);
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 弹窗显示时背景变暗，关闭时恢复
     *
     * @param isShow
     */
    public void beijingShow(boolean isShow) {
        // Showing sets the activity window alpha to 0.6, which fades the whole screen behind the
        // dialog. Hiding puts alpha back to 1 and dimAmount to 0. Every dialog show on this screen
        // is paired with a call here through its dismiss listener.
        if (isShow) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            lp.dimAmount = 0.0f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        }

    }

    /**
     * 购买章节
     */
    public void buyBookChapter(String chapterId, String chapterName, String chapterPrice, int couponsOnly) {
        // Shows a progress dialog before sending the purchase. buySuccess or buyError replaces it
        // with a result message, which progressHandler dismisses 500 ms later. couponsOnly is
        // passed to the presenter unchanged.
        DialogManager.getInstance().showProgressDialog(this, "正在购买");
        ((BookDetailContract.BookDetailPresenter) presenter).buyBookChapter(bookId, chapterId, chapterName, chapterPrice, couponsOnly);
    }

    @Override
    protected void initData() {
        super.initData();
        //购买
        rlBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics events are only sent when AppConfig.analyticsEnabled is true.
                if (AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(ReadDetailsActivity.this, "25");
                }
                if(UserManager.getInstance().isLogin()){
                    // If the dialog, the cached menu or the book info is missing, the menu is
                    // fetched first and buyMenuPending is set. getBuyMenu then opens the dialog
                    // when the result arrives.
                    if (buyMenuDialog == null || buyMenuPackage == null || bookInfo == null) {
                        DialogManager.getInstance().showProgressDialog(ReadDetailsActivity.this, "正在加载");
                        buyMenuPending = true;
                        // firstChapterId stays empty until book info with a non-empty catalog
                        // arrives, so an early tap ends here with a "try later" toast.
                        if(TextUtils.isEmpty(bookId) || TextUtils.isEmpty(firstChapterId)){
                            // No request goes out, so nothing would close the dialog or use the flag.
                            DialogManager.getInstance().dismissProgressDialog();
                            buyMenuPending = false;
                            ToastUtil.makeText(activity,"请稍后再试");
                        }else {
                            ((BookDetailContract.BookDetailPresenter) presenter).buyMenu(bookId, firstChapterId);
                        }
                    } else {
                        // An empty menu list means every remaining chapter is already bought, so a
                        // toast replaces the dialog.
                        if (buyMenuPackage.getContent().getMenu().size() == 0) {
                            ToastUtil.makeText(activity, "您已成功购买后续所有章节");
                        } else {
                            buyMenuDialog.setIsChecked(true);
                            buyMenuDialog.show();
                            beijingShow(true);
                            buyMenuDialog.setCollectData(bookInfo.getBook_id(), bookInfo.getBook_name());
                            // buyMultiChapters is normally false here; it is only set by the 1013
                            // result path and cleared again in getBuyMenu.
                            buyMenuDialog.setMenuData(buyMenuPackage, buyMultiChapters);
                        }
                    }
                }else {
                    Intent intent = new Intent(ReadDetailsActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1005);
                }
            }
        });
        // Restores the window when the buy dialog closes, for any close: cancel, purchase or back
        // key.
        buyMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                beijingShow(false);
            }
        });
        // Same restore for the share dialog, which was dimmed by the share button handler.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                beijingShow(false);
            }
        });
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /***
                 * 点击换一换,页面会刷新
                 * */
                if (AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(ReadDetailsActivity.this, "23");
                }
                // Each "change" tap requests the next page of related books. morePage only
                // increases, and getMoreSeeSuccess replaces the grid contents with whatever that
                // page returns.
                morePage++;
                ((BookDetailContract.BookDetailPresenter) presenter).getMoreSee(bookId, morePage);
            }
        });
        //点击进入阅读页面
        rlGotoread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(ReadDetailsActivity.this, "24");
                }
                // Reading needs bookInfo, because the reader is given a collected-book bean built
                // from its id, name and cover.
                if (bookInfo == null) {
                    return;
                }
                //防止重复点击
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                CollectBookBean collectBookBean = new CollectBookBean();
                collectBookBean.setBook_id(bookInfo.getBook_id());
                collectBookBean.setBook_name(bookInfo.getBook_name());
                collectBookBean.setCover(bookInfo.getCover());
                Intent intent = new Intent(ReadDetailsActivity.this, ReadActivity.class);
                intent.putExtra("extra_is_collected", inBookshelf);
                intent.putExtra("extra_coll_book", collectBookBean);
                // Tells the reader whether the first chapter finished loading here, through
                // finishChapter or errorChapter. Returning with request code 1011 runs
                // refreshData.
                intent.putExtra("extra_details_to_read", chapterFinished);
                startActivityForResult(intent, 1011);
            }
        });
        //点击添加书籍到书架里面
        rlAddshujia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果已经加入了
                if (inBookshelf) {
                    // Already on the shelf, so the tap does nothing.
                    return;
                }
                addCollectShuJia();
                // addCollectShuJia adds the book, and sets inBookshelf, only once book info has
                // loaded.
                if (inBookshelf) {
                    ToastUtil.makeText(activity, "加入成功");
                }
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a logged-in user can comment. Otherwise login opens with request code 1005.
                if (UserManager.getInstance().isLogin()){
                    if (commentDialog == null) {
                        commentDialog = new CommentDialog(ReadDetailsActivity.this);
                    }
                    if (commentDrafts == null) {
                        commentDrafts = new HashMap<>();
                    }
                    beijingShow(true);
                    // Hides the bottom action bar while the comment dialog is open. The dialog's
                    // dismiss listener brings it back.
                    llBottomview.setVisibility(View.GONE);
                    commentDialog.show();
                    // Restores any unsent text saved earlier for this book, so closing and
                    // reopening the dialog keeps what was typed.
                    String draft = commentDrafts.get(bookId);
                    commentDialog.setEditText(TextUtils.isEmpty(draft) ? "" : draft);
                    // Asks for the soft keyboard on the dialog's edit view, after the short delay
                    // built into showSoftwareByView.
                    showSoftwareByView(commentDialog.getEditView());
                }else {
                    Intent intent = new Intent(ReadDetailsActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1005);
                }
            }
        });
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The bottom bar reappears 100 ms after dismissal instead of at once.
                llBottomview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llBottomview.setVisibility(View.VISIBLE);
                    }
                }, 100);
                // Saves the current text as this book's draft on every dismiss, including after
                // sending. commitCommentsSuccess then reads that draft back as the posted text.
                saveCommentDraft();
                // hideKeyboard closes the keyboard through the currently focused window rather
                // than through the view passed in.
                hideKeyboard(commentDialog.getEditView());
                beijingShow(false);
            }
        });
        tvSeeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击全部评论。跳转到全部评论界面
                Intent intent = new Intent(ReadDetailsActivity.this,ReadDetailsAllCommentActivity.class);
                intent.putExtra("bookId",bookId);
                intent.putExtra("commentSum",1);
                startActivityForResult(intent, 1011);
            }
        });
    }

    /**
     * Messages that let a status text such as "purchase succeeded" stay visible briefly before the
     * shared progress dialog is closed.
     */
    private static final int MSG_DISMISS_PROGRESS = 4;  //隐藏Progress
    private static final int MSG_SHOW_PROGRESS = 5;     //显示Progress
    /**
     * Built without an explicit Looper, so it runs on the thread that creates the activity.
     * onDestroy removes its queued messages.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shows the shared progress dialog with a "downloading" text.
                case MSG_SHOW_PROGRESS:
                    //显示
                    DialogManager.getInstance().showProgressDialog(ReadDetailsActivity.this, "正在下载");
                    break;
                case MSG_DISMISS_PROGRESS:
                    //隐藏
                    DialogManager.getInstance().dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static, so drafts are shared by every instance of this screen in the process and outlive the
     * activity. Keys are book ids, so opening another book's detail screen keeps a separate draft.
     */
    private static Map<String, String> commentDrafts;
    /**
     * Gates draft saving in saveCommentDraft. It starts true.
     */
    private boolean saveDraft = true;

    /**
     * 保存评论草稿
     */
    private void saveCommentDraft() {
        // Lazily creates the map, because tvComment's handler may not have created it yet.
        if (commentDrafts == null) {
            commentDrafts = new HashMap<>();
        }
        if (saveDraft) {
            // Stores the raw, unencoded text; encoding happens only in commitComment.
            commentDrafts.put(bookId, commentDialog.getEditView().getText().toString());
        }
    }
    /**
     * URL-encodes the text as UTF-8 before sending. If encoding throws, the raw text is sent
     * instead. The comment binders decode with URLDecoder, which pairs with this encoding.
     */
    public void commitComment(String content) {
        try {
            // utf-8编码
            content = URLEncoder.encode(content, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((BookDetailContract.BookDetailPresenter) presenter).commitComments(bookId, content);
    }
    @Override
    public void commitCommentsSuccess(CommitCommentPackage commitCommentPackage) {
        ToastUtil.makeText(activity, "评论成功");
        String cid = commitCommentPackage.getContent().getCid();
        CommentData commentData = new CommentData();
        commentData.setCid(cid);
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        commentData.setUid(userInfo.getUid());
        commentData.setAvatar(userInfo.getHeardimg());
        commentData.setUname(userInfo.getNicker());
        commentData.setIs_zan(2);
        commentData.setDianzan("0");
        commentData.setBookid(bookId);
        // The shown content is the draft stored for bookId on dismiss, not the string that was
        // sent. The draft is then removed so the next dialog opens empty.
        String draft = commentDrafts.get(bookId);
        commentData.setContent(TextUtils.isEmpty(draft) ? "" : draft);
        commentDrafts.remove(bookId);
        // The timestamp is the current time in whole seconds, passed as a string to DateUtil. For
        // example, 1700000000123 ms becomes "1700000000".
        commentData.setAddtime(DateUtil.getStrTime_ymd_hms(System.currentTimeMillis()/1000L + ""));
        // Inserted at the top and the total bumped. The list can now exceed three entries, but
        // showComments binds only the first three.
        comments.add(0,commentData);
        commentTotal++;
        showComments(comments);
    }
    @Override
    public void commitCommentsError() {
        ToastUtil.makeText(activity, "评论失败");
    }
    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(EmojiAppCompatEditText editText) {
        // Closes the keyboard only when the input method is active and some view has focus with a
        // window token. The editText argument is not consulted.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    /**
     * Posts the keyboard request 10 ms later on a new Handler bound to the calling thread. It does
     * nothing for a null view, or when no InputMethodManager is available or it is inactive.
     */
    public static void showSoftwareByView(final View v) {
        if (v == null) {
            return;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive()) {
                    imm.showSoftInput(v, 0);
                }
            }
        }, 10);
    }
    /**
     * Does nothing until bookInfo has loaded. Otherwise it builds a shelf record with a lastRead
     * time formatted like 2024-01-31T08:05:09, copies any saved reading percentage from
     * preferences, and sends the id to the server. It then saves the record asynchronously and
     * flips the shelf state and button immediately, without waiting for either write.
     */
    public void addCollectShuJia() {
        if (bookInfo != null) {
            CollectBookBean collectBook = new CollectBookBean();
            collectBook.setBook_id(bookInfo.getBook_id());
            collectBook.setBook_name(bookInfo.getBook_name());
            collectBook.setCover(bookInfo.getCover());
            collectBook.setAuthor_name(bookInfo.getAuthor_name());
            // 此时书籍加入进来，添加了最近阅读时间
            collectBook.setLastRead(ConvertUtil.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
            String jindu = SharedPrefsManager.getInstance().getBookBaiFenBi(bookId);
            if (!TextUtils.isEmpty(jindu)) {
                collectBook.setJindu(jindu);
            }
            addCollectToNet(collectBook.getBook_id());
            DataManager.getInstance().saveCollBookWithAsync(collectBook);
            //修改状态
            inBookshelf = true;
            tvAddshujia.setEnabled(false);
            tvAddshujia.setText("已添加");
        }
    }

    /**
     * Only logged-in users are synced to the server. The success result is ignored and errors are
     * only printed. The subscription is handed to addDisposable so it can be disposed with the
     * screen.
     */
    public void addCollectToNet(String bookId) {
        if (UserManager.getInstance().isLogin()) {
            List<String> books = new ArrayList<>();
            books.add(bookId);
            Disposable disposable = RemoteRepository.getInstance().addCollectData(books)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull BaseBean baseBean) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            addDisposable(disposable);
        }
    }

    /**
     * 创建presenter
     *
     * @return
     */
    protected BookDetailContract.BookDetailPresenter newPresenter() {
        // Default presenter. Subclasses may override this to return another implementation.
        return new BookDetailsPresenterImpl();
    }

    /**
     * Caches the catalog and preloads the first chapter's content through loadChapter.
     * downloadBuySuccess turns categoryLoadEnabled off, so the catalog reload after a purchase
     * download only saves chapters and does not preload again.
     */
    @Override
    public void showCategory(List<DSBookChapterBean> bookChapters) {
        if (bookChapters != null && bookChapters.size() > 0 && categoryLoadEnabled) {
            DataManager.getInstance().saveBookChaptersWithAsync(bookChapters);
            ((BookDetailContract.BookDetailPresenter) presenter).loadChapter(bookChapters.get(0).getBookId(),
                    ChapterConvertUtil.bookChapterToTxtChapter(bookChapters.get(0)));
        }
    }

    /**
     * Set by finishChapter and cleared by errorChapter. It is passed to the reader as
     * extra_details_to_read.
     */
    boolean chapterFinished = false;

    @Override
    public void finishChapter() {
        chapterFinished = true;
    }

    @Override
    public void errorChapter() {
        chapterFinished = false;
    }

    /**
     * Caches the menu and copies the returned balance into a new UserInfo holding only amount and
     * coupons, saved to the database and UserManager. The flags then pick one outcome: a pending
     * multi-chapter purchase calls buyDuoZhang, a pending tap opens the dialog, and any other
     * result is only cached.
     */
    @Override
    public void getBuyMenu(BuyMenuPackage buyMenuPackage) {
        if (buyMenuPackage != null) {

            this.buyMenuPackage = buyMenuPackage;

            BuyMenuPackage.BuyMenuContentBean.UserInfoMenu user = null;
            try {
                // A missing content or user object is treated as "no balance update" instead of
                // failing the callback.
                user = this.buyMenuPackage.getContent().getUser();
            }catch (Exception e){
                e.printStackTrace();
            }

            if (user != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setAmount(user.getAmount());
                userInfo.setCoupons(user.getCoupons());
                DataManager.getInstance().saveUserInfoToDB(userInfo);
                UserManager.getInstance().setUserInfo(userInfo);
            }

            if (buyMenuDialog != null) {
                buyMenuDialog.setMenuData(this.buyMenuPackage, buyMultiChapters);
            }

        }
        // Set only after a 1013 result. It is cleared before buyDuoZhang runs so the next menu
        // result does not repeat the purchase.
        if(buyMultiChapters){
            buyMultiChapters = false;
            if (buyMenuDialog != null) {
                buyMenuDialog.buyDuoZhang(true);
            }
        } else if (buyMenuPending) {
            buyMenuPending = false;
            if (this.buyMenuPackage != null && bookInfo != null) {

                // An empty menu means nothing is left to buy. The progress dialog is closed and
                // refreshing is cleared because no dialog will open.
                if (this.buyMenuPackage.getContent().getMenu().size() == 0) {
                    DialogManager.getInstance().dismissProgressDialog();
                    ToastUtil.makeText(activity, "您已成功购买后续所有章节");
                    refreshing = false;
                } else {
                    buyMenuDialog.setIsChecked(true);
                    buyMenuDialog.show();
                    beijingShow(true);
                    buyMenuDialog.setCollectData(bookInfo.getBook_id(), bookInfo.getBook_name());
                    buyMenuDialog.setMenuData(this.buyMenuPackage, buyMultiChapters);
                    // After refreshMenuData, briefly shows a "refresh complete" status. Whichever
                    // status is up, progressHandler closes it after 500 ms.
                    if(refreshing){
                        refreshing = false;
                        DialogManager.getInstance().showProgressDialog(this, "刷新完成");
                    }
                    Message message = Message.obtain();
                    message.what = MSG_DISMISS_PROGRESS;
                    progressHandler.sendMessageDelayed(message, 500);
                }
            } else {
                // A null menu or missing book info shows "try later" for 500 ms instead of an
                // empty dialog.
                refreshing = false;
                DialogManager.getInstance().showProgressDialog(this, "请稍后再试");
                Message message = Message.obtain();
                message.what = MSG_DISMISS_PROGRESS;
                progressHandler.sendMessageDelayed(message, 500);
            }
        }
    }

    /**
     * 弹出购买菜单
     */
    public void showBuyMenuDialog() {
        if (buyMenuPackage != null && bookInfo != null) {
            if (buyMenuPackage.getContent().getMenu().size() == 0) {
                DialogManager.getInstance().dismissProgressDialog();
                ToastUtil.makeText(activity, "您已成功购买后续所有章节");
                refreshing = false;
            } else {
                buyMenuDialog.setIsChecked(true);
                buyMenuDialog.show();
                beijingShow(true);
                buyMenuDialog.setCollectData(bookInfo.getBook_id(), bookInfo.getBook_name());
                buyMenuDialog.setMenuData(buyMenuPackage, buyMultiChapters);
                if(refreshing){
                    refreshing = false;
                }
                Message message = Message.obtain();
                message.what = MSG_DISMISS_PROGRESS;
                progressHandler.sendMessageDelayed(message, 500);
            }
        } else {
            refreshing = false;
            DialogManager.getInstance().showProgressDialog(this, "请稍后再试");
            Message message = Message.obtain();
            message.what = MSG_DISMISS_PROGRESS;
            progressHandler.sendMessageDelayed(message, 500);
        }
    }
    /**
     * Marks the next menu result as both pending and a refresh, so getBuyMenu reopens the dialog
     * and shows the "refresh complete" status. The dialog raised here is replaced there.
     */
    public void refreshMenuData(){
        refreshing = true;
        DialogManager.getInstance().showProgressDialog(ReadDetailsActivity.this, "正在刷新");
        ((BookDetailContract.BookDetailPresenter) presenter).buyMenu(bookId, firstChapterId);
        buyMenuPending = true;
    }
    @Override
    public void getBuyMenuError() {
        DialogManager.getInstance().dismissProgressDialog();
    }
    /**
     * Set when a user action is waiting for a menu result, and cleared by getBuyMenu when it
     * consumes that result.
     */
    boolean buyMenuPending = false;
    @Override
    public void buySuccess(BuyChapterReturnPackage buyChapterReturnPackage) {
        DialogManager.getInstance().showProgressDialog(this, "购买成功");
        buyMenuDialog.dismiss();
        Message message = Message.obtain();
        message.what = MSG_DISMISS_PROGRESS;
        progressHandler.sendMessageDelayed(message, 500);
        addCollectShuJia();
        ((BookDetailContract.BookDetailPresenter) presenter).loadCategory(bookId);
        buyMenuPending = false;
        ((BookDetailContract.BookDetailPresenter) presenter).buyMenu(bookId, firstChapterId);

        ((BookDetailContract.BookDetailPresenter) presenter).downloadBuyChapter(bookId,buyChapterReturnPackage.getContent().getData().getId());
    }

    @Override
    public void buyError() {
        // Shows the failure text in the progress dialog and closes it 500 ms later.
        DialogManager.getInstance().showProgressDialog(this, "购买失败");
        Message message = Message.obtain();
        message.what = MSG_DISMISS_PROGRESS;
        progressHandler.sendMessageDelayed(message, 500);
    }

    @Override
    public void downloadBuySuccess() {
        // Disables the first-chapter preload in showCategory before reloading the catalog. The
        // progress dialog is closed 200 ms later.
        categoryLoadEnabled = false;
        ((BookDetailContract.BookDetailPresenter) presenter).loadCategory(bookId);
        Message message = Message.obtain();
        message.what = MSG_DISMISS_PROGRESS;
        progressHandler.sendMessageDelayed(message, 200);
    }

    @Override
    public void downloadBuyError() {

    }
    /**
     * chapterBuying starts false. categoryLoadEnabled starts true until a purchased chapter is
     * downloaded. morePage is the related-books page, and refreshing marks a menu fetch started by
     * refreshMenuData.
     */
    boolean chapterBuying = false;
    boolean categoryLoadEnabled = true;
    int morePage = 1; //加载的是第几页
    boolean refreshing = false;

    @Override
    public void getBookInfoDataSuccess(BookDetailsInfoPackage.BookDetailsInfo bookInfo) {
        /**
         * 在获取到书籍信息的数据之后，进入该方法，对信息进行加载显示
         * */
        if (!TextUtils.isEmpty(bookInfo.getBook_name()) && !TextUtils.isEmpty(bookInfo.getCover())) {
            this.bookInfo = bookInfo;
            llHeadview.setVisibility(View.VISIBLE);
            ivBookimg.load(bookInfo.getCover(), new RequestOptions().error(R.drawable.shujimorentu));
            tvBookname.setText(bookInfo.getBook_name());
            tvAuthor.setText(bookInfo.getAuthor_name());
            tvBookType.setText(bookInfo.getCate_name());
            // Counts longer than four digits are shown in units of ten thousand by dropping the
            // last four digits. For example, "123456" becomes "12" followed by the ten-thousand
            // word unit, and "8000" stays "8000" with the word unit.
            String wordsCountStr = bookInfo.getWord_count();
            if (TextUtils.isEmpty(wordsCountStr)) {
                tvZishu.setText("");
            } else if (bookInfo.getWord_count().length() > 4) {
                tvZishu.setText(wordsCountStr.substring(0, wordsCountStr.length() - 4) + "万字");
            } else {
                tvZishu.setText(bookInfo.getWord_count() + "字");
            }
            String intro = bookInfo.getIntro();
            if (TextUtils.isEmpty(intro)) {
                rlIntro.setVisibility(View.GONE);
                rlMore.setVisibility(View.GONE);
            } else {
                rlIntro.setVisibility(View.VISIBLE);
                // Waits for the first layout of the new text to learn its line count, then removes
                // itself so it runs once. Text longer than three lines is clamped and shows the
                // "more" row. Returning false skips that frame so the unclamped text is never
                // drawn.
                tvIntro.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tvIntro.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (tvIntro.getLineCount() > 3) {
                            tvIntro.setMaxLines(3);
                            rlMore.setVisibility(View.VISIBLE);
                        } else {
                            rlMore.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });
                tvIntro.setText(intro);
                rlMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toggle reads the button's current label: "more" expands to 30 lines
                        // and "collapse" returns to 3.
                        if (tvMore.getText().equals("更多")) {
                            tvIntro.setMaxLines(30);
                            tvMore.setText("收起");
                        } else {
                            tvIntro.setMaxLines(3);
                            tvMore.setText("更多");
                        }
                    }
                });
            }
            // firstChapterId comes from the first catalog entry. Without a catalog it keeps its
            // previous value, which starts empty, and buying stays unavailable.
            BookDetailsInfoPackage.BookDetailsInfo.CatalogBean catalog = bookInfo.getCatalog();
            if (catalog != null && catalog.getList() != null && catalog.getList().size() > 0) {
                firstChapterId = catalog.getList().get(0).getChapter_id();
            }
        } else {
            this.bookInfo = null;
            llHeadview.setVisibility(View.GONE);
        }
    }

    private String firstChapterId = "";

    @Override
    public void getBookInfoDataError() {
        // Without book info the screen cannot work, so it toasts and leaves.
        ToastUtil.makeText(activity, "数据异常，请稍后再试");
        onBackPressed();
    }

    /**
     * Holds up to the first three server comments plus any the user posted on this screen, newest
     * local ones first.
     */
    List<CommentData> comments = new ArrayList<>();

    /**
     * The server-wide comment count shown on the "see all" link. commitCommentsSuccess increments
     * it locally.
     */
    int commentTotal = 0;

    @Override
    public void getBookCommentDataSuccess(CommentListPackage commentListPackage) {
        // The total is taken even for an empty page. With no comments the empty state replaces the
        // list and the "see all" link.
        commentTotal = commentListPackage.getComment_total();
        if (commentListPackage.getContent() == null || commentListPackage.getContent().size() <= 0) {
            llListempty.setVisibility(View.VISIBLE);
            llJiaListview.setVisibility(View.GONE);
            tvSeeall.setVisibility(View.GONE);
        } else {
            List<CommentData> content = commentListPackage.getContent();
            int count = content.size();
            comments.clear();
            // Only the first three comments are kept, matching the three fixed comment slots in
            // the layout.
            if (count >= 3) {
                comments.add(content.get(0));
                comments.add(content.get(1));
                comments.add(content.get(2));
            } else {
                comments.addAll(content);
            }
            showComments(comments);
        }
    }

    /**
     * Binds up to three slots and hides the unused ones. A list of size 0 changes none of the
     * slots, but both callers only pass a non-empty list.
     */
    private void showComments(List<CommentData> comments) {
        llListempty.setVisibility(View.GONE);
        llJiaListview.setVisibility(View.VISIBLE);
        tvSeeall.setVisibility(View.VISIBLE);
        tvSeeall.setText("查看全部评论（" + commentTotal + "条）");
        int count = comments.size();
        if (count == 1) {
            llItem1.setVisibility(View.VISIBLE);
            llItem2.setVisibility(View.GONE);
            llItem3.setVisibility(View.GONE);
            bindCommentItem1(comments.get(0));
        } else if (count == 2) {
            llItem1.setVisibility(View.VISIBLE);
            llItem2.setVisibility(View.VISIBLE);
            llItem3.setVisibility(View.GONE);
            bindCommentItem1(comments.get(0));
            bindCommentItem2(comments.get(1));
        } else if (count >= 3) {
            llItem1.setVisibility(View.VISIBLE);
            llItem2.setVisibility(View.VISIBLE);
            llItem3.setVisibility(View.VISIBLE);
            bindCommentItem1(comments.get(0));
            bindCommentItem2(comments.get(1));
            bindCommentItem3(comments.get(2));
        }
    }

    /**
     * Fills the third slot. The like tag records the current state, so each tap flips it and sends
     * the new state through addCommentZan before updating the view. For example, text "5" becomes
     * "6" on like and back to "5" on unlike, never going below 0.
     */
    private void bindCommentItem3(CommentData commentData) {
        givUserimg3.loadListImage(commentData.getAvatar(), new RequestOptions().error(R.drawable.visitor2));
        tvCommentname3.setText(commentData.getUname());
        tvZan3.setText(commentData.getDianzan());
        if (1 == commentData.getIs_zan()) {
            tvZan3.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.story_commentzan_press), null, null);
            tvZan3.setTag(R.id.tag_iszan, true);
            tvZan3.setTextColor(ContextCompat.getColor(this, R.color.app_theme_green));
        } else {
            tvZan3.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.story_commentzan), null, null);
            tvZan3.setTag(R.id.tag_iszan, false);
            tvZan3.setTextColor(ContextCompat.getColor(this, R.color.read_menu_text));
        }
        tvZan3.setTag(R.id.tag_view, tvZan3);
        tvZan3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserManager.getInstance().isLogin()){
                    String cid = commentData.getCid();
                    // The tag was set to a Boolean just above, so the unboxing here always has a
                    // value.
                    Boolean isZanBefore = (Boolean) view.getTag(R.id.tag_iszan);
                    addCommentZan(cid, !isZanBefore);
                    if (!isZanBefore) {
                        tvZan3.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(ReadDetailsActivity.this, R.drawable.story_commentzan_press), null, null);
                        tvZan3.setTag(R.id.tag_iszan, true);
                        // The new count is derived from the displayed text, with unparsable text
                        // counted as 0.
                        int zanCount = ConvertUtil.toInt(tvZan3.getText().toString(), 0) + 1;
                        tvZan3.setText(zanCount + "");
                        tvZan3.setTextColor(ContextCompat.getColor(ReadDetailsActivity.this, R.color.app_theme_green));
                    } else {
                        tvZan3.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(ReadDetailsActivity.this, R.drawable.story_commentzan), null, null);
                        tvZan3.setTag(R.id.tag_iszan, false);
                        int zanCount = ConvertUtil.toInt(tvZan3.getText().toString(), 0) - 1;
                        if (zanCount < 0) {
                            zanCount = 0;
                        }
                        tvZan3.setText(zanCount + "");
                        tvZan3.setTextColor(ContextCompat.getColor(ReadDetailsActivity.this, R.color.read_menu_text));
                    }
                }else {
                    Intent intent = new Intent(ReadDetailsActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1005);
                }
            }
        });
        tvTime3.setText(commentData.getAddtime());
        String commentContent = commentData.getContent();
        // Content is URL-decoded to undo commitComment's encoding. If decoding throws, the raw
        // content is shown.
        try {
            commentContent = URLDecoder.decode(commentContent, "UTF-8");
        } catch (Exception e) {
            commentContent = commentData.getContent();
            e.printStackTrace();
        }
        // Measures the comment once after layout, like the intro. More than three lines clamps it
        // and shows its own "more" row.
        tvContent3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tvContent3.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tvContent3.getLineCount() > 3) {
                    tvContent3.setMaxLines(3);
                    tvCommentMore3.setText("更多");
                    rlCommentMore3.setVisibility(View.VISIBLE);
                } else {
                    rlCommentMore3.setVisibility(View.GONE);
                }
                return false;
            }
        });
        tvContent3.setText(commentContent);
        rlCommentMore3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvCommentMore3.getText().equals("更多")) {
                    tvContent3.setMaxLines(30);
                    tvCommentMore3.setText("收起");
                } else {
                    tvContent3.setMaxLines(3);
                    tvCommentMore3.setText("更多");
                }
            }
        });
    }

    /**
     * Same binding as the third slot, applied to the second slot's views: avatar, name, like
     * toggle, time and a collapsible body.
     */
    private void bindCommentItem2(CommentData commentData) {
        givUserimg2.loadListImage(commentData.getAvatar(), new RequestOptions().error(R.drawable.visitor2));
        tvCommentname2.setText(commentData.getUname());
        tvZan2.setText(commentData.getDianzan());
        if (1 == commentData.getIs_zan()) {
            tvZan2.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.story_commentzan_press), null, null);
            tvZan2.setTag(R.id.tag_iszan, true);
            tvZan2.setTextColor(ContextCompat.getColor(this, R.color.app_theme_green));
        } else {
            tvZan2.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.story_commentzan), null, null);
            tvZan2.setTag(R.id.tag_iszan, false);
            tvZan2.setTextColor(ContextCompat.getColor(this, R.color.read_menu_text));
        }
        tvZan2.setTag(R.id.tag_view, tvZan2);
        tvZan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isLogin()){
                    String cid = commentData.getCid();
                    Boolean isZanBefore = (Boolean) view.getTag(R.id.tag_iszan);
                    addCommentZan(cid, !isZanBefore);
                    if (!isZanBefore) {
                        tvZan2.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(ReadDetailsActivity.this, R.drawable.story_commentzan_press), null, null);
                        tvZan2.setTag(R.id.tag_iszan, true);
                        int zanCount = ConvertUtil.toInt(tvZan2.getText().toString(), 0) + 1;
                        tvZan2.setText(zanCount + "");
                        tvZan2.setTextColor(ContextCompat.getColor(ReadDetailsActivity.this, R.color.app_theme_green));
                    } else {
                        tvZan2.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(ReadDetailsActivity.this, R.drawable.story_commentzan), null, null);
                        tvZan2.setTag(R.id.tag_iszan, false);
                        int zanCount = ConvertUtil.toInt(tvZan2.getText().toString(), 0) - 1;
                        if (zanCount < 0) {
                            zanCount = 0;
                        }
                        tvZan2.setText(zanCount + "");
                        tvZan2.setTextColor(ContextCompat.getColor(ReadDetailsActivity.this, R.color.read_menu_text));
                    }
                }else {
                    Intent intent = new Intent(ReadDetailsActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1005);
                }

            }
        });
        tvTime2.setText(commentData.getAddtime());
        String commentContent = commentData.getContent();
        try {
            commentContent = URLDecoder.decode(commentContent, "UTF-8");
        } catch (Exception e) {
            commentContent = commentData.getContent();
            e.printStackTrace();
        }
        tvContent2.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tvContent2.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tvContent2.getLineCount() > 3) {
                    tvContent2.setMaxLines(3);
                    tvCommentMore2.setText("更多");
                    rlCommentMore2.setVisibility(View.VISIBLE);
                } else {
                    rlCommentMore2.setVisibility(View.GONE);
                }
                return false;
            }
        });
        tvContent2.setText(commentContent);
        rlCommentMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvCommentMore2.getText().equals("更多")) {
                    tvContent2.setMaxLines(30);
                    tvCommentMore2.setText("收起");
                } else {
                    tvContent2.setMaxLines(3);
                    tvCommentMore2.setText("更多");
                }
            }
        });
    }

    /**
     * Same binding as the third slot, applied to the first slot's views. The newest comment posted
     * on this screen lands here.
     */
    private void bindCommentItem1(CommentData commentData) {
        givUserimg1.loadListImage(commentData.getAvatar(), new RequestOptions().error(R.drawable.visitor2));
        tvCommentname1.setText(commentData.getUname());
        tvZan1.setText(commentData.getDianzan());
        if (1 == commentData.getIs_zan()) {
            tvZan1.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.story_commentzan_press), null, null);
            tvZan1.setTag(R.id.tag_iszan, true);
            tvZan1.setTextColor(ContextCompat.getColor(this, R.color.app_theme_green));
        } else {
            tvZan1.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.story_commentzan), null, null);
            tvZan1.setTag(R.id.tag_iszan, false);
            tvZan1.setTextColor(ContextCompat.getColor(this, R.color.read_menu_text));
        }
        tvZan1.setTag(R.id.tag_view, tvZan1);
        tvZan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isLogin()){
                    String cid = commentData.getCid();
                    Boolean isZanBefore = (Boolean) view.getTag(R.id.tag_iszan);
                    addCommentZan(cid, !isZanBefore);
                    if (!isZanBefore) {
                        tvZan1.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(ReadDetailsActivity.this, R.drawable.story_commentzan_press), null, null);
                        tvZan1.setTag(R.id.tag_iszan, true);
                        int zanCount = ConvertUtil.toInt(tvZan1.getText().toString(), 0) + 1;
                        tvZan1.setText(zanCount + "");
                        tvZan1.setTextColor(ContextCompat.getColor(ReadDetailsActivity.this, R.color.app_theme_green));
                    } else {
                        tvZan1.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(ReadDetailsActivity.this, R.drawable.story_commentzan), null, null);
                        tvZan1.setTag(R.id.tag_iszan, false);
                        int zanCount = ConvertUtil.toInt(tvZan1.getText().toString(), 0) - 1;
                        if (zanCount < 0) {
                            zanCount = 0;
                        }
                        tvZan1.setText(zanCount + "");
                        tvZan1.setTextColor(ContextCompat.getColor(ReadDetailsActivity.this, R.color.read_menu_text));
                    }
                }else {
                    Intent intent = new Intent(ReadDetailsActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 1005);
                }

            }
        });
        tvTime1.setText(commentData.getAddtime());
        String commentContent = commentData.getContent();
        try {
            commentContent = URLDecoder.decode(commentContent, "UTF-8");
        } catch (Exception e) {
            commentContent = commentData.getContent();
            e.printStackTrace();
        }
        tvContent1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tvContent1.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tvContent1.getLineCount() > 3) {
                    tvContent1.setMaxLines(3);
                    tvCommentMore1.setText("更多");
                    rlCommentMore1.setVisibility(View.VISIBLE);
                } else {
                    rlCommentMore1.setVisibility(View.GONE);
                }
                return false;
            }
        });
        tvContent1.setText(commentContent);
        rlCommentMore1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvCommentMore1.getText().equals("更多")) {
                    tvContent1.setMaxLines(30);
                    tvCommentMore1.setText("收起");
                } else {
                    tvContent1.setMaxLines(3);
                    tvCommentMore1.setText("更多");
                }
            }
        });
    }

    @Override
    public void getBookCommentDataError() {
        llListempty.setVisibility(View.VISIBLE);
        llJiaListview.setVisibility(View.GONE);
        tvSeeall.setVisibility(View.GONE);
    }

    /**
     * moreBooks is the list the adapter reads, so it is cleared and refilled in place instead of
     * being replaced. The adapter is created on the first result and reused after that.
     */
    List<BookInfoData> moreBooks = new ArrayList<>();
    BookShelfAdapter gridAdapter;

    @Override
    public void getMoreSeeSuccess(List<BookInfoData> bookList) {
        // Any result, even an empty list, makes the related-books section visible.
        rlSeeall.setVisibility(View.VISIBLE);
        moreBooks.clear();
        moreBooks.addAll(bookList);
        if (gridAdapter == null) {
            gridAdapter = new BookShelfAdapter(moreBooks, this);
        }
        mygridview.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        //九宫格点击事件，进入另一本书籍的详情页
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (AppConfig.analyticsEnabled){
                    MobclickAgent.onEvent(ReadDetailsActivity.this, "23");
                }

                //点击进入相同的书籍简介界面
                BookInfoData bookInfoData = moreBooks.get(i);
                if (!ClickUtils.isDoubleClick()){
                    // Opens another instance of this screen for the tapped book. Its
                    // readIntentExtras adds it to AppManager's detail stack, and request code 1011
                    // reloads this screen when it returns.
                    Intent intent = new Intent(ReadDetailsActivity.this, ReadDetailsActivity.class);
                    intent.putExtra("bid", bookInfoData.getBook_id());
                    startActivityForResult(intent, 1011);
                }
            }
        });
    }

    @Override
    public void getMoreSeeError() {

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        //在每个界面中控制返回键，对堆栈的内容进行删除
        AppManager.getAppManager().removeLastDetailActivity();
        super.onBackPressed();
    }

    @Override
    public void doBack(View view) {
        setResult(RESULT_OK);
        //在每个界面中控制返回键，对堆栈的内容进行删除
        AppManager.getAppManager().removeLastDetailActivity();
        super.doBack(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1011) {
            refreshData();
        } else if(requestCode == 1005){
            refreshData();
        } else if (requestCode == 1013) {
            if(!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(firstChapterId)){
                buyMultiChapters = true;
                ((BookDetailContract.BookDetailPresenter) presenter).buyMenu(bookId, firstChapterId);
            }
        }
    }

    /**
     * Set only by the 1013 result path. getBuyMenu clears it, and it is also passed to
     * setMenuData.
     */
    boolean buyMultiChapters = false;
    /**
     * Refreshes the read label and the shelf state from local storage, then reissues the four
     * initial requests. morePage is reused, so the same related page is fetched.
     */
    private void refreshData() {
        if (!DataManager.getInstance().getIsReadDetails(bookId)) {
            if(tvGotoread != null){
                tvGotoread.setText("免费试读");
            }
        } else {
            if(tvGotoread != null){
                tvGotoread.setText("继续阅读");
            }
        }

        //判断书籍是否在数据库中
        CollectBookBean collectBook =
                DataManager.getInstance().getCollBook(bookId);
        //判断书籍是否在书架中
        if (collectBook == null) {
            inBookshelf = false;
            tvAddshujia.setEnabled(!inBookshelf);
            tvAddshujia.setText("加入书架");
        } else {
            inBookshelf = true;
            tvAddshujia.setEnabled(!inBookshelf);
            tvAddshujia.setText("已添加");
        }

        ((BookDetailContract.BookDetailPresenter) presenter).getBookInfo(bookId);
        ((BookDetailContract.BookDetailPresenter) presenter).loadCategory(bookId);
        ((BookDetailContract.BookDetailPresenter) presenter).getMoreSee(bookId,morePage);
        ((BookDetailContract.BookDetailPresenter) presenter).getBookCommentData(bookId, 0);
        // The menu is refetched only when a chapter id is known. Unless a flag is already set, the
        // result is just cached for the next buy tap.
        if(!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(firstChapterId)){
            ((BookDetailContract.BookDetailPresenter) presenter).buyMenu(bookId, firstChapterId);
        }
    }

    /**
     * Intro text view. It is clamped to three lines by the pre-draw listener in
     * getBookInfoDataSuccess.
     */
    @BindView(R.id.tv_intro)
    TextView tvIntro;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued progress messages so none fire after the activity is destroyed.
        progressHandler.removeMessages(MSG_SHOW_PROGRESS);
        progressHandler.removeMessages(MSG_DISMISS_PROGRESS);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // ButterKnife.bind runs after super.onCreate and fills every @BindView field of this
        // activity.
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_details;
    }

    /**
     * Views for the three comment slots' collapsible bodies and their "more"/"collapse" toggles,
     * paired by slot number.
     */
    @BindView(R.id.tv_content1)
    TextView tvContent1;

    @BindView(R.id.rl_comment_more1)
    RelativeLayout rlCommentMore1;

    @BindView(R.id.tv_comment_more1)
    TextView tvCommentMore1;

    @BindView(R.id.tv_content2)
    TextView tvContent2;

    @BindView(R.id.rl_comment_more2)
    RelativeLayout rlCommentMore2;

    @BindView(R.id.tv_content3)
    TextView tvContent3;

    @BindView(R.id.rl_comment_more3)
    RelativeLayout rlCommentMore3;

    @BindView(R.id.tv_comment_more2)
    TextView tvCommentMore2;

    @BindView(R.id.tv_comment_more3)
    TextView tvCommentMore3;
    /*评论点赞*/
    private void addCommentZan(String commentId, boolean isGood) {
        ((BookDetailContract.BookDetailPresenter) presenter).addCommentZan(bookId, commentId, isGood);
    }

    /**
     * Null until getBookInfoDataSuccess receives a name and cover, and set back to null when a
     * later load lacks them. Share, read, add-to-shelf and the buy dialog all check it first.
     */
    BookDetailsInfoPackage.BookDetailsInfo bookInfo;

}
