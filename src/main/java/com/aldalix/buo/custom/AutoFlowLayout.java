/*
 * A wrapping tag container: setAdapter turns each adapter entry into a child and wires its click
 * to the item listener. onMeasure and onLayout walk the same children with the same line-breaking
 * rule, so the height measured matches the lines placed, and both stop at maxLines. Children are
 * assumed to carry MarginLayoutParams; the layout-params overrides guarantee that, and the casts
 * in both passes rely on it. Changing the rule in one pass without the other makes tags overlap or
 * get clipped.
 */
package com.aldalix.buo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its tag views out left to right and wraps them onto new lines, showing at most maxLines
 * lines. The views come from a FlowTagAdapter; a tap reports the tag's position.
 */
public class AutoFlowLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * No limit by default; with 0, no tag is shown and the measured content height is zero.
     */
    private int maxLines = Integer.MAX_VALUE;
    private OnItemClickListener onItemClickListener;

    public AutoFlowLayout(Context context) {
        super(context);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        // The line limit changes both the measured height and which children get placed, so a new
        // measure and layout pass is needed.
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void clearViews() {
        removeAllViews();
    }

    /**
     * Replaces the tags with one view per adapter entry.
     */
    public void setAdapter(FlowTagAdapter adapter) {
        // Old tags are dropped first, so the container always mirrors the adapter passed last.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied to a final local so each listener reports its own position rather than the
            // loop's last value.
            final int position = i;
            View view = adapter.getView(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up at click time, so it may be set before or after
                    // setAdapter.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, v);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // A child added without params gets MarginLayoutParams, keeping the casts in onMeasure and
        // onLayout valid.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Params of any other type fail this check and are converted by
        // generateLayoutParams(LayoutParams) when the child is added.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Available width for tags once padding is removed; an unspecified width means lines never
        // break.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChildWithMargins already subtracts this view's padding and the child's
            // margins, so widthUsed stays 0.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lines == 0 || lineWidth + w > maxWidth) {
                // Checked before counting the new line, so with maxLines 1 in the example above
                // measuring stops at the third tag and the height is 40.
                if (lines == maxLines) {
                    break;
                }
                // Adds the finished line's height; it is 0 the first time, before any line holds a
                // tag.
                height += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last line is still open when the loop ends or breaks, so its height is added here.
        height += lineHeight;
        // An exact width is kept as given; otherwise the widest line plus padding is used, capped
        // by an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width,
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge for tags in this view's own coordinates; since x starts at the left padding,
        // x + w > maxRight matches the lineWidth + w > maxWidth test in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lines = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap rule as onMeasure, so tags land on the lines that were measured.
            if (lines == 0 || x + w > maxRight) {
                if (lines == maxLines) {
                    // Tags past the last allowed line are not shown.
                    for (int j = i; j < getChildCount(); j++) {
                        // A zero-size frame keeps children past the limit from being drawn where
                        // an earlier layout put them.
                        getChildAt(j).layout(0, 0, 0, 0);
                    }
                    return;
                }
                // The first line sits at the top padding; each later one goes down by the tallest
                // tag of the line before it.
                if (lines > 0) {
                    y += lineHeight;
                }
                lines++;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            // Margins offset the tag inside its slot, while x and lineHeight advance by the full
            // size including margins.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
