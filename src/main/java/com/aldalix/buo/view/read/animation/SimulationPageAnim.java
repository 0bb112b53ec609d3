/*
 * Draws the curl each frame from the fold point. The page is split along the fold into a flat
 * part, drawn from the front bitmap, and a corner part that shows the back bitmap with a shadow at
 * the fold. The corner part is then mirrored over the fold by a reflection matrix and drawn again
 * from the front bitmap, tinted, as the flap. The start point picks the corner, and getEndPoint
 * sets where the fold point ends.
 */
package com.aldalix.buo.view.read.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A paper curl: the page is folded along the perpendicular bisector of its corner and the fold
 * point. The part beyond the fold shows the page underneath; the folded flap is the page's back,
 * mirrored over the fold. Turning forward folds the current page away from a right corner (the
 * top one when the turn starts in the upper half); turning back unfolds the previous page over
 * the current one from the bottom right corner.
 */
public class SimulationPageAnim extends HorizonPageAnim {
    /**
     * Drawn over the flap so it reads as the back of the page.
     */
    private static final int FLAP_TINT = 0xB4F5F5F5;
    private static final int SHADOW_WIDTH = 40;

    /**
     * y of the corner being folded: 0 for the top, the screen height for the bottom.
     */
    private float mCornerY;
    private final Paint mTintPaint = new Paint();
    private final Paint mShadowPaint = new Paint();
    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];

    public SimulationPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
        mTintPaint.setColor(FLAP_TINT);
        mCornerY = mScreenHeight;
    }

    @Override
    public void setStartPoint(float x, float y) {
        super.setStartPoint(x, y);
        // A start in the upper half folds the top corner; with height 1920, a y of 700 picks 0.
        mCornerY = y < mScreenHeight / 2f ? 0 : mScreenHeight;
    }

    @Override
    public void setDirection(Direction direction) {
        super.setDirection(direction);
        if (direction == Direction.PRE) {
            mCornerY = mScreenHeight;
        }
    }

    @Override
    protected float[] getEndPoint() {
        // The fold point runs from the corner (flat) to the corner mirrored at the left edge
        // (turned over); see foldPoint.
        if (mDirection == Direction.NEXT) {
            // Forward ends at the start point, so the fold point ends at the corner's own height.
            // Back keeps the finger's y, which foldPoint ignores for back turns.
            return isCancel ? new float[]{mStartX, mStartY} : new float[]{mStartX - mScreenWidth, mStartY};
        }
        return isCancel ? new float[]{mStartX, mTouchY} : new float[]{mStartX + mScreenWidth, mTouchY};
    }

    @Override
    public void drawMove(Canvas canvas) {
        float[] t = foldPoint();
        if (mDirection == Direction.NEXT) {
            drawCurl(canvas, mCurBitmap, mNextBitmap, t[0], t[1]);
        } else {
            drawCurl(canvas, mNextBitmap, mCurBitmap, t[0], t[1]);
        }
    }

    /** Where the page's corner has been brought to, from how far the finger has moved. */
    private float[] foldPoint() {
        // The fold point moves twice as fast as the finger, so a drag of one width turns the page
        // all the way. At width 1080, start 1000 and touch 730 give dx -540 and a fold point at x
        // 540.
        float dx = 2 * (mTouchX - mStartX);
        if (mDirection == Direction.NEXT) {
            float y = mCornerY + (mTouchY - mStartY);
            return new float[]{Math.min(mScreenWidth, mScreenWidth + dx), Math.max(0, Math.min(mScreenHeight, y))};
        }
        // Back: the fold point sits one width left of the screen before the finger moves and
        // reaches the right edge after a drag of one width.
        return new float[]{Math.min(mScreenWidth, -mScreenWidth + dx), mCornerY};
    }

    private void drawCurl(Canvas canvas, Bitmap front, Bitmap back, float tx, float ty) {
        float cx = mScreenWidth;
        float cy = mCornerY;
        float vx = tx - cx;
        float vy = ty - cy;
        float len2 = vx * vx + vy * vy;
        // Nothing is folded while the fold point is on or right of the corner's edge, or within a
        // pixel of the corner.
        if (len2 < 1 || vx >= 0) {
            canvas.drawBitmap(front, 0, 0, null);
            return;
        }
        // Keep the fold from leaving the spine: where it meets the corner's edge must stay at
        // x >= 0, which holds while the fold point is at most 2*cx*(-vx)/|v|^2 of the way out.
        float s = 2 * cx * (-vx) / len2;
        // With cx 1080, v (-2160, 0) gives s = 1 and a fold line at x 0. v (-2160, -800) gives s
        // about 0.88, pulling the fold point back towards the corner.
        if (s < 1) {
            vx *= s;
            vy *= s;
            len2 *= s * s;
        }
        float len = (float) Math.sqrt(len2);
        // n is the unit normal from the corner towards the fold point; the fold line passes
        // through the midpoint m.
        float nx = vx / len;
        float ny = vy / len;
        float mx = cx + vx / 2;
        float my = cy + vy / 2;

        List<float[]> page = new ArrayList<>();
        page.add(new float[]{0, 0});
        page.add(new float[]{mScreenWidth, 0});
        page.add(new float[]{mScreenWidth, mScreenHeight});
        page.add(new float[]{0, mScreenHeight});
        List<float[]> kept = clip(page, mx, my, nx, ny, true);
        List<float[]> folded = clip(page, mx, my, nx, ny, false);

        // The front page where it is not folded.
        canvas.save();
        canvas.clipPath(toPath(kept));
        canvas.drawBitmap(front, 0, 0, null);
        canvas.restore();

        // The page underneath, with the fold's shadow on it.
        if (folded.size() >= 3) {
            canvas.save();
            canvas.clipPath(toPath(folded));
            canvas.drawBitmap(back, 0, 0, null);
            // The shadow fades over 40 px from the fold towards the corner, inside the folded part
            // only.
            mShadowPaint.setShader(new LinearGradient(mx, my, mx - nx * SHADOW_WIDTH, my - ny * SHADOW_WIDTH,
                    0x88000000, 0x00000000, Shader.TileMode.CLAMP));
            canvas.drawPaint(mShadowPaint);
            canvas.restore();

            // The flap: the folded part mirrored over the fold, showing the page's back.
            float d = 2 * (mx * nx + my * ny);
            // Reflection over the fold line, p' = p - 2((p·n) - (m·n))n, set as a 3x3 affine
            // matrix in row order.
            mValues[0] = 1 - 2 * nx * nx;
            mValues[1] = -2 * nx * ny;
            mValues[2] = d * nx;
            mValues[3] = -2 * nx * ny;
            mValues[4] = 1 - 2 * ny * ny;
            mValues[5] = d * ny;
            mValues[6] = 0;
            mValues[7] = 0;
            mValues[8] = 1;
            mMatrix.setValues(mValues);
            Path flap = toPath(folded);
            // The clip is the folded part moved to its mirrored place; concat then draws the front
            // bitmap through the same reflection into it.
            flap.transform(mMatrix);
            canvas.save();
            canvas.clipPath(flap);
            canvas.concat(mMatrix);
            canvas.drawBitmap(front, 0, 0, null);
            canvas.drawPaint(mTintPaint);
            canvas.restore();
        }
    }

    /**
     * The part of a convex polygon on one side of the line through (mx, my) with normal (nx, ny):
     * the side away from the corner when keepFar, else the corner's side.
     */
    private static List<float[]> clip(List<float[]> poly, float mx, float my, float nx, float ny, boolean keepFar) {
        List<float[]> out = new ArrayList<>();
        int n = poly.size();
        for (int i = 0; i < n; i++) {
            float[] a = poly.get(i);
            float[] b = poly.get((i + 1) % n);
            float da = side(a, mx, my, nx, ny, keepFar);
            float db = side(b, mx, my, nx, ny, keepFar);
            // One edge at a time: points on the kept side stay, and where an edge crosses the line
            // the crossing is added. Side values 30 and -10 put it at t = 0.75 along the edge.
            if (da >= 0) {
                out.add(a);
            }
            if ((da >= 0) != (db >= 0)) {
                float t = da / (da - db);
                out.add(new float[]{a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1])});
            }
        }
        return out;
    }

    private static float side(float[] p, float mx, float my, float nx, float ny, boolean keepFar) {
        float d = (p[0] - mx) * nx + (p[1] - my) * ny;
        // Signed distance along the normal, negated to keep the corner's side.
        return keepFar ? d : -d;
    }

    private static Path toPath(List<float[]> poly) {
        Path path = new Path();
        for (int i = 0; i < poly.size(); i++) {
            float[] p = poly.get(i);
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        path.close();
        return path;
    }
}
