/*
 * Adds a top bar and a theme-colored strip to the fragment's window view, then offers helpers that
 * place left, right, center and title items on that bar. onActivityCreated runs the parent chain
 * first, so windowView is already found, then builds the bar, then calls initContent. Every helper
 * uses topBar, which is assigned only in initTopBar. Helpers must therefore be called from
 * initContent or later, not from initView or initData, which run before the bar exists.
 */
package com.bn.bniu.base.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bn.bniu.R;
import com.bn.bniu.widget.bar.TopBarItemView;
import com.bn.bniu.widget.bar.TopBarView;

public abstract class TopBarFragment extends WindowFragment {

    private TopBarView topBar;

    protected abstract void initContent();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come after super so windowView is set, and before initContent so subclass items
        // land on a bar that exists.
        initTopBar();
        initContent();
    }

    private void initTopBar() {
        topBar = new TopBarView(activity);
        topBar.setId(R.id.base_top_bar_id);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.base_top_bar_height));
        topBar.setLayoutParams(layoutParams);
        // Index 0 puts the bar ahead of any content already in the window view.
        windowView.addView(topBar, 0);

        View view = new View(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.base_item_height)));
        view.setBackgroundColor(ContextCompat.getColor(activity, R.color.base_theme_color));
        // Index 1 places the strip directly after the bar and ahead of the existing content; its
        // height comes from base_item_height.
        windowView.addView(view, 1);

        // 默认点击关闭当前页面
        setTopBarListener(new TopBarView.OnItemClickListener() {
            @Override
            public void onItemClick(TopBarItemView view) {
                // isAdded stops a click from finishing the activity after the fragment has been
                // removed from it.
                if (isAdded())
                    activity.finish();
            }
        });
    }

    protected void addCenterView(@NonNull View centerView) {
        topBar.addCenterView(centerView);
    }

    /**
     * initTopBar uses this to install the default finish-on-click listener; subclasses can pass
     * their own.
     */
    protected void setTopBarListener(TopBarView.OnItemClickListener listener) {
        topBar.setListener(listener);
    }

    protected void addLeftImageItem(@DrawableRes int resId, TopBarView.OnItemClickListener listener) {
        ImageView view = new ImageView(activity);
        view.setImageResource(resId);
        addLeftItem(view, listener);
    }

    protected void addLeftItem(@NonNull View leftView, TopBarView.OnItemClickListener listener) {
        topBar.addLeftItem(leftView, listener);
    }

    protected void setLeftVisible(boolean visible) {
        topBar.setLeftVisible(visible);
    }

    protected void addRightItem(@NonNull View rightView, TopBarView.OnItemClickListener listener) {
        topBar.addRightItem(rightView, listener);
    }

    protected void addRightDrawableTextItem(@DrawableRes int resId, String text, TopBarView.OnItemClickListener listener) {
        Drawable drawable = ContextCompat.getDrawable(activity, resId);
        // setCompoundDrawables draws nothing when the bounds are empty, so the drawable is given
        // its minimum width and height here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        TextView view = new TextView(activity);
        view.setTextColor(Color.BLACK);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time as sp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base_dimen_15));
        view.setText(text);
        // This is the gap between the drawable on the left and the text.
        view.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.font_10));
        view.setCompoundDrawables(drawable, null, null, null);
        topBar.addRightItem(view, listener);
    }

    protected void addRightTextItem(String text, TopBarView.OnItemClickListener listener) {
        // The defaults are black text at the base_dimen_15 size, in pixels.
        addRightStyledTextItem(text, Color.BLACK, getResources().getDimension(R.dimen.base_dimen_15), listener);
    }

    protected void addRightStyledTextItem(String text, @ColorInt int textColor, @Px float textSize,
                                          TopBarView.OnItemClickListener listener) {
        TextView view = new TextView(activity);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setText(text);
        topBar.addRightItem(view, listener);
    }

    protected void addRightImageItem(@DrawableRes int resId, TopBarView.OnItemClickListener listener) {
        ImageView view = new ImageView(activity);
        view.setImageResource(resId);
        topBar.addRightItem(view, listener);
    }

    protected void setRightVisible(boolean visible) {
        topBar.setRightVisible(visible);
    }

    protected void setTitle(String title) {
        // The defaults are white text at base_title_bar_text_size, converted to pixels by
        // getDimension.
        setTitleStyle(title, Color.WHITE, getResources().getDimension(R.dimen.base_title_bar_text_size));
    }

    protected void setTitleStyle(String title, @ColorInt int textColor, @Px float textSize) {
        topBar.setTitle(title, textColor, textSize);
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to the bar only, not to
     * the strip added after it.
     */
    protected void setBarVisibility(int visibility) {
        topBar.setVisibility(visibility);
    }
}
