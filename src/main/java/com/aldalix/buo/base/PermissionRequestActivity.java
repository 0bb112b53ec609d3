/*
 * Checks run-time permissions for its subclasses and cleans up when destroyed: it releases the
 * status bar state ImmersionBar holds for this activity and removes the activity from AppManager's
 * list.
 */
package com.aldalix.buo.base;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.aldalix.buo.manager.AppManager;
import com.aldalix.buo.utils.barlibrary.ImmersionBar;

/**
 * An activity that asks whether run-time permissions are granted. It is kept in AppManager until
 * it is destroyed.
 */
public class PermissionRequestActivity extends AppCompatActivity {

    /**
     * true when every one of the permissions is granted
     */
    public boolean hasPermissions(String... permissions) {
        // With no permissions given the loop does nothing and the answer is true; a null array
        // throws NullPointerException.
        for (String permission : permissions) {
            // Stops at the first permission that is not granted, so the rest are not checked.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, releasing the ImmersionBar state kept for this activity.
        ImmersionBar.destroyAll(this);
        AppManager.getAppManager().removeActivity(this);
    }
}
