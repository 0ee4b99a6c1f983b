/*
 * Every layout passed to setContentView, including the one BaseActivity sets, ends up inside
 * windowView. The top bar and the window listener then work on that one view.
 */
package com.bn.bniu.base.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bn.bniu.R;
import com.bn.bniu.widget.WindowView;

/**
 * Puts the layout in a WindowView (its own base_window_view_id when it has one) so the state
 * views and a top bar can be added around the content.
 */
public abstract class WindowActivity extends BaseActivity {
    protected WindowView windowView;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the root's XML layout params are dropped. The wrapping
        // branch sets match-parent params itself.
        View content = getLayoutInflater().inflate(layoutResID, null);
        // A layout whose root is already a WindowView is used as it is and keeps its own id.
        if (content instanceof WindowView) {
            windowView = (WindowView) content;
        } else {
            windowView = new WindowView(this, null);
            windowView.setId(R.id.base_window_view_id);
            windowView.addView(content, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Only the window view reaches the framework, so ButterKnife and findViewById search its
        // subtree.
        super.setContentView(windowView);
    }

    protected void setWindowListener(WindowView.OnWindowListener listener) {
        windowView.setWindowListener(listener);
    }
}
