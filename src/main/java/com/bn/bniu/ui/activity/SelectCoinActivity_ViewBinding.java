/*
 * Binds the grid field and sends clicks on the enter button to onViewClicked. The button is kept
 * in a field so unbind can detach its listener. The listener is a DebouncingOnClickListener, so
 * rapid repeat taps do not reach onViewClicked twice. unbind nulls the grid field, removes the
 * listener and throws if the bindings were already cleared.
 */
package com.bn.bniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bn.bniu.R;

public class SelectCoinActivity_ViewBinding implements Unbinder {
    private SelectCoinActivity target;

    private View enterButton;

    @UiThread
    public SelectCoinActivity_ViewBinding(SelectCoinActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectCoinActivity_ViewBinding(final SelectCoinActivity target, View source) {
        this.target = target;

        View view;
        target.selectCoinRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_coin_recyclerView, "field 'selectCoinRecyclerView'", RecyclerView.class);
        // The enter button has no field in the activity and is looked up only because a method is
        // bound to it.
        view = Utils.findRequiredView(source, R.id.enter_btn, "method 'onViewClicked'");
        enterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCoinActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectCoinRecyclerView = null;

        // Removing the listener drops its hold on the activity, which it reaches through the final
        // target parameter.
        enterButton.setOnClickListener(null);
        enterButton = null;
    }
}
