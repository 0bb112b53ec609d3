/*
 * Stores reader settings, once-a-day markers, login flags and per-book and per-chapter state in
 * SharedPrefs through a lazily created singleton. Each setter writes one value under a key
 * constant, sometimes with a book or chapter id appended. Each getter reads the value back with a
 * built-in default, so a key never written yields that default. Page mode and style are kept as
 * enum ordinals and turned back into enum values on read. The daily checks compare a stored date
 * string with today's, and a matching add call records today.
 */
package com.aldalix.buo.manager;

import com.app.utils.util.AppHelper;
import com.app.utils.util.DateUtil;
import com.app.utils.util.DensityUtil;
import com.aldalix.buo.utils.SharedPrefs;
import com.aldalix.buo.view.read.page.PageMode;
import com.aldalix.buo.view.read.page.PageStyle;

/**
 * 存放用来保存数据到sharedpreferences的key
 */
public class SharedPrefsManager {
    /**
     * Assigned once in the constructor. Every getter and setter goes through this one object, so
     * the manager keeps no values of its own.
     */
    private SharedPrefs sharedPrefs;
    /**
     * Volatile, so a thread that sees a non-null instance outside the lock also sees the
     * constructor's assignment of sharedPrefs.
     */
    private static volatile SharedPrefsManager instance;

    public static SharedPrefsManager getInstance() {
        // The unlocked check skips synchronization once the instance exists.
        if (instance == null) {
            synchronized (SharedPrefsManager.class) {
                // Checked again under the lock because two threads can both pass the first check,
                // and only the first one to enter creates the manager.
                if (instance == null) {
                    instance = new SharedPrefsManager();
                }
            }
        }
        return instance;
    }

    /**
     * A singleton over SharedPrefs. Every key name is one of the constants below.
     */
    private SharedPrefsManager() {
        sharedPrefs = SharedPrefs.getInstance();
    }

    //====================================================================================================key

    public static final String FIRST_START = "shared_first_start";
    /**
     * Holds a PageStyle ordinal, written by setPageStyle and read by getPageStyle.
     */
    public static final String READ_BG = "shared_read_bg";
    public static final String READ_FIRST_READ = "shared_read_first_read";
    public static final String READ_BRIGHTNESS = "shared_read_brightness";
    public static final String READ_IS_BRIGHTNESS_AUTO = "shared_read_is_brightness_auto";
    /**
     * Holds a size in pixels, matching the pixel default that getTextSize computes.
     */
    public static final String READ_TEXT_SIZE = "shared_read_text_size";
    public static final String READ_TEXT_INTERVAL = "shared_read_text_interval";
    public static final String READ_TEXT_DEFAULT = "shared_read_text_default";
    /**
     * Holds a PageMode ordinal.
     */
    public static final String READ_MODE = "shared_read_mode";
    public static final String NIGHT_MODE = "shared_night_mode";
    public static final String READ_ADD_DAY = "shared_read_add_day";//一天只能加一次
    public static final String READ_ADD_NEWHUODONG_DAY = "shared_read_add_newhuodong_day";//新手福利获取天数
    public static final String CHONGZHIHUODONG_DAY = "shared_chongzhihuodong_day";//充值活动显示天数
    public static final String LAST_SHUJIA_LIST_DATA = "shared_lastshujialistdata";//已阅读的书架通知列表
    public static final String YOUKE_FIRST_LOGIN = "shared_youkefirstlogin";//是否是游客登陆
    public static final String FIRST_LOGIN = "shared_firstlogin";//第一次登陆
    public static final String READ_VOLUME_TURN_PAGE = "shared_read_volume_turn_page";//音量键翻页
    public static final String READ_FULL_SCREEN = "shared_read_full_screen";//全屏阅读
    public static final String READ_ZAN_SHOW_CHECK = "shared_read_zan_show_check";//自动赞的开关
    public static final String READ_CONVERT_TYPE = "shared_read_convert_type";//内容转换
    /**
     * BOOK_DOWN, BOOK_BAIFENBI and CHAPTER_LOAD are prefixes: the stored key is the prefix
     * followed by a book or chapter id.
     */
    public static final String BOOK_DOWN = "shared_bookdown";//书的缓存开关
    public static final String BOOK_BAIFENBI = "shared_bookbaifenbi";//书的百分比
    public static final String CHAPTER_LOAD = "shared_chapterload";//章节加载状态
    public static final String SHUJIA_MODE = "shared_shujiamode";//书架显示模式
    public static final String WELCOME = "shared_welcome";//欢迎页
    public static final String USER_SEX = "shared_usersex";//用户性别
    public static final String BOOK_SHANG = "shared_bookshang";//打赏
    public static final String BOOK_ZAN = "shared_bookzan";//赞
    public static final String LOGIN_TIME = "shared_logintime";//登录时间
    public static final String ALREADY_SIGN = "shared_alreadysign";//是否已经签到
    public static final String CLICK_MINE_RED = "shared_clickminered";//用来标记是否已经点击过第一次红包

    public static final String EXIT_APP = "shared_exitapp";//退出app

    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int FIVE = 5;

    //====================================================================================================使用

    public void setPageStyle(PageStyle pageStyle) {
        // Stored as the enum ordinal. Reordering or removing PageStyle or PageMode constants
        // changes what saved values mean.
        sharedPrefs.putInt(READ_BG, pageStyle.ordinal());
    }

    /**
     * Stored unchanged, with no range check. Until the first call, getBrightness returns 140.
     */
    public void setBrightness(int brightness) {
        sharedPrefs.putInt(READ_BRIGHTNESS, brightness);
    }

    /**
     * Kept apart from the saved level, so turning auto on leaves READ_BRIGHTNESS as it was.
     */
    public void setAutoBrightness(boolean auto) {
        sharedPrefs.putBoolean(READ_IS_BRIGHTNESS_AUTO, auto);
    }

    public void setDefaultTextSize(boolean isDefault) {
        sharedPrefs.putBoolean(READ_TEXT_DEFAULT, isDefault);
    }

    /**
     * Pass pixels here, since the unsaved default from getTextSize is already in pixels.
     */
    public void setTextSize(int textSize) {
        sharedPrefs.putInt(READ_TEXT_SIZE, textSize);
    }

    public void setTextInterval(int textInterval) {
        sharedPrefs.putInt(READ_TEXT_INTERVAL, textInterval);
    }

    /**
     * Stored as an ordinal, like setPageStyle, and getPageMode indexes PageMode.values() with it.
     */
    public void setPageMode(PageMode pageMode) {
        sharedPrefs.putInt(READ_MODE, pageMode.ordinal());
    }

    public void setNightMode(boolean isNight) {
        sharedPrefs.putBoolean(NIGHT_MODE, isNight);
    }

    /**
     * Reads true until setFirstStart has run. Nothing here sets the flag back to true.
     */
    public boolean isFirstStart() {
        return sharedPrefs.getBoolean(FIRST_START, true);
    }

    public void setFirstStart() {
        sharedPrefs.putBoolean(FIRST_START, false);
    }

    public int getBrightness() {
        // 140 is used until a brightness has been saved.
        return sharedPrefs.getInt(READ_BRIGHTNESS, 140);
    }

    public boolean isBrightnessAuto() {
        return sharedPrefs.getBoolean(READ_IS_BRIGHTNESS_AUTO, false);
    }

    /**
     * Same one-way pattern as isFirstStart, under READ_FIRST_READ.
     */
    public boolean isFirstRead() {
        return sharedPrefs.getBoolean(READ_FIRST_READ, true);
    }

    public void setFirstRead() {
        sharedPrefs.putBoolean(READ_FIRST_READ, false);
    }

    public int getTextSize() {
        // The default is 19sp converted to pixels for the current screen, so saved sizes are in
        // pixels.
        return sharedPrefs.getInt(READ_TEXT_SIZE, DensityUtil.sp2px(AppHelper.getInstance().getContext(), 19.0F));
    }

    /**
     * The interval is 2 when none has been saved.
     */
    public int getTextInterval() {
        return sharedPrefs.getInt(READ_TEXT_INTERVAL, 2);
    }

    public boolean isDefaultTextSize() {
        return sharedPrefs.getBoolean(READ_TEXT_DEFAULT, false);
    }

    /**
     * With nothing saved, the default ordinal is that of COVER, so the lookup returns COVER.
     */
    public PageMode getPageMode() {
        int ordinal = sharedPrefs.getInt(READ_MODE, PageMode.COVER.ordinal());
        // The stored ordinal must stay below PageMode.values().length, or the array lookup throws.
        return PageMode.values()[ordinal];
    }

    /**
     * Same ordinal lookup as getPageMode, defaulting to BG_0. A saved ordinal past the end of
     * PageStyle.values() throws.
     */
    public PageStyle getPageStyle() {
        int ordinal = sharedPrefs.getInt(READ_BG, PageStyle.BG_0.ordinal());
        return PageStyle.values()[ordinal];
    }

    public boolean isNightMode() {
        return sharedPrefs.getBoolean(NIGHT_MODE, false);
    }

    /**
     * 一天只能加一次赞
     *
     * @return true可以加  fasle不能加
     */
    public boolean isNoAddZanDay() {
        // Compares the saved date string with today's. Any difference means a new day, including a
        // clock moved backwards.
        String yesterday = sharedPrefs.getString(READ_ADD_DAY);
        // Today's date comes from the current time in whole seconds, turned into a decimal string
        // that DateUtil formats. Each daily check and add call builds it the same way, so stored
        // and current strings share one format.
        String today = DateUtil.getStrTime_ymd_new(((System.currentTimeMillis() / 1000) + ""));
        // equals is called on today, so a stored value that reads as null gives true rather than
        // an exception.
        return !today.equals(yesterday);
    }

    /**
     * Records today under READ_ADD_DAY. After this, isNoAddZanDay returns false until the
     * formatted date changes.
     */
    public void addZanDay() {
        String today = DateUtil.getStrTime_ymd_new(((System.currentTimeMillis() / 1000) + ""));
        sharedPrefs.putString(READ_ADD_DAY, today);
    }

    /**
     * 新用户福利每天显示一次
     *
     * @return true可以加  fasle不能加
     */
    public boolean isNewUserFuliDay() {
        // Same daily check as isNoAddZanDay but on its own key, so the two markers do not affect
        // each other.
        String yesterday = sharedPrefs.getString(READ_ADD_NEWHUODONG_DAY);
        String today = DateUtil.getStrTime_ymd_new(((System.currentTimeMillis() / 1000) + ""));
        return !today.equals(yesterday);
    }

    /**
     * Pairs with isNewUserFuliDay by writing today's string under READ_ADD_NEWHUODONG_DAY.
     */
    public void addNewUserFuliDay() {
        String today = DateUtil.getStrTime_ymd_new(((System.currentTimeMillis() / 1000) + ""));
        sharedPrefs.putString(READ_ADD_NEWHUODONG_DAY, today);
    }

    /**
     * 充值活动显示每天显示一次
     *
     * @return true可以加  fasle不能加
     */
    public boolean isChongZhiHuoDongDay() {
        // Daily check on CHONGZHIHUODONG_DAY, which addChongZhiHuoDongDay sets.
        String yesterday = sharedPrefs.getString(CHONGZHIHUODONG_DAY);
        String today = DateUtil.getStrTime_ymd_new(((System.currentTimeMillis() / 1000) + ""));
        return !today.equals(yesterday);
    }

    public void addChongZhiHuoDongDay() {
        String today = DateUtil.getStrTime_ymd_new(((System.currentTimeMillis() / 1000) + ""));
        sharedPrefs.putString(CHONGZHIHUODONG_DAY, today);
    }

    /**
     * 每天显示一次
     *
     * @return true可以加  fasle不能加
     */
    public boolean isOneDayShow(String key) {
        // The argument is the preference key itself. Pair it with addShowOneDay using the same
        // key.
        String yesterday = sharedPrefs.getString(key);
        String today = DateUtil.getStrTime_ymd_new(((System.currentTimeMillis() / 1000) + ""));
        return !today.equals(yesterday);
    }

    /**
     * Writes today under the caller's key. If that key equals another constant here, that value is
     * overwritten with a date string.
     */
    public void addShowOneDay(String key) {
        String today = DateUtil.getStrTime_ymd_new(((System.currentTimeMillis() / 1000) + ""));
        sharedPrefs.putString(key, today);
    }

    /**
     * Off unless saved: isVolumeTurnPage returns false for a key never written.
     */
    public void setVolumeTurnPage(boolean volumeTurnPage) {
        sharedPrefs.putBoolean(READ_VOLUME_TURN_PAGE, volumeTurnPage);
    }

    public boolean isVolumeTurnPage() {
        return sharedPrefs.getBoolean(READ_VOLUME_TURN_PAGE, false);
    }

    public void setFullScreen(boolean fullScreen) {
        sharedPrefs.putBoolean(READ_FULL_SCREEN, fullScreen);
    }

    public boolean isFullScreen() {
        return sharedPrefs.getBoolean(READ_FULL_SCREEN, false);
    }

    public void setConvertType(int type) {
        sharedPrefs.putInt(READ_CONVERT_TYPE, type);
    }

    /**
     * Reads 0 when no conversion type has been saved.
     */
    public int getConvertType() {
        return sharedPrefs.getInt(READ_CONVERT_TYPE, 0);
    }

    /**
     * Shares READ_ZAN_SHOW_CHECK with setAutoButtonCheck despite the different names, and defaults
     * to true, so the switch starts on.
     */
    public boolean getAutoButtonShowCheck() {
        return sharedPrefs.getBoolean(READ_ZAN_SHOW_CHECK, true);
    }

    public void setAutoButtonCheck(boolean checked) {
        sharedPrefs.putBoolean(READ_ZAN_SHOW_CHECK, checked);
    }

    /**
     * 保存书架通知列表
     *
     * @param data
     */
    public void saveLastShuJiaTongZhiListData(String data) {
        // The whole list is one string, and encoding and decoding it is up to the caller.
        sharedPrefs.putString(LAST_SHUJIA_LIST_DATA, data);
    }

    /**
     * 读取书架通知列表
     */
    public String getLastShuJiaTongZhiListDataStr() {
        return sharedPrefs.getString(LAST_SHUJIA_LIST_DATA);
    }

    /**
     * The primitive result is boxed to Boolean, so it is never null. It turns true only through
     * saveYouKeFirstLogin, and nothing here clears it.
     */
    public Boolean getYouKeFirstLogin() {
        return sharedPrefs.getBoolean(YOUKE_FIRST_LOGIN, false);
    }

    public void saveYouKeFirstLogin() {
        sharedPrefs.putBoolean(YOUKE_FIRST_LOGIN, true);
    }

    /**
     * Same one-way flag as getYouKeFirstLogin, on FIRST_LOGIN.
     */
    public Boolean getFirstLogin() {
        return sharedPrefs.getBoolean(FIRST_LOGIN, false);
    }

    public void saveFirstLogin() {
        sharedPrefs.putBoolean(FIRST_LOGIN, true);
    }

    /**
     * 保存书籍是否在下载
     *
     * @param bookId
     * @param isDowning
     */
    public void saveBookIsBuyDowning(String bookId, boolean isDowning) {
        // The key joins prefix and book id, for example "shared_bookdown" + "123" gives
        // "shared_bookdown123". A null id gives the suffix "null".
        sharedPrefs.putBoolean(BOOK_DOWN + bookId, isDowning);
    }

    /**
     * Must be given the same id string as saveBookIsBuyDowning, since the key is built from it. An
     * id never saved reads false.
     */
    public boolean getBookIsDowning(String bookId) {
        return sharedPrefs.getBoolean(BOOK_DOWN + bookId, false);
    }

    /**
     * The percentage is stored as the caller's string, keyed by BOOK_BAIFENBI plus the book id.
     */
    public void saveBookBaiFenBi(String bookId, String baifenbi) {
        sharedPrefs.putString(BOOK_BAIFENBI + bookId, baifenbi);
    }

    public String getBookBaiFenBi(String bookId) {
        return sharedPrefs.getString(BOOK_BAIFENBI + bookId);
    }

    /**
     * 默认获取的章节未加载
     *
     * @param chapterid
     * @return
     */
    public boolean getChapterIsLoad(String chapterid) {
        // One key per chapter. Nothing here removes them.
        return sharedPrefs.getBoolean(CHAPTER_LOAD + chapterid, false);
    }

    /**
     * 章节加载状态
     *
     * @param chapterid
     */
    public void setChapterLoad(String chapterid, boolean isLoad) {
        // Uses the same CHAPTER_LOAD-plus-id key that getChapterIsLoad reads.
        sharedPrefs.putBoolean(CHAPTER_LOAD + chapterid, isLoad);
    }

    /**
     * 存储书架显示模式
     *
     * @param mode
     */
    public void saveShuJiaMode(int mode) {
        // Any int is stored, but getShuJiaMode turns every value other than 1 into 3.
        sharedPrefs.putInt(SHUJIA_MODE, mode);
    }

    /**
     * 读取书架显示模式  默认是3
     *
     * @return
     */
    public int getShuJiaMode() {
        // Only 1 and 3 are returned. Any other saved value reads as 3.
        int mode = sharedPrefs.getInt(SHUJIA_MODE, 3);
        // For example, a saved 2 or 0 returns 3, and a saved 1 returns 1.
        if (mode == 1) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * 是否显示欢迎页  默认ture
     *
     * @return
     */
    public boolean getIsWelcome() {
        // Returns true until setWelcome saves false.
        return sharedPrefs.getBoolean(WELCOME, true);
    }

    /**
     * 是否显示欢迎页  默认ture
     *
     * @param showWelcome
     */
    public void setWelcome(boolean showWelcome) {
        sharedPrefs.putBoolean(WELCOME, showWelcome);
    }


    /**
     * 存储用户性别
     *
     * @param sex
     */
    public void saveUserSex(int sex) {
        sharedPrefs.putInt(USER_SEX, sex);
    }

    /**
     * 读取用户性别，默认是1
     *
     * @return
     */
    public int getUserSex() {
        return sharedPrefs.getInt(USER_SEX, 1);
    }


    /**
     * 获取打赏数量计数
     *
     * @return
     */
    public int getBookShangSum() {
        return sharedPrefs.getInt(BOOK_SHANG, 0);
    }

    /**
     * The counter changes through a separate get and set, and nothing here combines them into one
     * step.
     */
    public void setBookShangSum(int sum) {
        sharedPrefs.putInt(BOOK_SHANG, sum);
    }

    /**
     * 获取赞书数量计数
     *
     * @return
     */
    public int getBookZanSum() {
        return sharedPrefs.getInt(BOOK_ZAN, 0);
    }

    /**
     * Same get-then-set counting as setBookShangSum, on BOOK_ZAN.
     */
    public void setBookZanSum(int sum) {
        sharedPrefs.putInt(BOOK_ZAN, sum);
    }

    /**
     * 保存用户登录时间
     *
     * @param loginTime
     */
    public void saveLoginTime(String loginTime) {
        // The time is stored as the given string, with no format check.
        sharedPrefs.putString(LOGIN_TIME, loginTime);
    }

    /**
     * 获取用户登录时间
     */
    public String getLoginTime() {
        // Until saveLoginTime runs, returns whatever SharedPrefs.getString yields for a missing
        // key.
        return sharedPrefs.getString(LOGIN_TIME);
    }
}
