/*
 * Counts down what is left of a 30-minute wait in one-second ticks. While it runs, the action view
 * stays disabled and a second view shows the remaining time as mm:ss followed by a resource
 * string. When it finishes, the countdown view is hidden and the action view is relabelled, given
 * a new background and enabled again. The caller passes the seconds already elapsed. The timer
 * only starts ticking once CountDownTimer.start() is called.
 */
package com.bn.bniu.utils;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bn.bniu.R;
import com.bn.bniu.base.BiNiuApplication;

public class CodeCountDownTimer extends CountDownTimer {

    private TextView actionButton;
    private Context context;
    private TextView countdownView;
    /**
     * Loaded once through the application context, so each tick only joins strings.
     */
    private String canGetText;

    /**
     * @param elapsedTime seconds already elapsed of the 30-minute wait
     */
    public CodeCountDownTimer(Context context, TextView actionButton, TextView countdownView, long elapsedTime) {
        // For example, elapsedTime 600 gives (1800 − 600) × 1000 = 1,200,000 ms, which is 20
        // minutes.
        super(((30 * 60 - elapsedTime) * 1000), 1000);
        this.context = context;
        this.actionButton = actionButton;
        this.countdownView = countdownView;
        canGetText = BiNiuApplication.getAppContext().getResources()
                .getString(R.string.tv_can_get_str);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Milliseconds are cut down to whole seconds, so 59,999 ms shows as 59 seconds.
        String time = formatTime((int)(millisUntilFinished/1000));
        // The view is disabled again on every tick, so it stays disabled for the whole countdown.
        actionButton.setEnabled(false);
        countdownView.setText(SpanTextHelper.join(new String[]{time, canGetText}));
        countdownView.setTextColor(ContextCompat.getColor(context, R.color.color_FFAF23));
    }

    /**
     * Context.getDrawable(int) needs API 21, which is why the method carries this annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onFinish() {
        countdownView.setVisibility(View.GONE);
        actionButton.setText("可领取");
        actionButton.setBackground(context.getDrawable(R.drawable.btn_sgin_normal));
        actionButton.setEnabled(true);
    }

    /**
     * Up to 3600 seconds, the value is split into minutes and seconds, so 1,200 gives "20:00" and
     * 65 gives "01:05". Above 3600, whole hours are dropped and only the remainder is shown: 3,725
     * leaves 125, which gives "02:05".
     */
    public String formatTime(int secs) {
        int minute=0;
        int second=0;
        if (secs>3600){
            if (secs%3600==0){
                minute=0;
                second=0;
            }else if (secs%3600<=60){
                minute=0;
                second=secs%3600;
            }else {
                minute=secs%3600/60;
                if (secs%3600%60!=0){
                    second=secs%3600%60;
                }else {
                    second=0;
                }
            }

        }else {
            minute=secs/60;
            if (secs%60 != 0){
                second=secs%60;

            }else {
                second=0;
            }
        }
        String minuteStr = String.valueOf(minute);
        // A single digit gets a leading zero, so 5 becomes "05". Two-digit values such as 60 are
        // left unchanged.
        if (minuteStr.length() < 2) {
            minuteStr = SpanTextHelper.join(new String[]{"0", minuteStr});
        }
        String secStr = String.valueOf(second);
        if (secStr.length() < 2) {
            secStr = SpanTextHelper.join(new String[]{"0", secStr});
        }
        return minuteStr + ":" + secStr;
    }

}
