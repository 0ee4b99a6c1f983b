/*
 * Binds PostingActivity's five view fields by looking up each id in a source view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the source, so it
 * needs the content view to be set already. unbind may run once, because a second call finds
 * target null and throws IllegalStateException.
 */
package com.bn.bniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bn.bniu.R;
import com.bn.bniu.widget.CircleImageView;

public class PostingActivity_ViewBinding implements Unbinder {
    private PostingActivity target;

    @UiThread
    public PostingActivity_ViewBinding(PostingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PostingActivity_ViewBinding(PostingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // names the field in the error message.
        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", CircleImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvUserIntro = Utils.findRequiredViewAsType(source, R.id.tv_user_intro, "field 'tvUserIntro'", TextView.class);

        target.issueTab = Utils.findRequiredViewAsType(source, R.id.coin_tab, "field 'issueTab'", TabLayout.class);
        target.issueViewPager = Utils.findRequiredViewAsType(source, R.id.coin_viewPager, "field 'issueViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a second unbind call hit the check above.
        this.target = null;

        target.ivUserAvatar = null;
        target.tvUserName = null;
        target.tvUserIntro = null;

        target.issueTab = null;
        target.issueViewPager = null;
    }
}
