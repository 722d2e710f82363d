/*
 * Zoomable image view that adds nothing to the library PhotoView it extends; it only forwards the
 * two constructors.
 */
package com.bravalor.aggregation.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可缩放的图片控件
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
