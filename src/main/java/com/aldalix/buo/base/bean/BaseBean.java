/*
 * Base of every server reply; it reads the status code and classifies it as success or login
 * required.
 */
package com.aldalix.buo.base.bean;

/**
 * The envelope every server reply shares: {"code": 200, "content": ...}. The packages add their
 * own content. code 200 means the request succeeded; 401 means it needs a logged-in user (no
 * token, or one the server no longer knows).
 */
public class BaseBean {
    /**
     * There is no setter; a reply without code leaves 0, for which noError and noLogin are both
     * false.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public boolean noError() {
        return code == 200;
    }

    public boolean noLogin() {
        return code == 401;
    }
}
