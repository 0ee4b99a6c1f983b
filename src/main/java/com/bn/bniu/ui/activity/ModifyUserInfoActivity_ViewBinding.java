/*
 * Connects ModifyUserInfoActivity's five view fields to the views in its layout and clears them
 * again later. The constructors look up each id under a root view with Butter Knife's
 * findRequiredViewAsType, which fails with an exception naming the field if a view is missing or
 * has the wrong type. unbind nulls the same five fields and works once per binding.
 */
package com.bn.bniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bn.bniu.R;

public class ModifyUserInfoActivity_ViewBinding implements Unbinder {
    private ModifyUserInfoActivity target;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set.
     */
    @UiThread
    public ModifyUserInfoActivity_ViewBinding(ModifyUserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyUserInfoActivity_ViewBinding(ModifyUserInfoActivity target, View source) {
        this.target = target;

        target.mUpdateNicknameLayout = Utils.findRequiredViewAsType(source, R.id.m_update_nickname_layout, "field " +
                "'mUpdateNicknameLayout'", LinearLayout.class);
        target.mUpdateNicknameEdit = Utils.findRequiredViewAsType(source, R.id.m_update_nickname_edit, "field " +
                "'mUpdateNicknameEdit'", EditText.class);
        target.mUpdateSignEdit = Utils.findRequiredViewAsType(source, R.id.m_update_sign_edit, "field 'mUpdateSignEdit'",
                EditText.class);
        target.mUpdateSignTv = Utils.findRequiredViewAsType(source, R.id.m_update_sign_tv, "field 'mUpdateSignTv'", TextView
                .class);
        target.mUpdateSignLayout = Utils.findRequiredViewAsType(source, R.id.m_update_sign_layout, "field " +
                "'mUpdateSignLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyUserInfoActivity target = this.target;
        // A second unbind on the same binding throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's fields no longer point at any view.
        target.mUpdateNicknameLayout = null;
        target.mUpdateNicknameEdit = null;
        target.mUpdateSignEdit = null;
        target.mUpdateSignTv = null;
        target.mUpdateSignLayout = null;
    }
}
