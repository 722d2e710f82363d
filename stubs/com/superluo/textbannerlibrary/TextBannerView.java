// Stand-in for the TextBannerView library's vertical text ticker (com.superluo.textbannerlibrary, not
// served on Maven Central): a ViewAnimator holding one single-line TextView per string of setDatas; while
// started (startViewAnimator) and attached to a window it slides to the next line every 3 seconds on the
// main thread, wrapping round; a tap reports the showing line to the ITextBannerItemClickListener.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends ViewAnimator {
    static final long INTERVAL_MS = 3000;
    static final long ANIMATION_MS = 500;

    private final List<String> datas = new ArrayList<>();
    private ITextBannerItemClickListener itemClickListener;
    private boolean started;
    private boolean attached;
    private boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            ticking = false;
            if (!started || !attached || datas.size() < 2) {
                return;
            }
            showNext();
            schedule();
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getDisplayedChild();
                if (itemClickListener != null && position >= 0 && position < datas.size()) {
                    itemClickListener.onItemClick(datas.get(position), position);
                }
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        a.setDuration(ANIMATION_MS);
        return a;
    }

    /** Replaces the lines; the ticker restarts at the first one. */
    public void setDatas(List<String> newDatas) {
        removeCallbacks(tick);
        ticking = false;
        datas.clear();
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        removeAllViews();
        for (String text : datas) {
            TextView line = new TextView(getContext());
            line.setText(text);
            line.setSingleLine(true);
            line.setEllipsize(TextUtils.TruncateAt.END);
            // Text size, colour, gravity and single-line are fixed here, and the interval and
            // slide time are constants; the library reads all of these from its own XML attributes
            // instead.
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            line.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            line.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        schedule();
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void startViewAnimator() {
        started = true;
        schedule();
    }

    public void stopViewAnimator() {
        started = false;
        removeCallbacks(tick);
        ticking = false;
    }

    private void schedule() {
        if (started && attached && !ticking && datas.size() > 1) {
            ticking = true;
            postDelayed(tick, INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(tick);
        ticking = false;
        super.onDetachedFromWindow();
    }
}
