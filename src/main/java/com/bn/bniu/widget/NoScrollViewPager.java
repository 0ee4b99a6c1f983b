/*
 * ViewPager whose swipe paging is off by default: while noScroll is true, both touch hooks return
 * false, so the pager neither intercepts nor consumes touches, and pages change only through
 * setCurrentItem.
 */
package com.bn.bniu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不可左右滑动的VIewPager
 */
public class NoScrollViewPager extends ViewPager {
    private boolean noScroll = true;//是否禁止滑动

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否滚动，true 不可以，false可以
     *
     * @param noScroll true 不可以，false可以
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also leaves the event to be handled by parent views.
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always jumps without animation; a smooth scroll needs the
        // two-argument overload.
        super.setCurrentItem(item, false);
    }
}
