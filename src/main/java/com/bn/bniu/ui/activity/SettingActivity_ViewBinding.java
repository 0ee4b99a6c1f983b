/*
 * Binds SettingActivity's two fields and five clickable rows, passing each click to onViewClicked
 * with the clicked view so its id picks the action. The cache row is both a field and a click
 * target, so it is found once, cast to SingleLineFormView and stored for both uses. Each row is
 * kept in its own field so unbind can detach the listeners. unbind nulls the two activity fields,
 * removes all five listeners and throws IllegalStateException when the bindings were already
 * cleared.
 */
package com.bn.bniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bn.bniu.R;
import com.bn.bniu.widget.SingleLineFormView;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * Kept only for unbind; the activity's mCache field points at the same view.
     */
    private View cacheView;
    private View aboutUsView;
    private View userRegisterView;
    private View logoutView;
    private View modifyInfoView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.setting_cache, "field 'mCache' and method 'onViewClicked'");
        // castView checks the found view's type and fails with the field name in its message when
        // it is not a SingleLineFormView.
        target.mCache = Utils.castView(view, R.id.setting_cache, "field 'mCache'", SingleLineFormView.class);
        cacheView = view;
        // A DebouncingOnClickListener drops repeat taps that come before it re-enables, so a
        // double tap on a row runs its action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The version text is only a field, with no click handler attached.
        target.mCurrentVersion = Utils.findRequiredViewAsType(source, R.id.m_current_version, "field 'mCurrentVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.setting_about_us, "method 'onViewClicked'");
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_user_register, "method 'onViewClicked'");
        userRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_info_logout_tv, "method 'onViewClicked'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_modify_info, "method 'onViewClicked'");
        modifyInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a second unbind call hit the check above.
        this.target = null;

        target.mCache = null;
        target.mCurrentVersion = null;

        // Clearing each listener drops the anonymous listeners' hold on the activity, which they
        // reach through the final target parameter.
        cacheView.setOnClickListener(null);
        cacheView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        userRegisterView.setOnClickListener(null);
        userRegisterView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        modifyInfoView.setOnClickListener(null);
        modifyInfoView = null;
    }
}
