/*
 * Holds the settings for system bar appearance, keyboard handling and related views as public
 * fields with defaults. KeyboardPatch reads several of them on every layout pass, including
 * navigationBarFullScreen, hideBar, actionBarEnabled, fitsStatusBar, keyboardEnable,
 * keyboardFitsNavigation and keyboardListener, so a change takes effect on the next pass. copy
 * gives a shallow duplicate.
 */
package com.aldalix.buo.utils.barlibrary;

import android.database.ContentObserver;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class BarParams implements Cloneable {
	/**
	 * 状态栏,的颜色,画笔颜色
	 */
	@ColorInt
	public int statusBarColor = 0;
	/**
	 * 导航栏的颜色
	 */
	@ColorInt
	public int navigationBarColor = Color.BLACK;
	/**
	 * The alpha fields are only annotated to the range 0 to 1; nothing in this class clamps them.
	 */
	@FloatRange(from = 0f, to = 1f)
	public float statusBarAlpha = 0f;
	@FloatRange(from = 0f, to = 1f)
	float navigationBarAlpha = 0f;
	@FloatRange(from = 0f, to = 1f)
	public float statusBarAlphaValue = 0f;

	@FloatRange(from = 0f, to = 1f)
	public float navigationBarAlphaValue = 0f;
	public boolean fitsStatusBar = false;
	/**
	 * Takes the value fitsStatusBar has at construction, which is false; setting fitsStatusBar
	 * later does not change this field.
	 */
	public boolean fitsNavigationBar = fitsStatusBar;
	/**
	 * 隐藏 Bar 标志
	 */
	public BarHide barHide = BarHide.FLAG_SHOW_BAR;
	/**
	 * 默认状态栏字体是白色
	 */
	public boolean darkStatusBarFont = false;
	/**
	 * 默认导航栏图标是白色
	 */
	public boolean darkNavigationBarIcon = true;

	/**
	 * 状态栏颜色
	 */
	@ColorInt
	public int statusBarColorTransform = Color.BLACK;
	/**
	 * 导航栏颜色
	 */
	@ColorInt
	public int navigationBarColorTransform = Color.BLACK;

	/**
	 * View自动变色的View集合
	 */
	public Map<View, Map<Integer, Integer>> viewColorCache = new HashMap<>();

	/**
	 * ActionBar相关
	 */
	public View actionBarView;
	/**
	 * 是否是ActionBar
	 */
	public boolean actionBarEnabled = false;
	/**
	 * 标题栏高度
	 */
	public int titleBarHeight;

	/**
	 * 状态栏View
	 */
	public View statusBarView;
	/**
	 * 状态栏颜色
	 */
	@ColorInt
	public int statusBarColorCompat = Color.TRANSPARENT;
	/**
	 * 导航栏颜色
	 */
	@ColorInt
	public int navigationBarColorCompat = Color.BLACK;
	/**
	 * 状态栏颜色
	 */
	@ColorInt
	public int statusBarColorTransformEnable;

	/**
	 * 导航栏View
	 */
	public View navigationBarView;

	/**
	 * Copies navigationBarColor when the object is built, so it starts as Color.BLACK and does not
	 * follow later changes to navigationBarColor.
	 */
	public int barColorDefault = navigationBarColor;
	/***************************隐藏bar***************************/
	/**
	 * 如果手机系统支持，状态栏也支持隐藏
	 */
	public boolean hideBar = false;
	public boolean fullScreenBar = false;

	/**
	 * 将导航栏也设置为透明色
	 */
	public boolean navigationBarTransparent = false;
	/**
	 * keyboardEnable 是否解决因弹出键盘影响布局的问题，适用于软键盘
	 */
	public int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
			| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
	/**
	 * KeyboardPatch applies its navigation bar correction in its non-full-screen branch only when
	 * both this and keyboardFitsNavigation are true.
	 */
	public boolean keyboardEnable = true;

	/**
	 * keyboardFitsNavigation 解决比较极端的内容撑开布局的问题
	 */
	public boolean keyboardFitsNavigation = true;


	@Deprecated
	public boolean hideStatusBarLegacy = false;
	/**
	 * A flag that controls whether to fill the navigation bar completely
	 * 是否完全填充导航栏
	 */
	public boolean navigationBarFullScreen = false;

	public int actionBarHeight;
	/**
	 * 获取键盘监听器
	 */
	public KeyboardChangeListener keyboardListener;


	public KeyboardPatch keyboardPatch;
	public View fitsView;
	public View titleBarView;


	public ContentObserver navigationObserver;

	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Delegates to copy, which catches the exception itself, so nothing is thrown from here.
		return copy();
	}

	/**
	 * Object.clone copies field by field: the map, views, listener, patch and observer are shared
	 * with the original, not duplicated. If cloning fails, the trace is printed and null is
	 * returned.
	 */
	protected BarParams copy() {
		BarParams barParams = null;
		try {
			barParams = (BarParams) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return barParams;
	}


}
