/*
 * Shows toasts in three ways. The show* methods reuse one static, centered toast built on the
 * application context. showToast and showIfNotEmpty make a fresh short toast at the default
 * position each call. The two points toasts use a custom view and stay on screen for a given
 * number of milliseconds: a Timer re-shows the toast every second and a second Timer cancels it at
 * the end.
 */
package com.bn.bniu.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.bniu.R;
import com.bn.bniu.base.BiNiuApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 吐司工具
 */
public class ToastUtils {

    /**
     * This is created on first use and shared by every show call afterwards, so a new message
     * replaces the one on screen.
     */
    private static Toast toast;

    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    //居中
    private static final int CENTER_GRAVITY = Gravity.CENTER;

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShortRes(int resId) {
        showShort(BiNiuApplication.getAppContext().getString(resId));
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLongRes(int resId) {
        showLong(BiNiuApplication.getAppContext().getString(resId));
    }

    public static void showWithDuration(CharSequence s, int time) {
        // time goes to Toast.setDuration unchanged.
        show(s, time);
    }

    public static void showResWithDuration(int resId, int time) {
        showWithDuration(BiNiuApplication.getAppContext().getString(resId), time);
    }

    private static void show(CharSequence text, int duration) {
        // One toast is shared; each call sets its text and duration.
        if (toast == null) {
            toast = Toast.makeText(BiNiuApplication.getAppContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }

        // Gravity is set on every call because the toast object is reused.
        toast.setGravity(CENTER_GRAVITY, 0, 0);

        toast.show();
    }



    public static void showIfNotEmpty(String text) {
        // Null or empty text shows nothing; unlike show, each call makes a new toast.
        if (!TextUtils.isEmpty(text)) {
            showToast(BiNiuApplication.getAppContext(),text);
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    //显示积分弹窗
    @SuppressLint("SetTextI18n")
    public static void showIntegralToast(Activity context, String text, int resultId, final int time) {
        LayoutInflater inflater = context.getLayoutInflater();
        //加载Toast布局
        View view = inflater.inflate(R.layout.custom_toast_bind_layout,
                null);
        //显示界面图标
        ImageView iv = view.findViewById(R.id.img_Toast);
        //显示任务完成弹窗
        iv.setImageResource(resultId);
        //显示积分
        TextView tvIntegral = view.findViewById(R.id.tv_integral);
        //显示增加积分数额
        TextView tvGetIntegral = view.findViewById(R.id.tv_get);
        // For example, text "10" shows as "+10".
        String join = SpanTextHelper.join("+", text);
        tvGetIntegral.setText(join);

        tvIntegral.setText("NBH");

        //Toast的初始化
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);


        // The first show runs at once and then every 1000 ms, showing the toast again so it stays
        // visible past its own short duration. The cancel timer fires after time milliseconds,
        // then cancels the toast and both timers, which ends their threads.
        Timer repeatTimer = new Timer();
        repeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 1000);

        Timer cancelTimer = new Timer();
        cancelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                repeatTimer.cancel();
                cancelTimer.cancel();
            }
        }, time);
    }

    //显示领取积分弹窗
    @SuppressLint("SetTextI18n")
    public static void showGetIntegralToast(Activity context, final int time, String integral) {
        LayoutInflater inflater = context.getLayoutInflater();
        //加载Toast布局
        View view = inflater.inflate(R.layout.get_integral_toast_layout,
                null);
        TextView tvIntegral = view.findViewById(R.id.register_tv_money);
        String s = SpanTextHelper.join(integral, "NBH");
        tvIntegral.setText(s);
        // This replaces the plain text set just above. The points figure at the front gets double
        // size and the accent color with no click, so "50" becomes "50NBH" with "50" styled.
        SpanTextHelper.applyStyledSpan(tvIntegral, s, 2.0f, 0,
                integral.length(), R.color.color_FF5E4D, null);

        //Toast的初始化
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);


        // This has the same repeat-then-cancel timing as showIntegralToast: show now and every
        // second, then cancel everything after time milliseconds.
        Timer repeatTimer = new Timer();
        repeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 1000);

        Timer cancelTimer = new Timer();
        cancelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                repeatTimer.cancel();
                cancelTimer.cancel();
            }
        }, time);
    }
}
