/*
 * Carries the details of one chapter: book and neighbouring chapter ids, price, lock, VIP and
 * purchase flags, account balance and coupons, and the chapter text. content and vip_content are
 * converted from markup with view, p and br tags into plain text with newlines and eight-space
 * indents. The conversion runs in the setter and again in the getter, so text assigned without the
 * setter is still converted when read. getPrice defaults an empty price to "0". The nested
 * BookInfoBean separately holds a book's id, name, author and cover.
 */
package com.aldalix.buo.greendao.bean;

import android.text.TextUtils;

/*我的书架某个书籍的详情的中间那个章节信息的实体类*/
public class DSChapterInfoBean {
    private String chapter_id;
    private String book_id;
    private String chapter_name;
    private int already_buy;
    private String content;
    private String is_vip;
    private String price;
    private String vip_content;
    private int is_lock;
    private String prev_chapter_id;
    private String next_chapter_id;
    private int isSubscribe;
    private int isFavourite;
    private String chapter_count;
    private String checked;
    private String reltopic;
    private String order_num;

    /**
     * Assigns its fields exactly as given; content and vip_content are not set here and stay null
     * until assigned.
     */
    public DSChapterInfoBean(String chapter_id, String book_id,
            String chapter_name, String price, int is_lock, int already_buy) {
        this.chapter_id = chapter_id;
        this.book_id = book_id;
        this.chapter_name = chapter_name;
        this.price = price;
        this.is_lock = is_lock;
        this.already_buy = already_buy;
    }

    public DSChapterInfoBean() {
    }

    public int getAlready_buy() {
        return already_buy;
    }

    public void setAlready_buy(int already_buy) {
        this.already_buy = already_buy;
    }
    /**
     * Declared midway through the class but ordinary int fields, 0 until set.
     */
    private int balance;
    private int coupons;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getCoupons() {
        return coupons;
    }

    public void setCoupons(int coupons) {
        this.coupons = coupons;
    }

    public String getVip_content() {
        // Each call reruns the replacements on the stored value and writes the result back. Null
        // or empty becomes "". For text whose tags were all consumed by an earlier pass, later
        // passes change nothing.
        if (TextUtils.isEmpty(vip_content))
            vip_content = "";
        else {
            //一些特地的符号
            vip_content = vip_content.replaceAll("</view><view></view><view>", "</view><view>");
            // Order matters: empty view pairs collapse first, then each closing-opening pair
            // becomes a newline plus an eight-space indent, and leftover single tags become eight
            // spaces. For example, "<view>A</view><view>B</view>" becomes "        A\nB" with an
            // indent before B and eight trailing spaces.
            vip_content = vip_content.replaceAll("</view><view>", "\n        ");
            vip_content = vip_content.replaceAll("<view>", "        ");
            vip_content = vip_content.replaceAll("</view>", "        ");
            // replaceAll treats these patterns as regexes, but they contain no special characters,
            // so they match literally. A double break becomes one newline, a paragraph boundary
            // becomes a newline plus an indent, and the remaining p tags are dropped without an
            // indent. For example, "<p>A</p><p>B</p>" becomes "A\n        B".
            vip_content = vip_content.replaceAll("<br><br>", "\n");
            vip_content = vip_content.replaceAll("</p><p>", "\n        ");
            vip_content = vip_content.replaceAll("</p>", "");
            vip_content = vip_content.replaceAll("<p>", "");
        }
        return vip_content;
    }

    public void setVip_content(String vip_content) {
        // Stores the converted text, not the raw markup, so the field never holds the original
        // tags that this conversion removes.
        if (TextUtils.isEmpty(vip_content))
            vip_content = "";
        else {
            //一些特地的符号
            vip_content = vip_content.replaceAll("</view><view></view><view>", "</view><view>");
            vip_content = vip_content.replaceAll("</view><view>", "\n        ");
            vip_content = vip_content.replaceAll("<view>", "        ");
            vip_content = vip_content.replaceAll("</view>", "        ");
            vip_content = vip_content.replaceAll("<br><br>", "\n");
            vip_content = vip_content.replaceAll("</p><p>", "\n        ");
            vip_content = vip_content.replaceAll("</p>", "");
            vip_content = vip_content.replaceAll("<p>", "");
        }
        this.vip_content = vip_content;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }


    public String getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(String chapter_count) {
        this.chapter_count = chapter_count;
    }


    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getContent() {
        // Runs the same conversion as getVip_content, applied to content and stored back on every
        // call.
        if (TextUtils.isEmpty(content))
            content = "";
        else {
            //一些特地的符号
            content = content.replaceAll("</view><view></view><view>", "</view><view>");
            content = content.replaceAll("</view><view>", "\n        ");
            content = content.replaceAll("<view>", "        ");
            content = content.replaceAll("</view>", "        ");
            content = content.replaceAll("<br><br>", "\n");
            content = content.replaceAll("</p><p>", "\n        ");
            content = content.replaceAll("</p>", "");
            content = content.replaceAll("<p>", "");

        }
        return content;
    }

    public void setContent(String content) {
        // Runs the same conversion as setVip_content; null or empty is stored as "".
        if (TextUtils.isEmpty(content))
            content = "";
        else {
            //一些特地的符号
            content = content.replaceAll("</view><view></view><view>", "</view><view>");
            content = content.replaceAll("</view><view>", "\n        ");
            content = content.replaceAll("<view>", "        ");
            content = content.replaceAll("</view>", "        ");
            content = content.replaceAll("<br><br>", "\n");
            content = content.replaceAll("</p><p>", "\n        ");
            content = content.replaceAll("</p>", "");
            content = content.replaceAll("<p>", "");
        }
        this.content = content;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }


    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }


    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public void setNext_chapter_id(String next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getPrev_chapter_id() {
        return prev_chapter_id;
    }

    public void setPrev_chapter_id(String prev_chapter_id) {
        this.prev_chapter_id = prev_chapter_id;
    }

    public String getPrice() {
        // Null or empty becomes "0" and is kept. Any other string, including a non-numeric one, is
        // returned unchanged.
        if (TextUtils.isEmpty(price))
            price = "0";
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public String getReltopic() {
        return reltopic;
    }

    public void setReltopic(String reltopic) {
        this.reltopic = reltopic;
    }

    /**
     * Static nested class, so it can be created without an outer instance; no field of
     * DSChapterInfoBean refers to it.
     */
    public static class BookInfoBean {

        private String author_name;
        private String book_id;
        private String book_name;
        private String cover;

        public String getAuthor_name() {
            return author_name;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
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
    }
}
