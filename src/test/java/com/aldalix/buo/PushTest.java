/*
 * Checks how a tapped push notification chooses the screen it opens. tap() builds a notification
 * message whose body carries after_open and whose extra is the given JSON object, delivers it
 * through PushAgent and returns the next activity the application was asked to start. Each test
 * then reads that intent's component and extras, and DataManager for any saved reading position.
 * setUp empties the store and clears AppManager's static instance, because both outlive a single
 * test.
 */
package com.aldalix.buo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.manager.AppManager;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.DataReset;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.greendao.bean.BookRecordBean;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.greendao.bean.UserInfo;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.network.NetReset;
import com.aldalix.buo.view.main.activity.LunchActivity;
import com.aldalix.buo.view.main.activity.MainActivity;
import com.aldalix.buo.view.read.activity.ReadActivity;
import com.aldalix.buo.view.user.activity.WebActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: the Application sets up PushManager with its handlers; a tapped notification's extras
 * decide which screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DataReset.reset(app);
        // the activity stack is static: screens an earlier test left open are not running here
        DataReset.clear(AppManager.class, "instance");
    }

    /** The push service's part: the message arrives and its notification is tapped. */
    private Intent tap(String afterOpen, String extra) throws Exception {
        // afterOpen is spliced in as a JSON string and extra as raw JSON, so extra must be a
        // complete object literal, at least {}.
        JSONObject json = new JSONObject("{\"display_type\":\"notification\",\"body\":{\"title\":\"t\","
                + "\"text\":\"x\",\"after_open\":\"" + afterOpen + "\"},\"extra\":" + extra + "}");
        PushAgent.getInstance(app).deliver(new UMessage(json));
        // getNextStartedActivity removes the intent it returns, so each tap reads only the
        // activity its own message started; it answers null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        // Throws if the intent is null or has no component, so a tap that starts nothing fails the
        // test here.
        return intent.getComponent().getClassName();
    }

    @Test
    public void bookIdOpensTheReaderAtTheGivenChapter() throws Exception {
        Intent intent = tap("go_app", "{\"bid\":\"12\",\"chapterNum\":\"5\",\"name\":\"Book\"}");
        assertEquals(ReadActivity.class.getName(), className(intent));
        assertFalse(intent.getBooleanExtra("extra_is_collected", true));
        CollectBookBean book = intent.getParcelableExtra("extra_coll_book");
        assertEquals("12", book.getBook_id());
        assertEquals("Book", book.getBook_name());
        BookRecordBean record = DataManager.getInstance().getBookRecord("12");
        // chapterNum "5" is stored as chapter 4: the push counts chapters from 1 while the record
        // counts from 0, and the page position starts at 0.
        assertEquals(4, record.getChapter());
        assertEquals(0, record.getPagePos());

        // chapters count from 1: "0" or text that is no number goes to the first chapter
        tap("go_app", "{\"bid\":\"12\",\"chapterNum\":\"0\"}");
        // The same book's record is overwritten, from 4 to 0.
        assertEquals(0, DataManager.getInstance().getBookRecord("12").getChapter());
    }

    @Test
    public void bookIdWithoutChapterOpensTheReaderAndSavesNoPosition() throws Exception {
        Intent intent = tap("go_app", "{\"bid\":\"13\"}");
        assertEquals(ReadActivity.class.getName(), className(intent));
        CollectBookBean book = intent.getParcelableExtra("extra_coll_book");
        assertEquals("13", book.getBook_id());
        // Without "name" the book gets an empty name, not null; without chapterNum no record is
        // saved, so getBookRecord finds nothing for "13".
        assertEquals("", book.getBook_name());
        assertNull(DataManager.getInstance().getBookRecord("13"));
    }

    @Test
    public void urlWithTitleOpensTheWebPageWithTheUsersId() throws Exception {
        UserInfo user = new UserInfo();
        user.setUid("42");
        user.setToken("token");
        // A user is stored first because the web link gets the user's uid appended as ?uid=, 42
        // here.
        UserManager.getInstance().setUserInfo(user);
        Intent intent = tap("go_app", "{\"url\":\"https://h5.example/p\",\"urlTitle\":\"Event\"}");
        assertEquals(WebActivity.class.getName(), className(intent));
        assertEquals("https://h5.example/p?uid=42", intent.getStringExtra("url"));
        assertEquals("Event", intent.getStringExtra("title"));

        // a url without its title is not enough for the web page
        assertEquals(MainActivity.class.getName(), className(tap("go_app", "{\"url\":\"https://h5.example/p\"}")));
    }

    @Test
    public void classNameOpensThatScreenAndNothingOpensTheMainScreen() throws Exception {
        Intent intent = tap("go_app", "{\"className\":\"" + WebActivity.class.getName() + "\"}");
        // The class named in the extra is opened inside the app's own package.
        assertEquals("com.aldalix.buo", intent.getComponent().getPackageName());
        assertEquals(WebActivity.class.getName(), className(intent));

        // An empty extra falls back to MainActivity.
        assertEquals(MainActivity.class.getName(), className(tap("go_app", "{}")));
    }

    @Test
    public void openActivityGoesToTheSplashUnlessTheMainScreenRuns() throws Exception {
        // With after_open "go_activity" and no screen running (setUp cleared AppManager), the tap
        // opens LunchActivity even though bid is set.
        assertEquals(LunchActivity.class.getName(), className(tap("go_activity", "{\"bid\":\"12\"}")));

        NetReset.reset();
        // MainActivity makes requests once it is up, so the network state is reset and a server
        // started before it launches.
        FakeServer server = FakeServer.start();
        AppConfig.serverUrl = server.url();
        try {
            AppHost.phone(app);
            AppHost.launch(MainActivity.class);
            // Once MainActivity runs, go_activity is handled like go_app: bid opens the reader,
            // and an empty extra leads back to MainActivity.
            Intent intent = tap("go_activity", "{\"bid\":\"12\",\"name\":\"Book\"}");
            assertEquals(ReadActivity.class.getName(), className(intent));
            assertEquals("12", ((CollectBookBean) intent.getParcelableExtra("extra_coll_book")).getBook_id());
            assertEquals(MainActivity.class.getName(), className(tap("go_activity", "{}")));
        } finally {
            AppHost.closeAll();
            server.stop();
        }
    }
}
