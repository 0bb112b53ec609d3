/*
 * Runs the settings screen. Each row's listener, set in initViews, starts one separate action, and
 * initData only measures the cache. Measuring and clearing the cache run as Flowable.fromCallable
 * jobs on the io scheduler over the internal and external cache folders. The auto-buy list, the
 * auto-buy cancel and the version check are RemoteRepository requests, all tracked by
 * addDisposable and handled on the main thread. Dialogs go through the DialogManager singleton,
 * whose one button listener is replaced each time showUpdate or askLogout runs. Logging out clears
 * the user, asks for a visitor token, sets RESULT_OK and closes the screen.
 */
package com.aldalix.buo.view.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.adapter.AutoBuyAdapter;
import com.aldalix.buo.base.BaseActivity;
import com.aldalix.buo.bean.BookInfoData;
import com.aldalix.buo.manager.DataManager;
import com.aldalix.buo.manager.UserManager;
import com.aldalix.buo.utils.ChannelUtils;
import com.aldalix.buo.utils.ClickUtils;
import com.aldalix.buo.utils.DialogManager;
import com.aldalix.buo.utils.LoginHelper;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;
import com.aldalix.buo.utils.network.RemoteRepository;
import com.app.utils.util.DeviceUtils;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.file.FileUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import butterknife.BindView;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 设置: the auto-buy books (each can be stopped), the cache (its size, and clearing it), about,
 * the version (and a check for a newer one), rating the app in a market, and logging out (the
 * account is dropped and a visitor identity taken again). The Mine tab opens it for request 1007
 * and reloads on return.
 */
public class SetActivity extends BaseActivity {
    @BindView(R.id.tv_autobuy)
    LinearLayout tvAutobuy;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.ll_clearcache)
    LinearLayout llClearcache;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.bt_outlogin)
    Button btOutlogin;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ll_version)
    LinearLayout llVersion;
    @BindView(R.id.ll_pingfen)
    LinearLayout llPingfen;

    /**
     * Shared with the adapter made in showAutoBuyBooks. It is refilled in place on each load and
     * shortened by cancelAutoBuy.
     */
    private final List<BookInfoData> autoBuyBooks = new ArrayList<>();
    /**
     * A new adapter is made each time the auto-buy dialog opens; cancelAutoBuy notifies the latest
     * one.
     */
    private AutoBuyAdapter autoBuyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        setTitle2("设置");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).statusBarColorInt(ContextCompat.getColor(this, R.color.app_theme)).init();
        // For version name 2.1 this shows V2.1.
        tvVersion.setText("V" + DeviceUtils.getVersionName());
        // only an account can log out; a visitor has nothing to leave
        btOutlogin.setVisibility(UserManager.getInstance().isLogin() && !UserManager.getInstance().isVisitor()
                ? View.VISIBLE : View.GONE);
        tvAutobuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isDoubleClick()) {
                    // Taps that ClickUtils reports as a double click are dropped, here and for the
                    // clear-cache and version rows.
                    showAutoBuyBooks();
                }
            }
        });
        llClearcache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isDoubleClick()) {
                    clearCache();
                }
            }
        });
        llAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The about and rating rows have no double-click check, unlike the rows that send
                // requests.
                showAbout();
            }
        });
        llVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isDoubleClick()) {
                    checkVersion();
                }
            }
        });
        llPingfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate();
            }
        });
        btOutlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askLogout();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        showCacheSize();
    }

    // ---- cache

    private File[] cacheDirs() {
        // getExternalCacheDir returns null when shared storage is unavailable, so every caller
        // skips null entries.
        return new File[]{getCacheDir(), getExternalCacheDir()};
    }

    private void showCacheSize() {
        // The folders are summed off the main thread, and only the total is handed to tvCache.
        addDisposable(Flowable.fromCallable(() -> {
            long size = 0;
            for (File dir : cacheDirs()) {
                if (dir != null) {
                    size += FileUtils.getFolderSize(dir);
                }
            }
            return size;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(size -> tvCache.setText(formatSize(size)), Throwable::printStackTrace));
    }

    private void clearCache() {
        // Glide's memory cache is cleared on the main thread, which clearMemory requires; the disk
        // work runs on io below.
        Glide.get(this).clearMemory();
        addDisposable(Flowable.fromCallable(() -> {
            for (File dir : cacheDirs()) {
                if (dir != null) {
                    FileUtils.clearCache(dir);
                }
            }
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    ToastUtil.makeText(activity, "清除成功");
                    // The size is measured again after clearing, so the shown figure is what
                    // remains.
                    showCacheSize();
                }, Throwable::printStackTrace));
    }


    /**
     * 1.5M style: megabytes with two decimals.
     */
    static String formatSize(long bytes) {
        // Divides by 1024 twice, so 1572864 bytes gives 1.50M and 0 gives 0.00M. Locale.US keeps
        // the decimal point a dot.
        return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
    }

    // ---- auto-buy

    private void showAutoBuyBooks() {
        // The dialog view is inflated before the list loads but shown only once the reply arrives.
        // A failed load shows a toast and no dialog.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_auto_buy, null);
        final ListView listView = (ListView) view.findViewById(R.id.lv_auto_buy);
        final TextView emptyView = (TextView) view.findViewById(R.id.tv_auto_buy_empty);
        autoBuyAdapter = new AutoBuyAdapter(autoBuyBooks, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isDoubleClick()) {
                    // The row position comes from the clicked view's tag, which must hold an int.
                    cancelAutoBuy((int) v.getTag());
                }
            }
        });
        listView.setAdapter(autoBuyAdapter);
        listView.setEmptyView(emptyView);
        DialogManager.getInstance().showProgressDialog(this, "正在加载");
        addDisposable(RemoteRepository.getInstance().getAutoBuyListData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pkg -> {
                    DialogManager.getInstance().dismissProgressDialog();
                    if (pkg.noLogin()) {
                        noLogin();
                        return;
                    }
                    // The list is cleared before the check, so an error reply opens the dialog
                    // with tv_auto_buy_empty showing.
                    autoBuyBooks.clear();
                    if (pkg.noError() && pkg.getContent() != null) {
                        autoBuyBooks.addAll(pkg.getContent());
                    }
                    autoBuyAdapter.notifyDataSetChanged();
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("width", 300);
                    DialogManager.getInstance().showCDialog(view, SetActivity.this, extras);
                }, throwable -> {
                    throwable.printStackTrace();
                    DialogManager.getInstance().dismissProgressDialog();
                    ToastUtil.makeText(activity, "获取自动购买列表失败，请稍后再试");
                }));
    }

    /**
     * Stops auto-buying the book at pos, on the server and in the local store, and drops its row.
     */
    private void cancelAutoBuy(int pos) {
        // A position that no longer fits the list is ignored.
        if (pos < 0 || pos >= autoBuyBooks.size()) {
            return;
        }
        // The book is taken now and later removed with remove(book) rather than by index, so a
        // position that changed during the request does not matter.
        final BookInfoData book = autoBuyBooks.get(pos);
        Map<String, String> map = new HashMap<>();
        map.put("book_id", book.getBook_id());
        addDisposable(RemoteRepository.getInstance().getdelAutoBuy(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.noLogin()) {
                        noLogin();
                    } else if (bean.noError()) {
                        // The local auto-buy flag is turned off only after the server agrees, so
                        // both stay in step.
                        DataManager.getInstance().saveBookAutoBuy(book.getBook_id(), book.getShort_name(), false);
                        autoBuyBooks.remove(book);
                        autoBuyAdapter.notifyDataSetChanged();
                        ToastUtil.makeText(activity, "已取消自动购买");
                    } else {
                        ToastUtil.makeText(activity, "取消失败，请稍后再试");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.makeText(activity, "取消失败，请稍后再试");
                }));
    }

    // ---- about, version, rating

    private void showAbout() {
        TextView view = new TextView(this);
        // 20dp turned into pixels with the display density; at density 3 that is 60px.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        view.setTextColor(ContextCompat.getColor(this, R.color.tx_color));
        view.setText(getString(R.string.app_name) + "\n版本 V" + DeviceUtils.getVersionName());
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("width", 280);
        DialogManager.getInstance().showCDialog(view, this, extras);
    }

    private void checkVersion() {
        addDisposable(RemoteRepository.getInstance()
                .getCheckVersionData(DeviceUtils.getVersionCode(), ChannelUtils.getWalleChannel(this, "no_channel"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pkg -> {
                    // An update is offered only when the server sets is_update to 1 and sends a
                    // version code above the installed one. Anything else, an error reply
                    // included, reports that the app is up to date.
                    if (pkg.noError() && pkg.getContent() != null && pkg.getContent().getIs_update() == 1
                            && pkg.getContent().getVersion_code() > DeviceUtils.getVersionCode()) {
                        showUpdate(pkg.getContent().getContent(), pkg.getContent().getUrl());
                    } else {
                        ToastUtil.makeText(activity, "已是最新版本");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.makeText(activity, "检查更新失败，请稍后再试");
                }));
    }

    private void showUpdate(String desc, final String url) {
        Map<String, Object> config = new HashMap<>();
        config.put("title", "发现新版本");
        config.put("desc", desc);
        config.put("btnPosi", "立即更新");
        config.put("btnNega", getString(R.string.common_cancel));
        // Set on the shared DialogManager just before showing, so it replaces any earlier
        // listener, such as the logout one.
        DialogManager.getInstance().setOnDialogBtnClick(new DialogManager.OnDialogBtnClickListener() {
            @Override
            public void onPositiveClick() {
                openUri(url, "无法打开下载地址");
            }

            @Override
            public void onNegativeClick() {
            }
        });
        DialogManager.getInstance().showCustomDialog(this, config);
    }

    private void rate() {
        openUri("market://details?id=" + getPackageName(), "未找到应用市场");
    }

    private void openUri(String uri, String failure) {
        // A null uri is parsed as an empty string and goes through the same resolve check.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri == null ? "" : uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity checks for a handler first, so startActivity is only called when one
        // exists.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtil.makeText(activity, failure);
        }
    }

    // ---- logout

    private void askLogout() {
        Map<String, Object> config = new HashMap<>();
        config.put("title", "退出登录");
        config.put("desc", "确定要退出当前账号吗？");
        config.put("btnPosi", getString(R.string.common_confirm));
        config.put("btnNega", getString(R.string.common_cancel));
        DialogManager.getInstance().setOnDialogBtnClick(new DialogManager.OnDialogBtnClickListener() {
            @Override
            public void onPositiveClick() {
                logout();
            }

            @Override
            public void onNegativeClick() {
            }
        });
        DialogManager.getInstance().showCustomDialog(this, config);
    }

    private void logout() {
        // The account is cleared before the visitor login is started.
        UserManager.getInstance().clearUserInfo();
        // the app keeps working as a visitor, as after its first start
        LoginHelper.visitorLoginToken("2");
        ToastUtil.makeText(activity, "已退出登录");
        // RESULT_OK is set before finish so the result reaches the caller.
        setResult(RESULT_OK);
        finish();
    }
}
