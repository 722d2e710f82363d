/*
 * Pager for image browsing that only forwards its two constructors to view.ViewPagerFixed, giving
 * the photoview package its own class.
 */
package com.bravalor.aggregation.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图片浏览用的ViewPager（屏蔽多点触控异常）
 */
public class ViewPagerFixed extends com.bravalor.aggregation.view.ViewPagerFixed {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
