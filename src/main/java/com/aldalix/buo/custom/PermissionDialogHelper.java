/*
 * Builds a dialog listing, one line each, what every requested permission is used for. Tapping the
 * positive button asks for them through XXPermissions; any denial sends the user to the app's
 * permission settings. The helper keeps no state between calls, so one instance serves every
 * activity.
 */
package com.aldalix.buo.custom;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 权限说明弹窗: explains why the app needs the permissions, then asks for them; what is still
 * denied sends the user to the app's permission settings.
 */
public class PermissionDialogHelper {

    private static PermissionDialogHelper instance;

    /**
     * Created on the first call and reused for every later one.
     */
    public static PermissionDialogHelper getInstance() {
        if (instance == null) {
            instance = new PermissionDialogHelper();
        }
        return instance;
    }

    private PermissionDialogHelper() {
    }

    /**
     * @param cancelable whether the user may close the dialog without asking for the permissions
     */
    public void showPermissionDialog(final Activity activity, boolean cancelable,
            final String[] permissions) {
        // Storage read and write share one description, so asking for both shows the same line
        // twice.
        StringBuilder message = new StringBuilder("为了正常使用，需要以下权限：");
        for (String permission : permissions) {
            message.append("\n").append(describe(permission));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The system request starts only from this button, never just because the
                        // dialog was shown.
                        XXPermissions.with(activity).permission(permissions).request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // Runs whenever anything is denied, even when some permissions
                                // were granted.
                                XXPermissions.gotoPermissionSettings(activity);
                            }
                        });
                    }
                });
        // When not cancelable there is no cancel button and back does not close it, so asking is
        // the only way out.
        if (cancelable) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    /**
     * Turns a permission name into the line shown in the dialog.
     */
    private static String describe(String permission) {
        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "读取手机状态：识别设备，保存阅读记录和账户";
        }
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储：缓存书籍和图片";
        }
        // Any other permission is shown as its raw name.
        return permission;
    }
}
