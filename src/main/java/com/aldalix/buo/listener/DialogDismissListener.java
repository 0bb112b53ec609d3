/*
 * The dismissed dialog is passed back, so one listener can tell several dialogs apart.
 */
package com.aldalix.buo.listener;

import android.content.DialogInterface;

/**
 * Told when a dialog shown through DialogManager is dismissed.
 */
public interface DialogDismissListener {
    void onDismiss(DialogInterface dialog);
}
