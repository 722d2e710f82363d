package com.hb.sjz.mylibrary.dialogmy;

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
 * 输入类对话框的基类：白色圆角卡片，底部一行“取消 | 确定”
 */
abstract class CardDialog extends Dialog {
    protected final LinearLayout root;
    protected TextView tv_cancel;
    protected TextView tv_confirm;

    CardDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);
    }

    /** 分隔线、取消和确定按钮，然后把卡片设为对话框内容（屏幕宽度的85%） */
    protected void addButtonRow(int lineTopMargin, View.OnClickListener onCancel, View.OnClickListener onConfirm) {
        Context context = getContext();
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#C6C6C6"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = dp(lineTopMargin);
        root.addView(line, lineParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        tv_cancel = newButton(context, "取消");
        tv_cancel.setOnClickListener(onCancel);
        buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, dp(43), 1));
        View vLine = new View(context);
        vLine.setBackgroundColor(Color.parseColor("#C6C6C6"));
        buttons.addView(vLine, new LinearLayout.LayoutParams(1, dp(43)));
        tv_confirm = newButton(context, "确定");
        tv_confirm.setTypeface(Typeface.DEFAULT_BOLD);
        tv_confirm.setOnClickListener(onConfirm);
        buttons.addView(tv_confirm, new LinearLayout.LayoutParams(0, dp(43), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int width = context.getResources().getDisplayMetrics().widthPixels;
        setContentView(root, new ViewGroup.LayoutParams((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView newButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#037BFF"));
        button.setTextSize(16);
        return button;
    }

    protected int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
