/*
 * Keeps one instance of each of three dialogs in a process-wide singleton, each held in a field so
 * a new show first dismisses the old one and a dismiss call can find it. The progress dialog is
 * reused for message updates while it is still showing for the same context. The content dialog
 * wraps a caller's view and reports its own dismissal once, to a listener set after showing. The
 * question dialog reports button taps to a listener set before showing. All three skip a null or
 * finishing context, and the static helpers guard dismissal, sizing and reading the option maps.
 */
package com.aldalix.buo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldalix.buo.R;
import com.aldalix.buo.listener.DialogDismissListener;
import com.app.utils.util.DensityUtil;

import java.util.Map;

/**
 * The app's dialogs, one of each kind at a time: the progress dialog (a spinner and a message),
 * the content dialog (a view the screen makes, "CDialog") and the question dialog (title, text,
 * a positive and a negative answer).
 */
public class DialogManager {
    /**
     * Created on the first getInstance call and kept for the process, together with the dialogs
     * and contexts its fields hold.
     */
    private static DialogManager instance;

    private Dialog progressDialog;
    /**
     * The context the progress dialog was made with, compared by identity to choose between
     * updating the text and building a new dialog.
     */
    private Context progressContext;
    private TextView progressText;
    private Dialog cDialog;
    /**
     * Cleared by each showCDialog, so it must be set after that call to hear about that dialog's
     * dismissal.
     */
    private DialogDismissListener cDialogDismissListener;
    private Dialog customDialog;
    /**
     * Read when showCustomDialog runs; a later change doesn't reach a question dialog already
     * showing.
     */
    private DialogBtnClickListener dialogBtnClickListener;

    /**
     * The answers of the question dialog.
     */
    public interface DialogBtnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * The same listener under the other name the screens use.
     */
    public interface OnDialogBtnClickListener extends DialogBtnClickListener {
    }

    private DialogManager() {
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the progress dialog with this message; when it is already showing on the same screen
     * only the message changes.
     */
    public void showProgressDialog(Context context, String msg) {
        if (isGone(context)) {
            return;
        }
        // Same context and still showing: only the text changes, so repeated calls during one
        // operation keep one dialog. A different context gets a new dialog built on it.
        if (progressDialog != null && progressDialog.isShowing() && progressContext == context) {
            progressText.setText(msg);
            return;
        }
        // Any earlier progress dialog, such as one left on another screen, is dismissed and
        // forgotten first.
        dismissProgressDialog();
        progressDialog = new Dialog(context, R.style.BaseDialog);
        progressContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        progressText = (TextView) view.findViewById(R.id.tv_dialog_progress_msg);
        progressText.setText(msg);
        progressDialog.setContentView(view);
        // An outside tap doesn't close it, but Back does. That leaves progressDialog set to a
        // dialog that no longer shows, and the next show then builds a new one.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            dismiss(progressDialog);
            progressDialog = null;
            progressContext = null;
            progressText = null;
        }
    }

    /**
     * Shows a view of the screen's own in a dialog. Extras: "width" (Integer, dp; else the
     * view's own width), "touchOutside" (Boolean, close on an outside tap; default true) and
     * "setCancelable" (Boolean, close on Back; default true). A dialog shown before goes away.
     */
    public void showCDialog(View view, Activity activity, Map<String, Object> extras) {
        if (isGone(activity)) {
            return;
        }
        dismissCDialog();
        // This listener belonged to the dialog just dismissed; callers set a new one after this
        // call returns.
        cDialogDismissListener = null;
        // A view can have only one parent, so a view reused from an earlier dialog is detached
        // first; otherwise setContentView would throw.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        final Dialog dialog = new Dialog(activity, R.style.BaseDialog);
        dialog.setContentView(view);
        boolean touchOutside = getBoolean(extras, "touchOutside", true);
        boolean cancelable = getBoolean(extras, "setCancelable", true);
        dialog.setCancelable(cancelable);
        // Outside taps close the dialog only when it is also cancelable; with setCancelable false,
        // touchOutside true still leaves it open.
        dialog.setCanceledOnTouchOutside(cancelable && touchOutside);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only the current dialog clears the state, so a late dismissal of a replaced
                // dialog leaves the newer dialog and its listener alone. The listener is taken and
                // cleared before the call, so it runs once even if it shows another dialog.
                if (cDialog == dialog) {
                    cDialog = null;
                    DialogDismissListener listener = cDialogDismissListener;
                    cDialogDismissListener = null;
                    if (listener != null) {
                        listener.onDismiss(dialogInterface);
                    }
                }
            }
        });
        // Taken as dp and passed through DensityUtil.dp2px; anything other than an Integer leaves
        // the view's own width.
        Object width = extras == null ? null : extras.get("width");
        if (width instanceof Integer) {
            setWidth(dialog, DensityUtil.dp2px(activity, (Integer) width));
        }
        // Recorded before show so the dismiss listener can recognise this dialog as current.
        cDialog = dialog;
        dialog.show();
    }

    /**
     * Told when the content dialog shown last goes away.
     */
    public void setOnCDDialogDismissListener(DialogDismissListener listener) {
        cDialogDismissListener = listener;
    }

    public void dismissCDialog() {
        if (cDialog != null) {
            Dialog dialog = cDialog;
            dismiss(dialog);
            cDialog = null;
        }
    }

    /**
     * The listener of the next question dialog's answers.
     */
    public void setOnDialogBtnClick(DialogBtnClickListener listener) {
        dialogBtnClickListener = listener;
    }

    /**
     * Shows a question: "title", "desc", "btnPosi" and "btnNega" (the answers' words). An answer
     * closes the dialog and is then told to the listener set before.
     */
    public void showCustomDialog(Context context, Map<String, ?> config) {
        if (isGone(context)) {
            return;
        }
        dismissCustomDialog();
        // Captured now, so the buttons call the listener that was set when this dialog was shown,
        // even if setOnDialogBtnClick changes it later.
        final DialogBtnClickListener listener = dialogBtnClickListener;
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText(getString(config, "title"));
        ((TextView) view.findViewById(R.id.tv_dialog_desc)).setText(getString(config, "desc"));
        TextView positive = (TextView) view.findViewById(R.id.tv_dialog_positive);
        TextView negative = (TextView) view.findViewById(R.id.tv_dialog_negative);
        positive.setText(getString(config, "btnPosi"));
        negative.setText(getString(config, "btnNega"));
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so a listener that shows another question
                // dialog doesn't have it closed by this tap.
                dismissCustomDialog();
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCustomDialog();
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        dialog.setContentView(view);
        // Outside taps don't close it, but Back still can, and then neither listener method is
        // called.
        dialog.setCanceledOnTouchOutside(false);
        // A fixed 280 dp width; the height follows the content.
        setWidth(dialog, DensityUtil.dp2px(context, 280));
        customDialog = dialog;
        dialog.show();
    }

    public void dismissCustomDialog() {
        if (customDialog != null) {
            dismiss(customDialog);
            customDialog = null;
        }
    }

    private static boolean isGone(Context context) {
        // Shows are skipped for a null context and for an activity that is finishing.
        return context == null || (context instanceof Activity && ((Activity) context).isFinishing());
    }

    private static void dismiss(Dialog dialog) {
        try {
            // Checking isShowing first turns a dialog already closed by Back or an outside tap
            // into a no-op.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // the window of its screen is already gone
        }
    }

    private static void setWidth(Dialog dialog, int width) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private static boolean getBoolean(Map<String, Object> extras, String key, boolean def) {
        Object value = extras == null ? null : extras.get(key);
        // A missing key, a null map or a value of another type all give the default.
        return value instanceof Boolean ? (Boolean) value : def;
    }

    private static String getString(Map<String, ?> config, String key) {
        Object value = config == null ? null : config.get(key);
        // A missing value gives an empty string; anything else shows as String.valueOf gives it,
        // so an Integer 3 shows as "3".
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Full width, content height, pinned to the bottom edge, as ReadSettingDialog sets its window;
     * call after setContentView.
     */
    public static void pinToBottom(Window window) {
        // Edits the window's current attributes and writes them back, so the attributes not set
        // here keep their values.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
