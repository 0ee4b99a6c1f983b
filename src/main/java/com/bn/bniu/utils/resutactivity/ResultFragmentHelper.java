/*
 * Entry point that turns an activity into a host for one ResultRequest. forContext picks the
 * support or platform fragment manager, and the TransactionWrapper it returns opens a transaction
 * at once. A start call stores the caller's callback in the request under the result or permission
 * code, then adds a headless fragment carrying that request and commits. The fragment runs the
 * flow from its onAttach.
 */
package com.bn.bniu.utils.resutactivity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public class ResultFragmentHelper {

    public static TransactionWrapper forContext(Context context) {
        // FragmentActivity is tested first because it is also an Activity and must get the support
        // manager.
        if (context instanceof FragmentActivity) {
            return new TransactionWrapper((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return new TransactionWrapper((Activity) context);
        } else {
            // Any other Context, such as an application context, cannot host a fragment and fails
            // here.
            throw new RuntimeException("传递的对象必须是Activity");
        }
    }

    public interface ResultCallback {
        void onResult(Intent data);
    }

    public interface GrantCallback {
        void onGranted();
    }

    public static class TransactionWrapper {
        private FragmentTransaction transaction;

        private android.support.v4.app.FragmentTransaction supportTransaction;

        boolean isSupport = false;

        public TransactionWrapper(Activity activity) {
            transaction = activity.getFragmentManager().beginTransaction();
        }

        public TransactionWrapper(FragmentActivity activity) {
            isSupport = true;
            supportTransaction = activity.getSupportFragmentManager().beginTransaction();
        }

        public void startForResult(ResultRequest request, ResultCallback callback) {
            // Stored under the result code, which is the key the fragment's onActivityResult looks
            // up.
            request.putResult(request.getResultCode(), callback);
            if (isSupport) {
                V4Fragment v4Fragment = new V4Fragment();
                v4Fragment.setRequest(request);
                // Added without a container, so the activity's own fragments stay. A plain commit
                // throws once the activity state is saved.
                supportTransaction.add(v4Fragment, null).commit();
                // The transaction is spent after commit, so each wrapper serves a single start
                // call.
                supportTransaction = null;
            } else {
                AppFragment appFragment = new AppFragment();
                appFragment.setRequest(request);
                transaction.add(appFragment, null).commitAllowingStateLoss();
                transaction = null;
            }
        }

        public void startForPermission(ResultRequest request, GrantCallback callback) {
            // Under the permission code, this callback takes the place of the fragment's own
            // launch-the-intent callback.
            request.putResult(request.getPermissionCode(), callback);
            if (isSupport) {
                V4Fragment v4Fragment = new V4Fragment();
                v4Fragment.setRequest(request);
                supportTransaction.add(v4Fragment, null).commit();
                supportTransaction = null;
            } else {
                AppFragment appFragment = new AppFragment();
                appFragment.setRequest(request);
                transaction.add(appFragment, null).commitAllowingStateLoss();
                transaction = null;
            }
        }
    }

}
