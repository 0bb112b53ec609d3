/*
 * Shows short toasts with text or an icon, suppressing a repeat within a time window and reusing
 * one shared Toast whose content is changed in place. When notifications are disabled and
 * RomUtils.isMIUI is false, both makeText overloads instead build a Toaster picked by jianRongMake
 * and show it once. The shared Toast, last text, last icon and last show time are static fields
 * used by all three show methods. A Handler message 0 clears the shared Toast SHORT_DURATION after
 * it was created or reset, retrying every 300 ms while a show is marked busy.
 */
package com.app.utils.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.utils.R;
import com.app.utils.util.toast.ActivityToast;
import com.app.utils.util.toast.CustomToast;
import com.app.utils.util.toast.NotificationToast;
import com.app.utils.util.toast.RomUtils;
import com.app.utils.util.toast.Toaster;

public class ToastUtil {

	/**
	 * Delay in ms after which message 0 clears the shared toast.
	 */
	public static final int SHORT_DURATION = 2000;
	public static final int LONG_DURATION = 3500;

	private static String lastText = "";
	private static long lastShowTime;
	private static Toast toast;
	private static int lastImgRes;

	/**
	 * Set while a show method is changing the shared toast, so the handler does not clear it
	 * midway.
	 */
	private static boolean busy;

	@SuppressLint("HandlerLeak")
	private static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// While busy the clear is reposted 300 ms later. Otherwise the toast is cancelled and
			// dropped, and the next show builds a new one.
			if(msg.what == 0){
				if(!busy){
					cancelToast();
					toast = null;
				}else {
					handler.sendEmptyMessageDelayed(0, 300);
				}
			}
		}
	};

	public static Toaster jianRongMake(Context context) {
		if (context == null) {
			return null;
		}

		// A real toast is used when notifications are enabled or RomUtils.isMIUI is true.
		// Otherwise an Activity context gets an ActivityToast when NotificationToast.isBadChoice
		// holds, and any other context gets a NotificationToast.
		final boolean useRealToast = NotificationManagerCompat.from(context).areNotificationsEnabled() || RomUtils.isMIUI();
		if (!useRealToast && context instanceof Activity && NotificationToast.isBadChoice()){
			return new ActivityToast(context);
		}else if (useRealToast) {
			return new CustomToast(context);
		} else {
			return new NotificationToast(context);
		}
	}


	public static void makeText(final Context context, final String text) {

		// Toasts shown on this path do not touch the shared toast or the repeat check.
		if ( !NotificationManagerCompat.from(context).areNotificationsEnabled() && !RomUtils.isMIUI()){

			final View view = View.inflate(context, R.layout.toast_center_text, null);
			TextView textView = view.findViewById(android.R.id.text1);
			textView.setText(text);
			jianRongMake(context).setView(view).setGravity(Gravity.CENTER, 0, 0).show();

		}else {

			busy = true;
			// Example: "a" shown at t=0, "a" at t=1500 is dropped, and "a" at t=2100 is shown.
			// Different text is always shown.
			if(lastText != null && lastText.equals(text) && System.currentTimeMillis() - lastShowTime < 2000){
				busy = false;
				return;
			}

			lastText = text;
			lastShowTime = System.currentTimeMillis();

			// An existing toast is reused and only its text is changed, so a new message replaces
			// the one on screen, and its clear waits the full time again.
			if (toast == null) {
				try {
					toast = new Toast(AppHelper.getInstance().getContext());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					View view = LayoutInflater.from(AppHelper.getInstance().getContext()).inflate(R.layout.toast_center_text, null);
					TextView tv = view.findViewById(android.R.id.text1);
					tv.setText(text);
					toast.setView(view);
					handler.sendEmptyMessageDelayed(0 , SHORT_DURATION);
				} catch (Exception e) {
					busy = false;
					handler.sendEmptyMessage(0);
					return;
				}
			} else {
				if (toast != null) {
					TextView tv = toast.getView().findViewById(android.R.id.text1);
					tv.setText(text);
					handler.removeMessages(0);
					handler.sendEmptyMessageDelayed(0 , SHORT_DURATION);
				}
			}
			toast.show();
			busy = false;
		}
	}

	/**
	 * Also cancels every NotificationToast and CustomToast. Errors from those calls are only
	 * logged.
	 */
	public static void cancelToast(){
		if(toast != null) {
			toast.cancel();
		}
		toast = null;

		try {
			NotificationToast.cancelAll();
			CustomToast.cancelAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cancelActivityToast(Activity activity){
		NotificationToast.cancelActivityToast(activity);
		cancelToast();
	}

	/**
	 * Creates a new system Toast on each call, with no repeat check and without the shared toast.
	 * It needs the AppHelper context.
	 */
	public static void showText(String text){
		Toast.makeText(AppHelper.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void makeText(final Context context, final int imgRes, final String text) {

		if ( !NotificationManagerCompat.from(context).areNotificationsEnabled() && !RomUtils.isMIUI()){

			final View view = View.inflate(context, R.layout.toast_center_img_text, null);
			TextView textView = view.findViewById(android.R.id.text1);
			textView.setText(text);
			ImageView imageView = view.findViewById(android.R.id.icon);
			imageView.setImageResource(imgRes);
			jianRongMake(context).setView(view).setGravity(Gravity.CENTER, 0, 0).show();

		}else {

			busy = true;
			if (AppHelper.getInstance().getContext() == null) {
				return;
			}

			// The repeat check looks only at the icon: the same icon within 5000 ms is dropped
			// even if the text differs.
			if(imgRes == lastImgRes && System.currentTimeMillis() - lastShowTime < 5000){
				return;
			}

			lastImgRes = imgRes;
			lastShowTime = System.currentTimeMillis();

			if (toast == null) {
				try {
					toast = new Toast(AppHelper.getInstance().getContext());
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					View view = LayoutInflater.from(AppHelper.getInstance().getContext()).inflate(R.layout.toast_center_img_text, null);
					ImageView image = view.findViewById(android.R.id.icon);
					image.setImageResource(imgRes);

					TextView tv = view.findViewById(android.R.id.text1);
					tv.setText(text);
					toast.setView(view);
					handler.sendEmptyMessageDelayed(0 , SHORT_DURATION);
				} catch (Exception e) {
					busy = false;
					handler.sendEmptyMessage(0);
					return;
				}
			} else {
				// A reused toast keeps its pending clear time, because this branch does not repost
				// message 0.
				if(toast.getView() == null){
					busy = false;
					return ;
				}
				ImageView image = toast.getView().findViewById(android.R.id.icon);
				// The shared toast may have been built from a layout without an icon view, so each
				// view is null-checked before it is set.
				if (image != null) {
					image.setImageResource(imgRes);
				}

				TextView tv = toast.getView().findViewById(android.R.id.text1);
				if (tv != null) {
					tv.setText(text);
				}
			}

			toast.show();
			busy = false;
		}
	}

	/**
	 * Always uses the shared toast, whatever the notification setting. The bottom gravity with
	 * offset 150 and the left-image layout apply only when a new toast is created. A toast left
	 * over from a centered call keeps its own position and layout, and only its icon and text
	 * change.
	 */
	public static void makeLeftImgText(final Context context, final int imgRes, final String text) {
		busy = true;
		if (AppHelper.getInstance().getContext() == null) {
			return;
		}

		// Example: the same icon at t=0 and again at t=1900 is dropped, and shown again at t=2100.
		if(imgRes == lastImgRes && System.currentTimeMillis() - lastShowTime < 2000){
			return;
		}

		lastImgRes = imgRes;
		lastShowTime = System.currentTimeMillis();

		if (toast == null) {
			try {
				toast = new Toast(AppHelper.getInstance().getContext());
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.setDuration(Toast.LENGTH_SHORT);
				View view = LayoutInflater.from(AppHelper.getInstance().getContext()).inflate(R.layout.toast_center_left_img_text, null);
				ImageView image = view.findViewById(android.R.id.icon);
				image.setImageResource(imgRes);

				TextView tv = view.findViewById(android.R.id.text1);
				tv.setText(text);
				toast.setView(view);
				handler.sendEmptyMessageDelayed(0 , SHORT_DURATION);
			} catch (Exception e) {
				busy = false;
				handler.sendEmptyMessage(0);
				return;
			}
		} else {
			if(toast.getView() == null){
				busy = false;
				return ;
			}
			ImageView image = toast.getView().findViewById(android.R.id.icon);
			if (image != null) {
				image.setImageResource(imgRes);
			}

			TextView tv = toast.getView().findViewById(android.R.id.text1);
			if (tv != null) {
				tv.setText(text);
			}
		}

		toast.show();
		busy = false;
	}
}
