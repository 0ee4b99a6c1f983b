/*
 * Connects BindMobileActivity's annotated fields to views found by id under a root view. Clicks on
 * the send and bind views go to onViewClicked through listeners that drop rapid repeat clicks. A
 * view that is missing or of the wrong type fails during construction. unbind clears every field
 * and both listeners and may run only once; a second call throws.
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
import com.bn.bniu.widget.ClearAbleEditText;

public class BindMobileActivity_ViewBinding implements Unbinder {
    private BindMobileActivity target;

    /**
     * Kept only so unbind can detach the click listeners; the first is the send view and the
     * second the bind view.
     */
    private View view2131231149;
    private View view2131231162;

    @UiThread
    public BindMobileActivity_ViewBinding(BindMobileActivity target) {
        // With only the activity given, lookups start from its window's decor view, so the layout
        // must already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
        this.target = target;

        View view;
        target.mEdtLoginPhonenumber = Utils.findRequiredViewAsType(source, R.id.edt_login_phonenumber, "field 'mEdtLoginPhonenumber'", ClearAbleEditText.class);
        target.mEdtLoginIdentcode = Utils.findRequiredViewAsType(source, R.id.edt_login_identcode, "field 'mEdtLoginIdentcode'", ClearAbleEditText.class);
        target.mEdtinvitationcode = Utils.findRequiredViewAsType(source, R.id.edt_login_invitationcode, "field 'mEdtinvitationcode'", ClearAbleEditText.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvCheckCode = Utils.findRequiredViewAsType(source, R.id.tv_check_code, "field 'tvCheckCode'", TextView.class);
        target.tvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'tvInvitationCode'", TextView.class);
        // An untyped lookup followed by castView is used because the same view is also needed to
        // attach its click listener.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'mTvSend' and method 'onViewClicked'");
        target.mTvSend = Utils.castView(view, R.id.tv_send, "field 'mTvSend'", TextView.class);
        view2131231149 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'mBindMobile' and method 'onViewClicked'");
        target.mBindMobile = Utils.castView(view, R.id.tv_login, "field 'mBindMobile'", TextView.class);
        view2131231162 = view;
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
        BindMobileActivity target = this.target;
        // Catches a second unbind, which finds target already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtLoginPhonenumber = null;
        target.mEdtLoginIdentcode = null;
        target.mEdtinvitationcode = null;
        target.tvPhone = null;
        target.tvCheckCode = null;
        target.tvInvitationCode = null;
        target.mTvSend = null;
        target.mBindMobile = null;

        // Detaching the listeners drops their captured reference to the activity, so the views no
        // longer hold it.
        view2131231149.setOnClickListener(null);
        view2131231149 = null;
        view2131231162.setOnClickListener(null);
        view2131231162 = null;
    }
}
