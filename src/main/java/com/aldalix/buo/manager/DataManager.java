/*
 * All database work goes through one greenDAO session, which is taken from DbManager when the
 * singleton is first built, so DbManager must be ready by then. Plain methods run on the caller's
 * thread. The WithAsync saves queue on the async session. The Rx methods do their work only when
 * subscribed. Chapter text lives outside the database, as one UTF-8 file per chapter in a folder
 * per book, so deleting a book clears its rows and its files together. Several lookups return a
 * blank, unsaved object instead of null.
 */
package com.aldalix.buo.manager;

import android.text.TextUtils;

import com.app.utils.util.AppHelper;
import com.aldalix.buo.greendao.bean.AutoBuyBean;
import com.aldalix.buo.greendao.bean.BookRecordBean;
import com.aldalix.buo.greendao.bean.CacheChapterIsLock;
import com.aldalix.buo.greendao.bean.CollectBookBean;
import com.aldalix.buo.greendao.bean.DSBookChapterBean;
import com.aldalix.buo.greendao.bean.DSChapterInfoBean;
import com.aldalix.buo.greendao.bean.DownBookEndBean;
import com.aldalix.buo.greendao.bean.HuoDongShowHistory;
import com.aldalix.buo.greendao.bean.ReadDeatlsReadState;
import com.aldalix.buo.greendao.bean.SearchHistoryKey;
import com.aldalix.buo.greendao.bean.StoryRecord;
import com.aldalix.buo.greendao.bean.UserInfo;
import com.aldalix.buo.greendao.gen.CacheChapterIsLockDao;
import com.aldalix.buo.greendao.gen.CollectBookBeanDao;
import com.aldalix.buo.greendao.gen.DSBookChapterBeanDao;
import com.aldalix.buo.greendao.gen.DaoSession;
import com.aldalix.buo.greendao.gen.HuoDongShowHistoryDao;
import com.aldalix.buo.greendao.gen.SearchHistoryKeyDao;
import com.aldalix.buo.greendao.gen.StoryRecordDao;
import com.aldalix.buo.greendao.gen.UserInfoDao;

import org.greenrobot.greendao.async.AsyncSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * The app's local store: the greenDAO database DbManager opens (user, shelf books and their
 * chapters, chapter prices and lock states, reading records, search history, story records,
 * auto-buy and download flags) and the cached chapter files.
 */
public class DataManager {
    /**
     * These files sit under getCacheDir, so Android may delete them when storage runs low; check
     * isChapterCached before reading a chapter.
     */
    private static final String BOOK_CACHE_DIR = "book_cache";
    private static final String CHAPTER_FILE_SUFFIX = ".txt";

    private static volatile DataManager instance;
    /**
     * greenDAO caches the entities it loads per DAO, which is why the bulk deletes below call
     * detachAll.
     */
    private final DaoSession session;
    /** One async session, so asynchronous saves run one after another in call order. */
    private final AsyncSession asyncSession;

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    private DataManager() {
        session = DbManager.getInstance().getSession();
        asyncSession = session.startAsyncSession();
    }

    //==================================================================================== user

    /**
     * The stored user; a blank user (uid "0", no token) when none is stored.
     */
    public UserInfo getUserInfoFormDB() {
        // Only the first row is read; the table is treated as holding at most one user.
        List<UserInfo> users = session.getUserInfoDao().queryBuilder().limit(1).list();
        if (users.isEmpty()) {
            // A new, unsaved object each time, so changes to it are lost unless it is passed to
            // saveUserInfoToDB.
            UserInfo blank = new UserInfo();
            blank.setUid("0");
            return blank;
        }
        return users.get(0);
    }

    /**
     * Merges the non-empty fields of userInfo (uid, token, amount, coupons, nicker, head image,
     * and the visitor state when set) into the stored user and saves it. Callers pass partial
     * users (only the balance, or only uid and token), so the other stored fields stay.
     */
    public void saveUserInfoToDB(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        UserInfoDao dao = session.getUserInfoDao();
        List<UserInfo> users = dao.queryBuilder().limit(1).list();
        // A missing row starts as an empty user, which the merge then fills from userInfo.
        UserInfo stored = users.isEmpty() ? null : users.get(0);
        if (stored == null) {
            stored = new UserInfo();
        }
        // When the caller passes the very object that was loaded from the table, its fields
        // already hold the stored values, so it is saved as is.
        if (stored != userInfo) {
            // Empty values count as absent, so these fields cannot be cleared through this method.
            // For example, passing only amount "12" keeps the stored uid and token.
            if (!TextUtils.isEmpty(userInfo.getUid())) {
                stored.setUid(userInfo.getUid());
            }
            if (!TextUtils.isEmpty(userInfo.getToken())) {
                stored.setToken(userInfo.getToken());
            }
            if (!TextUtils.isEmpty(userInfo.getAmount())) {
                stored.setAmount(userInfo.getAmount());
            }
            if (!TextUtils.isEmpty(userInfo.getCoupons())) {
                stored.setCoupons(userInfo.getCoupons());
            }
            if (!TextUtils.isEmpty(userInfo.getNicker())) {
                stored.setNicker(userInfo.getNicker());
            }
            if (!TextUtils.isEmpty(userInfo.getHeardimg())) {
                stored.setHeardimg(userInfo.getHeardimg());
            }
            // An isVisitor of 0 counts as unset, so a stored non-zero visitor state is never reset
            // to 0 here.
            if (userInfo.getIsVisitor() != 0) {
                stored.setIsVisitor(userInfo.getIsVisitor());
            }
        }
        dao.insertOrReplace(stored);
    }

    /** Logout: the stored user is removed. */
    public void delUserInfoFormDB() {
        session.getUserInfoDao().deleteAll();
    }

    //==================================================================================== shelf

    /** The shelf, most recently read first. */
    public List<CollectBookBean> getCollBooks() {
        return session.getCollectBookBeanDao().queryBuilder()
                .orderDesc(CollectBookBeanDao.Properties.LastRead)
                .list();
    }

    /** The shelf book with this id, or null when it is not on the shelf. */
    public CollectBookBean getCollBook(String bookId) {
        // unique throws when more than one row matches. The book id is also the key that
        // deleteCollBookInRx deletes by, so at most one row matches.
        return session.getCollectBookBeanDao().queryBuilder()
                .where(CollectBookBeanDao.Properties.Book_id.eq(bookId))
                .unique();
    }

    /** Saves the books (and the chapter lists they carry) at once. */
    public void saveCollBooks(final List<CollectBookBean> books) {
        // One transaction covers the whole list, so an exception part way through rolls back every
        // book and chapter list in it.
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                for (CollectBookBean book : books) {
                    saveCollBookNow(book);
                }
            }
        });
    }

    /** Saves the book (and the chapter list it carries) on the database's own thread. */
    public void saveCollBookWithAsync(final CollectBookBean book) {
        // The work runs later on the async session's thread, so a read made right after this
        // returns may not see the book yet.
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                saveCollBookNow(book);
            }
        });
    }

    private void saveCollBookNow(CollectBookBean book) {
        // Chapters are replaced only when the book carries a non-empty list, so saving a book
        // without chapters keeps its stored chapters.
        List<DSBookChapterBean> chapters = book.getBookChapters();
        if (chapters != null && !chapters.isEmpty()) {
            replaceBookChapters(book.getBook_id(), chapters);
        }
        session.getCollectBookBeanDao().insertOrReplace(book);
    }

    /**
     * Removes the book from the shelf with its chapter list and cached chapter files; emits one
     * Constants when done.
     */
    public Flowable<Constants> deleteCollBookInRx(final CollectBookBean book) {
        // Nothing runs until subscription, and the work then runs on the subscriber's thread, so
        // callers choose the scheduler.
        return Flowable.create(emitter -> {
            // The steps run in order: chapters, files, then the book row. If one step throws,
            // Flowable.create routes the exception to onError and the later steps do not run.
            deleteBookChapters(book.getBook_id());
            deleteBookFiles(book.getBook_id());
            session.getCollectBookBeanDao().deleteByKey(book.getBook_id());
            // The emitted value carries no data; it only tells the subscriber that deletion has
            // finished.
            emitter.onNext(new Constants());
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }

    //==================================================================================== chapters

    public Single<List<DSBookChapterBean>> getBookChaptersInRx(final String bookId) {
        return Single.fromCallable(() -> getBookChapters(bookId));
    }

    /** The stored chapter list of a book, in catalog order. */
    public List<DSBookChapterBean> getBookChapters(String bookId) {
        return session.getDSBookChapterBeanDao().queryBuilder()
                .where(DSBookChapterBeanDao.Properties.BookId.eq(bookId))
                .list();
    }

    /** Replaces the stored chapter lists of the books the chapters belong to. */
    public void saveBookChaptersWithAsync(final List<DSBookChapterBean> chapters) {
        // Null or empty input does nothing; this also keeps get(0) below from failing.
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // The book id comes from the first chapter only, so all chapters must belong to
                // one book. Chapters of any other book would be inserted while only the first
                // book's old rows are cleared.
                replaceBookChapters(chapters.get(0).getBookId(), chapters);
            }
        });
    }

    private void replaceBookChapters(String bookId, List<DSBookChapterBean> chapters) {
        // Deleting first drops chapters that the new list no longer contains; insertOrReplace
        // alone would leave them in place.
        deleteBookChapters(bookId);
        session.getDSBookChapterBeanDao().insertOrReplaceInTx(chapters);
    }

    public void deleteBookChapters(String bookId) {
        session.getDSBookChapterBeanDao().queryBuilder()
                .where(DSBookChapterBeanDao.Properties.BookId.eq(bookId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // The bulk delete skips greenDAO's entity cache. detachAll empties that cache for all
        // books, so later loads cannot return deleted chapters.
        session.getDSBookChapterBeanDao().detachAll();
    }

    //==================================================================================== chapter files

    private File bookDir(String bookId) {
        return new File(new File(AppHelper.getInstance().getContext().getCacheDir(), BOOK_CACHE_DIR), bookId);
    }

    /** The cache file of a chapter of a book (it may not exist). */
    public File getBookChapterFile(String bookId, String fileName) {
        // For example, bookId "42" and fileName "7" give cacheDir/book_cache/42/7.txt.
        return new File(bookDir(bookId), fileName + CHAPTER_FILE_SUFFIX);
    }

    public boolean isChapterCached(String bookId, String fileName) {
        return getBookChapterFile(bookId, fileName).exists();
    }

    /** Writes a chapter's text to its cache file. */
    public void saveChapterInfo(String bookId, String fileName, String content) {
        File file = getBookChapterFile(bookId, fileName);
        File dir = file.getParentFile();
        // The book folder is created on the first save. If it cannot be created, the chapter is
        // not saved and nothing is reported.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            // Null content is written as an empty file, which still counts as cached. The file is
            // overwritten, not appended to.
            writer.write(content == null ? "" : content);
        } catch (IOException e) {
            // Write failures are only logged; a partly written file may remain and still count as
            // cached.
            e.printStackTrace();
        }
    }

    public void deleteBookChapterFile(String bookId, String fileName) {
        File file = getBookChapterFile(bookId, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    private void deleteBookFiles(String bookId) {
        File dir = bookDir(bookId);
        // listFiles returns null when the folder does not exist, so a book with no cached chapters
        // is skipped.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        // File.delete removes only an empty folder, which is why the files are deleted first.
        dir.delete();
    }

    //==================================================================================== chapter info

    /** Price and buy state last loaded for a chapter; a blank one (price "0") when unknown. */
    public DSChapterInfoBean getChapterPriceInfo(String chapterId) {
        DSChapterInfoBean info = chapterId == null ? null : session.getDSChapterInfoBeanDao().load(chapterId);
        // The blank object is new and unsaved, so callers can read its price without a null check.
        return info != null ? info : new DSChapterInfoBean();
    }

    public void saveChapterPriceInfo(DSChapterInfoBean info) {
        // Rows without a chapter id are dropped, since that id is the key they are loaded by.
        if (info != null && !TextUtils.isEmpty(info.getChapter_id())) {
            session.getDSChapterInfoBeanDao().insertOrReplace(info);
        }
    }

    /** The cached lock state of a chapter; is_lock 0 (not known to be open) when none. */
    public CacheChapterIsLock getCacheChapterIsNoLock(String bookId, String chapterId) {
        // limit(1) makes unique return the first match, so duplicate rows for one pair cannot make
        // it throw.
        CacheChapterIsLock lock = lockQuery(bookId, chapterId).limit(1).unique();
        return lock != null ? lock : new CacheChapterIsLock(null, bookId, chapterId, 0);
    }

    public void saveCacheChapterIsNoLock(String bookId, String chapterId, int isLock) {
        // Reusing the found row keeps its id, so insertOrReplace updates that row instead of
        // adding a second one for the pair.
        CacheChapterIsLock lock = lockQuery(bookId, chapterId).limit(1).unique();
        if (lock == null) {
            lock = new CacheChapterIsLock(null, bookId, chapterId, isLock);
        } else {
            lock.setIs_lock(isLock);
        }
        session.getCacheChapterIsLockDao().insertOrReplace(lock);
    }

    public void delCacheChapterIsNoLock(String bookId, String chapterId) {
        // Removes every row for the pair, duplicates included. detachAll then drops cached lock
        // objects, so later lookups cannot return deleted rows.
        lockQuery(bookId, chapterId).buildDelete().executeDeleteWithoutDetachingEntities();
        session.getCacheChapterIsLockDao().detachAll();
    }

    private org.greenrobot.greendao.query.QueryBuilder<CacheChapterIsLock> lockQuery(String bookId, String chapterId) {
        return session.getCacheChapterIsLockDao().queryBuilder()
                .where(CacheChapterIsLockDao.Properties.BookId.eq(bookId),
                        CacheChapterIsLockDao.Properties.ChapterId.eq(chapterId));
    }

    //==================================================================================== book states

    public void saveBookRecord(BookRecordBean record) {
        session.getBookRecordBeanDao().insertOrReplace(record);
    }

    /** Where the book was left, or null when it was never read here. */
    public BookRecordBean getBookRecord(String bookId) {
        return bookId == null ? null : session.getBookRecordBeanDao().load(bookId);
    }

    public void saveReadDetailsReadStatus(String bookId) {
        session.getReadDeatlsReadStateDao().insertOrReplace(new ReadDeatlsReadState(bookId, true));
    }

    /** Whether the book has been opened in the reader. */
    public boolean getIsReadDetails(String bookId) {
        ReadDeatlsReadState state = bookId == null ? null : session.getReadDeatlsReadStateDao().load(bookId);
        return state != null && state.getIsRead();
    }

    public void saveBookAutoBuy(String bookId, String bookName, boolean isAutoBuy) {
        session.getAutoBuyBeanDao().insertOrReplace(new AutoBuyBean(bookId, bookName, isAutoBuy));
    }

    public boolean getBookIsAutoBuy(String bookId) {
        AutoBuyBean bean = bookId == null ? null : session.getAutoBuyBeanDao().load(bookId);
        // Off when nothing is stored or bookId is null; the latest save for a book wins.
        return bean != null && bean.getIsAutoBuy();
    }

    public void saveBookDownEnd(String bookId, boolean isDownloadEnd) {
        session.getDownBookEndBeanDao().insertOrReplace(new DownBookEndBean(bookId, isDownloadEnd));
    }

    public boolean getBookDownEnd(String bookId) {
        DownBookEndBean bean = bookId == null ? null : session.getDownBookEndBeanDao().load(bookId);
        return bean != null && bean.getIsDownloadEnd();
    }

    //==================================================================================== search history

    /** Search words, newest first. */
    public List<String> getSearchHistoryKey() {
        // Ids grow with each save, so descending id order puts the newest word first.
        List<SearchHistoryKey> rows = session.getSearchHistoryKeyDao().queryBuilder()
                .orderDesc(SearchHistoryKeyDao.Properties.Id)
                .list();
        List<String> keys = new ArrayList<>();
        for (SearchHistoryKey row : rows) {
            keys.add(row.getHistoryKey());
        }
        return keys;
    }

    /** Adds a search word at the head of the history (a repeated word moves to the head). */
    public void saveSearchHistoryKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SearchHistoryKeyDao dao = session.getSearchHistoryKeyDao();
        // Old rows with the same word are deleted first, so a repeated word is kept once, under a
        // new id.
        dao.queryBuilder().where(SearchHistoryKeyDao.Properties.HistoryKey.eq(key))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        dao.detachAll();
        // The new id is one more than the largest id left. For example, with ids 1 ("a"), 2 and 3,
        // searching "a" again deletes row 1; the largest id left is 3, so "a" is inserted as 4 and
        // now comes first. An empty table starts at 1.
        dao.insert(new SearchHistoryKey(nextId(dao.queryBuilder().orderDesc(SearchHistoryKeyDao.Properties.Id)
                .limit(1).unique()), key));
    }

    private static long nextId(SearchHistoryKey last) {
        return last == null ? 1 : last.getId() + 1;
    }

    public void delAllSearchHistoryKey() {
        session.getSearchHistoryKeyDao().deleteAll();
    }

    //==================================================================================== activities

    /** Whether the activity (pop-up) with this id has been shown. */
    public boolean getIsShowHuodong(String huodongId) {
        // Counts matching rows instead of loading them; any count above zero means the pop-up was
        // shown.
        return session.getHuoDongShowHistoryDao().queryBuilder()
                .where(HuoDongShowHistoryDao.Properties.HuodongId.eq(huodongId))
                .count() > 0;
    }

    public void saveHuodongId(String huodongId) {
        if (getIsShowHuodong(huodongId)) {
            return;
        }
        HuoDongShowHistoryDao dao = session.getHuoDongShowHistoryDao();
        HuoDongShowHistory last = dao.queryBuilder().orderDesc(HuoDongShowHistoryDao.Properties.Id)
                .limit(1).unique();
        // Ids follow the same largest-plus-one rule as the search history, starting at 1 when the
        // table is empty.
        dao.insert(new HuoDongShowHistory(last == null ? 1 : last.getId() + 1, huodongId));
    }

    //==================================================================================== stories

    public void saveStoryRecord(StoryRecord record) {
        // A readTime of 0 is taken as unset and stamped with the current time; this also changes
        // the caller's object.
        if (record.getReadTime() == 0) {
            record.setReadTime(System.currentTimeMillis());
        }
        session.getStoryRecordDao().insertOrReplace(record);
    }

    /** The story read last on this device, or null. */
    public StoryRecord getEndStoryRecord() {
        // The newest readTime wins, and the higher id wins a tie. limit(1) keeps unique from
        // throwing.
        return session.getStoryRecordDao().queryBuilder()
                .orderDesc(StoryRecordDao.Properties.ReadTime, StoryRecordDao.Properties.Id)
                .limit(1).unique();
    }
}
