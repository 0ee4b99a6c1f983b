/*
 * Copies four views of the post-issuing screen into IssuePostActivity's fields and clears them
 * again. The one-argument constructor searches the window's decor view, while the two-argument one
 * searches any given root. Utils.findRequiredViewAsType throws when an id is missing or the view
 * has another type. unbind nulls target before clearing the fields, so it works once and a second
 * call throws IllegalStateException.
 */
package com.bn.bniu.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bn.bniu.R;
import com.bn.bniu.widget.ClearAbleEditText;

public class IssuePostActivity_ViewBinding implements Unbinder {
    private IssuePostActivity target;

    @UiThread
    public IssuePostActivity_ViewBinding(IssuePostActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IssuePostActivity_ViewBinding(IssuePostActivity target, View source) {
        this.target = target;

        // The quoted field name goes into the exception message, so a failed lookup names the
        // field that could not be bound.
        target.mIssuePostTitleEdit = Utils.findRequiredViewAsType(source, R.id.m_issue_post_title_edit, "field 'mIssuePostTitleEdit'", ClearAbleEditText.class);
        target.mIssuePostContentEdit = Utils.findRequiredViewAsType(source, R.id.m_issue_post_content_edit, "field 'mIssuePostContentEdit'", EditText.class);
        target.mUpdateSignTv = Utils.findRequiredViewAsType(source, R.id.m_update_sign_tv, "field 'mUpdateSignTv'", TextView.class);
        target.imgRecyclerView = Utils.findRequiredViewAsType(source, R.id.img_recyclerView, "field 'imgRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper public void unbind() {
        IssuePostActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIssuePostTitleEdit = null;
        target.mIssuePostContentEdit = null;
        target.mUpdateSignTv = null;
        target.imgRecyclerView = null;
    }
}
