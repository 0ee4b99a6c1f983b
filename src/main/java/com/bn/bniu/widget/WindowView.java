/*
 * The first showX call appends one state TextView at the end. Each later call toggles visibility
 * so that either the state view or every other child shows, never both. When the first child
 * carries base_top_bar_id, it and the child after it are skipped and keep their visibility. The
 * retry listener is read at tap time, so it may be set after a state is shown.
 */
package com.bn.bniu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bn.bniu.R;

/**
 * A screen's vertical root. Besides its content it can show a loading, error, empty or no-network
 * state in place of the content; a tap on the error states asks the listener to retry.
 */
public class WindowView extends LinearLayout {

    public interface OnWindowListener {
        void onRetry();
    }

    private OnWindowListener listener;
    /**
     * Created lazily on the first state change and reused; it is added after whatever children
     * exist at that moment.
     */
    private TextView stateView;

    public WindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setWindowListener(OnWindowListener listener) {
        this.listener = listener;
    }

    public void showLoadingState() {
        showState(R.string.window_loading, false);
    }

    public void showErrorState() {
        showState(R.string.window_error, true);
    }

    public void showEmptyState() {
        showState(R.string.window_empty, false);
    }

    public void showNetErrorState() {
        showState(R.string.window_net_error, true);
    }

    public void showContentState() {
        showState(0, false);
    }

    /**
     * Text 0 shows the content again. A top bar and the strip under it stay in place.
     */
    private void showState(int text, final boolean retry) {
        if (stateView == null) {
            stateView = new TextView(getContext());
            stateView.setGravity(Gravity.CENTER);
            // Height 0 with weight 1 makes it fill the space the hidden content leaves.
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // 2 skips the bar and the child right after it. With no bar, every child is toggled, the
        // state view included.
        int first = getChildCount() > 0 && getChildAt(0).getId() == R.id.base_top_bar_id ? 2 : 0;
        for (int i = first; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // True when the child is the state view and a text is given, or when it is content and
            // text is 0. For example, window_error hides all content and shows stateView.
            boolean visible = (child == stateView) == (text != 0);
            child.setVisibility(visible ? VISIBLE : GONE);
        }
        if (text != 0) {
            // With text 0, the old text stays but the view is hidden.
            stateView.setText(text);
        }
        // The loading, empty and content states clear the click listener, so taps retry only on
        // the two error states.
        stateView.setOnClickListener(retry ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        } : null);
    }
}
