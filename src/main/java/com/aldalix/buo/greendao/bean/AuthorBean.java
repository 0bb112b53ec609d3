/*
 * A plain holder of an author's id and name. One constructor sets both fields and the empty one
 * leaves them null. The getters and setters read and write the fields unchanged.
 */
package com.aldalix.buo.greendao.bean;

/**
 * An author kept locally: id and name.
 */
public class AuthorBean {

    private String author_id;
    private String author_name;

    public AuthorBean(String author_id, String author_name) {
        this.author_id = author_id;
        this.author_name = author_name;
    }

    public AuthorBean() {
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }
}
