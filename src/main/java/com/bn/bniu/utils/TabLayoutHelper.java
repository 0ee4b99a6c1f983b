/*
 * Evens out a TabLayout's tabs with dp margins. It reads the private "mTabStrip" LinearLayout
 * through reflection and gives every tab view equal weight and the given side margins.
 */
package com.bn.bniu.utils;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class TabLayoutHelper {

    public static void setTabSpacing(TabLayout tabLayout, int leftSpacing, final int rightSpacing){

        try {
            LinearLayout mTabStrip = null;

            Class<?> tabLayoutClass = tabLayout.getClass();
            Field tabStrip = null;
            try {
                // getDeclaredField only looks at the runtime class itself, not its superclasses,
                // so the lookup needs tabLayout to be a plain TabLayout.
                tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            tabStrip.setAccessible(true);
            try {
                mTabStrip = (LinearLayout) tabStrip.get(tabLayout);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // This converts dp to px with the system display metrics, so 8 dp at density 3.0 gives
            // 24 px, cut down to an int.
            int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftSpacing, Resources.getSystem().getDisplayMetrics());
            int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightSpacing, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);
                tabView.setPadding(0,0,0,0);

                //leftDip 就是左边距,单位为dp
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = leftMargin;
                params.rightMargin = rightMargin;
                tabView.setLayoutParams(params);

                tabView.invalidate();
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
