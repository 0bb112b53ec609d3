/*
 * Reply describing the newest version for a version check.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class CheckVersionPackage extends BaseBean {
    private VersionContent content;

    public VersionContent getContent() {
        return content;
    }

    /** The newest version: its code, whether to update (1), the package's url and what is new. */
    public static class VersionContent {
        /**
         * Both ints read as 0 when missing, so a reply without them asks for no update.
         */
        private int version_code;
        private int is_update;
        private String url;
        /**
         * The inner content is release text, separate from the envelope's content field, which
         * holds this object.
         */
        private String content;

        public int getVersion_code() {
            return version_code;
        }

        public int getIs_update() {
            return is_update;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
