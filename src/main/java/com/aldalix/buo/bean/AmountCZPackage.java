/*
 * Reply whose content is a list of AmountCZData records; content is null when the reply has none.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

import java.util.List;

public class AmountCZPackage extends BaseBean {
    private List<AmountCZData> content;

    public List<AmountCZData> getContent() {
        return content;
    }
}
