/*
 * Support-library counterpart of AppFragment, run by the helper when the host is a
 * FragmentActivity. On attach it handles the request's permissions first, if any, and then starts
 * the intent for a result. When the flow ends, it detaches itself through the support fragment
 * manager and clears the request. Callbacks reach it only through the request's map, keyed by the
 * result code or permission code that the system returns with each reply.
 */
package com.bn.bniu.utils.resutactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.util.List;

public class V4Fragment extends Fragment {

    /**
     * Must be set before the fragment is added, since onAttach reads it at once.
     */
    private ResultRequest request;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //权限优先
        if (request.getPermissions() == null) {
            launchIntent(request.getIntent(), request.getResultCode());
        } else {
            requestPermissionList(request.getPermissions(), new ResultFragmentHelper.GrantCallback() {
                @Override
                public void onGranted() {
                    launchIntent(request.getIntent(), request.getResultCode());
                }
            });
        }
    }

    public void launchIntent(Intent intent, int resultCode) {
        if (intent != null) {
            // The request code equals the result code, which build() keeps below 65536, as the
            // support library's 16-bit request codes require.
            startActivityForResult(intent, resultCode);
        } else {
            if (isAdded()) {
                getActivity().getSupportFragmentManager().beginTransaction().detach(this).commitAllowingStateLoss();
                request.clear();
            }
        }
    }


    public void setRequest(ResultRequest request) {
        this.request = request;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reaches the ResultCallback; other outcomes just detach.
        if (Activity.RESULT_OK == resultCode) {
            ((ResultFragmentHelper.ResultCallback) request.getResult(requestCode)).onResult(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (this.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().detach(this).commitAllowingStateLoss();
            request.clear();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Ignores codes with nothing stored, such as replies after clear().
        if (request.getResult(requestCode) == null) {
            return;
        } else {
            ResultFragmentHelper.GrantCallback callback = (ResultFragmentHelper.GrantCallback) request.getResult(requestCode);
            if (PermissionUtils.allGranted(grantResults)) {
                callback.onGranted();
                // As when the permissions are already held: with an intent, the detach waits for
                // its result.
                if (request.getIntent() == null && this.isAdded()) {
                    getActivity().getSupportFragmentManager().beginTransaction().detach(this).commitAllowingStateLoss();
                    request.clear();
                }
            } else {
                Toast.makeText(getActivity(), "已拒绝权限！", Toast.LENGTH_SHORT).show();

                // A refusal ends the flow without calling the callback.
                if (this.isAdded()) {
                    getActivity().getSupportFragmentManager().beginTransaction().detach(this).commitAllowingStateLoss();
                    request.clear();
                }
            }
        }
    }

    public void requestPermissionList(List<String> permissions, ResultFragmentHelper.GrantCallback callback) {
        String[] permissionArray = permissions.toArray(new String[permissions.size()]);
        // A GrantCallback put there by startForPermission replaces the passed launch callback.
        if (request.getResult(request.getPermissionCode()) != null) {
            callback = (ResultFragmentHelper.GrantCallback) request.getResult(request.getPermissionCode());
        }
        if (PermissionUtils.hasPermissions(getActivity(), permissionArray)) {
            callback.onGranted();
            if (request.getIntent() == null) {
                if (this.isAdded()) {
                    getActivity().getSupportFragmentManager().beginTransaction().detach(this).commitAllowingStateLoss();
                    request.clear();
                }
            }
            return;
        } else {
            request.putResult(request.getPermissionCode(), callback);
            // Unlike AppFragment, no API-level check precedes the request.
            requestPermissions(permissionArray, request.getPermissionCode());
        }
    }
}
