/*
 * Calls lazyLoad once the view exists and the user-visible hint is true, whichever of the two
 * happens second.
 */
package com.bn.bniu.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class ViewPagerFragment extends WindowFragment {

    private boolean viewCreated;
    private boolean visibleToUser;

    protected abstract void lazyLoad();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        lazyLoadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            lazyLoadIfReady();
        } else {
            visibleToUser = false;
        }
    }

    private void lazyLoadIfReady() {
        if (viewCreated && visibleToUser) {
            lazyLoad();
            // Resetting both flags makes the load run once per view creation. For example, view
            // created, then hint true, gives a load; a later false then true sets the hint again,
            // but viewCreated is now false, so nothing reloads until the view is rebuilt.
            viewCreated = false;
            visibleToUser = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        visibleToUser = false;
    }

    public int measureViewHeight() {
        int height = 0;
        View view = getView();
        if (view != null) {
            // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 1 (2^30 − 1)
            // is the largest size that fits; AT_MOST then yields the wrap-content height.
            view.measure(View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, View.MeasureSpec.AT_MOST));
            height = view.getMeasuredHeight();
        }
        return height;
    }
}
