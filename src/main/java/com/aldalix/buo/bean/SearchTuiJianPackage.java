/*
 * Response with one keyWord string, which getKeyList splits into separate keywords.
 */
package com.aldalix.buo.bean;

import android.text.TextUtils;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class SearchTuiJianPackage extends BaseBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String keyWord;

        public String getKeyWord() {
            return keyWord;
        }

        /**
         * The keywords of keyWord, which the server sends separated by commas.
         */
        public List<String> getKeyList() {
            // A fresh list on each call, empty rather than null when keyWord is null or empty.
            List<String> keys = new ArrayList<>();
            if (!TextUtils.isEmpty(keyWord)) {
                for (String key : keyWord.split(",")) {
                    // Pieces are trimmed and blank ones dropped, so " a,, b ," gives [a, b].
                    if (!TextUtils.isEmpty(key.trim())) {
                        keys.add(key.trim());
                    }
                }
            }
            return keys;
        }
    }
}
