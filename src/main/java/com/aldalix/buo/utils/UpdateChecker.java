/*
 * Runs the version check at launch or on request and decides what comes next: the update dialog or
 * the next launch step. checkVertion sends the installed version code and the packaged channel to
 * the server, then on the main thread either shows the dialog or calls showTanChuang1. The
 * dialog's update button starts download, which fetches the package on a plain thread and returns
 * to the main thread for the install or a failure toast. That path never reaches showTanChuang1.
 */
package com.aldalix.buo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.app.utils.util.DeviceUtils;
import com.app.utils.util.LogUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.file.FileUtils;
import com.aldalix.buo.bean.CheckVersionPackage;
import com.aldalix.buo.listener.DialogCallback;
import com.aldalix.buo.utils.network.RemoteRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本更新检查: asks the server whether a newer version of the app is out. A newer one is offered
 * in a dialog: updating downloads the package and hands it to the installer; "later" goes on
 * with the launch pop-ups (callback.showTanChuang1), as does an up-to-date app or a failed check.
 */
public class UpdateChecker {

    /**
     * @param showLatestToast whether an up-to-date app says so (a check the user asked for)
     */
    public Disposable checkVertion(final Activity activity, final boolean showLatestToast,
            final DialogCallback callback) {
        // The channel falls back to "no_channel" when the APK carries none. Disposing the returned
        // Disposable stops the result from reaching these callbacks.
        final int versionCode = DeviceUtils.getVersionCode();
        return RemoteRepository.getInstance()
                .getCheckVersionData(versionCode, ChannelUtils.getWalleChannel(activity, "no_channel"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CheckVersionPackage>() {
                    @Override
                    public void accept(CheckVersionPackage cvp) throws Exception {
                        CheckVersionPackage.VersionContent content = cvp.getContent();
                        // All five conditions must hold for the dialog to show. Installed 12, with
                        // server version 13, is_update 1 and a URL, shows it. Server version 12,
                        // is_update 0, an error reply or an empty URL each count as up to date.
                        if (cvp.noError() && content != null && content.getIs_update() == 1
                                && content.getVersion_code() > versionCode
                                && !TextUtils.isEmpty(content.getUrl())) {
                            showUpdateDialog(activity, content, callback);
                        } else {
                            if (showLatestToast) {
                                ToastUtil.makeText(activity, "已是最新版本");
                            }
                            callback.showTanChuang1();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request never stops the launch: it is logged and the pop-ups go
                        // on.
                        LogUtil.e("TAG=checkVertion=" + throwable);
                        callback.showTanChuang1();
                    }
                });
    }

    private void showUpdateDialog(final Activity activity, final CheckVersionPackage.VersionContent content,
            final DialogCallback callback) {
        // Not cancelable, so Back and outside taps can't close it and the user has to pick one of
        // the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(content.getContent())
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtil.makeText(activity, "正在下载新版本");
                        // After this choice the launch pop-ups don't follow; the flow ends with
                        // the install or the failure toast.
                        download(activity, content.getUrl());
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.showTanChuang1();
                    }
                })
                .show();
    }

    /** Downloads the package off the main thread, then hands it to the installer. */
    private void download(final Activity activity, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Written to the external cache when there is one, else the internal cache; the
                // fixed name means each download replaces the last.
                final File file = new File(activity.getExternalCacheDir() != null
                        ? activity.getExternalCacheDir() : activity.getCacheDir(), "update.apk");
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    // An HTTP error status is closed and turned into an exception, so it ends at
                    // the same failure toast as a network error.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    // try-with-resources closes both streams before the install step, so the file
                    // is complete when it is handed over.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.installFile(file, activity);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e("TAG=download=" + e);
                    // Any failure in the request, the status or the write ends here, with the
                    // toast shown on the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.makeText(activity, "下载失败");
                        }
                    });
                }
            }
        }).start();
    }
}
