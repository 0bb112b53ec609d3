/*
 * Callback that receives whether the keyboard counts as shown and the computed keyboard height.
 */
package com.aldalix.buo.utils.barlibrary;

/**
 * 键盘监听回调
 */

public interface KeyboardChangeListener {
	void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
