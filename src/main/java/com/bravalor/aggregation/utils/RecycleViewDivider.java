/*
 * Item decoration that reserves a strip of mDividerHeight pixels after each item of a linear
 * RecyclerView and paints a divider into it: below items in a vertical list, to their right in a
 * horizontal one. getItemOffsets makes the gap and onDraw fills the same strip for each visible
 * child. With the two-argument constructor the theme's listDivider drawable is drawn. The
 * four-argument constructor adds a Paint in the given colour, which then takes precedence.
 */
package com.bravalor.aggregation.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView分割线：默认使用系统listDivider，或指定高度与颜色
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Theme attribute that the constructor reads to get the default drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Paint mPaint;
    private Drawable mDivider;
    //分割线高度，默认2px
    private int mDividerHeight = 2;
    private int mOrientation;

    /**
     * @param orientation 列表方向 LinearLayoutManager.VERTICAL / HORIZONTAL
     */
    public RecycleViewDivider(Context context, int orientation) {
        // Any other orientation value is rejected before anything is read.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        mOrientation = orientation;
        // The TypedArray is recycled right after the drawable is taken from it.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * @param dividerHeight 分割线高度(px)
     * @param dividerColor  分割线颜色
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Chains to the first constructor so the orientation check and default drawable still
        // apply; the Paint set next wins in drawDivider.
        this(context, orientation);
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom edge, or the right edge, gets space, so the last item also has a
            // trailing gap.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // drawHorizontal draws horizontal lines, which is what a vertical list needs.
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    //竖直列表：在每个条目下方画横线
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        // Lines span the list's width inside its left and right padding.
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just past the child's bottom margin, matching the gap from getItemOffsets.
            // For example, child bottom 200, margin 0 and height 10 give a strip from 200 to 210.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + mDividerHeight;
            drawDivider(canvas, left, top, right, bottom);
        }
    }

    //水平列表：在每个条目右侧画竖线
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just past the child's right margin, matching the horizontal gap.
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + mDividerHeight;
            drawDivider(canvas, left, top, right, bottom);
        }
    }

    private void drawDivider(Canvas canvas, int left, int top, int right, int bottom) {
        // The Paint has priority. With neither a Paint nor a theme drawable, nothing is painted
        // but the gap remains.
        if (mPaint != null) {
            canvas.drawRect(left, top, right, bottom, mPaint);
        } else if (mDivider != null) {
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
