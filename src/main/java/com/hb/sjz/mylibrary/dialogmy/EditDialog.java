/*
 * Builds a card dialog with a bold centred title and one single-line text field, above the
 * cancel/confirm button row that CardDialog supplies. Callers set the title, an optional starting
 * text and the two listeners. Confirm hands the field's current text to its listener. Cancel calls
 * its listener, or closes the dialog when no listener is set.
 */
package com.hb.sjz.mylibrary.dialogmy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带输入框的对话框
 */
public class EditDialog extends CardDialog {
    private TextView tv_title;
    private EditText et_content;
    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelCickListener onCancelCickListener;

    public EditDialog(Context context) {
        super(context);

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

        // Neither button closes the dialog once a listener is set. A cancel listener replaces the
        // default dismiss, and the confirm handler only calls its listener, so closing is up to
        // the listeners.
        addButtonRow(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelCickListener != null) {
                    onCancelCickListener.onCancelClick();
                } else {
                    dismiss();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no confirm listener set, the tap does nothing.
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick(et_content.getText().toString());
                }
            }
        });
    }

    public void setTvTitle(String title) {
        tv_title.setText(title);
    }

    public void setEtContent(String content) {
        et_content.setText(content);
        // Puts the cursor after the last character, e.g. at position 3 after "abc", so typing
        // continues the preset text rather than starting in front of it.
        et_content.setSelection(et_content.getText().length());
    }

    public void setOnConfirmClickListener(String text, OnConfirmClickListener listener) {
        // Relabels the confirm button as well as storing the listener that receives the typed
        // text.
        tv_confirm.setText(text);
        onConfirmClickListener = listener;
    }

    public void setOnCancelCickListener(String text, OnCancelCickListener listener) {
        // Passing a null listener here brings back the default of closing the dialog on cancel.
        tv_cancel.setText(text);
        onCancelCickListener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(String content);
    }

    public interface OnCancelCickListener {
        void onCancelClick();
    }
}
