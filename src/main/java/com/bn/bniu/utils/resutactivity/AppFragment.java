/*
 * Runs one ResultRequest inside a headless platform fragment that the helper adds to an activity.
 * On attach it handles the permission step first, if the request lists any permissions, and then
 * starts the request's intent for a result. When the flow ends, the fragment detaches itself and
 * clears the request. Callbacks are not passed in directly: the helper stores them in the
 * request's map under its result code or permission code, and the fragment looks them up by the
 * request code that the system hands back.
 */
package com.bn.bniu.utils.resutactivity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.Toast;

import java.util.List;

public class AppFragment extends Fragment {

    /**
     * Shared with the helper that created it; the lifecycle methods below read its codes, intent
     * and callback map.
     */
    private ResultRequest request;

    /**
     * setRequest must be called before the fragment attaches, because the whole flow starts here.
     * onAttach(Activity) is called on every API level, onAttach(Context) only from API 23.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        //权限优先
        if (request.getPermissions() == null) {
            launchIntent(request.getIntent(), request.getResultCode());
        } else {
            // The anonymous callback only launches the intent; requestPermissionList replaces it
            // with any GrantCallback already stored under the permission code.
            requestPermissionList(request.getPermissions(), new ResultFragmentHelper.GrantCallback() {
                @Override
                public void onGranted() {
                    launchIntent(request.getIntent(), request.getResultCode());
                }
            });
        }
    }

    /**
     * The result code doubles as the request code, so onActivityResult finds the ResultCallback
     * stored under it. With no intent there is nothing to wait for, so the fragment leaves at
     * once.
     */
    public void launchIntent(Intent intent, int resultCode) {
        if (intent != null) {
            startActivityForResult(intent, resultCode);
        } else {
            if (isAdded()) {
                getActivity().getFragmentManager().beginTransaction().detach(this).commit();
                request.clear();
            }
        }
    }

    public void setRequest(ResultRequest request) {
        this.request = request;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK calls back; a cancel still falls through to the detach below.
        if (Activity.RESULT_OK == resultCode) {
            ((ResultFragmentHelper.ResultCallback) request.getResult(requestCode)).onResult(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (this.isAdded()) {
            getActivity().getFragmentManager().beginTransaction().detach(this).commitAllowingStateLoss();
            request.clear();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes with no stored callback are ignored, including any that arrive after clear().
        if (request.getResult(requestCode) == null) {
            return;
        } else {
            ResultFragmentHelper.GrantCallback callback = (ResultFragmentHelper.GrantCallback) request.getResult(requestCode);
            if (PermissionUtils.allGranted(grantResults)) {
                callback.onGranted();
                // As when the permissions are already held: with an intent, the detach waits for
                // onActivityResult.
                if (request.getIntent() == null && this.isAdded()) {
                    getActivity().getFragmentManager().beginTransaction().detach(this).commitAllowingStateLoss();
                    request.clear();
                }
            } else {
                // On a denied or interrupted request, a short toast reports the refusal and the
                // flow ends without calling the callback.
                Toast.makeText(getActivity(), "已拒绝权限！", Toast.LENGTH_SHORT).show();

                if (this.isAdded()) {
                    getActivity().getFragmentManager().beginTransaction().detach(this).commitAllowingStateLoss();
                    request.clear();
                }
            }
        }
    }

    public void requestPermissionList(List<String> permissions, ResultFragmentHelper.GrantCallback callback) {
        String[] permissionArray = permissions.toArray(new String[permissions.size()]);
        if (request.getResult(request.getPermissionCode()) != null) {
            callback = (ResultFragmentHelper.GrantCallback) request.getResult(request.getPermissionCode());
        }
        if (PermissionUtils.hasPermissions(getActivity(), permissionArray)) {
            callback.onGranted();
            if (request.getIntent() == null) {
                if (this.isAdded()) {
                    getActivity().getFragmentManager().beginTransaction().detach(this).commitAllowingStateLoss();
                    request.clear();
                }
            }
            return;
        } else {
            request.putResult(request.getPermissionCode(), callback);
            // Platform fragments only gain requestPermissions from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissionArray, request.getPermissionCode());
            }
        }
    }
}
