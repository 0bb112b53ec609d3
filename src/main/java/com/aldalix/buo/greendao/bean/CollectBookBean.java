/*
 * Models one book on the shelf: its descriptive fields, reading progress, status, update and local
 * flags, and a lazily loaded list of DSBookChapterBean chapters. It is Parcelable, so it can be
 * passed between Android components, and it is also a greenDAO active entity. __setDaoSession
 * attaches a DaoSession; after that, the chapter getters query chapters by book_id, and delete,
 * refresh and update go through the CollectBookBeanDao. Several getters replace an empty value
 * with a default and store it back, so reading a field can change it. The isSelector, isFromLunch
 * and isJiaItem flags are not parceled and are not taken by either constructor.
 */
package com.aldalix.buo.greendao.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.aldalix.buo.greendao.gen.CollectBookBeanDao;
import com.aldalix.buo.greendao.gen.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/*我的书架的bean*/

public class CollectBookBean implements Parcelable {

    /**
     * These int cache-state codes are separate from the status field, which uses string codes that
     * are read in getStatusText.
     */
    public static final int STATUS_CACHED = 2;
    public static final int STATUS_CACHING = 1;
    public static final int STATUS_UNCACHE = 0;

    private String book_id;
    private String book_name;
    private String cover;
    private String author_name;
    private String intro;
    /*书籍的进度 0 就是未读*/
    private String jindu;
    /**
     * Kept as a string percentage: getJinDuText appends "%" to it, and isShortStr and getJinDuText
     * compare it against "0".
     */
    private String short_intro;
    private String localPath;
    private String lastRead;
    private int chaptersCount;
    private String lastChapter;
    /**
     * A string code. Null or empty defaults to "1"; "2" and "3" select other labels in
     * getStatusText, and any other value gets the default label.
     */
    private String status;
    /**
     * Defaults to true only for objects built by the no-argument constructor; the full constructor
     * and the Parcel constructor overwrite it.
     */
    private boolean isUpdate = true;
    private boolean isLocal = false;
    /*是否被选中*/
    private boolean isSelector;
    /*是否是从书架启动的*/
    private boolean isFromLunch;
    //换源的时候判断这本书是否添加入书架了的标识
    private boolean isJiaItem;
    /**
     * Cached to-many list, where null means not loaded yet. It is not written to the parcel, so a
     * copy read from a parcel starts with null.
     */
    private List<DSBookChapterBean> bookChapterList;


    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient CollectBookBeanDao myDao;


    /**
     * Takes status as the last argument, although the parcel writes it right after intro. The DAO
     * session, chapter list and UI flags are left unset.
     */
    public CollectBookBean(String book_id, String book_name, String cover, String author_name, String intro, String jindu, String short_intro,
                           String localPath, String lastRead, int chaptersCount, String lastChapter, boolean isUpdate, boolean isLocal, String status) {
        this.book_id = book_id;
        this.book_name = book_name;
        this.cover = cover;
        this.author_name = author_name;
        this.intro = intro;
        this.jindu = jindu;
        this.short_intro = short_intro;
        this.localPath = localPath;
        this.lastRead = lastRead;
        this.chaptersCount = chaptersCount;
        this.lastChapter = lastChapter;
        this.isUpdate = isUpdate;
        this.isLocal = isLocal;
        this.status = status;
    }

    public CollectBookBean() {
    }

    public boolean isJiaItem() {
        return isJiaItem;
    }

    public void setJiaItem(boolean jiaItem) {
        isJiaItem = jiaItem;
    }

    public boolean isFromLunch() {
        return isFromLunch;
    }

    public void setFromLunch(boolean fromLunch) {
        isFromLunch = fromLunch;
    }

    /**
     * Required by Parcelable; it rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<CollectBookBean> CREATOR = new Creator<CollectBookBean>() {
        @Override
        public CollectBookBean createFromParcel(Parcel in) {
            return new CollectBookBean(in);
        }

        @Override
        public CollectBookBean[] newArray(int size) {
            return new CollectBookBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, or every
        // later field is read into the wrong place. The chapter list, session and UI flags are not
        // written, so they are lost across a parcel round trip.
        dest.writeString(book_id);
        dest.writeString(book_name);
        dest.writeString(cover);
        dest.writeString(author_name);
        dest.writeString(intro);
        dest.writeString(status);
        dest.writeString(jindu);
        dest.writeString(short_intro);
        dest.writeString(localPath);
        dest.writeString(lastRead);
        dest.writeInt(chaptersCount);
        dest.writeString(lastChapter);
        // Each boolean is written as a single byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isUpdate ? 1 : 0));
        dest.writeByte((byte) (isLocal ? 1 : 0));
    }

    protected CollectBookBean(Parcel in) {
        // Reads the fields in the same order writeToParcel writes them.
        book_id = in.readString();
        book_name = in.readString();
        cover = in.readString();
        author_name = in.readString();
        intro = in.readString();
        status = in.readString();
        jindu = in.readString();
        short_intro = in.readString();
        localPath = in.readString();
        lastRead = in.readString();
        chaptersCount = in.readInt();
        lastChapter = in.readString();
        // Any nonzero byte decodes to true.
        isUpdate = in.readByte() != 0;
        isLocal = in.readByte() != 0;
    }

    /**
     * Replaces the cached list and sets every chapter's bookId to this book's id, so the chapters
     * match book_id after the call. The loop dereferences the list, so chapters must not be null.
     */
    public void setBookChapters(List<DSBookChapterBean> chapters) {
        this.bookChapterList = chapters;
        for (DSBookChapterBean bean : bookChapterList) {
            bean.setBookId(getBook_id());
        }
    }


    public List<DSBookChapterBean> getBookChapters() {
        // Unlike getBookChapterList, this returns the cached list, possibly null, when no session
        // is attached, instead of throwing.
        if (daoSession == null) {
            return bookChapterList;
        }

        if (bookChapterList == null) {
            DaoSession session = this.daoSession;
            if (session == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock. The re-check inside keeps the first list stored, so
            // two concurrent callers may both query but end up sharing one list.
            List<DSBookChapterBean> tempbookChapters = session.getDSBookChapterBeanDao()._queryCollectBookBean_BookChapterList(book_id);
            synchronized (this) {
                if (bookChapterList == null) {
                    bookChapterList = tempbookChapters;
                }
            }
        }
        return bookChapterList;
    }

    public boolean isSelector() {
        return isSelector;
    }

    public void setSelector(boolean selector) {
        isSelector = selector;
    }


    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getIntro() {
        return intro;
    }

    public String getShort_intro() {
        // Null is normalized to "" and stored back, so callers never get null from this getter.
        if (TextUtils.isEmpty(short_intro))
            short_intro = "";
        return short_intro;
    }

    public void setShort_intro(String short_intro) {
        this.short_intro = short_intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }


    public String getJindu() {
        // Null or empty progress becomes "0" and is stored, which the label methods treat as
        // unread.
        if (TextUtils.isEmpty(jindu)) {
            jindu = "0";
        }
        return jindu;
    }

    public void setJindu(String jindu) {
        this.jindu = jindu;
    }

    /**
     * With progress "0" and an empty short_intro, returns "未读" (unread). With progress "0" and a
     * non-empty short_intro, returns that text. Otherwise, for example with jindu "35", returns
     * "已读·35%". It reads the short_intro field directly, so it does not normalize it.
     */
    public String getJinDuText() {
        return "0".equals(getJindu()) ? TextUtils.isEmpty(short_intro) ?
                "未读" : short_intro : "已读·" + getJindu() + "%";
    }

    public boolean isShortStr() {
        // True exactly when getJinDuText returns short_intro rather than a progress label or the
        // unread label.
        return ("0".equals(getJindu()) && !TextUtils.isEmpty(short_intro));
    }

    public String getStatus() {
        // A missing status is stored as "1", which getStatusText maps to the default label.
        if (TextUtils.isEmpty(status)) {
            status = "1";
        }
        return status;
    }

    public String getStatusText() {
        // The default label "完结" covers "1" and any unknown code; "2" gives "连载" and "3" gives
        // "选载". Because it calls getStatus, a null status is first set to "1".
        String text = "完结";
        if ("2".equals(getStatus()))
            text = "连载";
        if ("3".equals(getStatus()))
            text = "选载";
        return text;
    }


    public void setStatus(String status) {
        this.status = status;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLastRead() {
        return lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    public int getChaptersCount() {
        return chaptersCount;
    }

    public void setChaptersCount(int chaptersCount) {
        this.chaptersCount = chaptersCount;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    /**
     * Same field as isUpdate() and setUpdate; either accessor pair reads and writes it.
     */
    public boolean getIsUpdate() {
        return this.isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Same field as isLocal() and setLocal.
     */
    public boolean getIsLocal() {
        return this.isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<DSBookChapterBean> getBookChapterList() {
        // A cached list, even an empty one, is returned without a query. Only null triggers
        // loading, and if no session is attached that throws DaoException.
        if (bookChapterList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<DSBookChapterBean> bookChaptersNew = daoSession.getDSBookChapterBeanDao()
                    ._queryCollectBookBean_BookChapterList(book_id);
            // The re-check under the lock keeps whichever list was stored first if another thread
            // loaded it concurrently.
            synchronized (this) {
                if (bookChapterList == null) {
                    bookChapterList = bookChaptersNew;
                }
            }
        }
        return bookChapterList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetBookChapterList() {
        // Synchronized with the store step of loading, so a reset cannot interleave with it. The
        // next getBookChapterList call queries again, while getBookChapters queries only if a
        // session is attached.
        bookChapterList = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an object made with new or read from a parcel
        // throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Refreshes this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Has the same attachment rule as delete. Refresh reloads this object's persisted fields
        // from its database row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Has the same attachment rule as delete. Update writes the current field values to this
        // object's row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void __setDaoSession(DaoSession daoSession) {
        // Attaches both the session and its CollectBookBeanDao. Passing null detaches both:
        // delete, refresh and update then throw, and getBookChapterList throws unless a list is
        // already cached.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCollectBookBeanDao() : null;
    }
}
