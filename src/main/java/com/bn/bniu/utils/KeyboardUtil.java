/*
 * Shows or hides the soft keyboard through InputMethodManager, using static methods only.
 */
package com.bn.bniu.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 描述:键盘相关工具类
 */
public final class KeyboardUtil {
    /**
     * Throwing here also stops reflection from creating an instance.
     */
    private KeyboardUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 描述:显示键盘
     *
     * @param view    view
     * @param context context
     */
    public static void showKeyboard(TextView view, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A direct request for view is followed by a toggle call, so the input method receives two
        // requests in a row.
        inputMethodManager.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 描述:隐藏键盘
     *
     * @param activity activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //判断是否有焦点，隐藏软键盘
        if (activity.getCurrentFocus() != null) {
            // The focused view's window token tells the input method which window's keyboard to
            // close.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
