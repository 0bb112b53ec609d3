/*
 * Checks the book details screen and the all-comments screen under Robolectric against the fake
 * server, each test running as the visitor that setUp logs in. Screens are built from intents
 * carrying a "bid" or "bookId" extra. Comments are seeded straight through RemoteRepository, whose
 * blockingFirst calls return only once the server has answered. Results are read from view
 * visibility and texts, the last toast, and ShadowDialog's latest dialog. Two tests hold the
 * server's monitor so that no reply arrives while the screen is being built, and comments() reads
 * the all-comments screen's private list by reflection.
 */
package com.aldalix.buo.view.read.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.TestSupport;
import com.aldalix.buo.bean.StoryCommentData;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.server.FakeServer;
import com.aldalix.buo.utils.network.RemoteRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.aldalix.buo.TestSupport.lastToast;
import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The book details page and its all-comments page against the server replacement, as the
 * visitor the start logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadDetailsTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.setUp();
        // Every test starts logged in; the shelf, comment and stale-token checks all rely on this
        // user.
        TestSupport.visitorLogin();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ReadDetailsActivity details(String bid) {
        // setup() runs the activity through resume with only the bid extra.
        return Robolectric.buildActivity(ReadDetailsActivity.class, new Intent().putExtra("bid", bid)).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheBookPutItOnTheShelfAndOpenTheReader() throws Exception {
        ReadDetailsActivity a = details("101");
        // The head view turns visible once the book's data has arrived, so the text checks below
        // wait for it.
        waitFor(() -> a.findViewById(R.id.ll_headview).getVisibility() == View.VISIBLE);
        assertEquals("雾港灯塔", text(a.getWindow().getDecorView(), R.id.tv_bookname));
        assertEquals("免费试读", text(a.getWindow().getDecorView(), R.id.tv_gotoread));
        // no comments yet
        waitFor(() -> a.findViewById(R.id.ll_listempty).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.rl_addshujia).performClick();
        // The toast and label change right after the click, while the database save lands later,
        // hence the wait below.
        assertEquals("加入成功", lastToast());
        assertEquals("已添加", text(a.getWindow().getDecorView(), R.id.tv_addshujia));
        // the shelf entry is saved off the main thread
        waitFor(() -> DataManager.getInstance().getCollBook("101") != null);
        assertEquals("雾港灯塔", DataManager.getInstance().getCollBook("101").getBook_name());
        String uid = UserManager.getInstance().getUserInfo().getUid();
        // The shelf change also reaches the server's record for this user.
        waitFor(() -> server.user(uid).shelf.contains("101"));

        a.findViewById(R.id.rl_gotoread).performClick();
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The reader gets the book as a parcelable under "extra_coll_book".
        assertEquals("101", ((CollectBookBean) read.getParcelableExtra("extra_coll_book")).getBook_id());
    }

    @Test
    public void buyingBeforeTheBookHasLoadedLeavesNoLoadingDialog() throws Exception {
        ReadDetailsActivity a;
        // a slow server: it answers nothing while the test holds it
        synchronized (server) {
            a = details("101");
            // Buy is tapped while the details are still pending, which gives a try-later toast.
            a.findViewById(R.id.rl_buy).performClick();
        }
        assertEquals("请稍后再试", lastToast());
        waitFor(() -> a.findViewById(R.id.ll_headview).getVisibility() == View.VISIBLE);
        TestSupport.settle();
        // Once the server answers and the looper settles, no loading dialog from that tap is left
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMissingOrZeroBookIdClosesThePage() throws Exception {
        ReadDetailsActivity a = details("0");
        // An id of "0" finishes the page during setup and shows an error toast.
        assertTrue(a.isFinishing());
        assertEquals("数据异常，请稍后再试", lastToast());
    }

    @Test
    public void aCommentWrittenOnTheDetailsPageGoesFirstAndKeepsItsDraftUntilSent() throws Exception {
        // Three comments on book 102 are seeded first, so the see-all label reads 3 when the page
        // opens.
        for (int i = 1; i <= 3; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("bid", "102");
            map.put("content", "第" + i + "条");
            RemoteRepository.getInstance().commitComments(map).blockingFirst();
        }
        ReadDetailsActivity a = details("102");
        waitFor(() -> a.findViewById(R.id.ll_jiaListview).getVisibility() == View.VISIBLE);
        assertEquals("查看全部评论（3条）", text(a.getWindow().getDecorView(), R.id.tv_seeall));

        a.findViewById(R.id.tv_comment).performClick();
        TextView edit = ShadowDialog.getLatestDialog().findViewById(R.id.et_comment);
        edit.setText("一坛好酒");
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing without sending keeps the typed text; idling runs the dismiss callbacks
        // first.
        shadowOf(Looper.getMainLooper()).idle();
        // the draft comes back when the box opens again
        a.findViewById(R.id.tv_comment).performClick();
        assertEquals("一坛好酒", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_send).performClick();
        waitFor(() -> "评论成功".equals(lastToast()));
        // The sent comment shows in the first slot, and the count goes from 3 to 4.
        assertEquals("一坛好酒", text(a.getWindow().getDecorView(), R.id.tv_content1));
        assertEquals("查看全部评论（4条）", text(a.getWindow().getDecorView(), R.id.tv_seeall));

        // a comment typed and sent at once shows its text too
        a.findViewById(R.id.tv_comment).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_comment)).setText("再来一坛");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_send).performClick();
        waitFor(() -> "查看全部评论（5条）".equals(text(a.getWindow().getDecorView(), R.id.tv_seeall)));
        assertEquals("再来一坛", text(a.getWindow().getDecorView(), R.id.tv_content1));
    }

    @Test
    public void allCommentsShowFirstRepliesExpandThemAndTakeTheFirstComment() throws Exception {
        ReadDetailsAllCommentActivity empty = Robolectric.buildActivity(ReadDetailsAllCommentActivity.class,
                new Intent().putExtra("bookId", "103").putExtra("commentSum", 0)).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_noComment).getVisibility());
        assertEquals("没有评论", lastToast());
        // Submitting with an empty box is refused with a toast.
        empty.findViewById(R.id.btn_storyComment_submit).performClick();
        assertEquals("评论不能为空", lastToast());
        empty.findViewById(R.id.tv_comment_content).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_details_comment)).setText("沙发");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_details_comment_send).performClick();
        waitFor(() -> "评论成功".equals(lastToast()));
        assertEquals(View.GONE, empty.findViewById(R.id.ll_noComment).getVisibility());
        assertEquals(1, ((RecyclerView) empty.findViewById(R.id.rv_storyComment)).getAdapter().getItemCount());

        // A top-level comment has empty cid and mainid; each of the three replies passes the main
        // comment's cid as both.
        String main = comment("103", "", "");
        for (int i = 0; i < 3; i++) {
            comment("103", main, main);
        }
        ReadDetailsAllCommentActivity a = Robolectric.buildActivity(ReadDetailsAllCommentActivity.class,
                new Intent().putExtra("bookId", "103").putExtra("commentSum", 2)).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_storyComment);
        // the two comments, the newer one with its first reply
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        List<StoryCommentData> rows = comments(a);
        assertEquals(main, rows.get(0).getCid());
        assertEquals(1, rows.get(1).getType());
        // The reply row has type 1 and seeMore 1.
        assertEquals(1, rows.get(1).getSeeMore());

        list.measure(0, 0);
        // Measuring and laying out the list creates view holders, without which
        // findViewHolderForAdapterPosition returns nothing.
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_child_seemore).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // rows was read before expanding and is checked again after, which holds only if the
        // activity grows that same list instead of replacing it.
        assertEquals(3, rows.get(3).getSeeMore());
        assertFalse(a.isFinishing());
    }

    @Test
    public void closingTheEmptyPagesInputBringsBackItsBottomBar() throws Exception {
        ReadDetailsAllCommentActivity a = Robolectric.buildActivity(ReadDetailsAllCommentActivity.class,
                new Intent().putExtra("bookId", "103").putExtra("commentSum", 0)).setup().get();
        a.findViewById(R.id.tv_comment_content).performClick();
        // The bottom bar is hidden while the input dialog is open.
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottomview).getVisibility());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_details_comment)).setText("沙发");
        ShadowDialog.getLatestDialog().dismiss();
        // the bar comes back 100 ms after the dialog closes
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottomview).getVisibility());
        // The unsent draft shows in the bottom bar's text.
        assertEquals("沙发", text(a.getWindow().getDecorView(), R.id.tv_comment_content));
    }

    @Test
    public void aRefusedCommentIsNotShownAsPosted() throws Exception {
        ReadDetailsAllCommentActivity a = Robolectric.buildActivity(ReadDetailsAllCommentActivity.class,
                new Intent().putExtra("bookId", "103").putExtra("commentSum", 0)).setup().get();
        // a session the server no longer knows
        UserManager.getInstance().getUserInfo().setToken("stale");
        a.findViewById(R.id.tv_comment_content).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_details_comment)).setText("沙发");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_details_comment_send).performClick();
        // Waiting for either toast makes a wrong success fail on the assertion below rather than
        // time out.
        waitFor(() -> "评论失败".equals(lastToast()) || "评论成功".equals(lastToast()));
        assertEquals("评论失败", lastToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_noComment).getVisibility());
    }

    private static String comment(String bid, String cid, String mainid) {
        Map<String, String> map = new HashMap<>();
        map.put("bid", bid);
        map.put("content", "评" + mainid);
        map.put("cid", cid);
        map.put("mainid", mainid);
        // Returns the cid the server assigned to the new comment, so later calls can reply to it.
        return RemoteRepository.getInstance().commitStoryComments(map).blockingFirst().getContent().getCid();
    }

    @SuppressWarnings("unchecked")
    private static List<StoryCommentData> comments(ReadDetailsAllCommentActivity a) throws Exception {
        java.lang.reflect.Field field = ReadDetailsAllCommentActivity.class.getDeclaredField("comments");
        field.setAccessible(true);
        return (List<StoryCommentData>) field.get(a);
    }
}
