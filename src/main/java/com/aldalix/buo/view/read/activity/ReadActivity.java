/*
 * Runs the book reader screen, which is built around a ReadPageController taken from the PageView
 * for the CollectBookBean passed in the intent. The controller reports chapter changes and chapter
 * requests back through OnPageChangeListener, and this activity forwards them to a
 * BuyChapterContract presenter whose replies (showCategory, finishChapter, getBuyMenu, buySuccess
 * and the rest) come back as view callbacks. Purchases, tips, likes, comments, sharing, brightness
 * and shelf saving all go through the same presenter or through RemoteRepository. Several boolean
 * fields record which user action started a request, so that a shared reply callback knows whether
 * to open a dialog or buy a chapter. initData and initPresenter use pageLoader and the dialogs
 * that initViews creates.
 */
package com.aldalix.buo.view.read.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.text.emoji.EmojiCompat;
import android.support.text.emoji.bundled.BundledEmojiCompatConfig;
import android.support.text.emoji.widget.EmojiAppCompatEditText;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.utils.util.AppHelper;
import com.app.utils.util.ConvertUtil;
import com.app.utils.util.LogUtil;
import com.app.utils.util.ToastUtil;
import com.aldalix.buo.AppApplication;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.CategoryAdapter;
import com.aldalix.buo.base.BaseMVPActivity;
import com.aldalix.buo.base.bean.BaseBean;
import com.aldalix.buo.bean.AutoBuyEvent;
import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.bean.BookShangZanInfoPackage;
import com.aldalix.buo.bean.BuyChapterReturnPackage;
import com.aldalix.buo.bean.BuyMenuPackage;
import com.aldalix.buo.bean.CheckRedeemPackage;
import com.aldalix.buo.bean.CommitCommentPackage;
import com.aldalix.buo.bean.ReadEndEvent;
import com.aldalix.buo.bean.ReadStartEvent;
import com.aldalix.buo.bean.ReturnMain;
import com.aldalix.buo.bean.ShangListPackage;
import com.aldalix.buo.bean.XianMianEndEvent;
import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.custom.dialog.BookZanDialog;
import com.aldalix.buo.custom.dialog.BuyMenuDialog;
import com.aldalix.buo.custom.dialog.BuyOneScrollDialog;
import com.aldalix.buo.custom.dialog.CommentDialog;
import com.aldalix.buo.custom.dialog.ReadLightDialog;
import com.aldalix.buo.custom.dialog.ReadSettingDialog;
import com.aldalix.buo.custom.dialog.ShangDialog;
import com.aldalix.buo.custom.dialog.ShareDialog;
import com.aldalix.buo.custom.popup.BriefPopupWindow;
import com.aldalix.buo.greendao.bean.BookRecordBean;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.greendao.bean.DSBookChapterBean;
import com.aldalix.buo.greendao.bean.DSChapterInfoBean;
import com.aldalix.buo.greendao.bean.UserInfo;
import com.aldalix.buo.listener.BriefListener;
import com.aldalix.buo.listener.BuyMenuListener;
import com.aldalix.buo.listener.ReadDialogListener;
import com.aldalix.buo.listener.ShareDialogListener;
import com.aldalix.buo.manager.AppManager;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.presenter.ReadPresenter;
import com.aldalix.buo.contract.BaseContract;
import com.aldalix.buo.contract.BuyChapterContract;
import com.aldalix.buo.utils.BrightnessUtil;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.MathUtils;
import com.aldalix.buo.utils.NavBarUtils;
import com.aldalix.buo.utils.NetworkUtil;
import com.aldalix.buo.utils.RxUtils;
import com.aldalix.buo.utils.ScreenUtil;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.barlibrary.MiuiUtils;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.aldalix.buo.view.main.activity.MainActivity;
import com.aldalix.buo.view.read.page.ChapterInfo;
import com.aldalix.buo.view.read.page.PageMode;
import com.aldalix.buo.view.read.page.PageView;
import com.aldalix.buo.view.read.page.ReadPageController;
import com.aldalix.buo.view.user.activity.LoginActivity;
import com.aldalix.buo.view.user.activity.PayActivity;
import com.aldalix.buo.view.user.activity.WebActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view callbacks together with the listeners that the buy-menu and
 * reader dialogs call back into; the presenter is cast to BuyChapterContract.BuyChapterPresenter
 * at every use.
 */
public class ReadActivity extends BaseMVPActivity implements BuyChapterContract.BuyChapterView, BuyMenuListener, ReadDialogListener {
    private static final String logTag = "ReadActivity";
    /**
     * Arguments passed in to this Activity
     */
    public static final String EXTRA_COLL_BOOK = "extra_coll_book";
    /**
     * Boolean extras default to false when absent. EXTRA_IS_COLLECTED seeds isCollected, which
     * later changes as the book is saved. EXTRA_IS_COLLECTED1 seeds isCollectedOnEntry, which this
     * class only reads.
     */
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    public static final String EXTRA_IS_COLLECTED1 = "extra_is_collected1";
    public static final String EXTRA_IS_FROM_SHUJIA = "extra_is_from_shujia";
    public static final String EXTRA_DETAILS_TO_READ = "extra_details_to_read";

    @BindView(R.id.iv_firstimg)
    ImageView ivFirstimg;

    /**
     * Request code for a screen that may change the full-screen setting; when it returns,
     * onActivityResult re-reads the setting and fixes the bottom menu margin and navigation bar.
     */
    public static final int REQUEST_FULLSCREEN = 1;

    /**
     * Message codes handled by uiHandler. Posting them, some with a delay, moves the work to a
     * later turn of the main looper; for example, the progress dialog is dismissed 500 ms after a
     * success text is shown, so the text stays readable.
     */
    private static final int msgSelectChapter = 1;
    private static final int msgOpenChapter = 2;
    private static final int msgStatusBar = 3;
    private static final int msgDismissProgress = 4;
    private static final int msgShowProgress = 5;
    private static final int msgEnableMenuClick = 6;
    private static final int msgClearDownloading = 7;
    /**
     * Static, so unsent comment drafts survive closing and reopening the reader within the same
     * process. Keyed by book id, filled when the comment dialog is dismissed, and cleared for a
     * book once a comment posts.
     */
    private static Map<String, String> commentDrafts; // Map<bookId, comment text>

    private String bookId;
    /**
     * The three settings URIs that brightnessObserver listens to; the last one uses a plain
     * settings key string rather than a Settings.System constant.
     */
    private final Uri brightnessModeUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
    private final Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    private final Uri autoBrightnessAdjUri = Settings.System.getUriFor("screen_auto_brightness_adj");
    //按钮不可点击的标志(频次的限制，避免界面过于繁忙)

    private Boolean isMenuClickable = true;
    /**
     * The isLoadPre value from the latest chapter request. uiHandler reads it when msgOpenChapter
     * is handled, not when the message is sent, and getWillBuyChapterSuccess and showCategory pass
     * it on to skipToChapter.
     */
    private Boolean isLoadingPrevious = false;

    @BindView(R.id.iv_mubu_back)
    ImageView ivMubuBack;//目录侧拉-返回按钮

    @BindView(R.id.tv_mulu_download)
    TextView tvMuluDownload;

    @BindView(R.id.tv_mulu_title)
    TextView tvMuluTitle;

    @BindView(R.id.view_yinying)
    View mYinying;

    /**
     * Created with no Looper argument while the activity is constructed, so it is bound to the
     * main thread and every case below runs on the UI thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Scrolls the drawer list to the controller's current chapter index, as stored and
                // not mirrored for a reversed list.
                case msgSelectChapter:
                    mLvCategory.setSelection(pageLoader.getChapterPos());
                    break;

                // Opens the chapter that finishChapter, errorChapter or autoBuyLoadChapterSuccess
                // found unopened.
                case msgOpenChapter:
                    LogUtil.e("TAG=openChapter111111=mIsLoadPre=" + isLoadingPrevious);
                    pageLoader.openChapter(isLoadingPrevious);
                    break;

                // Second half of the day-theme status bar change in applyBarTheme: dark status-bar
                // icons are turned on 100 ms after light ones were set.
                case msgStatusBar:
                    ImmersionBar.with(ReadActivity.this).statusBarDarkFont(true).init();
                    break;
                case msgDismissProgress:
                    DialogManager.getInstance()
                            .dismissProgressDialog();
                    break;

                case msgShowProgress:
                    DialogManager.getInstance()
                            .showProgressDialog(ReadActivity.this, "正在下载");
                    break;
                // Ends the 300 ms click lock that the category, setting and light buttons set on
                // isMenuClickable.
                case msgEnableMenuClick:
                    isMenuClickable = true;
                    break;
                // Clears the per-book downloading flag that blocks the buy button and the
                // scroll-mode auto-buy check; the download callbacks post this 2 s after they
                // finish.
                case msgClearDownloading:
                    SharedPrefsManager.getInstance()
                            .saveBookIsBuyDowning(bookId, false);
                    break;
                default:
                    break;
            }
        }
    };

    @BindView(R.id.read_tv_page_tip)
    TextView mTvPageTip;
    //顶部状态栏
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * The same toolbar view as the bound toolbar field, looked up again in initViews and used by
     * initToolbar for the navigation click.
     */
    private Toolbar actionToolbar;

    //分类
    @BindView(R.id.read_dl_slide)
    DrawerLayout mDlSlide;
    @BindView(R.id.read_iv_category)
    ListView mLvCategory;

    @BindView(R.id.ll_mulu_bg)
    LinearLayout llMuluBg;//目录背景颜色

    @BindView(R.id.iv_mulu_daoxu)
    ImageView ivMuluDaoxu;//目录倒序按钮

    @BindView(R.id.tv_mulu_name)
    TextView tvMuluName;//目录-书名

    @BindView(R.id.v_mulu_bottom_dirver)
    View vMuluBottomDirver;//目录底部分割线

    @BindView(R.id.read_sb_chapter_progress)
    SeekBar mSbChapterProgress;
    @BindView(R.id.ll_zhangjiejindu)
    RelativeLayout llZhangjiejindu;//章节进度
    @BindView(R.id.ll_bottom_menu)
    LinearLayout llBottom_menu;//阅读底部菜单
    @BindView(R.id.read_tv_pre_chapter)
    ImageView mTvPreChapter;
    @BindView(R.id.read_tv_next_chapter)
    ImageView mTvNextChapter;
    @BindView(R.id.read_tv_category)
    TextView mTvCategory;
    @BindView(R.id.rl_qiehuan)
    RelativeLayout rlQiehuan;
    //夜间模式按钮
    @BindView(R.id.read_tv_night_mode)
    TextView mTvNightMode;
    @BindView(R.id.read_tv_setting)
    TextView mTvSetting;
    @BindView(R.id.read_abl_top_menu)
    AppBarLayout mAblTopMenu;
    @BindView(R.id.read_ll_bottom_menu)
    LinearLayout mLlBottomMenu;
    private ReadSettingDialog settingDialog;
    @BindView(R.id.tv_qiehuan)
    TextView tvQiehuan;
    @BindView(R.id.tv_qiehuanjindu)
    TextView tvQiehuanjindu;
    @BindView(R.id.iv_qiehuan)
    ImageView ivQiehuan;
    @BindView(R.id.iv_pinglun)
    ImageView ivPinglun;
    private BuyMenuDialog buyMenuDialog;
    private ShangDialog shangDialog;
    private BuyOneScrollDialog buyOneDialog;
    private BookZanDialog zanDialog;
    private ShareDialog shareDialog;
    private ReadLightDialog lightDialog;
    private CommentDialog commentDialog;
    /**
     * Owns the page layout and the chapter state for collBook. It is created in initViews and set
     * to null at the end of onDestroy, so callbacks that arrive after onDestroy would find it
     * null.
     */
    private ReadPageController pageLoader;

    /**
     * Menu slide animations, loaded on the first toggleMenu call by initAnimations.
     */
    private Animation slideTopIn;
    private Animation slideTopOut;
    private Animation slideBottomIn;
    private Animation slideBottomOut;
    @BindView(R.id.read_tv_community)
    ImageView mTvCommunity;
    @BindView(R.id.read_tv_light)
    TextView mTvLight;
    @BindView(R.id.read_tv_brief)
    ImageView mTvBrief;//简介

    /**
     * The book being read. getSingleBookInfoDataSuccess overwrites several of its fields, and the
     * exit paths write the reading percentage and last-read time into it before saving.
     */
    private CollectBookBean collBook;
    private CategoryAdapter categoryAdapter;
    @BindView(R.id.read_pv_page)
    PageView mPvPage;
    private PowerManager.WakeLock wakeLock;

    /**
     * Its Handler is created on the main thread, so onChange runs on the UI thread.
     * onChange(boolean) forwards with a null URI, which matches none of the three URIs and ends in
     * the last log-only branch.
     */
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Nothing is done for self changes, or when the light dialog says the reader does not
            // follow the system brightness; the reader's own level is then left alone.
            super.onChange(selfChange);
            //亮度是否随系统
            if (selfChange || !lightDialog.isBrightFollowSystem()) {
                return;
            }
            if (brightnessModeUri.equals(uri)) {
                Log.d(logTag, "亮度模式改变");
            } else if (brightnessUri.equals(uri) && !BrightnessUtil.isAutoBrightness(ReadActivity.this)) {
                // Manual system mode: the new system value is copied onto this window's
                // brightness.
                Log.d(logTag, "亮度模式为手动模式 值改变");
                BrightnessUtil.setBrightness(ReadActivity.this, BrightnessUtil.getScreenBrightness(ReadActivity.this));
            } else if (autoBrightnessAdjUri.equals(uri) && BrightnessUtil.isAutoBrightness(ReadActivity.this)) {
                // Automatic system mode: the window brightness goes back to the default, so the
                // system's automatic level applies again.
                Log.d(logTag, "亮度模式为自动模式 值改变");
                BrightnessUtil.setDefaultBrightness(ReadActivity.this);
            } else {
                Log.d(logTag, "亮度调整 其他");
            }

        }
    };
    private boolean isCollected = false;
    private boolean isNightMode = false;
    private boolean isFullScreen = false;
    private boolean isBrightnessObserverRegistered = false;
    /**
     * Starts from the stored download-complete state. The download button also sets it to true as
     * soon as a download starts, so repeated taps send one request; muluDownErrorChapter sets it
     * back to false.
     */
    private boolean isDownloadEnd = false;
    //是否是从书架点击进去阅读的
    private boolean isFromShujia = false;
    /**
     * Set from EXTRA_DETAILS_TO_READ; together with isCollected it makes initPresenter read
     * chapters from the local database first.
     */
    boolean isDetailsToRead = false;
    boolean isCollectedOnEntry = false;
    /**
     * Set once a chapter list or chapter has loaded; the read-end and first-chapter events are
     * ignored until then.
     */
    boolean isCategoryLoaded = false;
    /**
     * Set by refreshMuLu and cleared by the next showCategory, which then leaves scroll mode and
     * reloads the current chapter and its neighbours.
     */
    boolean isReloadingCategory = false;
    /**
     * Makes refreshMuLu act on the first XianMianEndEvent only; later events do nothing.
     */
    boolean isFirstCategoryLoad = true;
    /**
     * Database-style chapter list from the database or the server. Its size is the seek bar
     * maximum and the denominator of every reading percentage.
     */
    private List<DSBookChapterBean> bookChapters = new ArrayList<>();
    private boolean shouldSaveComment = true;
    /**
     * Page-controller chapter list, filled by onCategoryFinish. Code that looks up a chapter by
     * position clamps the index to 0..size-1 first; when the list is empty the clamp gives 0 and
     * get(0) throws.
     */
    private List<ChapterInfo> chapterList = new ArrayList<>();
    private boolean isCategoryReversed = false;//目录是否为倒序

    /**
     * Stack of chapter positions for the "back to last read" bar. Index 0 is the chapter shown
     * when the menu opened, each seek-bar jump pushes a position, each tap on rlQiehuan pops one,
     * and closing the menu resets it to the current chapter.
     */
    private List<Integer> chapterHistory = new ArrayList<>();
    int lastChapterPos = 0;//上一次切换到的章节

    /**
     * Position of the locked chapter whose price was fetched last; autoBuyLoadChapterSuccess jumps
     * there after a single-chapter buy, and getBuyMenu buys it when isBuyMenuPending is set.
     */
    int pendingBuyChapterPos = 0;
    private BuyMenuPackage buyMenuData;
    private BookShangZanInfoPackage.BookShangZanInfo shangZanInfo;

    /**
     * Pending-action flags. Each is set just before a presenter request and checked in that
     * request's reply to decide what to show. isCommunityLoading opens the buy menu,
     * isShangPending and isZanPending open the tip and like dialogs, and the last three are set by
     * the activity-result handlers.
     */
    boolean isCommunityLoading = false;
    boolean isPromptPending = true;
    boolean isShangPending = false;
    boolean isZanPending = false;
    /**
     * Cached like-card count from the latest tip/like info; clickZanDialog checks requested counts
     * against it.
     */
    int myZanCardCount = 0;//自己拥有的点赞卡数量
    List<ShangListPackage.ShangData> shangDataList = new ArrayList<>();
    /**
     * Set by refreshMenuData; when the buy-menu reply arrives it shows a "refresh done" message
     * before the progress dialog closes.
     */
    boolean isMenuRefreshing = false;
    /**
     * Set by autoBuyCurrentChapter, so the success or error callback shows a purchase result
     * message.
     */
    boolean isAutoBuying = false;
    /**
     * Set by buyOneChapter, so autoBuyLoadChapterSuccess takes the single-chapter branch that
     * jumps to pendingBuyChapterPos.
     */
    boolean isBuyingOneChapter = false;
    /**
     * Set when returning from the pay screen; the next buy-menu reply, which carries the updated
     * balance, then retries autoBuyCurrentChapter(true).
     */
    boolean isPayReturnPending = false;
    boolean isBuyMenuPending = false;
    boolean isRefreshMenuPending = false;



    /**
     * Delegates to buildPresenter; the result must be a BuyChapterContract.BuyChapterPresenter,
     * because every call site casts to it.
     */
    @Override
    protected BaseContract.Presenter createPresenter() {
        return buildPresenter();
    }


    /**
     * Reads the intent and stored preferences before any view work. A missing intent or book exits
     * at once.
     */
    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        // On Android P and later the window may lay out into the display cutout on its short
        // edges.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        } else if (MiuiUtils.isMIUI()) {
            // MIUI before Android P: sets an extra window flag by reflection. Any failure,
            // including the method not being there, is swallowed, so startup goes on.
            try {
                Window window = getWindow();
                Window.class.getMethod("addExtraFlags", int.class)
                        .invoke(window, 768);
            } catch (Exception e) {
            }
        }
        // Exiting here returns before EventBus registration; onDestroy checks isRegistered, so
        // this early path does not unregister an observer that was never added.
        if (getIntent() == null) {
            exitReader();
            return;
        }

        // The book arrives as a Parcelable; without it nothing else can run, because bookId and
        // pageLoader both come from it.
        collBook = getIntent().getParcelableExtra(EXTRA_COLL_BOOK);
        if (collBook == null) {
            exitReader();
            return;
        }
        // Registers for ReadEndEvent, ReadStartEvent, XianMianEndEvent and AutoBuyEvent; all are
        // handled on the main thread.
        EventBus.getDefault()
                .register(this);
        isCollected = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED, false);
        isCollectedOnEntry = getIntent().getBooleanExtra(EXTRA_IS_COLLECTED1, false);
        isFromShujia = getIntent().getBooleanExtra(EXTRA_IS_FROM_SHUJIA, false);
        isDetailsToRead = getIntent().getBooleanExtra(EXTRA_DETAILS_TO_READ, false);

        // Night mode and full screen come from stored preferences, not from the intent.
        isNightMode = SharedPrefsManager.getInstance()
                .isNightMode();
        isFullScreen = SharedPrefsManager.getInstance()
                .isFullScreen();
        bookId = collBook.getBook_id();
        // Marks the book as opened in the reader in local data, before the download-complete state
        // is read.
        DataManager.getInstance()
                .saveReadDetailsReadStatus(bookId);
        isDownloadEnd = DataManager.getInstance()
                .getBookDownEnd(bookId);
        //Initialize emoji
        initEmoji();
    }

    /**
     * Initializes EmojiCompat with the bundled font and replaceAll set, so all emoji in supporting
     * views use that font. The init callbacks are empty, so a failed font load is ignored.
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
     * Builds views, dialogs, receivers and the wake lock. pageLoader must be created before
     * ReadSettingDialog and BookZanDialog, which take it.
     */
    @Override
    protected void initViews() {
        super.initViews();
        actionToolbar = ButterKnife.findById(this, R.id.toolbar);
        if (actionToolbar != null) {
            initToolbar(actionToolbar);
        }
        actionToolbar.setTitle("");
        // Between Honeycomb and before Jelly Bean MR2 the page view is switched to a software
        // layer.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mPvPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // 是否第一次读书
        if (SharedPrefsManager.getInstance()
                .isFirstRead()) {
            // The reading guide image shows only on the first read. The flag is saved at once, so
            // it will not show again even if the image is never tapped.
            ivFirstimg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.yueduyindao));
            ivFirstimg.setVisibility(View.VISIBLE);
            SharedPrefsManager.getInstance()
                    .setFirstRead();
            ivFirstimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivFirstimg.setVisibility(View.GONE);
                }
            });
        } else {
            ivFirstimg.setVisibility(View.GONE);
        }

        // The download listener is attached only when the book is not fully downloaded; a finished
        // book shows only the finished label.
        if (isDownloadEnd) {
            tvMuluDownload.setText("下载完成");
        } else {
            tvMuluDownload.setText("下载免费和已购章节");
            tvMuluDownload.setOnClickListener(new View.OnClickListener() {//目录菜单-下载免费和已购章节
                @Override
                public void onClick(View view) {
                    // Sets isDownloadEnd right after starting the download, so a second tap while
                    // the download runs sends nothing.
                    if (!isDownloadEnd) {
                        tvMuluDownload.setText("下载中...");
                        ((BuyChapterContract.BuyChapterPresenter) presenter).muluDownloadChapter(bookId);
                        isDownloadEnd = true;
                    }
                }
            });
        }
        // Returns the controller for this book; every later chapter action goes through it.
        pageLoader = mPvPage.getPageLoader(collBook);
        // The drawer is locked closed, so swiping cannot open it; showCategoryDrawer opens it with
        // openDrawer.
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDlSlide.setFocusableInTouchMode(false);
        settingDialog = new ReadSettingDialog(this, pageLoader);
        buyMenuDialog = new BuyMenuDialog(this, collBook, true);
        shangDialog = new ShangDialog(this, collBook);
        buyOneDialog = new BuyOneScrollDialog(this, collBook);
        zanDialog = new BookZanDialog(this, pageLoader, collBook);
        lightDialog = new ReadLightDialog(this);
        commentDialog = new CommentDialog(this);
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

        }, true);
        // Must come before applyNightMode, which calls refreshItems on the adapter created here.
        initCategoryList();
        applyNightMode();
        // The battery and time-tick broadcasts are passed to the page controller for the status
        // line it draws; the receiver is removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeBatteryReceiver, filter);

        // Applies the stored brightness choice: the default system level or a fixed saved value.
        if (SharedPrefsManager.getInstance()
                .isBrightnessAuto()) {
            BrightnessUtil.setDefaultBrightness(this);
        } else {
            BrightnessUtil.setBrightness(this, SharedPrefsManager.getInstance()
                    .getBrightness());
        }
        // Dim wake lock, acquired in onResume and released in onPause, so the screen stays on
        // while the reader is in the foreground.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "keep bright");
        // Posted so the bars are hidden after the page view has been laid out, not during
        // initViews.
        mPvPage.post(() -> ReadActivity.this.hideBarsOnPost());
        // Puts the top bar below the status bar and places the bottom menu for the current
        // full-screen setting.
        adjustTopPadding();
        adjustBottomMenuMargin();
    }

    private void hideBarsOnPost() {
        hideSystemBars();
    }

    //读完事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readEnd(ReadEndEvent event) {
        // Opens the end-of-book screen with request code 1001; onActivityResult has no branch for
        // 1001, so only its shared status-bar hiding runs when that screen returns.
        if (isCategoryLoaded) {
            //读完到底部以后，弹出读完
            Intent intent = new Intent(this, ReadEndActivity.class);
            intent.putExtra("bid", this.collBook.getBook_id());
            intent.putExtra("title", this.collBook.getBook_name());
            startActivityForResult(intent, 1001);
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        }
    }

    //已到第一章的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readStart(ReadStartEvent event) {
        // Shown only after loading, so an event fired while opening the book does not show
        // "already the first chapter".
        if (isCategoryLoaded) {
            ToastUtil.makeText(this, R.drawable.tanhao, "已是第一章");
        }
    }

    //刷新目录列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMuLu(XianMianEndEvent event) {
        // Acts only on the first XianMianEndEvent: it reloads the chapter list and marks the reply
        // as a reload for showCategory.
        if (isFirstCategoryLoad) {
            isFirstCategoryLoad = false;
            isReloadingCategory = true;
            ((BuyChapterContract.BuyChapterPresenter) presenter).loadCategory(bookId);
        }
    }

    //滚动模式的下面自动下一页上一页加锁弹出操作
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollModeShowDialog(AutoBuyEvent event) {
        // Stops paging into paid chapters while a download of this book is in progress, to avoid a
        // second charge.
        if (SharedPrefsManager.getInstance()
                .getBookIsDowning(bookId)) {
            ToastUtil.makeText(activity, R.drawable.tanhao, "您正在下载该书，为避免重复扣费请您稍后尝试滑动");
            return;
        }
        // Only scroll mode is checked. In other page modes the event does nothing here and the
        // controller handles the page turn.
        if (event != null && pageLoader != null && chapterList != null) {
            int type = event.getType();
            if (type == 0) {//下一章
                // Next chapter clamped to the list; for example, on chapter 9 of 10 the target 10
                // clamps to 9, the current chapter.
                int pos = pageLoader.getChapterPos() + 1;
                if (pos >= chapterList.size()) {
                    pos = chapterList.size() - 1;
                }
                if (pos < 0) {
                    pos = 0;
                }

                ChapterInfo chapter = chapterList.get(pos);
                // A chapter is treated as needing purchase when its list entry has is_lock 1, or
                // when its cached unlock state is anything other than 2. Either way, price info is
                // requested instead of opening it.
                if (chapter.getIs_lock() == 1 && (pageLoader.getPageMode() == PageMode.SCROLL)) {
                    getWillBuyChapterData(chapter.getChapter_id(), pos);
                    return;
                } else if (pageLoader.getPageMode() == PageMode.SCROLL && DataManager.getInstance()
                        .getCacheChapterIsNoLock(bookId, chapter.getChapter_id())
                        .getIs_lock() != 2) {
                    getWillBuyChapterData(chapter.getChapter_id(), pos);
                    return;
                }
            } else if (type == 1) {//上一章
                int pos = pageLoader.getChapterPos();
                // At chapter 0 there is nothing before, so the event is ignored.
                if (pos == 0 || pos < 1) {//当前为第一章
                    return;
                }
                pos = pos - 1; //上一章节
                if (pos >= chapterList.size()) {
                    pos = chapterList.size() - 1;
                }
                if (pos < 0) {
                    pos = 0;
                }
                ChapterInfo chapter = chapterList.get(pos);
                // Same purchase check as the next-chapter branch, applied to the previous chapter.
                if (chapter.getIs_lock() == 1 && (pageLoader.getPageMode() == PageMode.SCROLL)) {
                    getWillBuyChapterData(chapter.getChapter_id(), pos);
                    return;
                } else if (pageLoader.getPageMode() == PageMode.SCROLL && DataManager.getInstance()
                        .getCacheChapterIsNoLock(bookId, chapter.getChapter_id())
                        .getIs_lock() != 2) {
                    getWillBuyChapterData(chapter.getChapter_id(), pos);
                    return;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read;
    }

    /**
     * 分享操作
     */
    public void setWXShareContent() {
        // Builds a web share card for the book and sends it to WEIXIN. The link has the book id
        // appended, the title is the book name, the thumbnail is a local drawable, and the
        // description is the intro, or the book name when the intro is empty.
        if (collBook == null) {
            collBook = new CollectBookBean();
        }
        UMWeb web = new UMWeb("https://books.example/share/?phone_type=android&bid=" + collBook.getBook_id());
        web.setTitle(collBook.getBook_name());//标题
        UMImage image = new UMImage(this, R.drawable.icon_share_thumb);//本地文件
        web.setThumb(image);  //缩略图
        web.setDescription(TextUtils.isEmpty(collBook.getIntro()) ? collBook.getBook_name() : collBook.getIntro());//描述
        new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
    }

    /**
     * Same card as setWXShareContent, sent to WEIXIN_CIRCLE instead.
     */
    public void setWXCircleShareContent() {
        if (collBook == null) {
            collBook = new CollectBookBean();
        }
        UMWeb web = new UMWeb("https://books.example/share/?phone_type=android&bid=" + collBook.getBook_id());
        web.setTitle(collBook.getBook_name());//标题
        UMImage image = new UMImage(this, R.drawable.icon_share_thumb);//本地文件
        web.setThumb(image);  //缩略图
        web.setDescription(TextUtils.isEmpty(collBook.getIntro()) ? collBook.getBook_name() : collBook.getIntro());//描述
        new ShareAction(this).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
    }

    /**
     * Only error and cancel give feedback; a result or start event is ignored.
     */
    public UMShareListener shareListener = new UMShareListener() {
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

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Sets the toolbar as the action bar with an up arrow. Navigation clicks are accepted at most
     * once every 500 ms through the shared lastClickTime field, which goPreChapter also stamps.
     */
    protected ActionBar initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);//左箭头
            actionBar.setDisplayShowHomeEnabled(true);
        }
        actionToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long time = System.currentTimeMillis();
                if (time - lastClickTime > 500L) {
                    lastClickTime = time;
                    toolbarLeftBack();
                }
            }
        });
        return actionBar;
    }

    /**
     * On KitKat and later the top menu is padded by the status bar height, so its content sits
     * below the status bar.
     */
    private void adjustTopPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAblTopMenu.setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0);
        }
    }

    // 底部菜单栏
    private void adjustBottomMenuMargin() {
        // In full screen the bottom menu is raised by the navigation bar height; otherwise its
        // margin is zero. onActivityResult calls this again when the setting changes.
        if (SharedPrefsManager.getInstance()
                .isFullScreen()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            params.bottomMargin = ScreenUtil.getNavigationBarHeight();
            mLlBottomMenu.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            params.bottomMargin = 0;
            mLlBottomMenu.setLayoutParams(params);
        }
    }

    /**
     * Logs the top menu's measured height only.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d(logTag, "onWindowFocusChanged: " + mAblTopMenu.getMeasuredHeight());
    }

    /**
     * Pushes the current mode to every dialog that exists, then to the bars and the drawer. The
     * night-mode button then shows the opposite mode's label and icon, so at night it offers day
     * mode.
     */
    private void applyNightMode() {
        if (settingDialog != null) {
            settingDialog.setAdapterNighted(isNightMode);
        }

        if (buyMenuDialog != null) {
            buyMenuDialog.setAdapterNighted(isNightMode);
        }

        if (shangDialog != null) {
            shangDialog.setAdapterNighted(isNightMode);
        }

        if (buyOneDialog != null) {
            buyOneDialog.setDialogNighted(isNightMode);
        }

        if (zanDialog != null) {
            zanDialog.setAdapterNighted(isNightMode);
        }

        if (shareDialog != null) {
            shareDialog.setShareNighted(isNightMode);
        }

        if (lightDialog != null) {
            lightDialog.setAdapterNighted(isNightMode);
        }

        // Bar and drawer colors are applied after the dialogs.
        applyBarTheme(isNightMode);

        applyMenuTheme(isNightMode);

        if (isNightMode) {
            mTvNightMode.setText(ConvertUtil.getString(R.string.mode_morning));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.daymode);
            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            mTvNightMode.setText(ConvertUtil.getString(R.string.mode_night));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.nightmode);
            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }

        // Re-sends chapterList in its stored order, so the drawer rows are rebuilt in the new
        // colors.
        categoryAdapter.refreshItems(chapterList);
    }

    /**
     * Recolors the chapter drawer: background, title, divider, download button and the
     * reverse-order icon for the chosen mode.
     */
    private void applyMenuTheme(boolean isNight) {
        if (isNight) {
            llMuluBg.setBackgroundColor(ContextCompat.getColor(this, R.color.read_background_n));
            //目录--返回按钮
            ivMubuBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_fanhui));
            //目录--书名
            tvMuluName.setTextColor(ContextCompat.getColor(this, R.color.read_font_def_n));
            //目录--倒序
            ivMuluDaoxu.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.daoxu_night));
            tvMuluTitle.setTextColor(ContextCompat.getColor(this, R.color.read_font_def_n));
            tvMuluTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.read_muluzibg_n));
            vMuluBottomDirver.setBackgroundColor(ContextCompat.getColor(this, R.color.view_divider_night));
            tvMuluDownload.setTextColor(ContextCompat.getColor(this, R.color.mulu_download_textcolor_night));
            tvMuluDownload.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.mulu_download_night), null, null, null);//目录--下载按钮
        } else {
            llMuluBg.setBackgroundColor(ContextCompat.getColor(this, R.color.read_background_r));
            //目录--返回按钮
            ivMubuBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_fanhui));
            //目录--书名
            tvMuluName.setTextColor(ContextCompat.getColor(this, R.color.read_font_def_r));
            //目录--倒序
            ivMuluDaoxu.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.daoxu_ri));
            tvMuluTitle.setTextColor(ContextCompat.getColor(this, R.color.read_font_def_r));
            tvMuluTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.read_muluzibg_r));
            vMuluBottomDirver.setBackgroundColor(ContextCompat.getColor(this, R.color.view_divider_ri));
            tvMuluDownload.setTextColor(ContextCompat.getColor(this, R.color.read_fontread_r));
            tvMuluDownload.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.yueduye_icon_xiazai), null, null, null);//目录--下载按钮
        }
    }

    /**
     * Recolors the top and bottom menus, the seek bar and the back-to-last bar. Night mode sets
     * light status-bar icons and returns early.
     */
    private void applyBarTheme(boolean isNight) {
        if (isNight) {
            rlQiehuan.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_read_qianhuan_bg_night));
            tvQiehuan.setTextColor(ContextCompat.getColor(this, R.color.qiehuan_textcolor_night));
            tvQiehuanjindu.setTextColor(ContextCompat.getColor(this, R.color.mulu_download_textcolor_night));
            ivQiehuan.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.houtui_night));
            mSbChapterProgress.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.seekbar_night_bg));
            mSbChapterProgress.setThumb(ContextCompat.getDrawable(this, R.drawable.slider_btn_night));
            mAblTopMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.night_bg));
            llZhangjiejindu.setBackgroundColor(ContextCompat.getColor(this, R.color.night_bg));
            llBottom_menu.setBackgroundColor(ContextCompat.getColor(this, R.color.night_bg));
            ivPinglun.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.yueduye_icon_xiepinglun_night));
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_fanhui));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.read_font_def_n));
            ImmersionBar.with(ReadActivity.this).statusBarDarkFont(false).init();
            return;
        }
        rlQiehuan.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_read_qianhuan_bg));
        tvQiehuan.setTextColor(ContextCompat.getColor(this, R.color.app_theme));
        tvQiehuanjindu.setTextColor(ContextCompat.getColor(this, R.color.read_font1));
        ivQiehuan.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.houtui));
        mSbChapterProgress.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.seekbar_bg));
        mSbChapterProgress.setThumb(ContextCompat.getDrawable(this, R.drawable.slider_btn_day));
        mAblTopMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.day_bg));
        llZhangjiejindu.setBackgroundColor(ContextCompat.getColor(this, R.color.day_bg));

        llBottom_menu.setBackgroundColor(ContextCompat.getColor(this, R.color.day_bg));
        ivPinglun.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.yueduye_icon_xiepinglun));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_fanhui));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.read_font_def_r));
        // Day mode: when dark status-bar icons are supported, light icons are set first and dark
        // ones 100 ms later through msgStatusBar.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(ReadActivity.this).statusBarDarkFont(false).init();
            //稍后再切换为深色字体
            Message msg1 = Message.obtain();
            msg1.what = msgStatusBar;
            uiHandler.sendMessageDelayed(msg1, 100);
        } else {
            // Without dark-icon support, light icons stay and the status bar is tinted a
            // translucent black.
            ImmersionBar.with(ReadActivity.this).statusBarDarkFont(false).statusBarColor(R.color.common_black_transparent20per).init();
        }
    }

    /**
     * Fast scrolling helps in long chapter lists; the drawer title starts as the intent's book
     * name until getSingleBookInfoDataSuccess replaces it.
     */
    private void initCategoryList() {
        categoryAdapter = new CategoryAdapter();
        mLvCategory.setAdapter(categoryAdapter);
        mLvCategory.setFastScrollEnabled(true);
        tvMuluName.setText(collBook.getBook_name());
    }

    /**
     * Guarded by isBrightnessObserverRegistered so it registers once. The observer is removed
     * before adding it for the three URIs (descendants excluded), and any Throwable is only
     * logged. Paired with unregister in onStop.
     */
    private void registerBrightnessObserver() {
        try {
            if (brightnessObserver != null && !isBrightnessObserverRegistered) {
                ContentResolver contentResolver = getContentResolver();
                contentResolver.unregisterContentObserver(brightnessObserver);
                contentResolver.registerContentObserver(brightnessModeUri, false, brightnessObserver);
                contentResolver.registerContentObserver(brightnessUri, false, brightnessObserver);
                contentResolver.registerContentObserver(autoBrightnessAdjUri, false, brightnessObserver);
                isBrightnessObserverRegistered = true;
            }
        } catch (Throwable throwable) {
            LogUtil.e(logTag, "register mBrightObserver error! " + throwable);
        }
    }

    private void unregisterBrightnessObserver() {
        try {
            if (brightnessObserver != null && isBrightnessObserverRegistered) {
                getContentResolver().unregisterContentObserver(brightnessObserver);
                isBrightnessObserverRegistered = false;
            }
        } catch (Throwable throwable) {
            LogUtil.e(logTag, "unregister BrightnessObserver error! " + throwable);
        }
    }

    /**
     * 延迟显示输入法
     */
    public static void showSoftwareByView(final View view) {
        // Static helper: waits 10 ms on a Handler for the calling thread's looper and then asks
        // the input method to show the keyboard for the view, only when the input manager reports
        // active.
        if (view == null) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive()) {
                    imm.showSoftInput(view, 0);
                }
            }
        }, 10L);

    }

    /**
     * 弹出框消失保存评论草稿
     */
    private void saveCommentDraft() {
        // The map is created on first use. The current text, empty or not, replaces the book's
        // draft whenever shouldSaveComment is true.
        if (commentDrafts == null) {
            commentDrafts = new HashMap<String, String>();
        }
        if (shouldSaveComment) {
            commentDrafts.put(bookId, commentDialog.getEditView()
                    .getText()
                    .toString());
        }
    }

    /**
     * 隐藏输入法
     */
    private void hideSoftInput(EmojiAppCompatEditText editText) {
        // Hides the keyboard through the window token of whatever view has focus; the editText
        // parameter is not read.
        InputMethodManager imm = (InputMethodManager) ReadActivity.this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (ReadActivity.this.getCurrentFocus() != null && ReadActivity.this.getCurrentFocus()
                    .getWindowToken() != null) {
                imm.hideSoftInputFromWindow(ReadActivity.this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Seeds the back-to-last stack with the opening chapter, then wires every listener.
     */
    @Override
    protected void initData() {
        super.initData();
        chapterHistory.clear();
        chapterHistory.add(pageLoader.getChapterPos());
        // Chapter and category events from the page controller update the drawer, seek bar and
        // tip/like counts here.
        pageLoader.setOnPageChangeListener(new ReadPageController.OnPageChangeListener() {
            @Override
            public void onChapterChange(int pos) {
                // Highlights the new chapter in the drawer and, when the stack holds only the
                // opening chapter, replaces it, so the stack base follows normal reading.
                categoryAdapter.setChapter(pos);
                if (chapterHistory.size() == 1) {
                    chapterHistory.clear();
                    chapterHistory.add(pos);
                }

                //切換進度
                mSbChapterProgress.setProgress(pos);
                SharedPrefsManager.getInstance()
                        .setAutoButtonCheck(true);
                // A chapter change cancels pending tip or like dialogs. The tip/like info is
                // fetched again only when the position really changed; for example, moving from
                // chapter 4 to 5 fetches, while a second report of 5 does not.
                isShangPending = false;
                isZanPending = false;
                if (lastChapterPos != pos) {
                    ((BuyChapterContract.BuyChapterPresenter) presenter).getBookShangZanInfo(bookId);
                }
                lastChapterPos = pos;
            }

            @Override
            public void requestChapters(List<ChapterInfo> requestChapters, boolean isLoadPre) {
                // Stores the direction for msgOpenChapter and loads the requested chapters.
                LogUtil.e("TAG=requestChapters=" + requestChapters.size() + "、isLoadPre=" + isLoadPre);
                isLoadingPrevious = isLoadPre;
                ((BuyChapterContract.BuyChapterPresenter) presenter).loadChapter(bookId, requestChapters);
                //判断是否自动购买
                if (DataManager.getInstance()
                        .getBookIsAutoBuy(bookId)) {
                    // With auto-buy on, the buy menu for the first requested chapter is also
                    // fetched, which refreshes the stored balance.
                    if (requestChapters.size() > 0) {
                        ((BuyChapterContract.BuyChapterPresenter) presenter).buyMenu(bookId, requestChapters.get(0)
                                .getChapter_id());
                    }
                }
                // Drawer selection is posted instead of called directly; the page tip is hidden
                // once chapters are requested.
                uiHandler.sendEmptyMessage(msgSelectChapter);
                mTvPageTip.setVisibility(View.GONE);
            }

            @Override
            public void onCategoryFinish(List<ChapterInfo> chapters) {
                // Replaces chapterList with the controller's category and redraws the drawer in
                // that order.
                chapterList.clear();
                chapterList.addAll(chapters);
                categoryAdapter.refreshItems(chapters);
            }

            @Override
            public void onPageCountChange(int count) {
            }

            @Override
            public void onPageChange(int pos) {
            }

            @Override
            public void onPageShowBuyMenuDialog() {
            }
        });
        // Comment button: logged-in users get the comment dialog over the shade with their saved
        // draft and the keyboard; others go to login with code 1005, whose return runs
        // reloadAfterLogin.
        ivPinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance()
                        .isLogin()) {//是否登录
                    // false keeps the system bars and the shade in place while the menu closes,
                    // because the comment dialog opens over them.
                    toggleMenu(false);
                    if (commentDialog == null) {
                        commentDialog = new CommentDialog(ReadActivity.this);
                    }
                    if (commentDrafts == null) {
                        commentDrafts = new HashMap<>();
                    }
                    if (mYinying != null && mYinying.getVisibility() == View.GONE) {
                        mYinying.setVisibility(View.VISIBLE);
                    }
                    commentDialog.show();
                    String draft = commentDrafts.get(bookId);
                    if (TextUtils.isEmpty(draft)) {
                        draft = "";
                    }
                    commentDialog.setEditText(draft);
                    // The keyboard is requested 10 ms later, after the dialog is shown.
                    showSoftwareByView(commentDialog.getEditView());
                } else {
                    startActivityForResult(new Intent(ReadActivity.this, LoginActivity.class), 1005);
                }

            }
        });

        // Dismissing the comment dialog keeps the typed text as a draft, hides the keyboard and
        // removes the shade.
        commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                saveCommentDraft();
                hideSoftInput(commentDialog.getEditView());
                if (mYinying != null && mYinying.getVisibility() == View.VISIBLE) {
                    mYinying.setVisibility(View.GONE);
                }
            }
        });

        // The seek bar maps progress to a chapter index; its maximum is bookChapters.size(), so
        // progress can equal size and is clamped to size-1.
        mSbChapterProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (bookChapters != null && bookChapters.size() > 0) {
                    progress = progress == bookChapters.size() ? bookChapters.size() - 1 : progress;
                    // Percentage of progress+1 over the chapter count to one decimal place; for
                    // example, progress 49 of 200 chapters gives 5000/200, which is 25.
                    String jindu = MathUtils.div((progress + 1) * 100, bookChapters.size(), 1) + "%";
                    tvQiehuanjindu.setText(jindu);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs on finger release: a jump either starts a purchase or moves to the chapter
                // and records it.
                if (bookChapters != null && bookChapters.size() > 0) {
                    int position = mSbChapterProgress.getProgress();
                    if (position >= bookChapters.size()) {
                        position = bookChapters.size() - 1;
                    }
                    // In scroll mode a paid target puts the bar back on the last recorded chapter,
                    // closes the menu and fetches the price instead of jumping.
                    if (pageLoader.getPageMode() == PageMode.SCROLL) {
                        DSBookChapterBean chapterInfo = bookChapters.get(position);
                        if (chapterInfo.isVipAndLock()) {
                            mSbChapterProgress.setProgress(chapterHistory.get(chapterHistory.size() - 1));
                            toggleMenu(false);
                            getWillBuyChapterData(chapterInfo.getChapter_id(), position);
                            return;
                        } else if (DataManager.getInstance()
                                .getCacheChapterIsNoLock(bookId, chapterInfo.getChapter_id())
                                .getIs_lock() != 2) {
                            mSbChapterProgress.setProgress(chapterHistory.get(chapterHistory.size() - 1));
                            toggleMenu(false);
                            getWillBuyChapterData(chapterInfo.getChapter_id(), position);
                            return;
                        }
                    }
                    // A jump swaps the comment icon for the back-to-last bar, which is labelled
                    // with the chapter recorded before this jump.
                    ivPinglun.setVisibility(View.GONE);
                    rlQiehuan.setVisibility(View.VISIBLE);
                    int lastPosition = chapterHistory.get(chapterHistory.size() - 1);
                    DSBookChapterBean chapter = bookChapters.get(lastPosition);
                    tvQiehuan.setText("上次阅读至：" + chapter.getChapter_name());
                    // Pushed even when it equals the current chapter; only the skip is skipped.
                    chapterHistory.add(position);
                    if (position != pageLoader.getChapterPos()) {
                        pageLoader.skipToChapter(position, false);
                    }
                }
            }
        });
        // Pops one recorded jump; for example, the stack [3, 10, 25] goes to chapter 10 and
        // becomes [3, 10] with the label naming chapter 3, then a second tap goes to 3 and hides
        // the bar.
        rlQiehuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bookChapters != null && bookChapters.size() > 0) {
                    // With one entry or none there is nothing to go back to, so the comment icon
                    // is restored.
                    if (chapterHistory.size() > 1) {
                        int pos = chapterHistory.get(chapterHistory.size() - 2);
                        pageLoader.skipToChapter(pos, false);
                        mSbChapterProgress.setProgress(pos);
                        chapterHistory.remove(chapterHistory.size() - 1);
                        if (chapterHistory.size() < 2) {
                            ivPinglun.setVisibility(View.VISIBLE);
                            rlQiehuan.setVisibility(View.GONE);
                        } else {
                            int lastPosition = chapterHistory.get(chapterHistory.size() - 2);
                            DSBookChapterBean chapter = bookChapters.get(lastPosition);
                            tvQiehuan.setText("上次阅读至：" + chapter.getChapter_name());
                        }
                    } else {
                        ivPinglun.setVisibility(View.VISIBLE);
                        rlQiehuan.setVisibility(View.GONE);
                    }
                } else {
                    ivPinglun.setVisibility(View.VISIBLE);
                    rlQiehuan.setVisibility(View.GONE);
                }
            }
        });
        // Touch, center, purchase and tip/like taps on the page come through this listener.
        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                // Returns false when dismissOpenPanels closed a menu or dialog, and true when
                // nothing was open.
                return !dismissOpenPanels();
            }

            @Override
            public void center() {
                //显示目录菜单栏
                toggleMenu(true);
            }

            @Override
            public void button() {
                // clickDelayed limits repeated taps. While the book is downloading, buying is
                // refused, to avoid a second charge; otherwise the current chapter is bought, with
                // the pay screen allowed.
                if (clickDelayed()) {
                    if (SharedPrefsManager.getInstance()
                            .getBookIsDowning(bookId)) {
                        ToastUtil.makeText(activity, R.drawable.tanhao, "您正在下载该书，为避免重复扣费请您稍后尝试购买");
                        return;
                    } else {
                        autoBuyCurrentChapter(false);
                    }
                }
            }

            @Override
            public void guanZhuButton() {
                // Same tap limit, then the follow-reward request.
                if (clickDelayed()) {
                    addReadeemType();
                }
            }

            @Override
            public void zanButton() {
                // The like dialog opens at once when tip/like info is cached. Otherwise the info
                // is fetched and isZanPending makes the reply open the dialog. Login goes through
                // code 1017, which refreshes the info.
                if (UserManager.getInstance()
                        .isLogin()) {//是否登录
                    isZanPending = true;
                    isShangPending = false;
                    if (shangZanInfo != null) {
                        myZanCardCount = shangZanInfo.getMy_zan_card();
                        zanDialog.setMenuData(shangZanInfo);
                        zanDialog.show();
                        if (mYinying != null && mYinying.getVisibility() == View.GONE) {
                            mYinying.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((BuyChapterContract.BuyChapterPresenter) presenter).getBookShangZanInfo(bookId);
                        if (zanDialog.isShowing()) {
                            zanDialog.dismiss();
                            if (mYinying != null && mYinying.getVisibility() == View.VISIBLE) {
                                mYinying.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    startActivityForResult(new Intent(ReadActivity.this, LoginActivity.class), 1017);
                }
            }

            @Override
            public void shangButton() {
                // Tipping needs both the tip/like info and the tip option list. When either is
                // missing, the info is fetched and the pending flag makes a reply open the dialog.
                if (UserManager.getInstance()
                        .isLogin()) {//是否登录
                    isShangPending = true;
                    isZanPending = false;
                    if (shangZanInfo != null && shangDataList != null && shangDataList.size() > 0) {
                        if (shangDialog != null) {
                            shangDialog.setMenuData(shangZanInfo);
                            shangDialog.setShangDataList(shangDataList);
                            shangDialog.show();
                            if (mYinying != null && mYinying.getVisibility() == View.GONE) {
                                mYinying.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ((BuyChapterContract.BuyChapterPresenter) presenter).getBookShangZanInfo(bookId);
                        if (zanDialog.isShowing()) {
                            zanDialog.dismiss();
                            if (mYinying != null && mYinying.getVisibility() == View.VISIBLE) {
                                mYinying.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    startActivityForResult(new Intent(ReadActivity.this, LoginActivity.class), 1017);
                }
            }

            @Override
            public void cancel() {
            }

            @Override
            public void autoButton() {
                // Flips the stored auto-buy check and re-shows the current page.
                if (SharedPrefsManager.getInstance()
                        .getAutoButtonShowCheck()) {
                    SharedPrefsManager.getInstance()
                            .setAutoButtonCheck(false);
                } else {
                    SharedPrefsManager.getInstance()
                            .setAutoButtonCheck(true);
                }
                pageLoader.skipToPage(pageLoader.getPagePos());
            }

            @Override
            public void prePage() {
            }

            @Override
            public void nextPage() {
            }
        });

        // Drawer row tap: closes the drawer, maps the row to a chapter index, then jumps or starts
        // a purchase.
        mLvCategory.setOnItemClickListener((parent, view, position, id) -> {

            mDlSlide.closeDrawer(Gravity.START);

            // With a reversed list, row 0 is the last chapter; for 100 chapters, row 0 maps to 99
            // and row 99 to 0.
            if (isCategoryReversed) {//目录为倒序时换算位置
                position = chapterList.size() - 1 - position;
            }

            if (position >= chapterList.size()) {
                position = chapterList.size() - 1;
            }
            if (position < 0) {
                position = 0;
            }

            ChapterInfo chapter = chapterList.get(position);
            // Same scroll-mode purchase check as the other chapter jumps; in other modes the skip
            // happens directly.
            if (chapter.getIs_lock() == 1 && (pageLoader.getPageMode() == PageMode.SCROLL)) {
                getWillBuyChapterData(chapter.getChapter_id(), position);
                return;
            } else if (pageLoader.getPageMode() == PageMode.SCROLL && DataManager.getInstance()
                    .getCacheChapterIsNoLock(bookId, chapter.getChapter_id())
                    .getIs_lock() != 2) {
                getWillBuyChapterData(chapter.getChapter_id(), position);
                return;
            }
            pageLoader.skipToChapter(position, false);
        });
        ivMubuBack.setOnClickListener(new View.OnClickListener() {//目录-返回
            @Override
            public void onClick(View view) {
                // Closes the drawer only when it is open.
                if (mDlSlide.isDrawerOpen(Gravity.START)) {
                    mDlSlide.closeDrawer(Gravity.START);
                }
            }
        });
        ivMuluDaoxu.setOnClickListener(new View.OnClickListener() {//目录-倒序
            @Override
            public void onClick(View view) {
                // Only the drawer shows the list reversed; chapterList keeps the chapters' order,
                // and a row tap maps its row back through isCategoryReversed.
                List<ChapterInfo> shownChapters = new ArrayList<>(chapterList);
                // With an empty chapterList the flag is left as it is and the adapter is given an
                // empty list.
                if (chapterList != null && chapterList.size() > 0) {
                    if (isCategoryReversed) {
                        isCategoryReversed = false;
                    } else {
                        isCategoryReversed = true;
                        Collections.reverse(shownChapters);
                    }
                }
                // The highlight is mirrored for the reversed order; for example, chapter 9 of 100
                // becomes row 90.
                if (categoryAdapter.getCount() > 0) {
                    if (isCategoryReversed) {
                        categoryAdapter.setChapter(chapterList.size() - pageLoader.getChapterPos() - 1);
                    } else {
                        categoryAdapter.setChapter(pageLoader.getChapterPos());
                    }
                }
                // The drawer shows shownChapters while chapterList keeps its order, and the list
                // scrolls to the top.
                categoryAdapter.refreshItems(shownChapters);
                mLvCategory.setSelection(0);
            }
        });
        mTvCategory.setOnClickListener(view ->
                //显示目录菜单侧拉框
                showCategoryDrawer(view));
        mTvSetting.setOnClickListener(view ->
                //显示设置
                showSettingDialog(view));
        mTvLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示亮度设置
                if (isMenuClickable) {
                    // Locks the menu buttons for 300 ms, so a double tap opens one dialog.
                    isMenuClickable = false;
                    uiHandler.sendEmptyMessageDelayed(msgEnableMenuClick, 300);
                    toggleMenu(false);
                    lightDialog.show();
                }
            }
        });
        mTvPreChapter.setOnClickListener(view ->
                //显示上一章节
                goPreChapter(view));
        mTvNextChapter.setOnClickListener(view ->
                //显示下一章节
                goNextChapter(view));
        mTvNightMode.setOnClickListener(view ->
                //设置主题，白天和晚上的变化
                toggleNightMode(view));
        mTvBrief.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the stored night mode rather than the isNightMode field, which
                // toggleNightMode changes without saving.
                boolean isNight = SharedPrefsManager.getInstance()
                        .isNightMode();
                BriefPopupWindow briefPopupWindow = new BriefPopupWindow(ReadActivity.this, isNight, new BriefListener() {

                    @Override
                    public void clickShare() {
                        toggleMenu(false);
                        shareDialog.show();
                    }

                    @Override
                    public void clickGoShujia() {
                        // Saves progress and adds the book to the shelf only when
                        // isCollectedOnEntry is set, then posts ReturnMain(100) for other screens.
                        if (isCollectedOnEntry) {
                            isCollected = true;
                            String percent = "";
                            if (bookChapters != null && bookChapters.size() > 0) {
                                // Percentage read, by chapters; for example, chapter index 4 of 20
                                // gives 100*5/20, which is 25.
                                percent = (MathUtils.div(100 * (pageLoader.getChapterPos() + 1), bookChapters.size(), 1)) + "";
                            }
                            collBook.setLastRead(ConvertUtil.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                            collBook.setJindu(percent);
                            addCollectToNet(collBook.getBook_id());
                            DataManager.getInstance()
                                    .saveCollBookWithAsync(collBook);

                        }

                        EventBus.getDefault()
                                .post(new ReturnMain(100));
                        // Coming from the shelf, the reader just finishes with a fade; otherwise
                        // MainActivity is started before finishing.
                        if (isFromShujia) {
                            AppManager.getAppManager()
                                    .finishActivity();
                            setResult(RESULT_OK);
                            overridePendingTransition(0, R.anim.base_read_alpha_out);
                        } else {
                            Intent intent = new Intent(ReadActivity.this, MainActivity.class);
                            startActivity(intent);
                            AppManager.getAppManager()
                                    .finishActivity();
                        }
                    }

                    @Override
                    public void clickBookDetails() {
                        //图书详情
                        toggleMenu(true);
                        // Opens the book details screen for this book id after toggling the menu.
                        Intent intent = new Intent(ReadActivity.this, ReadDetailsActivity.class);
                        intent.putExtra("bid", collBook.getBook_id());
                        startActivity(intent);

                    }
                });
                briefPopupWindow.showPopupWindow(findViewById(R.id.read_tv_brief));
            }
        });
        mTvCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buy-menu button: shows a loading dialog and fetches the buy menu for the current
                // chapter; isCommunityLoading makes getBuyMenu open the dialog.
                if (UserManager.getInstance()
                        .isLogin()) {
                    toggleMenu(true);
                    DialogManager.getInstance()
                            .showProgressDialog(ReadActivity.this, "正在加载");
                    isCommunityLoading = true;
                    int pos = pageLoader.getChapterPos();
                    if (pos >= chapterList.size()) {
                        pos = chapterList.size() - 1;
                    }
                    if (pos < 0) {
                        pos = 0;
                    }
                    if (UserManager.getInstance()
                            .isLogin()) {
                        // With an empty chapterList, get(0) throws, and the catch closes the
                        // loading dialog.
                        try {
                            ((BuyChapterContract.BuyChapterPresenter) presenter).buyMenu(bookId, chapterList.get(pos)
                                    .getChapter_id());
                        } catch (Exception e) {
                            DialogManager.getInstance().dismissProgressDialog();
                            e.printStackTrace();
                        }
                    }
                } else {
                    startActivityForResult(new Intent(ReadActivity.this, LoginActivity.class), 1005);
                }

            }
        });
        //关闭的回调
        settingDialog.setOnDismissListener(dialog -> ReadActivity.this.onSettingDismiss(dialog));
        // Each dialog's dismiss hides the system bars again; hideSystemBars also removes the shade
        // once nothing else is open.
        buyMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideSystemBars();
            }
        });
        shangDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideSystemBars();
            }
        });
        buyOneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideSystemBars();
            }
        });
        zanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideSystemBars();
            }
        });
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideSystemBars();
            }
        });
        lightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideSystemBars();
            }
        });
    }

    private void showCategoryDrawer(View view) {
        // Same 300 ms button lock as the other menu buttons.
        if (isMenuClickable) {
            isMenuClickable = false;
            uiHandler.sendEmptyMessageDelayed(msgEnableMenuClick, 300);
            // The drawer opens in normal order each time, so the reversed branches below run with
            // the flag already cleared.
            if (categoryAdapter.getCount() > 0) {
                // The drawer always opens in normal order, so the reversed branches below see the
                // flag cleared.
                if (isCategoryReversed && chapterList != null && chapterList.size() > 0) {//恢复为正序
                    isCategoryReversed = false;
                }
                if (isCategoryReversed) {
                    categoryAdapter.setChapter(chapterList.size() - pageLoader.getChapterPos() - 1);
                } else {
                    categoryAdapter.setChapter(pageLoader.getChapterPos());
                }
                categoryAdapter.refreshItems(chapterList);
                if (isCategoryReversed) {
                    mLvCategory.setSelection(chapterList.size() - pageLoader.getChapterPos() - 1);
                } else {
                    mLvCategory.setSelection(pageLoader.getChapterPos());
                }
            }
            // Toggles the menu off when it is open, hiding the bars, before the drawer opens.
            toggleMenu(true);
            mDlSlide.openDrawer(Gravity.START);
        }
    }

    /**
     * Closes the menu while keeping the bars and shade, then shows the setting dialog.
     */
    private void showSettingDialog(View view) {
        if (isMenuClickable) {
            isMenuClickable = false;
            uiHandler.sendEmptyMessageDelayed(msgEnableMenuClick, 300);
            toggleMenu(false);
            settingDialog.show();
        }
    }


    //显示上一章节
    private void goPreChapter(View view) {
        // Status 1 is the not-yet-opened state that finishChapter checks; a chapter button does
        // nothing until the first chapter opens.
        if (1 == pageLoader.getPageStatus()) {
            return;
        }
        // Refreshes the percentage label from the seek bar before moving.
        String jindu = MathUtils.div((mSbChapterProgress.getProgress() + 1) * 100, bookChapters.size(), 1) + "%";
        tvQiehuanjindu.setText(jindu);
        int pos = pageLoader.getChapterPos();
        // At the first chapter, a toast shows only when lastClickTime is more than 888000 ms old,
        // and that time is then stamped.
        if (pos == 0 || pos < 1) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 888000L) {
                lastClickTime = currentTime;
                ToastUtil.makeText(activity, R.drawable.tanhao, "已是第一章");
            }
            return;
        }
        pos = pos - 1;
        if (pos >= chapterList.size()) {
            pos = chapterList.size() - 1;
        }
        if (pos < 0) {
            pos = 0;
        }
        try {
            ChapterInfo chapter = chapterList.get(pos);
            // This path checks isVipAndLock rather than is_lock, then the cached unlock state,
            // both only in scroll mode.
            if (chapter.isVipAndLock() && (pageLoader.getPageMode() == PageMode.SCROLL)) {
                toggleMenu(false);
                getWillBuyChapterData(chapter.getChapter_id(), pos);
                return;
            } else if (pageLoader.getPageMode() == PageMode.SCROLL && DataManager.getInstance()
                    .getCacheChapterIsNoLock(bookId, chapter.getChapter_id())
                    .getIs_lock() != 2) {
                toggleMenu(false);
                getWillBuyChapterData(chapter.getChapter_id(), pos);
                return;

            } else {
                // The drawer highlight moves only when the controller reports a successful move.
                if (pageLoader.skipPreChapter()) {
                    categoryAdapter.setChapter(pageLoader.getChapterPos());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示下一章节
    private void goNextChapter(View view) {
        // Same not-opened guard as goPreChapter.
        if (1 == pageLoader.getPageStatus()) {
            return;
        }
        String jindu = MathUtils.div((mSbChapterProgress.getProgress() + 1) * 100, bookChapters.size(), 1) + "%";
        tvQiehuanjindu.setText(jindu);
        // On the last chapter the target clamps to the current one, which then goes through the
        // same checks.
        int pos = pageLoader.getChapterPos() + 1;
        if (pos >= chapterList.size()) {
            pos = chapterList.size() - 1;
        }
        if (pos < 0) {
            pos = 0;
        }
        try {
            ChapterInfo chapter = chapterList.get(pos);

            if (chapter.isVipAndLock() && (pageLoader.getPageMode() == PageMode.SCROLL)) {
                toggleMenu(false);
                getWillBuyChapterData(chapter.getChapter_id(), pos);
                return;
            } else if (pageLoader.getPageMode() == PageMode.SCROLL && DataManager.getInstance()
                    .getCacheChapterIsNoLock(bookId, chapter.getChapter_id())
                    .getIs_lock() != 2) {
                toggleMenu(false);
                getWillBuyChapterData(chapter.getChapter_id(), pos);
                return;

            } else {
                // The drawer highlight moves only when the controller reports the move.
                if (pageLoader.skipNextChapter()) {
                    categoryAdapter.setChapter(pageLoader.getChapterPos());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Flips the mode, tells the page controller and recolors the rest of the UI.
     */
    private void toggleNightMode(View view) {
        //切换黑夜模式-白天模式
        if (isNightMode) {
            isNightMode = false;
        } else {
            isNightMode = true;
        }
        pageLoader.setNightMode(isNightMode);
        applyNightMode();
    }

    //关闭设置窗口
    private void onSettingDismiss(DialogInterface dialog) {
        hideSystemBars();
    }

    /**
     * Fetches price info for a paid chapter before opening it.
     */
    public void getWillBuyChapterData(String cid, int position) {
        // A stored per-chapter loading flag blocks a second request for the same chapter id while
        // one is running.
        if (SharedPrefsManager.getInstance()
                .getChapterIsLoad(cid)) {
            return;//当前请求章节信息的标志位不能重复请求
        }
        if (presenter != null) {
            ((BuyChapterContract.BuyChapterPresenter) presenter).getWillBuyChapter(bookId, cid, position);
        }
    }

    @Override
    public void getWillBuyChapterSuccess(DSChapterInfoBean chapterInfo, int chapterPos) {
        // Remembered for the later buy callbacks. Price, balance and coupons parse to 0 when they
        // are not numbers.
        pendingBuyChapterPos = chapterPos;
        int price = ConvertUtil.toInt(chapterInfo.getPrice(), 0);//加锁章节的价格
        UserInfo userInfo = UserManager.getInstance()
                .getUserInfo();
        int amount = ConvertUtil.toInt(userInfo.getAmount(), 0);//用户的余额和代金券
        int coupons = ConvertUtil.toInt(userInfo.getCoupons(), 0);
        //余额足够且为自动购买时直接跳转
        if (!UserManager.getInstance()
                .isLogin()) {//未登录
        } else {//已经登录的情况
            // Logged in, auto-buy on and funds strictly above the price lets the jump go ahead
            // without a dialog; for example, a price of 30 against a balance of 20 plus 10 coupons
            // is not above, so the dialog opens.
            if ((amount + coupons) > price) {//余额足够
                if (DataManager.getInstance()
                        .getBookIsAutoBuy(bookId)) {//自动购买
                    pageLoader.skipToChapter(chapterPos, isLoadingPrevious);
                    return;
                }
            }
        }
        // Otherwise the single-chapter purchase dialog opens over the shade with auto-buy checked.
        if (buyOneDialog != null) {
            mYinying.setVisibility(View.VISIBLE);
            buyOneDialog.setBuyChapterData(chapterInfo);
            buyOneDialog.setAutoBuyCheck(true);
            buyOneDialog.show();
        }

    }

    @Override
    public void getWillBuyChapterError() {
    }

    private void autoBuyCurrentChapter(boolean firstBuy) {
        // Price of the chapter now shown, with 0 when it does not parse.
        int price = ConvertUtil.toInt(DataManager.getInstance()
                .getChapterPriceInfo(
                        pageLoader.getShowTxtChapter()
                                .getChapter_id())
                .getPrice(), 0);//当前章节的价格
        UserInfo userInfo = UserManager.getInstance()
                .getUserInfo();
        int amount = ConvertUtil.toInt(userInfo.getAmount(), 0);//用户的余额和代金券
        int coupons = ConvertUtil.toInt(userInfo.getCoupons(), 0);
        //判断是否登录
        if (!UserManager.getInstance()
                .isLogin()) {//未登录
            // Not logged in: login with code 1005, after which reloadAfterLogin reloads the page.
            startActivityForResult(new Intent(this, LoginActivity.class), 1005);
        } else {
            //判断余额是否足够
            if ((amount + coupons) < price) {

                // Insufficient funds open the pay screen (code 1012) only when firstBuy is false.
                // The pay return calls this with true, so a still-short balance does not reopen
                // the pay screen.
                if (!firstBuy) {
                    if (UserManager.getInstance()
                            .isLogin()) {//已经登录的情况
                        startActivityForResult(new Intent(this, PayActivity.class), 1012);
                    } else {//没有登录的情况
                        startActivityForResult(new Intent(this, LoginActivity.class), 1005);
                    }
                }
            } else {
                // Reads the auto-buy checkbox before resetting it to checked. 0 buys the current
                // chapter and turns auto-buy off for the book; 1 turns it on. All three position
                // branches add the same current chapter.
                int switchButton = SharedPrefsManager.getInstance()
                        .getAutoButtonShowCheck() ? 1 : 0;
                SharedPrefsManager.getInstance()
                        .setAutoButtonCheck(true);
                List<ChapterInfo> chapters = new ArrayList<>();
                List<ChapterInfo> chapterInfoList = pageLoader.getChapterCategory();
                int pos = pageLoader.getChapterPos();
                if (switchButton == 0) {
                    chapters.add(chapterInfoList.get(pos));
                    DataManager.getInstance()
                            .saveBookAutoBuy(collBook.getBook_id(), collBook.getBook_name(), false);
                } else {
                    DataManager.getInstance()
                            .saveBookAutoBuy(collBook.getBook_id(), collBook.getBook_name(), true);
                    if (pos == 0) {
                        chapters.add(chapterInfoList.get(pos));
                    } else if (pos == chapterInfoList.size() - 1) {
                        chapters.add(chapterInfoList.get(pos));
                    } else {
                        chapters.add(chapterInfoList.get(pos));
                    }
                }
                // Marks the request so its callbacks show the result message.
                isAutoBuying = true;
                ((BuyChapterContract.BuyChapterPresenter) presenter).autoBuyLoadChapter(bookId, chapters, switchButton);
            }

        }
    }

    /**
     * 设置是否为夜间模式
     */
    public void setToggleNightMode(boolean night) {
        isNightMode = night;
        applyNightMode();
    }

    /**
     * 关闭打开的菜单或弹出框
     *
     * @return 是否关闭了某个面板
     */
    private boolean dismissOpenPanels() {
        // Hides the bars first, then closes at most one thing in a fixed order (menu, settings,
        // buy menu, tip, single buy, like, share, light), returning true as soon as one closes.
        hideSystemBars();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            //隐藏掉menu
            toggleMenu(true);
            return true;
        }
        if (settingDialog.isShowing()) {
            //隐藏 设置菜单
            settingDialog.dismiss();
            return true;
        }
        if (buyMenuDialog.isShowing()) {
            buyMenuDialog.dismiss();
            return true;
        }
        if (shangDialog.isShowing()) {
            shangDialog.dismiss();
            return true;
        }
        if (buyOneDialog.isShowing()) {
            buyOneDialog.dismiss();
            return true;
        }
        if (zanDialog.isShowing()) {
            zanDialog.dismiss();
            return true;
        }
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
            return true;
        }
        if (lightDialog.isShowing()) {
            lightDialog.dismiss();
            return true;
        }

        return false;
    }

    private void showSystemBars() {
        // The status bar is shown except when hasNotchAtVivo reports true; the navigation bar is
        // shown only in full-screen mode.
        if (!AppHelper.hasNotchAtVivo(activity)) {
            NavBarUtils.showUnStableStatusBar(this);
        } else {
            LogUtil.e("TAG=是ViVo机型哦");
        }
        if (isFullScreen) {
            NavBarUtils.showUnStableNavBar(this);
        }
    }

    private void hideSystemBars() {
        // The shade is removed only when no menu or dialog that uses it is still visible; each
        // null check lets this run before a dialog exists.
        if (mYinying != null && mYinying.getVisibility() == View.VISIBLE &&
                (buyOneDialog == null || !buyOneDialog.isShowing()) &&
                (mAblTopMenu == null || mAblTopMenu.getVisibility() != View.VISIBLE) &&
                (shangDialog == null || !shangDialog.isShowing()) &&
                (settingDialog == null || !settingDialog.isShowing()) &&
                (buyMenuDialog == null || !buyMenuDialog.isShowing()) &&
                (shareDialog == null || !shareDialog.isShowing()) &&
                (zanDialog == null || !zanDialog.isShowing()) &&
                (lightDialog == null || !lightDialog.isShowing())
        ) {
            mYinying.setVisibility(View.GONE);
        }
        // Same device check as showSystemBars; the navigation bar is hidden only in full-screen
        // mode.
        if (!AppHelper.hasNotchAtVivo(activity)) {
            NavBarUtils.hideStableStatusBar(this);
        } else {

            LogUtil.e("TAG=是ViVo机型哦");
        }
        if (isFullScreen) {
            NavBarUtils.hideStableNavBar(this);
        }
    }

    /**
     * Shows or hides both menus. The hideSystemBars argument is used only when closing.
     */
    private void toggleMenu(boolean hideSystemBars) {
        initAnimations();

        if (mAblTopMenu.getVisibility() == View.VISIBLE) {//菜单显示的情况
            // Closing resets the back-to-last stack to the current chapter and restores the
            // comment icon.
            chapterHistory.clear();
            chapterHistory.add(pageLoader.getChapterPos());
            ivPinglun.setVisibility(View.VISIBLE);
            rlQiehuan.setVisibility(View.GONE);
            //关闭
            mAblTopMenu.startAnimation(slideTopOut);
            mLlBottomMenu.startAnimation(slideBottomOut);
            // Visibility is set to GONE right after starting the slide-out, so the views animate
            // while already gone for layout.
            mAblTopMenu.setVisibility(View.GONE);
            mLlBottomMenu.setVisibility(View.GONE);
            mTvPageTip.setVisibility(View.GONE);
            if (hideSystemBars) {
                hideSystemBars();
                // The shade stays while the single-chapter buy dialog is showing.
                if (buyOneDialog == null || !buyOneDialog.isShowing()) {
                    mYinying.setVisibility(View.GONE);
                }
            }
        } else {
            mAblTopMenu.setVisibility(View.VISIBLE);
            mLlBottomMenu.setVisibility(View.VISIBLE);
            mAblTopMenu.startAnimation(slideTopIn);
            mLlBottomMenu.startAnimation(slideBottomIn);
            // Opening shows the system bars and the shade.
            showSystemBars();
            mYinying.setVisibility(View.VISIBLE);
        }
    }

    private void initAnimations() {
        // Loads the four animations once; later calls return here.
        if (slideTopIn != null) {
            return;
        }
        slideTopIn = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        slideTopOut = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        slideBottomIn = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        slideBottomOut = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
        // Slide-outs are set to 200 ms.
        slideTopOut.setDuration(200);
        slideBottomOut.setDuration(200);
    }

    /**
     * 开始前的初始化操作
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Collected books and books opened from details first use chapters from the local
        // database; others go straight to the server.
        if (isCollected || isDetailsToRead) {//已收藏或从详情页进入时先从本地加载
            addDisposable(DataManager.getInstance()
                    .getBookChaptersInRx(bookId)
                    .compose(RxUtils::toSimpleSingle)
                    .subscribe((dbChapterList, throwable) -> {
                        // The (list, throwable) consumer uses the database list as given and
                        // refreshes the controller's chapter list.
                        pageLoader.getCollBook()
                                .setBookChapters(dbChapterList);
                        pageLoader.refreshChapterList();//刷新章节列表
                        bookChapters.clear();
                        bookChapters.addAll(pageLoader.getCollBook()
                                .getBookChapters());

                        // With local chapters the seek bar and percentage are set at once; with
                        // none the server list is requested.
                        if (bookChapters != null && bookChapters.size() > 0) {
                            mSbChapterProgress.setMax(bookChapters.size());
                            mSbChapterProgress.setProgress(pageLoader.getChapterPos());
                            String jindu = MathUtils.div((pageLoader.getChapterPos() + 1) * 100, bookChapters.size(), 1) + "%";
                            tvQiehuanjindu.setText(jindu);
                        } else {//本地没有章节时，从服务器请求
                            ((BuyChapterContract.BuyChapterPresenter) presenter).loadCategory(bookId);
                        }

                        // When the book status is not "1", the server list is requested even if
                        // local chapters were found.
                        if (!"1".equals(collBook.getStatus())) {
                            ((BuyChapterContract.BuyChapterPresenter) presenter).loadCategory(bookId);
                        }
                    }));
            hideSystemBars();
        } else {
            ((BuyChapterContract.BuyChapterPresenter) presenter).loadCategory(bookId);
        }
        // Resets the auto-buy check and pending dialogs, then fetches tip/like info, tip options
        // and book details in parallel.
        SharedPrefsManager.getInstance()
                .setAutoButtonCheck(true);
        isShangPending = false;
        isZanPending = false;
        ((BuyChapterContract.BuyChapterPresenter) presenter).getBookShangZanInfo(bookId);
        ((BuyChapterContract.BuyChapterPresenter) presenter).getShangList();//获取打赏数据列表
        ((BuyChapterContract.BuyChapterPresenter) presenter).getBookSingleInfo(bookId);
    }

    public void clickZanDialog(int count) {
        // Counts below 1 are ignored.
        if (count < 1) {
            return;
        }
        // No cards: the like dialog closes and a toast explains.
        if (myZanCardCount == 0) {//没有点赞卡
            if (zanDialog.isShowing()) {
                zanDialog.dismiss();
                if (mYinying != null && mYinying.getVisibility() == View.VISIBLE) {
                    mYinying.setVisibility(View.GONE);
                }
            }
            ToastUtil.makeText(activity, "您暂时没有点赞卡");
        } else if (myZanCardCount == 1) {//只有一张，赠送多张时提示点赞卡不足
            // With one card only a count of 1 is sent; with more, any count up to the card count
            // is sent. For example, with 3 cards a count of 5 is refused and a count of 2 sends
            // "2".
            if (count > 1) {
                ToastUtil.makeText(activity, "您的点赞卡不足");
            } else {
                //赠送点赞卡
                ((BuyChapterContract.BuyChapterPresenter) presenter).addZan(bookId, "" + count);
            }
        } else if (myZanCardCount > 1) {
            if (count > myZanCardCount) {
                ToastUtil.makeText(activity, "您的点赞卡不足");
            } else {
                //赠送点赞卡
                ((BuyChapterContract.BuyChapterPresenter) presenter).addZan(bookId, "" + count);
            }
        }
    }

    /**
     * After a like is sent, the dialog closes and the tip/like info is fetched again for the new
     * counts.
     */
    @Override
    public void addZanSuccess() {
        ToastUtil.makeText(activity, "赠送点赞卡成功");
        if (zanDialog.isShowing()) {
            zanDialog.dismiss();
            if (mYinying != null && mYinying.getVisibility() == View.VISIBLE) {
                mYinying.setVisibility(View.GONE);
            }
        }
        // Pending flags are cleared, so the refetch does not reopen a dialog.
        isShangPending = false;
        isZanPending = false;
        ((BuyChapterContract.BuyChapterPresenter) presenter).getBookShangZanInfo(bookId);
    }

    @Override
    public void addZanError() {
        ToastUtil.makeText(activity, "赠送点赞卡失败");
        if (zanDialog.isShowing()) {
            zanDialog.dismiss();
            if (mYinying != null && mYinying.getVisibility() == View.VISIBLE) {
                mYinying.setVisibility(View.GONE);
            }
        }
    }

    public void daShangBook(String money) {
        // Tips are sent against the current chapter, clamped to chapterList.
        int pos = pageLoader.getChapterPos();
        if (pos >= chapterList.size()) {
            pos = chapterList.size() - 1;
        }
        if (pos < 0) {
            pos = 0;
        }
        ((BuyChapterContract.BuyChapterPresenter) presenter).daShangToBook(bookId, chapterList.get(pos)
                .getChapter_id(), money);
    }

    /**
     * Success and failure both refetch tip/like info without reopening a dialog.
     */
    @Override
    public void daShangToBookSuccess() {
        isShangPending = false;
        isZanPending = false;
        ((BuyChapterContract.BuyChapterPresenter) presenter).getBookShangZanInfo(bookId);
        ToastUtil.makeText(activity, "打赏成功");
    }

    @Override
    public void daShangToBookError() {
        isShangPending = false;
        isZanPending = false;
        ((BuyChapterContract.BuyChapterPresenter) presenter).getBookShangZanInfo(bookId);
        ToastUtil.makeText(activity, "打赏失败");
    }

    /**
     * Pay screen for tipping; code 1017 refreshes tip/like info on return.
     */
    public void shangGotoPay() {
        startActivityForResult(new Intent(this, PayActivity.class), 1017);
    }

    @Override
    public void getShangListSuccess(List<ShangListPackage.ShangData> dataList) {
        DialogManager.getInstance()
                .dismissProgressDialog();
        // An empty or null reply keeps the previous options.
        if (dataList != null && dataList.size() > 0) {
            shangDataList.clear();
            shangDataList.addAll(dataList);
            if (shangDialog != null) {
                shangDialog.setShangDataList(shangDataList);
            }

            // Completes a tip tap that arrived before the options were loaded.
            if (isShangPending) {//点击打赏按钮后请求到数据时弹出打赏对话框
                isShangPending = false;
                if (shangDialog != null) {
                    if (mYinying != null && mYinying.getVisibility() == View.GONE) {
                        mYinying.setVisibility(View.VISIBLE);
                    }
                    shangDialog.show();
                }
            }
        }
    }

    @Override
    public void getShangListError() {
        DialogManager.getInstance()
                .dismissProgressDialog();
    }

    @Override
    public void getBookShangZanInfoSuccess(BookShangZanInfoPackage.BookShangZanInfo info) {
        // Stores the tip and like totals in preferences, with 0 for values that do not parse, and
        // passes the info to both dialogs.
        shangZanInfo = info;
        SharedPrefsManager.getInstance()
                .setBookShangSum(ConvertUtil.toInt(shangZanInfo.getTotal_num(), 0));
        SharedPrefsManager.getInstance()
                .setBookZanSum(ConvertUtil.toInt(shangZanInfo.getZan(), 0));

        myZanCardCount = shangZanInfo.getMy_zan_card();

        if (zanDialog != null) {
            zanDialog.setMenuData(shangZanInfo);
        }
        if (shangDialog != null) {
            shangDialog.setMenuData(shangZanInfo);
        }
        // Re-shows the current page after the totals are saved.
        if (pageLoader != null) {
            pageLoader.skipToPage(pageLoader.getPagePos());
        }

        if (isShangPending) {//点击打赏按钮后显示打赏弹出框
            // A pending tip opens now if options exist; otherwise the option list is fetched, and
            // getShangListSuccess opens the dialog while isShangPending is still set.
            if (shangDataList != null && shangDataList.size() > 0) {
                DialogManager.getInstance()
                        .dismissProgressDialog();
                if (shangDialog != null) {
                    if (mYinying != null && mYinying.getVisibility() == View.GONE) {
                        mYinying.setVisibility(View.VISIBLE);
                    }
                    shangDialog.setMenuData(shangZanInfo);
                    shangDialog.setShangDataList(shangDataList);
                    shangDialog.show();
                }
                isShangPending = false;
            } else {
                ((BuyChapterContract.BuyChapterPresenter) presenter).getShangList();//获取打赏数据列表
            }
        }

        // A pending like opens the like dialog with the new card count.
        if (isZanPending) {
            isZanPending = false;
            DialogManager.getInstance()
                    .dismissProgressDialog();
            if (zanDialog != null) {
                myZanCardCount = shangZanInfo.getMy_zan_card();
                zanDialog.setMenuData(shangZanInfo);
                zanDialog.show();
                if (mYinying != null && mYinying.getVisibility() == View.GONE) {
                    mYinying.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only closes any loading dialog; pending flags stay set.
     */
    @Override
    public void getBookShangZanInfoError() {
        DialogManager.getInstance()
                .dismissProgressDialog();
    }

    /**
     * Supplies the concrete presenter used for the whole screen.
     */
    protected BuyChapterContract.BuyChapterPresenter buildPresenter() {
        return new ReadPresenter();
    }

    @Override
    public void showCategory(List<DSBookChapterBean> dbChapterList) {
        // Server chapter list: it is installed in the controller, the bars are hidden unless the
        // menu is open, and the list is saved locally for collected books whose status is not "1".
        isCategoryLoaded = true;
        pageLoader.getCollBook()
                .setBookChapters(dbChapterList);
        pageLoader.refreshChapterList();
        if (mAblTopMenu.getVisibility() != View.VISIBLE) {
            hideSystemBars();
        }
        if (!"1".equals(collBook.getStatus()) && isCollected) {//写入本地
            DataManager.getInstance()
                    .saveBookChaptersWithAsync(dbChapterList);
        }

        bookChapters.clear();
        bookChapters.addAll(dbChapterList);

        // Resets the seek bar range and percentage for the new list.
        if (bookChapters != null && bookChapters.size() > 0) {
            mSbChapterProgress.setMax(bookChapters.size());
            mSbChapterProgress.setProgress(pageLoader.getChapterPos());
            String jindu = MathUtils.div((pageLoader.getChapterPos() + 1) * 100, bookChapters.size(), 1) + "%";
            tvQiehuanjindu.setText(jindu);
        }

        // Reload after XianMianEndEvent: scroll mode is switched to SIMULATION and the setting
        // dialog is updated to match.
        if (isReloadingCategory) {
            isReloadingCategory = false;
            if (pageLoader.getPageMode() == PageMode.SCROLL) {
                pageLoader.setPageMode(PageMode.SIMULATION);
                if (settingDialog != null) {
                    settingDialog.setCheckFanYe();
                }
            }
            //清除当前章节及前后章节的缓存并重新加载
            List<ChapterInfo> categorys = pageLoader.getChapterCategory();
            // Collects the current chapter and its neighbours that exist; for example, position 0
            // of 50 gives chapters 0 and 1.
            List<ChapterInfo> chapterInfos = new ArrayList<>();
            int pos = pageLoader.getChapterPos();
            chapterInfos.add(categorys.get(pos));
            if (pos > 0) {
                chapterInfos.add(categorys.get(pos - 1));
            }
            if (pos < categorys.size() - 1) {
                chapterInfos.add(categorys.get(pos + 1));
            }
            // Deletes each one's cached locked file and its cached unlock state, so the reload
            // fetches fresh content.
            for (int i = 0; i < chapterInfos.size(); i++) {
                ChapterInfo chapterInfo = chapterInfos.get(i);
                DataManager.getInstance()
                        .deleteBookChapterFile(bookId, "Lock" + chapterInfo.getChapter_name());
                DataManager.getInstance()
                        .delCacheChapterIsNoLock(bookId, chapterInfo.getChapter_id());
            }
            ((BuyChapterContract.BuyChapterPresenter) presenter).loadChapter(bookId, chapterInfos);
            // Reopens the current chapter with the stored direction.
            pageLoader.skipToChapter(pageLoader.getChapterPos(), isLoadingPrevious);
        }
    }

    @Override
    public void finishChapter() {
        // The first successful chapter load opens the page through the handler.
        if (pageLoader.getPageStatus() == 1) {
            //如果章节从未打开
            uiHandler.sendEmptyMessage(msgOpenChapter);
        }
        isCategoryLoaded = true;

        // Redraws the drawer so download or unlock marks update.
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void errorChapter() {
        if (pageLoader.getPageStatus() == 1) {
            // With network type 0 and chapter data already present, the page opens from that data;
            // otherwise the controller shows its error state.
            if (NetworkUtil.getNetworkType() == 0
                    && pageLoader.isHasChapterData()) {
                uiHandler.sendEmptyMessage(msgOpenChapter);

            } else {
                pageLoader.chapterError();
            }
        }
    }

    /**
     * Whole-book download finished: the label and drawer update and the finished state is stored.
     */
    @Override
    public void muluDownFinishChapter() {
        tvMuluDownload.setText("下载完成");
        categoryAdapter.notifyDataSetChanged();
        DataManager.getInstance()
                .saveBookDownEnd(bookId, true);
    }

    @Override
    public void muluDownErrorChapter() {
        tvMuluDownload.setText("下载失败");
        // Lets the button start the download again.
        isDownloadEnd = false;
        DataManager.getInstance()
                .saveBookDownEnd(bookId, false);
    }

    /**
     * Every buy-menu reply comes here. The user's balance is saved first, then the pending flags
     * decide the follow-up in this order: buy the pending chapter, retry after payment, refresh
     * the multi-chapter menu, or open the buy menu.
     */
    @Override
    public void getBuyMenu(BuyMenuPackage data) {
        if (data != null) {
            buyMenuData = data;
            //余额写入数据库
            BuyMenuPackage.BuyMenuContentBean.UserInfoMenu userInfoMenu = null;
            // A reply without content or user data leaves userInfoMenu null instead of throwing.
            try {
                userInfoMenu = buyMenuData.getContent()
                        .getUser();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The balance and coupons from the menu reply, when it has a user part, replace the
            // stored ones. Later price checks read these numbers.
            if (userInfoMenu != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setAmount(userInfoMenu.getAmount());
                userInfo.setCoupons(userInfoMenu.getCoupons());
                DataManager.getInstance()
                        .saveUserInfoToDB(userInfo);
                UserManager.getInstance()
                        .setUserInfo(userInfo);
            }
            if (buyMenuDialog != null) {
                buyMenuDialog.setMenuData(buyMenuData, isRefreshMenuPending);
            }
        }

        // Buys the chapter whose price was fetched, with auto-buy off; a pending position of 0 is
        // not bought here.
        if (isBuyMenuPending) {
            isBuyMenuPending = false;
            if (chapterList != null && pendingBuyChapterPos != 0) {
                ChapterInfo chapterInfo = chapterList.get(pendingBuyChapterPos);
                chapterInfo.setChapter_id(chapterInfo.getChapter_id());
                chapterInfo.setChapter_name(chapterInfo.getChapter_name());
                buyOneChapter(chapterInfo, 0);
            }
        }

        if (isPayReturnPending) {
            isPayReturnPending = false;
            // true stops a still-short balance from reopening the pay screen.
            autoBuyCurrentChapter(true);
        }
        // A menu refresh goes back to the multi-chapter view; otherwise a pending buy-menu tap
        // opens the dialog.
        if (isRefreshMenuPending) {
            isRefreshMenuPending = false;
            if (buyMenuDialog != null) {
                buyMenuDialog.buyDuoZhang(true);
            }
        } else if (isCommunityLoading) {//加载完成后显示购买菜单弹出框
            isCommunityLoading = false;
            if (buyMenuData != null) {
                // An empty menu means every later chapter is already bought, so the user is told
                // and no dialog opens.
                if (buyMenuData.getContent()
                        .getMenu()
                        .size() == 0) {
                    DialogManager.getInstance()
                            .dismissProgressDialog();
                    ToastUtil.makeText(activity, "您已成功购买后续所有章节");
                    isMenuRefreshing = false;
                    return;
                }

                // Opens with the checkbox set and the shade behind it, then fills the menu.
                buyMenuDialog.setIsChecked(true);
                mYinying.setVisibility(View.VISIBLE);
                buyMenuDialog.show();
                buyMenuDialog.setMenuData(buyMenuData, isRefreshMenuPending);

                if (mYinying != null && mYinying.getVisibility() == View.GONE) {
                    mYinying.setVisibility(View.VISIBLE);
                }
                // A refresh started by refreshMenuData shows "refresh done" briefly before the
                // delayed dismiss.
                if (isMenuRefreshing) {
                    isMenuRefreshing = false;
                    DialogManager.getInstance()
                            .showProgressDialog(this, "刷新完成");
                }
                //关闭progressDialog;
                Message msg1 = Message.obtain();
                msg1.what = msgDismissProgress;
                uiHandler.sendMessageDelayed(msg1, 500);

            } else {
                isMenuRefreshing = false;

                // With no menu data, the loading dialog closes after 2.5 s.
                Message msg1 = Message.obtain();
                msg1.what = msgDismissProgress;
                uiHandler.sendMessageDelayed(msg1, 2500);
            }
        }
    }

    /**
     * Opens the buy menu from the last reply without a new request; this follows the same steps as
     * the reply handler.
     */
    public void showBuyMenuDialog() {
        if (buyMenuData != null) {
            //判断是否全部购买完了
            if (buyMenuData.getContent()
                    .getMenu()
                    .size() == 0) {
                DialogManager.getInstance()
                        .dismissProgressDialog();
                ToastUtil.makeText(activity, "您已成功购买后续所有章节");
                isMenuRefreshing = false;
                return;
            }
            buyMenuDialog.setIsChecked(true);
            mYinying.setVisibility(View.VISIBLE);
            buyMenuDialog.show();
            buyMenuDialog.setMenuData(buyMenuData, isRefreshMenuPending);
            if (mYinying != null && mYinying.getVisibility() == View.GONE) {
                mYinying.setVisibility(View.VISIBLE);
            }
            //关闭progressDialog;
            Message msg1 = Message.obtain();
            msg1.what = msgDismissProgress;
            uiHandler.sendMessageDelayed(msg1, 500);

        } else {
            // With no data, only the loading dialog closes, after 800 ms.
            isMenuRefreshing = false;

            Message msg1 = Message.obtain();
            msg1.what = msgDismissProgress;
            uiHandler.sendMessageDelayed(msg1, 800);
        }
    }

    /**
     * Re-fetches the buy menu and the tip/like info for the current chapter and marks the refresh,
     * so the next reply shows the menu with "refresh done".
     */
    public void refreshMenuData() {
        isMenuRefreshing = true;
        DialogManager.getInstance()
                .showProgressDialog(this, "正在刷新");
        int pos = pageLoader.getChapterPos();
        if (pos >= chapterList.size()) {
            pos = chapterList.size() - 1;
        }
        if (pos < 0) {
            pos = 0;
        }
        if (UserManager.getInstance()
                .isLogin()) {
            ((BuyChapterContract.BuyChapterPresenter) presenter).buyMenu(bookId, chapterList.get(pos)
                    .getChapter_id());
        }

        isShangPending = false;
        isZanPending = false;
        ((BuyChapterContract.BuyChapterPresenter) presenter).getBookShangZanInfo(bookId);
        isCommunityLoading = true;
    }

    public BuyMenuPackage getBuyMenuData() {
        // A null menu also closes any loading dialog, so callers waiting on it do not stay stuck.
        if (buyMenuData == null) {
            DialogManager.getInstance()
                    .dismissProgressDialog();
            return null;
        }
        return buyMenuData;
    }

    /**
     * Returns the last tip/like info, or null before the first reply.
     */
    public BookShangZanInfoPackage.BookShangZanInfo getBookShangZanData() {
        if (shangZanInfo == null) {
            return null;
        }
        return shangZanInfo;
    }

    @Override
    public void getBuyMenuError() {
        DialogManager.getInstance()
                .dismissProgressDialog();
    }

    /**
     * After a menu purchase, the bought chapters are downloaded by the returned id, the chapter
     * list is reloaded, the book is collected and the menu is fetched again for the new balance.
     */
    @Override
    public void buySuccess(BuyChapterReturnPackage buyChapterReturnPackage) {
        //下载此次购买成功的章节
        ((BuyChapterContract.BuyChapterPresenter) presenter).downloadBuyChapter(bookId, buyChapterReturnPackage.getContent()
                .getData()
                .getId());
        //刷新目录
        ((BuyChapterContract.BuyChapterPresenter) presenter).loadCategory(bookId);
        DialogManager.getInstance()
                .showProgressDialog(this, "购买成功");
        buyMenuDialog.dismiss();
        //关闭progressDialog;
        Message msg1 = Message.obtain();
        msg1.what = msgDismissProgress;
        uiHandler.sendMessageDelayed(msg1, 500);
        addCollect();
        int pos = pageLoader.getChapterPos();
        if (pos >= chapterList.size()) {
            pos = chapterList.size() - 1;
        }
        if (pos < 0) {
            pos = 0;
        }
        // Cleared, so the menu fetched after a purchase does not reopen the dialog.
        isCommunityLoading = false;
        if (UserManager.getInstance()
                .isLogin()) {
            ((BuyChapterContract.BuyChapterPresenter) presenter).buyMenu(bookId, chapterList.get(pos)
                    .getChapter_id());
        }

    }

    @Override
    public void buyError() {
        // A failure message shows unless the network type is 0; the dismiss is posted either way.
        if (NetworkUtil.getNetworkType() != 0) {
            DialogManager.getInstance()
                    .showProgressDialog(this, "购买失败");
        }
        //关闭progressDialog;
        Message msg1 = Message.obtain();
        msg1.what = msgDismissProgress;
        uiHandler.sendMessageDelayed(msg1, 500);
    }

    /**
     * Reopens the current chapter with the newly downloaded content, and clears the downloading
     * flag 2 s later.
     */
    @Override
    public void downloadBuySuccess() {
        //下载后需要跳转到当前章节
        pageLoader.skipToChapter(pageLoader.getChapterPos(), false);
        categoryAdapter.notifyDataSetChanged();
        //关闭progressDialog;
        Message msg1 = Message.obtain();
        msg1.what = msgDismissProgress;
        uiHandler.sendMessageDelayed(msg1, 500);
        //清除下载标志
        Message msg2 = Message.obtain();
        msg2.what = msgClearDownloading;
        uiHandler.sendMessageDelayed(msg2, 2000);
    }

    /**
     * The downloading flag is still cleared 2 s later, so buying is not blocked for good.
     */
    @Override
    public void downloadBuyError() {
        //清除下载标志
        Message msg1 = Message.obtain();
        msg1.what = msgClearDownloading;
        uiHandler.sendMessageDelayed(msg1, 2000);
    }

    @Override
    public void autoBuyLoadChapterSuccess() {
        LogUtil.e("TAG==autoBuyLoadChapterSuccess=11111111111111111111111111111111111");
        // Single-chapter purchase: the pending chapter is unlocked, opened and confirmed, and the
        // menu is fetched again for the new balance.
        if (isBuyingOneChapter) {
            isBuyingOneChapter = false;
            pageLoader.setChapterListNoLock(pendingBuyChapterPos);
            pageLoader.skipToChapter(pendingBuyChapterPos, false);
            DialogManager.getInstance()
                    .showProgressDialog(this, "购买成功");
            //关闭progressDialog;
            Message msg = Message.obtain();
            msg.what = msgDismissProgress;
            uiHandler.sendMessageDelayed(msg, 500);
            int pos = pageLoader.getChapterPos();
            if (pos < 0) {
                pos = 0;
            }
            if (pos >= chapterList.size()) {
                pos = chapterList.size() - 1;
            }
            if (UserManager.getInstance()
                    .isLogin()) {
                ((BuyChapterContract.BuyChapterPresenter) presenter).buyMenu(bookId, chapterList.get(pos)
                        .getChapter_id());
            }
            // With auto-buy on, the next chapter's cached locked copy and unlock state are deleted
            // and it is loaded again, so it comes through the auto-buy path; on the last chapter
            // an empty list is sent.
            if (DataManager.getInstance()
                    .getBookIsAutoBuy(bookId)) {
                try {
                    List<ChapterInfo> chapterInfoList = pageLoader.getChapterCategory();
                    List<ChapterInfo> chapters = new ArrayList<>();
                    int currentPos = pageLoader.getChapterPos();
                    if (currentPos < chapterInfoList.size() - 1) {
                        ChapterInfo chapterInfo = chapterInfoList.get(currentPos + 1);
                        DataManager.getInstance()
                                .deleteBookChapterFile(bookId, "Lock" + chapterInfo.getChapter_name());
                        DataManager.getInstance()
                                .delCacheChapterIsNoLock(bookId, chapterInfo.getChapter_id());
                        chapters.add(chapterInfo);
                    }
                    ((BuyChapterContract.BuyChapterPresenter) presenter).loadChapter(bookId, chapters);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            addCollect();

        } else {
            if (DataManager.getInstance()
                    .getBookIsAutoBuy(bookId)) {
                try {
                    List<ChapterInfo> chapterInfoList = pageLoader.getChapterCategory();
                    List<ChapterInfo> chapters = new ArrayList<>();
                    int currentPos = pageLoader.getChapterPos();
                    if (currentPos < chapterInfoList.size() - 1) {
                        ChapterInfo chapterInfo = chapterInfoList.get(currentPos + 1);
                        DataManager.getInstance()
                                .deleteBookChapterFile(bookId, "Lock" + chapterInfo.getChapter_name());
                        DataManager.getInstance()
                                .delCacheChapterIsNoLock(bookId, chapterInfo.getChapter_id());
                        chapters.add(chapterInfo);
                    }
                    ((BuyChapterContract.BuyChapterPresenter) presenter).loadChapter(bookId, chapters);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Auto-buy or button purchase: the same next-chapter refresh, then the page opens if
            // needed, the list reloads, the menu refreshes and the current chapter is unlocked and
            // reopened.
            if (pageLoader.getPageStatus() == 1) {
                //如果章节从未打开
                uiHandler.sendEmptyMessage(msgOpenChapter);
            }
            categoryAdapter.notifyDataSetChanged();
            //刷新目录
            ((BuyChapterContract.BuyChapterPresenter) presenter).loadCategory(bookId);
            int pos = pageLoader.getChapterPos();
            if (pos < 0) {
                pos = 0;
            }
            if (pos >= chapterList.size()) {
                pos = chapterList.size() - 1;
            }
            if (UserManager.getInstance()
                    .isLogin()) {
                ((BuyChapterContract.BuyChapterPresenter) presenter).buyMenu(bookId, chapterList.get(pos)
                        .getChapter_id());
            }
            pageLoader.setChapterListNoLock(pageLoader.getChapterPos());
            pageLoader.skipToChapter(pageLoader.getChapterPos(), false);
            // Only a purchase started by autoBuyCurrentChapter shows the success message.
            if (isAutoBuying) {
                isAutoBuying = false;
                DialogManager.getInstance()
                        .showProgressDialog(this, "购买成功");
                //关闭progressDialog;
                Message msg1 = Message.obtain();
                msg1.what = msgDismissProgress;
                uiHandler.sendMessageDelayed(msg1, 500);
            }
            addCollect();
        }

    }

    /**
     * Adds the book to the shelf. The position is saved, the reading percentage and last-read time
     * are written into collBook, and the book is sent to the server and saved locally.
     */
    public void addCollect() {
        pageLoader.saveRecord();
        isCollected = true;
        String percent = "";
        // With no chapters the percentage stays an empty string.
        if (bookChapters != null && bookChapters.size() > 0) {
            percent = (MathUtils.div(100 * (pageLoader.getChapterPos() + 1), bookChapters.size(), 1)) + "";
        }
        collBook.setLastRead(ConvertUtil.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
        collBook.setJindu(percent);
        addCollectToNet(collBook.getBook_id());
        DataManager.getInstance()
                .saveCollBookWithAsync(collBook);
    }

    public void addCollectToNet(String bid) {
        // Only logged-in users are synced. The result is ignored and errors are only printed.
        if (UserManager.getInstance()
                .isLogin()) {
            List<String> bookList = new ArrayList<>();
            bookList.add(bid);
            addDisposable(RemoteRepository.getInstance()
                    .addCollectData(bookList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(@NonNull BaseBean baseBean) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    @Override
    public void autoBuyLoadChapterError() {
        // A failure message shows only for auto-buy purchases and only when the network type is
        // not 0.
        if (isAutoBuying) {
            isAutoBuying = false;
            if (NetworkUtil.getNetworkType() != 0) {
                DialogManager.getInstance()
                        .showProgressDialog(this, "购买失败");
            }
            //关闭progressDialog;
            Message msg = Message.obtain();
            msg.what = msgDismissProgress;
            uiHandler.sendMessageDelayed(msg, 500);
        }
        // Reloads the chapter now shown, so the page leaves its pending state.
        List<ChapterInfo> chapterInfos = new ArrayList<>();
        //重新加载当前章节
        chapterInfos.add(pageLoader.getShowTxtChapter());
        ((BuyChapterContract.BuyChapterPresenter) presenter).loadChapter(bookId, chapterInfos);
    }

    /**
     * Overwrites the book's details from the server, including id and status. Status "1" stops
     * initPresenter and showCategory from refreshing the server list and saving it locally.
     */
    @Override
    public void getSingleBookInfoDataSuccess(BookInfoData singleBookInfoData) {
        collBook.setIntro(singleBookInfoData.getIntro());
        collBook.setJindu(singleBookInfoData.getJindu());
        collBook.setCover(singleBookInfoData.getCover());
        collBook.setStatus(singleBookInfoData.getStatus());
        collBook.setAuthor_name(singleBookInfoData.getAuthor());
        collBook.setBook_id(singleBookInfoData.getBook_id());
        // The short name replaces the book name and becomes the drawer title.
        collBook.setBook_name(singleBookInfoData.getShort_name());
        tvMuluName.setText(collBook.getBook_name());
    }

    @Override
    public void getSingleBookInfoDataError() {

    }

    /**
     * Shows a loading dialog and asks the presenter to buy one chapter with the given price and
     * pay type.
     */
    public void buyBookChapter(String cid, String price, String pay_type, int postion) {
        DialogManager.getInstance()
                .showProgressDialog(this, "正在购买");
        ((BuyChapterContract.BuyChapterPresenter) presenter).buyBookChapter(bookId, cid, price, pay_type, postion);
    }

    /**
     * A null chapter sends nothing. Otherwise the flag routes the success callback to the
     * single-chapter branch.
     */
    public void buyOneChapter(ChapterInfo chapterInfo, int switchButton) {
        List<ChapterInfo> chapters = new ArrayList<>();
        if (chapterInfo != null) {
            chapters.clear();
            chapters.add(chapterInfo);
        }
        if (presenter != null) {
            if (chapters.size() > 0) {
                isBuyingOneChapter = true;
                ((BuyChapterContract.BuyChapterPresenter) presenter).autoBuyLoadChapter(bookId, chapters, switchButton);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the first open thing and stops there. In full screen an open menu is not
        // closed and the code falls through to the exit checks.
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            //非全屏时隐藏掉menu
            if (!SharedPrefsManager.getInstance()
                    .isFullScreen()) {
                toggleMenu(true);
                return;
            }
        } else if (settingDialog.isShowing()) {
            //隐藏 设置菜单
            settingDialog.dismiss();
            return;
        } else if (buyMenuDialog.isShowing()) {
            buyMenuDialog.dismiss();
            return;
        } else if (shangDialog.isShowing()) {
            shangDialog.dismiss();
            return;
        } else if (buyOneDialog.isShowing()) {
            buyOneDialog.dismiss();
            return;
        } else if (zanDialog.isShowing()) {
            zanDialog.dismiss();
            return;
        } else if (shareDialog.isShowing()) {
            shareDialog.dismiss();
            return;
        } else if (lightDialog.isShowing()) {
            lightDialog.dismiss();
            return;
        } else if (mDlSlide.isDrawerOpen(Gravity.START)) {
            mDlSlide.closeDrawer(Gravity.START);
            return;
        }
        // 已收藏或书籍信息不全时直接退出
        if (isCollected || collBook.getBookChapters() == null || collBook.getBookChapters()
                .isEmpty() || TextUtils.isEmpty(collBook.getBook_id()) || TextUtils.isEmpty(collBook.getBook_name()) || TextUtils.isEmpty(collBook.getCover())) {
            // Already collected, or missing chapters, id, name or cover: exit without asking.
            exitReader();
            return;
        }
        // Not collected on entry: ask whether to add the book to the shelf, and exit after either
        // answer; errors while building the dialog are swallowed and no exit happens.
        if (!isCollectedOnEntry) {
            //询问是否加入书架
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("title", "加入书架");
                map.put("desc", "喜欢本书就加入书架吧");
                map.put("btnPosi", AppApplication.getInstance()
                        .getString(R.string.common_confirm));//确定
                map.put("btnNega", AppApplication.getInstance()
                        .getString(R.string.common_cancel));//取消
                DialogManager.getInstance()
                        .setOnDialogBtnClick(new DialogManager.DialogBtnClickListener() {
                            @Override
                            public void onPositiveClick() {
                                //点击了确定加入书架
                                pageLoader.saveRecord();
                                isCollected = true;
                                String percent = "";
                                if (bookChapters != null && bookChapters.size() > 0) {
                                    percent = (MathUtils.div(100 * (pageLoader.getChapterPos() + 1), bookChapters.size(), 1)) + "";
                                }
                                collBook.setLastRead(ConvertUtil.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                                collBook.setJindu(percent);
                                addCollectToNet(collBook.getBook_id());
                                DataManager.getInstance()
                                        .saveCollBookWithAsync(collBook);
                                exitReader();
                            }

                            @Override
                            public void onNegativeClick() {
                                exitReader();
                            }
                        });
                DialogManager.getInstance()
                        .showCustomDialog(AppManager.getAppManager()
                                .getLastActivity(), map);
            } catch (Exception e) {
            }
        } else {
            //保存进度
            pageLoader.saveRecord();
            // Collected on entry: progress is saved and the book is re-added without asking.
            isCollected = true;
            String percent = "";
            if (bookChapters != null && bookChapters.size() > 0) {
                percent = (MathUtils.div(100 * (pageLoader.getChapterPos() + 1), bookChapters.size(), 1)) + "";
            }
            collBook.setLastRead(ConvertUtil.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
            collBook.setJindu(percent);
            addCollectToNet(collBook.getBook_id());
            DataManager.getInstance()
                    .saveCollBookWithAsync(collBook);
            exitReader();
        }

    }

    /**
     * Toolbar back: closes the first open thing, but no branch returns, so the exit checks below
     * run after a panel closes too.
     */
    public void toolbarLeftBack() {
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            // An open menu is kept when coming from the shelf or in full screen.
            if (!isFromShujia && !SharedPrefsManager.getInstance()
                    .isFullScreen()) {
                toggleMenu(true);
            }
        } else if (settingDialog.isShowing()) {
            //隐藏 设置菜单
            settingDialog.dismiss();
        } else if (buyMenuDialog.isShowing()) {
            buyMenuDialog.dismiss();
        } else if (shangDialog.isShowing()) {
            shangDialog.dismiss();
        } else if (buyOneDialog.isShowing()) {
            buyOneDialog.dismiss();
        } else if (zanDialog.isShowing()) {
            zanDialog.dismiss();
        } else if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        } else if (lightDialog.isShowing()) {
            lightDialog.dismiss();
        } else if (mDlSlide.isDrawerOpen(Gravity.START)) {
            mDlSlide.closeDrawer(Gravity.START);
        }
        // 已收藏或书籍信息不全时直接退出
        if (isCollected || collBook.getBookChapters() == null || collBook.getBookChapters()
                .isEmpty() || TextUtils.isEmpty(collBook.getBook_id()) || TextUtils.isEmpty(collBook.getBook_name()) || TextUtils.isEmpty(collBook.getCover())) {
            exitReader();
            return;
        }
        if (!isCollectedOnEntry) {
            //询问是否加入书架
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("title", "加入书架");
                map.put("desc", "喜欢本书就加入书架吧");
                map.put("btnPosi", AppApplication.getInstance()
                        .getString(R.string.common_confirm));//确定
                map.put("btnNega", AppApplication.getInstance()
                        .getString(R.string.common_cancel));//取消
                DialogManager.getInstance()
                        .setOnDialogBtnClick(new DialogManager.DialogBtnClickListener() {
                            @Override
                            public void onPositiveClick() {
                                //点击了确定加入书架
                                isCollected = true;
                                // Same shelf prompt as onBackPressed, but the confirm path here
                                // does not call pageLoader.saveRecord.
                                String percent = "";
                                if (bookChapters != null && bookChapters.size() > 0) {
                                    percent = (MathUtils.div(100 * (pageLoader.getChapterPos() + 1), bookChapters.size(), 1)) + "";
                                }
                                collBook.setLastRead(ConvertUtil.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                                collBook.setJindu(percent);
                                addCollectToNet(collBook.getBook_id());
                                DataManager.getInstance()
                                        .saveCollBookWithAsync(collBook);
                                exitReader();
                            }

                            @Override
                            public void onNegativeClick() {
                                exitReader();
                            }
                        });
                DialogManager.getInstance()
                        .showCustomDialog(AppManager.getAppManager()
                                .getLastActivity(), map);
            } catch (Exception e) {
            }
        } else {
            //保存进度
            isCollected = true;
            // Collected on entry: percentage and time are saved and the book is re-added before
            // exiting.
            String percent = "";
            if (bookChapters != null && bookChapters.size() > 0) {
                percent = (MathUtils.div(100 * (pageLoader.getChapterPos() + 1), bookChapters.size(), 1)) + "";
            }
            collBook.setLastRead(ConvertUtil.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
            collBook.setJindu(percent);
            addCollectToNet(collBook.getBook_id());
            DataManager.getInstance()
                    .saveCollBookWithAsync(collBook);
            exitReader();

        }
    }

    /**
     * Leaves the reader with RESULT_OK.
     */
    private void exitReader() {
        setResult(RESULT_OK);
        // With MainActivity present, a reader opened from the shelf finishes with a fade, and any
        // other reader takes the default back action of the Activity parent, skipping this class's
        // override.
        boolean isHave = AppManager.getAppManager()
                .isHaveActivity(MainActivity.class);
        if (isHave) {
            if (isFromShujia) { //从书架中跳入的
                AppManager.getAppManager()
                        .finishActivity();
                setResult(RESULT_OK);
                overridePendingTransition(0, R.anim.base_read_alpha_out);
            } else {
                super.onBackPressed();
            }
        } else {
            // Without MainActivity, it is started first, so leaving the reader does not close the
            // app.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            AppManager.getAppManager()
                    .finishActivity();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Observer registration follows the visible period; onStop removes it.
        registerBrightnessObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics start only when the book was collected on entry and stats are enabled;
        // onPause ends them under the same condition.
        if (isCollectedOnEntry && AppConfig.readerPageStatsEnabled) {
            MobclickAgent.onPageStart("DanBen_Activity");
        }
        // Acquired on each resume and released on each pause, so the two calls stay paired.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Position and percentage are saved locally, then collected books also sync their shelf
        // entry.
        wakeLock.release();
        if (isCollectedOnEntry && AppConfig.readerPageStatsEnabled) {
            MobclickAgent.onPageEnd("DanBen_Activity");
        }
        // Position and percentage are saved on every pause once the chapter list is there,
        // whether or not the book is on the shelf.
        saveReadRecord();
        // 如果是已收藏状态，保存阅读进度
        if (isCollected) {
            pageLoader.saveRecord();
            // The shelf entry is updated only when chapters exist and the id, name and cover are
            // all non-empty.
            if (bookChapters != null && bookChapters.size() > 0 && !TextUtils.isEmpty(collBook.getBook_id()) && !TextUtils.isEmpty(collBook.getBook_name()) && !TextUtils.isEmpty(collBook.getCover())) {
                String percent = "" + (MathUtils.div(100 * (pageLoader.getChapterPos() + 1), bookChapters.size(), 1));
                collBook.setLastRead(ConvertUtil.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
                collBook.setJindu(percent);
                addCollectToNet(collBook.getBook_id());
                DataManager.getInstance()
                        .saveCollBookWithAsync(collBook);
            }
        }
    }

    //保存阅读进度
    private void saveReadRecord() {
        // Stores the percentage in preferences and a record of chapter index and page index, but
        // only after a chapter list has loaded.
        if (!TextUtils.isEmpty(bookId)) {
            if (pageLoader != null && bookChapters != null && bookChapters.size() > 0) {
                String percent = "" + (MathUtils.div(100 * (pageLoader.getChapterPos() + 1), bookChapters.size(), 1));
                SharedPrefsManager.getInstance()
                        .saveBookBaiFenBi(bookId, percent);
                BookRecordBean recordBean = new BookRecordBean();
                recordBean.setBookId(bookId);
                recordBean.setChapter(pageLoader.getChapterPos());
                recordBean.setPagePos(pageLoader.getPagePos());
                DataManager.getInstance()
                        .saveBookRecord(recordBean);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with registerBrightnessObserver in onStart.
        unregisterBrightnessObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages for the first four codes are removed before the controller is closed
        // and set to null.
        unregisterReceiver(timeBatteryReceiver);
        if (EventBus.getDefault()
                .isRegistered(this)) {
            EventBus.getDefault()
                    .unregister(this);
        }
        uiHandler.removeMessages(msgSelectChapter);
        uiHandler.removeMessages(msgOpenChapter);
        uiHandler.removeMessages(msgStatusBar);
        uiHandler.removeMessages(msgDismissProgress);
        pageLoader.closeBook();
        pageLoader = null;
    }

    private BroadcastReceiver timeBatteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals(Intent.ACTION_BATTERY_CHANGED)) {
                // The battery level extra is passed on as-is, with 0 when missing.
                int level = intent.getIntExtra("level", 0);
                pageLoader.updateBattery(level);
            } else if (intent.getAction()
                    .equals(Intent.ACTION_TIME_TICK)) {
                pageLoader.updateTime();
            }

        }
    };

    /* Control page turning with volume keys */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With volume paging on, the volume keys turn pages, and the controller's result decides
        // whether the key is consumed.
        boolean volumeTurnsPages = SharedPrefsManager.getInstance()
                .isVolumeTurnPage();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (volumeTurnsPages) {
                    return pageLoader.skipToPrePage();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (volumeTurnsPages) {
                    return pageLoader.skipToNextPage();
                }
                break;
        }
        // Other keys, and the volume keys when paging is off, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The status bar is hidden again for every returning request.
        NavBarUtils.hideStableStatusBar(this);
        if (requestCode == REQUEST_FULLSCREEN) {
            boolean isFullScreenNow = SharedPrefsManager.getInstance()
                    .isFullScreen();
            // The bottom margin is updated only when the full-screen setting actually changed.
            if (isFullScreen != isFullScreenNow) {
                isFullScreen = isFullScreenNow;
                adjustBottomMenuMargin();
            }

            if (isFullScreen) {
                NavBarUtils.hideStableNavBar(this);
            } else {
                NavBarUtils.showStableNavBar(this);
            }

        } else if (requestCode == 1005) {//登录返回
            // Login return: canAttemptLogin is set and the reader reloads with the user's
            // purchases.
            canAttemptLogin = true;
            reloadAfterLogin();
        } else if (requestCode == 1012) {//充值返回
            // Each remaining code re-fetches what the returning screen may have changed: 1012 pay
            // retries the purchase, 1013 refreshes the menu, 1014 buys the pending chapter, 1017
            // refreshes tip/like info, and 1019 re-checks reward states.
            autoBuyPayReturn();
        } else if (requestCode == 1013) {
            refreshBuyMenu();
        } else if (requestCode == 1014) {
            loadBuyMenuForChapter();
        } else if (requestCode == 1017) {
            isShangPending = false;
            isZanPending = false;
            ((BuyChapterContract.BuyChapterPresenter) presenter).getBookShangZanInfo(bookId);
        } else if (requestCode == 1019) {//关注公众号页面返回
            checkRedeemType(1);
            checkRedeemType(2);
            checkRedeemType(4);
        }
    }

    //首次关注公众号引导
    public void addReadeemType() {
        // Logged-in only. The request is recorded with the current chapter id, and on success the
        // follow page opens with code 1019.
        if (UserManager.getInstance()
                .isLogin()) {
            addDisposable(RemoteRepository.getInstance()
                    .addRedeemType1(1, bookId, pageLoader.getShowTxtChapter()
                            .getChapter_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(@NonNull BaseBean tuisongReturn) throws Exception {
                            Intent intent = new Intent(ReadActivity.this, WebActivity.class);
                            intent.putExtra("title", "首次关注公众号");
                            intent.putExtra("url", "https://books.example/subscribe/index.html?type=1");
                            startActivityForResult(intent, 1019);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    //查询兑换状态
    private void checkRedeemType(int type) {
        // Stores whether a reward type is on (flag 1) in AppConfig. Type 1 also re-shows the
        // current page; other types do nothing.
        if (UserManager.getInstance()
                .isLogin()) {
            addDisposable(RemoteRepository.getInstance()
                    .checkRedeem(type + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CheckRedeemPackage>() {
                        @Override
                        public void accept(@NonNull CheckRedeemPackage tuisongReturn) throws Exception {
                            if (tuisongReturn.noError()) {
                                if (tuisongReturn.getContent() != null) {
                                    int flag = tuisongReturn.getContent()
                                            .getFlag();
                                    switch (type) {
                                        case 1:
                                            AppConfig.redeemType1Enabled = flag == 1;
                                            pageLoader.skipToPage(pageLoader.getPagePos());
                                            break;
                                        case 2:
                                            AppConfig.redeemType2Enabled = flag == 1;
                                            break;
                                        case 4:
                                            AppConfig.followGiftEnabled = flag == 1;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    }));
        }

    }

    //刷新购买菜单
    private void refreshBuyMenu() {
        // The loading dialog shows even when logged out; then no request is sent and the flag
        // stays set until a later buy-menu reply.
        isRefreshMenuPending = true;
        DialogManager.getInstance()
                .showProgressDialog(this, "正在刷新");
        int pos = pageLoader.getChapterPos();
        if (pos >= chapterList.size()) {
            pos = chapterList.size() - 1;
        }
        if (pos < 0) {
            pos = 0;
        }
        if (UserManager.getInstance()
                .isLogin()) {
            ((BuyChapterContract.BuyChapterPresenter) presenter).buyMenu(bookId, chapterList.get(pos)
                    .getChapter_id());
        }
    }

    //充值返回后重新请求购买菜单，随后购买当前章节
    private void autoBuyPayReturn() {
        // The flag makes the next buy-menu reply, with the new balance, call
        // autoBuyCurrentChapter(true).
        isPayReturnPending = true;
        int pos = pageLoader.getChapterPos();
        if (pos >= chapterList.size()) {
            pos = chapterList.size() - 1;
        }
        if (pos < 0) {
            pos = 0;
        }
        if (UserManager.getInstance()
                .isLogin()) {
            ((BuyChapterContract.BuyChapterPresenter) presenter).buyMenu(bookId, chapterList.get(pos)
                    .getChapter_id());
        }
    }

    //重新请求购买菜单，随后购买待购章节
    private void loadBuyMenuForChapter() {
        // The flag makes the next buy-menu reply buy the chapter at pendingBuyChapterPos.
        isBuyMenuPending = true;
        int pos = pageLoader.getChapterPos();
        if (pos >= chapterList.size()) {
            pos = chapterList.size() - 1;
        }
        if (pos < 0) {
            pos = 0;
        }
        if (UserManager.getInstance()
                .isLogin()) {
            ((BuyChapterContract.BuyChapterPresenter) presenter).buyMenu(bookId, chapterList.get(pos)
                    .getChapter_id());
        }
    }

    //登录成功后刷新阅读页面
    private void reloadAfterLogin() {
        try {
            // After login, panels are closed and the list, reward state, buy menu and tip/like
            // info are all fetched again for the new user.
            dismissOpenPanels();
            hideSystemBars();

            //刷新目录数据
            ((BuyChapterContract.BuyChapterPresenter) presenter).loadCategory(bookId);

            checkRedeemType(1);

            int pos = pageLoader.getChapterPos();
            if (pos >= chapterList.size()) {
                pos = chapterList.size() - 1;
            }
            if (pos < 0) {
                pos = 0;
            }
            if (UserManager.getInstance()
                    .isLogin()) {
                ((BuyChapterContract.BuyChapterPresenter) presenter).buyMenu(bookId, chapterList.get(pos)
                        .getChapter_id());
            }

            isShangPending = false;
            isZanPending = false;
            ((BuyChapterContract.BuyChapterPresenter) presenter).getBookShangZanInfo(bookId);

            //清除当前章节及前后章节的缓存并重新加载
            List<ChapterInfo> categorys = pageLoader.getChapterCategory();
            // As in the showCategory reload, the current chapter and its neighbours lose their
            // cached locked copy and unlock state, so purchases made under this account show.
            List<ChapterInfo> chapterInfos = new ArrayList<>();
            pos = pageLoader.getChapterPos();
            chapterInfos.add(categorys.get(pos));
            if (pos > 0) {
                chapterInfos.add(categorys.get(pos - 1));
            }
            if (pos < categorys.size() - 1) {
                chapterInfos.add(categorys.get(pos + 1));
            }
            for (int i = 0; i < chapterInfos.size(); i++) {
                ChapterInfo chapterInfo = chapterInfos.get(i);
                DataManager.getInstance()
                        .deleteBookChapterFile(bookId, "Lock" + chapterInfo.getChapter_name());
                DataManager.getInstance()
                        .delCacheChapterIsNoLock(bookId, chapterInfo.getChapter_id());
            }
            ((BuyChapterContract.BuyChapterPresenter) presenter).loadChapter(bookId, chapterInfos);
            // The current chapter reopens; any exception along the way is only printed.
            pageLoader.skipToChapter(pageLoader.getChapterPos(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发送评论
    public void commitComment(String commentText) {
        try {
            // The text is URL-encoded as UTF-8 before sending; if encoding fails the raw text is
            // sent.
            commentText = URLEncoder.encode(commentText, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("bid", bookId);
        queryMap.put("content", commentText);

        addDisposable(RemoteRepository.getInstance()
                .commitComments(queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommitCommentPackage>() {
                    @Override
                    public void accept(@NonNull CommitCommentPackage commitCommentPackage) throws Exception {
                        // A login-required reply goes to noLogin; a comment counts as posted only
                        // when the reply has content with a non-empty cid.
                        if (commitCommentPackage.noLogin()) {
                            noLogin();
                        } else if (commitCommentPackage.noError()) {
                            if (commitCommentPackage.getContent() != null) {
                                if (!TextUtils.isEmpty(commitCommentPackage.getContent()
                                        .getCid())) {
                                    onCommentSuccess(commitCommentPackage);
                                    return;
                                }
                            }
                            showCommentFailed();
                        } else {
                            showCommentFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Network errors show the same failure toast as a refused comment.
                        showCommentFailed();
                        throwable.printStackTrace();
                    }
                }));
    }

    private void showCommentFailed() {
        ToastUtil.makeText(activity, "评论失败");
    }

    private void onCommentSuccess(CommitCommentPackage commitCommentPackage) {
        ToastUtil.makeText(activity, "评论成功");
        // The book's draft is cleared, so the next comment dialog opens empty.
        commentDrafts.remove(bookId);
    }

}
