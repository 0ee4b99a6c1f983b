/*
 * Builds the pull-to-refresh header as one centred grey TextView and relabels it as the gesture
 * moves. createView must run before setState, because setState writes into the view that
 * createView made.
 */
package com.bn.bniu.widget.pullrefresh.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bn.bniu.R;

/**
 * The pull-down header: a line of text saying to pull, to release, or that it is refreshing.
 */
public class ClassicRefreshHeader {
    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;

    private TextView view;

    public View createView(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(R.color.gray_999999));
        setState(STATE_PULL);
        return view;
    }

    public void setState(int state) {
        // Any state other than release or refreshing, including an unknown number, falls back to
        // the pull text.
        view.setText(state == STATE_REFRESHING ? R.string.refreshing
                : state == STATE_RELEASE ? R.string.release_to_refresh : R.string.pull_to_refresh);
    }
}
