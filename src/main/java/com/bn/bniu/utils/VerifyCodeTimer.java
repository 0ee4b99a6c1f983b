/*
 * Counts down 60 seconds in 1-second ticks for a get-code button. On each tick the TextView is
 * disabled and shows the againText template filled with the seconds left. On finish it gets back
 * the get-code label, white text and its background, and is enabled again. Callers start it with
 * the start method inherited from CountDownTimer.
 */
package com.bn.bniu.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bn.bniu.R;
import com.bn.bniu.base.BiNiuApplication;

/**
 * 发送验证码倒计时60s
 */
public class VerifyCodeTimer extends CountDownTimer {
    private TextView textView;
    private String againText;
    private String getCodeText;
    private Context context;

    /**
     * 总计时 60s，间隔 1s
     */
    public VerifyCodeTimer(Context context, TextView textView) {
        super(60 * 1000, 1000);

        this.context = context;
        this.textView = textView;
        againText = BiNiuApplication.getAppContext().getResources().getString(R.string.tv_again_code_str);
        getCodeText = BiNiuApplication.getAppContext().getResources().getString(R.string.tv_get_code_str);
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Seconds are truncated, so 5999 ms remaining shows as 5.
        int seconds = (int) (millisUntilFinished / 1000);
        textView.setEnabled(false);

        // againText is a format template that takes the integer seconds.
        String string = String.format(againText, seconds);
        //设置倒计时时间的长度
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        //设置倒计时时间的颜色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
        // Characters 0 and 1 of the formatted text turn white, whatever they are, and a result
        // shorter than two characters makes setSpan throw.
        builder.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);

    }

    /**
     * ContextCompat gives the background on every API level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onFinish() {
        textView.setText(getCodeText);
        textView.setTextColor(ContextCompat.getColor(context, R.color.color_white));
        textView.setBackground(ContextCompat.getDrawable(context, R.drawable.login_btn_get_code_radius_shape_bg));
        // Enabling the view again lets the user request a new code; a new countdown needs start
        // called again.
        textView.setEnabled(true);
    }

}
