/*
 * Checks DataManager's storage of the user and of shelf books through the database, calling reopen
 * after each write so every check reads back from the database file and not from a singleton's
 * memory. The user test logs in by saving a uid and token, then saves a UserInfo holding only a
 * balance and expects the stored uid and token to survive that save, then clears the user. The
 * shelf test saves two books with their chapters, reads them back in order and through their
 * chapter relation, then deletes one through ShelfPresenter and waits for that delete, which runs
 * in the background.
 */
package com.aldalix.buo.manager;

import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.greendao.bean.DSBookChapterBean;
import com.aldalix.buo.greendao.bean.UserInfo;
import com.aldalix.buo.presenter.ShelfPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


import static com.aldalix.buo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Before
    public void setUp() {
        // Robolectric keeps statics between tests, so each test starts from singletons bound to
        // its own application and database.
        DataReset.reset(RuntimeEnvironment.getApplication());
    }

    /** Drops the singletons so the next read comes from the database file, not a cache. */
    private void reopen() {
        DataReset.reset(RuntimeEnvironment.getApplication());
    }

    @Test
    public void userIsSavedReadBackMergedAndLoggedOut() {
        // With nothing saved yet, the manager reports a logged-out user whose uid is "0".
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("0", UserManager.getInstance().getUserInfo().getUid());

        // As a login does: take the stored user, set uid and token, save.
        UserInfo user = DataManager.getInstance().getUserInfoFormDB();
        user.setUidAndToken("42", "token-42");
        user.setNicker("Reader");
        DataManager.getInstance().saveUserInfoToDB(user);

        // Reopening first shows the login state comes from the saved row, not from the UserInfo
        // object still held in memory.
        reopen();
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("token-42", UserManager.getInstance().getUserInfo().getToken());
        assertEquals("Reader", UserManager.getInstance().getUserInfo().getNicker());

        // The reader saves a user holding only the balance: the stored token must stay.
        UserInfo balance = new UserInfo();
        balance.setAmount("300");
        balance.setCoupons("20");
        DataManager.getInstance().saveUserInfoToDB(balance);
        reopen();
        UserInfo stored = DataManager.getInstance().getUserInfoFormDB();
        assertEquals("token-42", stored.getToken());
        assertEquals("42", stored.getUid());
        assertEquals("300", stored.getAmount());
        assertEquals("20", stored.getCoupons());
        assertTrue(UserManager.getInstance().isLogin());

        // Clearing ends the login both in memory and in the database, where the token then reads
        // back as an empty string.
        UserManager.getInstance().clearUserInfo();
        assertFalse(UserManager.getInstance().isLogin());
        reopen();
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("", DataManager.getInstance().getUserInfoFormDB().getToken());
    }

    /**
     * Builds a free chapter whose id and chapter_id hold the same value.
     */
    private static DSBookChapterBean chapter(String id, String name) {
        DSBookChapterBean c = new DSBookChapterBean();
        c.setId(id);
        c.setChapter_id(id);
        c.setChapter_name(name);
        c.setIs_vip("0");
        return c;
    }

    private static CollectBookBean book(String id, String lastRead) {
        CollectBookBean book = new CollectBookBean();
        book.setBook_id(id);
        book.setBook_name("Book " + id);
        book.setLastRead(lastRead);
        return book;
    }

    @Test
    public void shelfBookWithChaptersIsSavedFoundAndDeleted() throws Exception {
        CollectBookBean b1 = book("b1", "2026-01-01T10:00:00");
        b1.setBookChapters(new ArrayList<>(Arrays.asList(
                chapter("b1-3", "Three"), chapter("b1-1", "One"), chapter("b1-2", "Two"))));
        CollectBookBean b2 = book("b2", "2026-02-01T10:00:00");
        b2.setBookChapters(new ArrayList<>(Collections.singletonList(chapter("b2-1", "Only"))));
        DataManager.getInstance().saveCollBooks(Arrays.asList(b1, b2));

        reopen();
        List<CollectBookBean> shelf = DataManager.getInstance().getCollBooks();
        assertEquals(2, shelf.size());
        // b2's lastRead is later than b1's, so sorting by lastRead, latest first, puts b2 at index
        // 0.
        assertEquals("b2", shelf.get(0).getBook_id()); // most recently read first
        CollectBookBean found = DataManager.getInstance().getCollBook("b1");
        assertNotNull(found);
        assertEquals("Book b1", found.getBook_name());
        // The chapter list comes through the to-many relation, in catalog order, stamped with
        // the book's id.
        List<DSBookChapterBean> chapters = found.getBookChapterList();
        assertEquals(3, chapters.size());
        assertEquals("Three", chapters.get(0).getChapter_name());
        // The chapter helper never sets bookId, so "b1" here can only come from the save stamping
        // each chapter with its book.
        assertEquals("b1", chapters.get(2).getBookId());
        assertNull(DataManager.getInstance().getCollBook("missing"));

        // The shelf's delete: ShelfPresenter runs DataManager.deleteCollBookInRx per book.
        new ShelfPresenter().dellocalCollectBook(Collections.singletonList(found));
        // The delete runs in the background; waitFor polls until the book is gone before
        // reopening.
        waitFor(() -> DataManager.getInstance().getCollBook("b1") == null);

        reopen();
        assertNull(DataManager.getInstance().getCollBook("b1"));
        // Deleting b1 also removes its chapters, while b2's single chapter and b2 itself stay.
        assertTrue(DataManager.getInstance().getBookChapters("b1").isEmpty());
        assertEquals(1, DataManager.getInstance().getBookChapters("b2").size());
        assertEquals(1, DataManager.getInstance().getCollBooks().size());
    }
}
