/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi), which no registry here serves: a spinning
 * progress indicator that show() and hide() switch on and off.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void show() {
        // Shows at once, while the library's show() waits a short delay and its hide() keeps a
        // shown view up for a minimum time.
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
