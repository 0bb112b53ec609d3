/*
 * Shows a three-page swipeable introduction while it checks the storage and phone-state
 * permissions and starts a visitor login once a device identifier can be read. onCreate sets up a
 * fullscreen window and runs the permission check. It then builds three image pages for a
 * ViewPager, whose page listener keeps three indicator views and the enter button in step with the
 * current page. Login requests return Disposables that are pooled in one CompositeDisposable and
 * disposed in onDestroy. onRestart repeats the permission check when the user comes back, for
 * example from the system settings screen.
 */
package com.aldalix.buo.view.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.utils.util.DeviceUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.aldalix.buo.R;
import com.aldalix.buo.adapter.WelcomePagerAdapter;
import com.aldalix.buo.constant.AppConfig;
import com.aldalix.buo.manager.PushManager;
import com.aldalix.buo.manager.SharedPrefsManager;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.LoginHelper;
import com.aldalix.buo.utils.NavBarUtils;
import com.aldalix.buo.utils.barlibrary.MiuiUtils;
import com.qq.gdt.action.GDTAction;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Welcome extends Activity {
	ViewPager viewPager;

    /**
     * Page indicators: one of them is selected while page 0 or 1 is shown, and their container
     * ll_point is hidden on the last page.
     */
    TextView iv_bot1, iv_bot2,iv_bot3;

    /**
     * Holds the three page roots in the order they are added, and the adapter receives this list,
     * so that order is the order the pages are swiped through.
     */
    ArrayList<View> pages=new ArrayList<View>();
    /**
     * Enter button, kept INVISIBLE (so it still takes layout space) until the last page is
     * selected.
     */
    Button tv_gotomain;

	LinearLayout ll_point;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// On Android P and later the platform cutout mode lets the fullscreen content extend into
		// the short-edge cutout. Older devices for which MiuiUtils.isMIUI() is true get extra
		// window flags through reflection instead, and any reflection failure is swallowed so the
		// screen still opens.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}else if (MiuiUtils.isMIUI()){
			try {
				Method addExtraFlags = Window.class.getMethod("addExtraFlags", int.class);
				addExtraFlags.invoke(getWindow(), 0x00000100|0x00000200);
			} catch (Exception e) {
			}
		}

		// Set as soon as this screen is created, before permissions or layout are handled.
		AppConfig.welcomeShown = true;

		NavBarUtils.transparentNavBar(this);
		setContentView(R.layout.activity_welcome);

		// 动态申请必须的权限
		if(!XXPermissions.isHasPermission(this,Permission.Group.STORAGE) || !XXPermissions.isHasPermission(this,Manifest.permission.READ_PHONE_STATE)){
			XXPermissions.with(this)
					.permission(Permission.Group.STORAGE)
					.permission(Manifest.permission.READ_PHONE_STATE)
					.request(new OnPermission() {
						@Override
						public void hasPermission(List<String> granted, boolean all) {
							// Login runs only when all requested permissions were granted. If
							// DeviceUtils.getIMEI() is still empty after granting, the settings
							// dialog is shown instead of logging in.
							if(all){
								if(TextUtils.isEmpty(DeviceUtils.getIMEI())){
									showNoPermission();
								}else{
									loginVisitor();
								}
							}
						}

						@Override
						public void noPermission(List<String> denied, boolean never) {
							// Builds the same dialog as showNoPermission but shows only the rows
							// for permissions in the denied list. For example, denying only
							// READ_PHONE_STATE leaves ll_cunchu GONE and ll_phone VISIBLE.
							View view = LayoutInflater.from(Welcome.this).inflate(R.layout.dialog_lunchtishi, null);
							LinearLayout ll_cunchu= view.findViewById(R.id.ll_cunchu);
							LinearLayout ll_phone= view.findViewById(R.id.ll_phone);
							if(denied.contains(Manifest.permission.READ_EXTERNAL_STORAGE))ll_cunchu.setVisibility(View.VISIBLE);
							else ll_cunchu.setVisibility(View.GONE);
							if (denied.contains(Manifest.permission.READ_PHONE_STATE))ll_phone.setVisibility(View.VISIBLE);
							else ll_phone.setVisibility(View.GONE);
							TextView tv_goto = view.findViewById(R.id.tv_goto);
							tv_goto.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									XXPermissions.gotoPermissionSettings(Welcome.this);
								}
							});
							// The dialog is 320 wide and cannot be dismissed by touching outside
							// or by cancelling, so its settings link is the way on. onRestart
							// dismisses it once both permissions are held.
							HashMap<String, Object> param = new HashMap<>();
							param.put("width", 320);
							param.put("touchOutside", false);
							param.put("setCancelable", false);
							DialogManager.getInstance().showCDialog(view, Welcome.this, param);

						}
					});
		}else{
			if(TextUtils.isEmpty(DeviceUtils.getIMEI())){
				showNoPermission();
			}else{
				loginVisitor();
			}
		}

        // 实例化组件
		iv_bot1 = findViewById(R.id.iv_bot1);
        iv_bot2 = findViewById(R.id.iv_bot2);
        iv_bot3 = findViewById(R.id.iv_bot3);
        tv_gotomain = findViewById(R.id.tv_gotomain);
        ll_point = findViewById(R.id.ll_point);
		// 设置选中第一个
		iv_bot1.setSelected(true);
		iv_bot2.setSelected(false);
		iv_bot3.setSelected(false);
		tv_gotomain.setVisibility(View.INVISIBLE);


		viewPager = findViewById(R.id.viewpager);
		// With three pages and a limit of 2, every page stays attached once it has been created,
		// whichever page is current.
		viewPager.setOffscreenPageLimit(2);//两侧各保留两个页面

		// Each page is a full-size LinearLayout wrapping one full-size ImageView. imageView2 and
		// imageView3 reuse the params object from page 1, while their containers get their own.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		LinearLayout pager_1 = new LinearLayout(this);
		pager_1.setLayoutParams(params);
		ImageView imageView1=new ImageView(this);
		imageView1.setLayoutParams(params);
		imageView1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.welcome1));
		pager_1.addView(imageView1);
        pages.add(pager_1);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		LinearLayout pager_2 = new LinearLayout(this);
		pager_2.setLayoutParams(params2);
		ImageView imageView2=new ImageView(this);
		imageView2.setLayoutParams(params);
		imageView2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.welcome2));
		pager_2.addView(imageView2);
        pages.add(pager_2);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		LinearLayout pager_3 = new LinearLayout(this);
		pager_3.setLayoutParams(params3);
		ImageView imageView3=new ImageView(this);
		imageView3.setLayoutParams(params);
		imageView3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.welcome3));
		pager_3.addView(imageView3);
        pages.add(pager_3);

		tv_gotomain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the welcome flag in shared preferences before opening MainActivity.
				// finish() then removes this screen from the back stack.
				SharedPrefsManager.getInstance().setWelcome(false);
				//跳转到MainActivity
				startActivity(new Intent(Welcome.this, MainActivity.class));
				finish();
			}
		});

		WelcomePagerAdapter adapter = new WelcomePagerAdapter(pages, Welcome.this);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);//设置当前页
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {//页面变化时的监听器

			@Override
			public void onPageSelected(int position) {
				// Positions 0 and 1 select the matching indicator and hide the button. Any other
				// position (only 2, with three pages) hides the whole indicator row and shows the
				// button.
				if (position == 0){
					ll_point.setVisibility(View.VISIBLE);
					iv_bot1.setSelected(true);
					iv_bot2.setSelected(false);
					iv_bot3.setSelected(false);
					tv_gotomain.setVisibility(View.INVISIBLE);
				} else if(position == 1){
					ll_point.setVisibility(View.VISIBLE);
					iv_bot1.setSelected(false);
					iv_bot2.setSelected(true);
					iv_bot3.setSelected(false);
					tv_gotomain.setVisibility(View.INVISIBLE);
				} else {
					ll_point.setVisibility(View.GONE);
					tv_gotomain.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		});

    }

	/**
	 * Shows the non-cancelable dialog with both permission rows visible. It is used when the
	 * permissions are held but DeviceUtils.getIMEI() still returns an empty value, and its link
	 * opens the permission settings.
	 */
	public void showNoPermission() {
		View view = LayoutInflater.from(Welcome.this).inflate(R.layout.dialog_lunchtishi, null);
		LinearLayout ll_cunchu= view.findViewById(R.id.ll_cunchu);
		LinearLayout ll_phone= view.findViewById(R.id.ll_phone);
		ll_cunchu.setVisibility(View.VISIBLE);
		ll_phone.setVisibility(View.VISIBLE);

		TextView tv_goto = view.findViewById(R.id.tv_goto);
		tv_goto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XXPermissions.gotoPermissionSettings(Welcome.this);
			}
		});
		HashMap<String, Object> param = new HashMap<>();
		param.put("width", 320);
		param.put("touchOutside", false);
		param.put("setCancelable", false);
		DialogManager.getInstance().showCDialog(view, Welcome.this, param);
	}

	/**
	 * 初始化游客模式
	 */
	private void loginVisitor() {
		// Passes "1" on the first start and "2" otherwise; the first start is marked done before
		// the request is sent. Both callbacks only forward a non-empty push alias to PushManager.
		List<Disposable> loginDisposables = null;
		if(SharedPrefsManager.getInstance().isFirstStart()){
			//初次进入应用
			SharedPrefsManager.getInstance().setFirstStart();
			loginDisposables = LoginHelper.visitorLogin("1", new LoginHelper.LoginCallback() {
				@Override
				public void tokenCallback(boolean success) {
				}

				@Override
				public void getUserInfoSuccess(String jpushAlias) {
					if(!TextUtils.isEmpty(jpushAlias))PushManager.getInstance().setAlias(jpushAlias);
				}
			});
		}else {
			loginDisposables = LoginHelper.visitorLogin("2", new LoginHelper.LoginCallback() {
				@Override
				public void tokenCallback(boolean success) {
				}

				@Override
				public void getUserInfoSuccess(String jpushAlias) {
					if(!TextUtils.isEmpty(jpushAlias))PushManager.getInstance().setAlias(jpushAlias);
				}
			});
		}
		// Each returned Disposable is collected so that onDestroy can cancel requests still in
		// flight. A null or empty list adds nothing.
		if(loginDisposables!=null&&loginDisposables.size()>0){
			for (int i=0;i<loginDisposables.size();i++){
				addDisposable(loginDisposables.get(i));
			}
		}

	}

	/**
	 * Created lazily by addDisposable, and it stays null if no login was ever started, which is
	 * why onDestroy checks it for null.
	 */
	protected CompositeDisposable disposables;

	protected void addDisposable(Disposable disposable) {
		if (disposables == null) {
			disposables = new CompositeDisposable();
		}
		disposables.add(disposable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(disposables!=null){
			disposables.dispose();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when the activity comes back to the foreground, such as after the settings screen
		// opened by the dialog. If both permissions are now held, the blocking dialog is closed
		// and the IMEI check and login run again.
		if(XXPermissions.isHasPermission(this,Permission.Group.STORAGE) && XXPermissions.isHasPermission(this,Manifest.permission.READ_PHONE_STATE)){
			DialogManager.getInstance().dismissCDialog();
			if(TextUtils.isEmpty(DeviceUtils.getIMEI())){
				showNoPermission();
			}else{
				loginVisitor();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 有读取手机状态权限时上报启动应用行为
		if(AppConfig.gdtEnabled && XXPermissions.isHasPermission(this,Manifest.permission.READ_PHONE_STATE)){
			GDTAction.logAction("START_APP");
		}
	}

	/**
	 * Returning true consumes every key, so Back cannot close this screen; it is left only through
	 * the enter button on the last page.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//屏蔽所有按键，包括返回键
		return true;
	}

}
