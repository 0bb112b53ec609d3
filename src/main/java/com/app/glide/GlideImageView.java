/*
 * Loads a url or drawable into itself with Glide and reports how the load ends to one
 * OnProgressListener; onDraw clips the picture to rounded corners. Each load first clears the
 * listener and any held outcome, so a listener must be set after load, which is why load returns
 * this. A picture already in memory can finish inside load, before listener is called. report
 * keeps that outcome in the result fields, and listener hands it on. A load for a destroyed
 * Activity is skipped.
 */
package com.app.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.app.glide.progress.OnProgressListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * An ImageView that loads its picture (a url or a drawable) with Glide, with optional rounded
 * corners. load returns the view itself, so a progress listener can follow:
 * {@code view.load(url, options).listener(l)}.
 */
public class GlideImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    private float cornerRadius;
    private OnProgressListener onProgressListener;
    /**
     * The outcome of the current load when it came before a listener was set (a picture already
     * in memory is shown at once): the listener set next is told it.
     */
    private boolean resultPending;
    /**
     * These three are read only while resultPending is true, and each report with no listener
     * overwrites them.
     */
    private boolean resultDone;
    private GlideException resultError;
    private String resultUrl;

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 圆角(dp)
     */
    public void setCornerRadius(int radiusDp) {
        // Dp to px by screen density: 8 dp on a density 2.0 screen gives a 16 px radius.
        // invalidate redraws with the new clip.
        cornerRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    /**
     * Told how the load started last goes (see OnProgressListener).
     */
    public GlideImageView listener(OnProgressListener listener) {
        onProgressListener = listener;
        // A held outcome goes once, to the first non-null listener, and is then dropped.
        if (resultPending && listener != null) {
            resultPending = false;
            report(resultUrl, resultDone, resultError);
        }
        return this;
    }

    public GlideImageView load(String url) {
        return load(url, new RequestOptions());
    }

    public GlideImageView load(String url, RequestOptions options) {
        if (startLoad()) {
            // Each load builds its own reporter with this url, so the outcome names the picture
            // asked for.
            Glide.with(getContext()).load(url).apply(options).listener(reporter(url)).into(this);
        }
        return this;
    }

    public GlideImageView load(@DrawableRes int resId, RequestOptions options) {
        if (startLoad()) {
            // The url reported is the resource id written as a decimal string.
            Glide.with(getContext()).load(resId).apply(options).listener(reporter(String.valueOf(resId))).into(this);
        }
        return this;
    }

    /**
     * Forgets the last load's listener and outcome; false when the screen is already gone.
     */
    private boolean startLoad() {
        // Clearing here keeps a listener from an earlier load from hearing about this one, and
        // keeps its held outcome from reaching the next listener.
        onProgressListener = null;
        resultPending = false;
        Context context = getContext();
        // Glide refuses a load for a destroyed Activity, so load returns without starting one.
        return !(context instanceof Activity && ((Activity) context).isDestroyed());
    }

    private void report(String url, boolean done, GlideException e) {
        if (onProgressListener == null) {
            resultPending = true;
            resultUrl = url;
            resultDone = done;
            resultError = e;
        } else {
            // Bytes are not counted: both counts are 1 on success and 0 on failure, so only isDone
            // and e carry information.
            onProgressListener.onProgress(url, done ? 1 : 0, done ? 1 : 0, done, e);
        }
    }

    /**
     * A list row's picture: shown without the fade, so a reused row does not flicker.
     */
    public GlideImageView loadListImage(String url, RequestOptions options) {
        // clone leaves the caller's options unchanged, so dontAnimate applies to this request
        // alone.
        return load(url, options.clone().dontAnimate());
    }

    private RequestListener<Drawable> reporter(final String url) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                report(url, false, e);
                // Returning false lets Glide go on as usual, showing any error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                report(url, true, null);
                return false;
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            // The clip is rebuilt from the current size on every draw, so it follows any resize.
            clipRect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
            // save and restore confine the clip to this view's own picture.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
