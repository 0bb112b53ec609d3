/*
 * A toast that shows an inflated layout, with position, duration, window animation and priority
 * set through chained setters and applied only when it is displayed. show() does not display
 * anything itself; it enqueues this instance with the ToastManager singleton, and the
 * package-private makeAndShow() and dismiss() do the displaying from within this package.
 * makeAndShow builds a fresh system Toast every time, wraps that toast's internal Handler on
 * Android versions before 8, and sets the window animation through reflection.
 */
package com.app.utils.util.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.app.utils.R;
import com.app.utils.util.ToastUtil;

import java.lang.reflect.Field;

public class CustomToast implements Toaster, Cloneable {

  /**
   * Defaults to the platform toast animation; setWindowAnimation writes it into the window
   * parameters when the toast is shown.
   */
  private int animation = android.R.style.Animation_Toast;
  private int gravity = Gravity.BOTTOM | Gravity.CENTER;
  private int xOffset;
  private int yOffset;
  /**
   * Kept for the queue; nothing in this class reads it.
   */
  private int priority;
  private Context context;
  private Toast toast;
  private View view;
  /**
   * Milliseconds compared against the ToastUtil constants; package-private, so same-package code
   * can read it directly.
   */
  int duration = ToastUtil.SHORT_DURATION;

  /**
   * Delegates to copy(), which gives a shallow copy sharing context and view.
   */
  @Override protected Object clone() throws CloneNotSupportedException {
    return copy();
  }

  public CustomToast(@NonNull Context context) {
    this.context = context;
    LayoutInflater inflater = (LayoutInflater)context.getSystemService (
            Context.LAYOUT_INFLATER_SERVICE);
    // Fails at construction instead of later, when there would be no view to show.
    if (null == inflater) {
      throw new RuntimeException("LayoutInflater is null!");
    }
    view = inflater.inflate(R.layout.toast_center_text, null);
  }

  @Override public void show() {
    ToastManager.getInstance().enqueue(this);
  }

  @Override
  public void showLong() {
    // The long duration stays on this instance, so later show() calls are long too.
    setDuration(ToastUtil.LONG_DURATION).show();
  }

  @Override public void cancel() {
    // Clears whatever the shared manager is handling, not only this instance; it does the same as
    // cancelAll().
    ToastManager.getInstance().cancel();
  }

  public static void cancelAll() {
    ToastManager.getInstance().cancel();
  }

    void makeAndShow() {
        // Starts with empty text because applyConfig swaps in the custom view.
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        // The handler must be wrapped before show() so the show and hide messages pass through the
        // proxy.
        replaceHandler(toast);
        applyConfig(toast);
        toast.show();
    }

    void dismiss() {
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
    }

  private void applyConfig(Toast toast) {
    if (null == toast) {
      return;
    }

    // With a null view the toast keeps the system's default view.
    if (null != view) {
      toast.setView(view);
    }
    toast.setGravity(gravity, xOffset, yOffset);
    setWindowAnimation(toast, animation);

    // durations are in milliseconds; map them to the system's short/long values
    if (duration == ToastUtil.SHORT_DURATION) {
      toast.setDuration(Toast.LENGTH_SHORT);
    } else if (duration == ToastUtil.LONG_DURATION) {
      toast.setDuration(Toast.LENGTH_LONG);
    }
  }

  @Override
  public CustomToast setView(View view) {
    // The same View instance is reused on every show and is shared with copies.
    this.view = view;
    return this;
  }

  @Override
  public View getView() {
    return view;
  }

  @Override
  public CustomToast setDuration(int duration) {
    this.duration = duration;
    return this;
  }

  public int getDuration() {
    return duration;
  }

  @Override
  public CustomToast setAnimation(int animation) {
    this.animation = animation;
    return this;
  }

  @Override
  public CustomToast setGravity(int gravity, int xOffset, int yOffset) {
    this.gravity = gravity;
    this.xOffset = xOffset;
    this.yOffset = yOffset;
    return this;
  }

  @Override public CustomToast setGravity(int gravity) {
    // Resets both offsets to zero.
    setGravity(gravity, 0, 0);
    return this;
  }

  public int getGravity() {
    return gravity;
  }

  public int getXOffset() {
    return xOffset;
  }

  public int getYOffset() {
    return yOffset;
  }

  public int getPriority() {
    return priority;
  }

  @Override
  public CustomToast setPriority(int priority) {
    this.priority = priority;
    return this;
  }

  protected CustomToast copy() {
    CustomToast copy = null;
    try {
      // super.clone already copies every field, the toast included. The assignments below repeat
      // that, and the method returns null only if cloning throws.
      copy = (CustomToast) super.clone();
      copy.context = context;
      copy.view = view;
      copy.duration = duration;
      copy.animation = animation;
      copy.gravity = gravity;
      copy.xOffset = xOffset;
      copy.yOffset = yOffset;
      copy.priority = priority;
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return copy;
  }

  static void replaceHandler(Toast toast) {
    // From Android 8 it returns with the toast untouched. Before that it swaps the mHandler of the
    // toast's mTN object for a HandlerProxy that keeps the original handler; any reflection
    // failure is printed and the toast keeps its own handler.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return;

    try {
      Field tnField = Toast.class.getDeclaredField("mTN");
      tnField.setAccessible(true);
      Field handlerField = tnField.getType().getDeclaredField("mHandler");
      handlerField.setAccessible(true);

      Object tn = tnField.get(toast);
      Handler preHandler = (Handler) handlerField.get(tn);
      handlerField.set(tn, new HandlerProxy(preHandler));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  static void setWindowAnimation(Toast toast, int animation) {
    try {
      // mTN.mParams holds the toast window's WindowManager.LayoutParams, whose windowAnimations
      // field sets the animation. Throwable is caught so a missing field just leaves the default
      // animation.
      Object tn = getFieldValue(toast, "mTN");
      if (tn != null) {
        Object params = getFieldValue(tn, "mParams");
        if (params != null && params instanceof WindowManager.LayoutParams) {
          WindowManager.LayoutParams param  = (WindowManager.LayoutParams) params;
          param.windowAnimations = animation;
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private static Object getFieldValue(Object object, String fieldName) throws Exception{
    // Searches only the object's runtime class, not its superclasses. A missing field throws
    // NoSuchFieldException, which the callers catch.
    Field field = object.getClass().getDeclaredField(fieldName);
    if (field != null) {
      field.setAccessible(true);
      return field.get(object);
    }
    return null;
  }
}
