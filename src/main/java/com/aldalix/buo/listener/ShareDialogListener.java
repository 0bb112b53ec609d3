/*
 * Cancel arrives as a choice of its own, so implementers can react to it.
 */
package com.aldalix.buo.listener;

/**
 * The choices of the share dialog.
 */
public interface ShareDialogListener {
    void clickWeiXin();

    void clickWeiXinCircle();

    void clickCancel();
}
