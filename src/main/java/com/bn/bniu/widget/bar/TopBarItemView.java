/*
 * Wraps the given view, centred, in a frame with 12dp of side padding, so the tap area is wider
 * than the view. TopBarView hides or shows the wrapped view through getItemView, while the frame
 * keeps its size and its click handling.
 */
package com.bn.bniu.widget.bar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One clickable slot of the top bar, holding the view it was given.
 */
public class TopBarItemView extends FrameLayout {
    private final View itemView;

    public TopBarItemView(Context context, View itemView) {
        super(context);
        this.itemView = itemView;
        // 12dp in pixels, e.g. 36 px at density 3, on the left and right only.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getItemView() {
        return itemView;
    }
}
