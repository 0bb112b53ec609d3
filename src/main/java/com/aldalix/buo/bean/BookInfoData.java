/*
 * Plain holder for one book as lists return it, plus one derived text for its status.
 */
package com.aldalix.buo.bean;

/**
 * A book as the shelf, search, author and "more to see" lists give it.
 */
public class BookInfoData {
    private String book_id;
    private String short_name;
    private String cover;
    private String author;
    private String intro;
    private String short_intro;
    private String cate_name;
    /**
     * Used as it stands; the class does nothing with it beyond returning it.
     */
    private String jindu;
    /**
     * A String code; getStatusText turns it into text.
     */
    private String status;

    public String getBook_id() {
        return book_id;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getCover() {
        return cover;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntro() {
        return intro;
    }

    public String getShort_intro() {
        return short_intro;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getJindu() {
        return jindu;
    }

    public String getStatus() {
        return status;
    }

    /**
     * "2" maps to 连载 and "3" to 选载. Any other value gives 完结.
     */
    public String getStatusText() {
        // The default covers null and any unknown code; for example "1" or null gives 完结, and "3"
        // gives 选载.
        String text = "完结";
        if ("2".equals(status))
            text = "连载";
        if ("3".equals(status))
            text = "选载";
        return text;
    }
}
