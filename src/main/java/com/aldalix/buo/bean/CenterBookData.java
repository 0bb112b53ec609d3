/*
 * Holds both book fields and banner fields, so one type serves both kinds of entry; for a given
 * entry, the fields its kind lacks read as null.
 */
package com.aldalix.buo.bean;

/**
 * A book or banner entry of the book city, ranks and free zones.
 */
public class CenterBookData {
    private String book_id;
    private String short_name;
    private String cover;
    private String author;
    private String intro;
    private String cate_name;
    private String read_count;
    private String img;
    /**
     * A String flag, passed through unparsed.
     */
    private String is_link;
    private String book_name_id;
    /**
     * The time fields are the only ones with setters, so they can be changed after parsing; both
     * are kept as strings.
     */
    private String start_time;
    private String end_time;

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

    public String getCate_name() {
        return cate_name;
    }

    public String getRead_count() {
        return read_count;
    }

    public String getImg() {
        return img;
    }

    public String getIs_link() {
        return is_link;
    }

    public String getBook_name_id() {
        return book_name_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
