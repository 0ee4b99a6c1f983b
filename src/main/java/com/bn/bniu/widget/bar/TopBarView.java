/*
 * Three containers share one frame: the left and right LinearLayouts hug the bar's edges and the
 * centre frame sits in the middle, so a wide title can overlap the side items. The constructor
 * adds the back item with no listener of its own, so its clicks go to whatever listener
 * setListener installs later. Each click looks up its listener at tap time. Every item is wrapped
 * in TopBarItemView, and setLeftVisible relies on each left child being one.
 */
package com.bn.bniu.widget.bar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bn.bniu.R;

/**
 * A screen's top bar: items on the left (a back item first), a title or other view in the
 * centre, items on the right. An item without a listener of its own reports to the bar's
 * listener. setLeftVisible(false) hides the left items' content but keeps them clickable.
 */
public class TopBarView extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(TopBarItemView item);
    }

    private final LinearLayout leftLayout;
    private final FrameLayout centerLayout;
    private final LinearLayout rightLayout;
    /**
     * The default centre view. addCenterView removes it, after which setTitle still changes it
     * even though it is no longer shown.
     */
    private final TextView titleView;
    private OnItemClickListener listener;

    public TopBarView(Context context) {
        super(context);
        setBackgroundColor(ContextCompat.getColor(context, R.color.base_theme_color));
        leftLayout = new LinearLayout(context);
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        centerLayout = new FrameLayout(context);
        addView(centerLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        rightLayout = new LinearLayout(context);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        titleView = new TextView(context);
        // Single line, so a long title cannot grow the bar's height.
        titleView.setSingleLine();
        centerLayout.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView back = new TextView(context);
        back.setText(R.string.top_bar_back);
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // With a null item listener, the back item reports to the bar's listener, which must tell
        // it apart by the item it is passed.
        addLeftItem(back, null);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addCenterView(View centerView) {
        centerLayout.removeAllViews();
        // Replaces whatever the centre held, the title included, and centres the new view the same
        // way.
        centerLayout.addView(centerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title, int textColor, float textSizePx) {
        titleView.setText(title);
        titleView.setTextColor(textColor);
        // The size is in pixels, not sp: 36f is 36 px whatever the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    public void addLeftItem(View view, OnItemClickListener itemListener) {
        // Items stack left to right in call order after the back item, and each gets the bar's
        // full height.
        leftLayout.addView(createItem(view, itemListener), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Right items also stack left to right in call order, so the last one added sits at the bar's
     * right edge.
     */
    public void addRightItem(View view, OnItemClickListener itemListener) {
        rightLayout.addView(createItem(view, itemListener), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setLeftVisible(boolean visible) {
        // INVISIBLE, not GONE, keeps each slot's width, and the TopBarItemView around the content
        // still takes clicks.
        for (int i = 0; i < leftLayout.getChildCount(); i++) {
            ((TopBarItemView) leftLayout.getChildAt(i)).getItemView().setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public void setRightVisible(boolean visible) {
        // Unlike the left side, this hides the whole container with GONE, so right items take no
        // taps while hidden.
        rightLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    private TopBarItemView createItem(View view, final OnItemClickListener itemListener) {
        // Final so the click callback can hand the wrapper, not the inner view, to the listener.
        final TopBarItemView item = new TopBarItemView(getContext(), view);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's own listener wins. The bar's listener is read at click time, so one
                // set after the item was added still applies.
                OnItemClickListener target = itemListener != null ? itemListener : listener;
                if (target != null) {
                    target.onItemClick(item);
                }
            }
        });
        return item;
    }
}
