/*
 * Finds the layout's window view after the activity is created and forwards the state switches and
 * a window listener to it. BaseFragment.onActivityCreated calls initData before this lookup, so
 * initData cannot use windowView on first creation.
 */
package com.bn.bniu.base.fragment;

import android.os.Bundle;

import com.bn.bniu.R;
import com.bn.bniu.widget.WindowView;

public abstract class WindowFragment extends BaseFragment {

    protected WindowView windowView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout must contain base_window_view_id; otherwise windowView is null and every
        // method below throws NullPointerException.
        windowView = getView().findViewById(R.id.base_window_view_id);
    }

    protected void setWindowListener(WindowView.OnWindowListener listener) {
        // The == comparison on getClass() excludes subclasses of WindowView, so on a subclass
        // instance these calls do nothing.
        if (windowView.getClass() == WindowView.class)
            windowView.setWindowListener(listener);
    }

    protected void showLoadingState() {
        if (windowView.getClass() == WindowView.class)
            windowView.showLoadingState();
    }

    protected void showErrorState() {
        if (windowView.getClass() == WindowView.class)
            windowView.showErrorState();
    }

    protected void showEmptyState() {
        if (windowView.getClass() == WindowView.class)
            windowView.showEmptyState();
    }

    protected void showNetErrorState() {
        if (windowView.getClass() == WindowView.class)
            windowView.showNetErrorState();
    }

    protected void showContentState() {
        if (windowView.getClass() == WindowView.class)
            windowView.showContentState();
    }

}
