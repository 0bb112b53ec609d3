/*
 * Process-wide static settings that any class reads and writes directly, with no synchronization
 * or persistence. Every value returns to the default shown here each time the process starts.
 */
package com.aldalix.buo.constant;

/**
 * App-wide settings and switches. The fields are mutable: the server address is pointed
 * elsewhere by the start and the tests, and some switches are set from server answers.
 */
public class AppConfig {

    /** Base address of the app's server; Retrofit resolves every ApiService path against it. */
    public static String serverUrl = "https://api.reader.example/";

    /** ConfigStore key: the READ_PHONE_STATE explanation has been shown once. */
    public static final String FIRST_SHOW_PERMISSION_IMEI_KEY = "first_show_permission_imei";

    /** Page and event statistics (Umeng). */
    public static boolean analyticsEnabled = true;
    /**
     * These switches are separate fields; nothing in this class ties them to analyticsEnabled or
     * to each other.
     */
    public static boolean umengEnabled = true;
    public static boolean umengStatEnabled = true;

    /** GDT action reporting. */
    public static boolean gdtEnabled = true;
    /**
     * Each reporting switch is read on its own; turning off gdtEnabled here does not change the
     * other three.
     */
    public static boolean gdtActionEnabled = true;
    public static boolean gdtReportEnabled = true;
    public static boolean gdtStartAppEnabled = true;

    /** Page statistics of the reader for a book opened from the shelf; cleared on exit. */
    public static boolean readerPageStatsEnabled = true;

    /** Switches the server turns on or off: checkRedeem's answers for types 1, 2 and 4. */
    public static boolean redeemType1Enabled = false;
    /**
     * Off by default, so these features stay disabled until a server answer turns them on.
     */
    public static boolean redeemType2Enabled = false;
    /**
     * Holds the type 4 answer, though its name does not follow the numbered pattern of the two
     * above.
     */
    public static boolean followGiftEnabled = false;

    /** First launch after install. */
    public static boolean isFirstLogin = false;

    /** The first-run intro (Welcome) has been shown in this process. */
    public static boolean welcomeShown = false;

    /** Status bar height above the standard 24dp, in pixels (set by MainActivity). */
    public static int statusBarExtraHeight = 0;
}
