/*
 * Only a holder for the two generic envelopes; it has no members of its own.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

/**
 * The two generic reply shapes: content as a list, or content as one object.
 */
public class BasePackage {

    /**
     * Use when content is a JSON array of T.
     */
    public static class BasePackageList<T> extends BaseBean {
        private List<T> content;

        public List<T> getContent() {
            return content;
        }
    }

    /**
     * Use when content is a single JSON object of T.
     */
    public static class BasePackageObj<T> extends BaseBean {
        private T content;

        public T getContent() {
            return content;
        }
    }
}
