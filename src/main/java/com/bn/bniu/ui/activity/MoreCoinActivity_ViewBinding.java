/*
 * Connects MoreCoinActivity's RecyclerView and XPullDownView fields to the views with ids
 * common_recyclerView and common_refreshLayout. It fails with an exception naming the field if
 * either view is missing or has another type. unbind nulls both fields, so the activity's
 * callbacks may find commonRefreshLayout null afterwards, and a second unbind throws.
 */
package com.bn.bniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bn.bniu.R;
import com.bn.bniu.widget.pullrefresh.XPullDownView;

public class MoreCoinActivity_ViewBinding implements Unbinder {
    private MoreCoinActivity target;

    /**
     * Uses the decor view as the root, so the content view must already be set.
     */
    @UiThread
    public MoreCoinActivity_ViewBinding(MoreCoinActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreCoinActivity_ViewBinding(MoreCoinActivity target, View source) {
        this.target = target;

        target.commonRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerView, "field " +
                "'commonRecyclerView'", RecyclerView.class);
        target.commonRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_refreshLayout, "field " +
                "'commonRefreshLayout'", XPullDownView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreCoinActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commonRecyclerView = null;
        target.commonRefreshLayout = null;
    }
}
