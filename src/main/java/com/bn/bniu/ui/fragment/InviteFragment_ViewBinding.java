/*
 * Connects an InviteFragment to its inflated layout. The constructor looks up the three views the
 * fragment uses and sends clicks on both invite buttons to onViewClicked, and unbind undoes all of
 * it. Each lookup throws, naming the field or method, if the layout lacks the id or the view has
 * another type.
 */
package com.bn.bniu.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bn.bniu.R;

public class InviteFragment_ViewBinding implements Unbinder {
  private InviteFragment target;

  private View viewInvitingFriend;

  private View viewInvitingFriend2;

  @UiThread
  public InviteFragment_ViewBinding(final InviteFragment target, View source) {
    this.target = target;

    View view;
    target.tvStuNum = Utils.findRequiredViewAsType(source, R.id.tv_stu_num, "field 'tvStuNum'", TextView.class);
    target.tvGrdStuNum = Utils.findRequiredViewAsType(source, R.id.tv_grd_stu_num, "field 'tvGrdStuNum'", TextView.class);
    target.copyCodeTv = Utils.findRequiredViewAsType(source, R.id.copy_code_tv, "field 'copyCodeTv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_inviting_friend, "method 'onViewClicked'");
    viewInvitingFriend = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_inviting_friend2, "method 'onViewClicked'");
    viewInvitingFriend2 = view;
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
    InviteFragment target = this.target;
    // Calling unbind a second time throws. Clearing target first marks the binding as released
    // before any field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStuNum = null;
    target.tvGrdStuNum = null;
    target.copyCodeTv = null;

    // The listeners are removed through the saved button references, so the buttons stop calling
    // into the fragment.
    viewInvitingFriend.setOnClickListener(null);
    viewInvitingFriend = null;
    viewInvitingFriend2.setOnClickListener(null);
    viewInvitingFriend2 = null;
  }
}
