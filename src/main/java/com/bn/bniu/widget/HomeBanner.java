/*
 * Banner that decides on each move event whether its parent may take the touch gesture. On down it
 * stops parent interception and records the raw screen position. On each move it compares
 * horizontal and vertical travel since the previous event and lets the parent intercept only when
 * the vertical travel is larger. Every event still goes through the superclass dispatch.
 */
package com.bn.bniu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bn.bniu.widget.banner.ConvenientBanner;

/**
 * @description ${处理banner与父布局的滑动冲突}
 *
 */

public class HomeBanner extends ConvenientBanner {

    public HomeBanner(Context context) {
        super(context);
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Raw screen coordinates of the previous event; -1 until the first down.
     */
    private double lastX = -1, lastY = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();
                int deltaY = 0;
                int deltaX = 0;
                deltaX += Math.abs(currentX - lastX);
                deltaY += Math.abs(currentY - lastY);
                // Ties go to the banner: a move of 5 px sideways and 5 px down still keeps the
                // parent from intercepting.
                if (deltaX >= deltaY) {//横向移动为主时不让父布局拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Deltas are measured from the previous event of this gesture: the down point, then
                // each move.
                lastX = currentX;
                lastY = currentY;
        }

        // Up and cancel change nothing here and go straight to the superclass.
        return super.dispatchTouchEvent(event);
    }
}
