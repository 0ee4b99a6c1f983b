/*
 * The header view is inserted as child 0 with height 0 and hidden, and the last child is taken as
 * the scrolling content. onInterceptTouchEvent takes over a gesture once the finger has moved down
 * past the touch slop while the content cannot scroll up. onTouchEvent then sets the header's
 * height to half the drag distance and tells the header whether releasing would refresh. While a
 * refresh runs, every touch passes through until finishRefresh, which the code handling onRefresh
 * must call.
 */
package com.bn.bniu.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.bn.bniu.widget.pullrefresh.header.ClassicRefreshHeader;
import com.bn.bniu.widget.pullrefresh.listener.OnRefreshListener;

/**
 * Pull to refresh around one scrolling child: pulling down while the child is at its top shows
 * the header, and releasing past the header's height refreshes until finishRefresh().
 */
public class XPullDownView extends LinearLayout {
    private ClassicRefreshHeader header;
    private View headerView;
    private OnRefreshListener listener;
    /**
     * The minimum move before a drag counts, taken from the system's scaled value.
     */
    private final int touchSlop;
    /**
     * 60dp in pixels, e.g. 180 at density 3. The header reaches it after a 120dp finger drag, and
     * it is also the header's height during a refresh.
     */
    private final int triggerHeight;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    public XPullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setHeader(ClassicRefreshHeader header) {
        this.header = header;
        // The previous header view is removed first, so calling this again does not stack headers.
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header.createView(getContext());
        headerView.setVisibility(GONE);
        // Index 0 puts the header above the content; height 0 and GONE keep it out of the layout
        // until it is pulled.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        // Collapses the header. Its state stays STATE_REFRESHING until the next pull sets it.
        refreshing = false;
        setHeaderHeight(0);
    }

    private View content() {
        // The content must be added as the last child, after the header.
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With no header, or while a refresh runs, the gesture goes to the children untouched.
        if (header == null || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward moves count, and only while the content cannot scroll up. For
                // example, with a slop of 24 px, a 30 px pull at the top starts a drag.
                if (event.getY() - downY > touchSlop && !content().canScrollVertically(-1)) {
                    dragging = true;
                }
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (header == null || refreshing) {
            return false;
        }
        // Half of the finger's travel below the down point, never negative: a 300 px pull gives
        // 150 px.
        int pulled = (int) Math.max(0, (event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Reached when no child took the down event, so this view keeps the gesture and
                // sets downY here.
                return true;
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                header.setState(pulled >= triggerHeight ? ClassicRefreshHeader.STATE_RELEASE : ClassicRefreshHeader.STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only ACTION_UP past the trigger refreshes. A cancel always collapses the header,
                // even if it was pulled far enough.
                if (pulled >= triggerHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    // Snaps the header to the trigger height and keeps it there until
                    // finishRefresh.
                    setHeaderHeight(triggerHeight);
                    header.setState(ClassicRefreshHeader.STATE_REFRESHING);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
        }
        return false;
    }

    private void setHeaderHeight(int height) {
        if (headerView != null) {
            headerView.setVisibility(height > 0 ? VISIBLE : GONE);
            // Changes the header's own LayoutParams in place and requests a layout, so the content
            // moves down by the same amount.
            headerView.getLayoutParams().height = height;
            headerView.requestLayout();
        }
    }
}
