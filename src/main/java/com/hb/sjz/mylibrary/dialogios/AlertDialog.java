package com.hb.sjz.mylibrary.dialogios;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * iOS风格的提示框
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_neg;
    private TextView btn_pos;
    private View img_line;
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPos = false;
    private boolean showNeg = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        LinearLayout lLayout_bg = new LinearLayout(context);
        lLayout_bg.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        lLayout_bg.setBackground(bg);

        txt_title = new TextView(context);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTextColor(Color.BLACK);
        txt_title.setTextSize(18);
        txt_title.setTypeface(Typeface.DEFAULT_BOLD);
        txt_title.setPadding(dp(15), dp(15), dp(15), 0);
        txt_title.setVisibility(View.GONE);
        lLayout_bg.addView(txt_title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        txt_msg = new TextView(context);
        txt_msg.setGravity(Gravity.CENTER);
        txt_msg.setTextColor(Color.BLACK);
        txt_msg.setTextSize(16);
        txt_msg.setPadding(dp(15), dp(10), dp(15), 0);
        txt_msg.setVisibility(View.GONE);
        lLayout_bg.addView(txt_msg, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#C6C6C6"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = dp(15);
        lLayout_bg.addView(line, lineParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        btn_neg = newButton();
        buttons.addView(btn_neg, new LinearLayout.LayoutParams(0, dp(43), 1));
        img_line = new View(context);
        img_line.setBackgroundColor(Color.parseColor("#C6C6C6"));
        img_line.setVisibility(View.GONE);
        buttons.addView(img_line, new LinearLayout.LayoutParams(1, dp(43)));
        btn_pos = newButton();
        btn_pos.setTypeface(Typeface.DEFAULT_BOLD);
        buttons.addView(btn_pos, new LinearLayout.LayoutParams(0, dp(43), 1));
        lLayout_bg.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.setContentView(lLayout_bg, new ViewGroup.LayoutParams(
                (int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        txt_msg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        showPos = true;
        setButton(btn_pos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        showNeg = true;
        setButton(btn_neg, text, listener);
        return this;
    }

    //按钮先执行回调，再关闭对话框
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }

    public void show() {
        setLayout();
        dialog.show();
    }

    private void setLayout() {
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        if (!showPos && !showNeg) {
            btn_pos.setText("确定");
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        btn_pos.setVisibility(showPos || !showNeg ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNeg ? View.VISIBLE : View.GONE);
        img_line.setVisibility(showPos && showNeg ? View.VISIBLE : View.GONE);
    }

    private TextView newButton() {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#037BFF"));
        button.setTextSize(16);
        button.setVisibility(View.GONE);
        return button;
    }

    private int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
