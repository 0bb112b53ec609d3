/*
 * Reports app and device facts: version name and code, a phone identifier, model strings and the
 * SDK level. Several of these are cached in static fields after the first lookup. The class can
 * also check whether another app is installed and launch it by package name. The version and
 * identifier lookups use the Context stored in AppHelper, so AppHelper.setContext must run first,
 * while the install and launch methods take a Context argument.
 */
package com.app.utils.util;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

public class DeviceUtils {

	private static String versionName;
	private static int versionCode;
	private static String imei ;
	private static int sdkVersion ;

	public static String getVersionName(){
		// An empty value means nothing is cached yet. A failed lookup stores "error", which is not
		// empty, so it stays cached and the lookup is not retried.
		if(TextUtils.isEmpty(versionName)){
			try {
				PackageInfo pi = AppHelper.getInstance().getContext().getPackageManager().getPackageInfo(AppHelper.getInstance().getContext().getPackageName(), 0);
				versionName = pi.versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				versionName = "error";
			}
		}
		return versionName;
	}

	public static int getVersionCode(){
		// 0 marks the value as not loaded. A failed lookup leaves it at 0, so the next call tries
		// again.
		if(versionCode == 0){
			try {
				PackageInfo pi = AppHelper.getInstance().getContext().getPackageManager().getPackageInfo(AppHelper.getInstance().getContext().getPackageName(), 0);
				versionCode = pi.versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
				versionCode = 0;
			}
		}
		return versionCode;
	}

	public static String getIMEI(){

		// Without READ_PHONE_STATE the cache is reset and "" is returned. With the permission, a
		// cached non-empty value is reused. If no TelephonyManager is returned, the field keeps
		// its prior value, which is null before any lookup.
		if(ContextCompat.checkSelfPermission(AppHelper.getInstance().getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
			if(TextUtils.isEmpty(imei)){
				TelephonyManager telephonyManager = (TelephonyManager) AppHelper.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
				if(telephonyManager != null){
					imei= telephonyManager.getDeviceId();
				}
			}
		}else{
			imei = "";
		}

		return imei;
	}

	public static String getTerminal(){
		// Joins model, release and the SDK string with "--", for example a model M on release 9 at
		// level 28 gives M--9--28.
		return  android.os.Build.MODEL+"--"+android.os.Build.VERSION.RELEASE+"--"+android.os.Build.VERSION.SDK;
	}

	public static String getPhoneManufacturer(){
		// Manufacturer and model are joined with no separator.
		return android.os.Build.MANUFACTURER+Build.MODEL;
	}

	public static int getSdkVersion(){
		// SDK_INT is never 0, so after the first call the cached value is returned.
		if(sdkVersion == 0){
			sdkVersion = Build.VERSION.SDK_INT;
		}
		return sdkVersion;
	}

	/**
	 * <br>
	 * 功能简述:是否安装了App<br>
	 *
	 * @param context 上下文
	 * @param packageName 包名
	 */
	public static boolean isAppInstall(Context context, String packageName)
	{
		// Returns false for a null context or an empty name without querying the package manager.
		if(context == null || TextUtils.isEmpty(packageName)){
			return  false;
		}

		PackageInfo packageInfo = null;
		try
		{
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return packageInfo != null;
	}


	/**
	 * <br>
	 * 功能简述:启动已安装app <br>
	 *
	 * @param context 上下文
	 * @param packageName 包名
	 */
	public static void startUpApp(Context context, String packageName)
	{
		PackageInfo packageinfo = null;
		try
		{
			// A null context throws inside the try and is caught by the general catch, so any
			// failure leaves packageinfo null and the method returns without starting anything.
			packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (packageinfo == null)
		{
			return;
		}

		// Looks for launcher activities in that package. Only the first match is started, and if
		// there is none nothing happens.
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(packageinfo.packageName);

		List<ResolveInfo> resolveinfoList = context.getPackageManager()
				.queryIntentActivities(resolveIntent, 0);

		ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
		if (resolveinfo != null)
		{
			String launcherPackageName = resolveinfo.activityInfo.packageName;
			String className = resolveinfo.activityInfo.name;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			ComponentName componentName = new ComponentName(launcherPackageName, className);

			intent.setComponent(componentName);
			// NEW_TASK lets startActivity work when the given context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
