/*
 * Sets up each screen in a fixed order inside onCreate, so subclasses see bound views by the time
 * initViews runs. It also owns one loading dialog, reused until it is dismissed. Activity results
 * are passed on to the share SDK. The key-constant interfaces are implemented here so subclasses
 * can use those keys unqualified.
 */
package com.bn.bniu.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bn.bniu.analytics.UmengAnalytics;
import com.bn.bniu.constants.IntentExtraKeys;
import com.bn.bniu.constants.PreferenceKeys;
import com.bn.bniu.utils.DialogUtil;
import com.umeng.socialize.UMShareAPI;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base for activities: getLayoutId() once before the content is set, then ButterKnife binds it
 * and initViews() runs; page start and end go to analytics under the simple class name.
 */
public abstract class BaseActivity extends AppCompatActivity implements IntentExtraKeys, PreferenceKeys {
    protected Context context;
    protected Activity activity;
    private Unbinder unbinder;
    private Dialog progressDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        setContentView(getLayoutId());
        // Binds after setContentView so that the annotated views already exist. The Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);
        // Runs last, so a subclass's initViews can rely on the content being set and the fields
        // being bound.
        initViews();
    }

    /**
     * Shows the loading dialog, which the back key does not close, until dismissLoading.
     */
    protected void showLoading() {
        // Created lazily and kept, so repeated calls reuse one dialog instead of stacking new
        // ones.
        if (progressDialog == null) {
            progressDialog = DialogUtil.showGifDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * Safe from any thread and when nothing is showing.
     */
    protected void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Cleared even when it was not showing, so the next showLoading builds a fresh
                // dialog.
                progressDialog = null;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK receives the results of screens it launched. super runs
        // first, so the normal dispatch still happens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings after super.onDestroy has run.
        unbinder.unbind();
    }
}
