/*
 * Starts an Activity through ResultFragmentHelper. When it returns,
 * ToastUtils.showGetIntegralToast is called with 4000 and the value, but only if the "integral"
 * extra is exactly "666" or "1888"; any other value, or none, shows nothing.
 */
package com.bn.bniu.utils;

import android.app.Activity;
import android.content.Intent;

import com.bn.bniu.utils.resutactivity.ResultFragmentHelper;
import com.bn.bniu.utils.resutactivity.ResultRequest;

public class IntentResultUtil {


    public static void launchForResult(Activity activity,Intent intent) {
        final ResultRequest.Builder request = ResultRequest.builder();
        request.setIntent(intent);
        ResultFragmentHelper.forContext(activity).startForResult(request.build(), new ResultFragmentHelper.ResultCallback() {
            @Override
            public void onResult(Intent result) {
                String integral = result.getStringExtra("integral");
                if("666".equals(integral)||"1888".equals(integral)){
                    ToastUtils.showGetIntegralToast(activity, 4000,integral);
                }
            }
        });
    }
}
