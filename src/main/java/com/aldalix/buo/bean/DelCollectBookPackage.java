/*
 * Response that adds nothing to BaseBean, so only its inherited fields carry data.
 */
package com.aldalix.buo.bean;

import com.aldalix.buo.base.bean.BaseBean;

public class DelCollectBookPackage extends BaseBean {
}
