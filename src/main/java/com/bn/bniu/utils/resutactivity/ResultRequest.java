/*
 * Carries one request from the builder to a fragment: the intent, an optional permission list, two
 * request codes and a map from code to callback. Only Builder can create one, and build() draws
 * the codes, so callers never pick them. clear() ends the flow by dropping the callbacks and the
 * intent.
 */
package com.bn.bniu.utils.resutactivity;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResultRequest {

    private Intent intent;

    private int resultCode;

    private int permissionCode;

    private ArrayList<String> permissions;

    /**
     * Raw map keyed by boxed int codes; its values are ResultCallback or GrantCallback, and the
     * reader casts them.
     */
    public Map results = new HashMap();

    private ResultRequest() {
    }

    public Intent getIntent() {
        return intent;
    }

    private void setIntent(Intent intent) {
        this.intent = intent;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getPermissionCode() {
        return permissionCode;
    }

    private void setPermissions(ArrayList<String> permissions) {
        this.permissions = permissions;
    }

    public ArrayList<String> getPermissions() {
        return permissions;
    }

    public static class Builder {
        private Intent intent;
        private ArrayList<String> permissions;

        public void addPermission(String permission) {
            try {
                // Created on first add, so a builder with no permissions leaves it null, which the
                // fragments take as no permission step.
                if (permissions == null) {
                    permissions = new ArrayList<>();
                }
                permissions.add(permission);
            } catch (Exception e) {
                Log.e("e", e.toString());
            }
        }

        public Builder() {
        }

        public Intent getIntent() {
            return intent;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }


        public ResultRequest build() {
            ResultRequest request = new ResultRequest();
            // Math.random() lies in [0, 1) and 16^4 is 65536, so each code falls in 0..65535; for
            // example, 0.25 gives 16384.
            request.resultCode = (int) (Math.random() * Math.pow(16, 4));
            request.permissionCode = (int) (Math.random() * Math.pow(16, 4));
            request.setIntent(intent);
            request.setPermissions(permissions);
            return request;
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public void putResult(int code, Object callback) {
        results.put(code, callback);
    }

    public Object getResult(int code) {
        return results.get(code);
    }

    public void clear() {
        results.clear();
        intent = null;
    }
}
