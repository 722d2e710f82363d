/*
 * Builds a phone-binding dialog: a phone field, a code field with a tappable request-code label
 * beside it, a hidden invitation field and a cancel/confirm row. The request label passes the
 * typed phone to its listener. When the caller's request succeeds, it calls the static
 * countDownDialogLogin, which reaches the dialog through the static current, shows or hides the
 * invitation field and starts a 60-second countdown on the label. Confirm reports the phone, code
 * and invitation text. dismiss stops the countdown and clears current, so a closed dialog is no
 * longer targeted.
 */
package com.hb.sjz.mylibrary.dialogmy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 手机号 + 短信验证码登录对话框
 */
public class EditLoginDialog extends CardDialog {
    //当前显示的对话框，供countDownDialogLogin使用
    private static EditLoginDialog current;

    private EditText et_phone;
    private EditText et_code;
    private TextView tv_yzm;
    private EditText et_invitation;
    private CountDownTimer timer;
    private ELOnYZMClickListener onYZMClickListener;
    private ELOnCancelCickListener onCancelCickListener;
    private ELOnConfirmClickListener onConfirmClickListener;

    public EditLoginDialog(Context context) {
        super(context);

        TextView tv_title = new TextView(context);
        tv_title.setText("绑定手机号");
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setTextSize(18);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setPadding(dp(15), dp(15), dp(15), dp(5));
        root.addView(tv_title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        et_phone = newEditText(context, "请输入手机号");
        et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(et_phone, fieldParams());

        LinearLayout codeRow = new LinearLayout(context);
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        codeRow.setGravity(Gravity.CENTER_VERTICAL);
        et_code = newEditText(context, "请输入验证码");
        et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Width 0 with weight 1 gives the code field all the width the label leaves free.
        codeRow.addView(et_code, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tv_yzm = new TextView(context);
        tv_yzm.setText("获取验证码");
        tv_yzm.setTextColor(Color.parseColor("#037BFF"));
        tv_yzm.setTextSize(14);
        tv_yzm.setPadding(dp(10), dp(5), 0, dp(5));
        tv_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onYZMClickListener != null) {
                    onYZMClickListener.onYZMClick(et_phone.getText().toString());
                }
            }
        });
        codeRow.addView(tv_yzm, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(codeRow, fieldParams());

        et_invitation = newEditText(context, "请输入邀请码（选填）");
        // Starts hidden; only countDownDialogLogin can reveal it.
        et_invitation.setVisibility(View.GONE);
        root.addView(et_invitation, fieldParams());

        addButtonRow(10, new View.OnClickListener() {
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
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick(et_phone.getText().toString(),
                            et_code.getText().toString(), et_invitation.getText().toString());
                }
            }
        });
        // Each new dialog takes over current. With two dialogs alive, only the newer one receives
        // the countdown, and after it is dismissed current is null, so the older one receives
        // none.
        current = this;
    }

    /**
     * 验证码发送成功后调用：开始60秒倒计时，未注册("yes"以外)时显示邀请码输入框
     */
    public static void countDownDialogLogin(String isZhuCe) {
        // Returns quietly when no dialog is registered, e.g. when a code request is answered after
        // the dialog was dismissed.
        if (current == null) {
            return;
        }
        // Only the exact string "yes" hides the field; null or any other value, such as "no",
        // shows it.
        current.et_invitation.setVisibility("yes".equals(isZhuCe) ? View.GONE : View.VISIBLE);
        current.startCountDown();
    }

    private void startCountDown() {
        // Cancelling a previous timer first keeps two timers from writing to the label when the
        // countdown is started again.
        if (timer != null) {
            timer.cancel();
        }
        // The label stays disabled for the whole countdown, so it cannot fire another request
        // until onFinish enables it again.
        tv_yzm.setEnabled(false);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 before dividing rounds up: with 59,400 ms left it shows 60, and with
                // 400 ms left it shows 1 rather than 0.
                tv_yzm.setText("还有" + (millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // After the first countdown, the label offers a resend instead of its starting
                // text.
                tv_yzm.setText("重新发送");
                tv_yzm.setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    public void dismiss() {
        // Stops the timer so it no longer updates the label of a closed dialog.
        if (timer != null) {
            timer.cancel();
        }
        // Clears current only when it still points here, so dismissing an older dialog leaves a
        // newer one reachable.
        if (current == this) {
            current = null;
        }
        super.dismiss();
    }

    public void setOnYZMClickListener(String text, ELOnYZMClickListener listener) {
        // Also replaces the label text; a later countdown overwrites it with the remaining seconds
        // and then the resend text.
        tv_yzm.setText(text);
        onYZMClickListener = listener;
    }

    public void setOnCancelCickListener(String text, ELOnCancelCickListener listener) {
        tv_cancel.setText(text);
        onCancelCickListener = listener;
    }

    public void setOnConfirmClickListener(String text, ELOnConfirmClickListener listener) {
        tv_confirm.setText(text);
        onConfirmClickListener = listener;
    }

    private EditText newEditText(Context context, String hint) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setSingleLine(true);
        editText.setTextSize(15);
        return editText;
    }

    private LinearLayout.LayoutParams fieldParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(15), dp(5), dp(15), 0);
        return params;
    }

    public interface ELOnYZMClickListener {
        void onYZMClick(String phone);
    }

    public interface ELOnCancelCickListener {
        void onCancelClick();
    }

    public interface ELOnConfirmClickListener {
        void onConfirmClick(String phone, String code, String invitation);
    }
}
