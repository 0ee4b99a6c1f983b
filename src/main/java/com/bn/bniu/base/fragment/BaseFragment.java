/*
 * Inflates the layout once and keeps it across view recreations, then runs subclass hooks in a
 * fixed order: initView only on first inflation, handleArguments on every onCreateView, then
 * initData from onActivityCreated. One dialog field is shared by showLoading, showProgress and
 * dismissProgress. Page start and end are reported to UmengAnalytics under the simple class name
 * around onResume and onPause.
 */
package com.bn.bniu.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bn.bniu.analytics.UmengAnalytics;
import com.bn.bniu.base.activity.BaseActivity;
import com.bn.bniu.constants.IntentExtraKeys;
import com.bn.bniu.constants.PreferenceKeys;
import com.bn.bniu.utils.DialogUtil;

public abstract class BaseFragment extends Fragment implements IntentExtraKeys, PreferenceKeys {
    private Unbinder unbinder;
    private Dialog progressDialog;
    /**
     * Set in onAttach, so the host must be a BaseActivity or the cast there throws
     * ClassCastException.
     */
    protected BaseActivity activity;
    /**
     * Kept after onDestroyView, so a returning fragment reuses this view and its ButterKnife
     * bindings instead of inflating again.
     */
    private View contentView = null;


    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    /**
     * 该函数在{@link #onActivityCreated}中执行
     */
    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, contentView);
            initView(contentView);
        }
        // Runs on every view creation, including reuse of the cached view, and receives the saved
        // state rather than getArguments().
        handleArguments(savedInstanceState);

        //缓存contentView,需要从父布局中移除
        ViewParent parent = contentView.getParent();
        // A View can have only one parent, so adding the cached view while it is still under its
        // old container would throw IllegalStateException.
        if (parent != null) {
            ((ViewGroup) parent).removeView(contentView);
        }

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    protected void handleArguments(Bundle savedInstanceState) {
    }

    protected void showLoading() {
        // Shares the field with showProgress, so a dialog that showProgress already built is
        // reused here rather than replaced by the GIF dialog.
        if (progressDialog == null)
            progressDialog = DialogUtil.showGifDialog(activity);
        progressDialog.show();
    }

    protected void showProgress() {
        if (progressDialog == null)
            progressDialog = DialogUtil.showLoadingDialog(activity);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the field makes the next showLoading or showProgress build a fresh dialog
            // of its own kind.
            progressDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
        // Unbinding in onDestroy rather than onDestroyView keeps bindings valid for the cached
        // view between view recreations. A fragment whose view was never made has none.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
