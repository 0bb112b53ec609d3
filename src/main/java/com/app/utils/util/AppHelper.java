/*
 * Holds app-wide state in a lazily created singleton: the application Context that DeviceUtils and
 * ToastUtil read through getContext, and a debug flag. It also merges extra entries into
 * ExpressionRegistry's static map. Two static helpers use reflection: one reads an int static
 * field by name, and one probes a platform feature check.
 */
package com.app.utils.util;

import android.content.Context;

import com.app.utils.util.view.expression.ExpressionRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述:系统工具类 <br>
 */
public class AppHelper {

	private static AppHelper instance;

	private static Context context;

	private boolean debugMode;

	public static final int VIVO_ROUND_CORNER_FEATURE = 0x00000008;
	// FtFeature 中表示刘海屏的特性值
	public static final int VIVO_NOTCH_FEATURE = 0x00000020;

	private AppHelper (){  }

	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static AppHelper getInstance(){
		if(instance == null){
			instance = new AppHelper();
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * The context field is static, so this sets it for every caller. getContext returns null until
	 * this runs, and the other utilities dereference that value.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isDebug() {
		return debugMode;
	}

	public void setDebug(boolean debug) {
		debugMode = debug;
		if(debugMode){
			// Turning debug on shows a toast, which needs the context to be set already.
			ToastUtil.showText("debug模式");
		}
	}

	/**
	 * 添加自定义表情数据
	 */
	public void addExpression(Map<String , Integer> expressions){
		// The map is created on the first call. Later calls merge into it, and an incoming key
		// replaces an existing entry.
		if(ExpressionRegistry.expressions == null){
			ExpressionRegistry.expressions = new HashMap <>();
		}

		ExpressionRegistry.expressions.putAll(expressions);
	}

	public static int getResId(String name, Class<?> c) {
		try {
			Field idField = c.getDeclaredField(name);
			// The field is read as a static field, so the object passed in is ignored. Any
			// failure, such as an unknown name or a non-int field, returns -1.
			return idField.getInt(idField);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 检测 vivo 是否有刘海屏
	 *
	 * @return true：vivo的刘海屏手机
	 */
	public static boolean hasNotchAtVivo(Context context) {
		boolean ret = false;
		try {
			ClassLoader classLoader = context.getClassLoader();
			// Loads the class and calls its static method with the feature flag. If the class or
			// method is absent, or the call throws, the Throwable catch returns false.
			Class ftFeature = classLoader.loadClass("android.util.FtFeature");
			Method method = ftFeature.getMethod("isFeatureSupport", int.class);
			ret = (boolean) method.invoke(ftFeature, VIVO_NOTCH_FEATURE);
		} catch (Throwable e) {
			ret = false;
		}
		return ret;
	}

}
