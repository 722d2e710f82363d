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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带输入框的对话框
 */
public class EditDialog extends Dialog {
    private TextView tv_title;
    private EditText et_content;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelCickListener onCancelCickListener;

    public EditDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);

        tv_title = new TextView(context);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setTextSize(18);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setPadding(dp(15), dp(15), dp(15), 0);
        root.addView(tv_title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        et_content = new EditText(context);
        et_content.setSingleLine(true);
        et_content.setTextSize(16);
        LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        etParams.setMargins(dp(15), dp(10), dp(15), dp(10));
        root.addView(et_content, etParams);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#C6C6C6"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        tv_cancel = newButton(context, "取消");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelCickListener != null) {
                    onCancelCickListener.onCancelClick();
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, dp(43), 1));
        View vLine = new View(context);
        vLine.setBackgroundColor(Color.parseColor("#C6C6C6"));
        buttons.addView(vLine, new LinearLayout.LayoutParams(1, dp(43)));
        tv_confirm = newButton(context, "确定");
        tv_confirm.setTypeface(Typeface.DEFAULT_BOLD);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick(et_content.getText().toString());
                }
            }
        });
        buttons.addView(tv_confirm, new LinearLayout.LayoutParams(0, dp(43), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int width = context.getResources().getDisplayMetrics().widthPixels;
        setContentView(root, new ViewGroup.LayoutParams((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTvTitle(String title) {
        tv_title.setText(title);
    }

    public void setEtContent(String content) {
        et_content.setText(content);
        et_content.setSelection(et_content.getText().length());
    }

    public void setOnConfirmClickListener(String text, OnConfirmClickListener listener) {
        tv_confirm.setText(text);
        onConfirmClickListener = listener;
    }

    public void setOnCancelCickListener(String text, OnCancelCickListener listener) {
        tv_cancel.setText(text);
        onCancelCickListener = listener;
    }

    private TextView newButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#037BFF"));
        button.setTextSize(16);
        return button;
    }

    private int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(String content);
    }

    public interface OnCancelCickListener {
        void onCancelClick();
    }
}
