/*
 * Builds its chrome after super.onCreate has set the content and run initViews, so the bar and
 * strip are added to a window view that is already filled. That makes initPage the first hook
 * where both exist. Until a subclass calls setTopBarListener, a click on a bar item finishes the
 * screen.
 */
package com.bn.bniu.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bn.bniu.R;
import com.bn.bniu.widget.bar.TopBarItemView;
import com.bn.bniu.widget.bar.TopBarView;

/**
 * Puts a top bar at index 0 of the window view and a theme-coloured strip under it, like
 * TopBarFragment, then lets the subclass fill the page once its views are bound.
 */
public abstract class TopBarActivity extends WindowActivity {
    private TopBarView topBar;
    private View shadow;

    protected abstract void initPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super comes first because windowView only exists once setContentView has run inside
        // BaseActivity.onCreate.
        super.onCreate(savedInstanceState);
        initTopBar();
        initPage();
    }

    private void initTopBar() {
        topBar = new TopBarView(this);
        topBar.setId(R.id.base_top_bar_id);
        topBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.base_top_bar_height)));
        // Index 0 puts the bar above the content that setContentView already placed in the window
        // view.
        windowView.addView(topBar, 0);

        shadow = new View(this);
        shadow.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.base_item_height)));
        shadow.setBackgroundColor(ContextCompat.getColor(this, R.color.base_theme_color));
        // Index 1 keeps the strip between the bar and the content. Its height comes from the
        // item-height dimension.
        windowView.addView(shadow, 1);

        // 默认点击关闭当前页面
        setTopBarListener(new TopBarView.OnItemClickListener() {
            @Override
            public void onItemClick(TopBarItemView view) {
                finish();
            }
        });
    }

    protected void setTopBarListener(TopBarView.OnItemClickListener listener) {
        topBar.setListener(listener);
    }

    protected void showTitle(String title) {
        // getDimension returns pixels, so the title size is already scaled for the screen, unlike
        // the sp value that addRightTextItem takes.
        topBar.setTitle(title, Color.WHITE, getResources().getDimension(R.dimen.base_title_bar_text_size));
    }

    /**
     * A text action on the right of the bar; textSize is in sp.
     */
    protected void addRightTextItem(String text, @ColorInt int textColor, float textSize,
                                       TopBarView.OnItemClickListener listener) {
        TextView view = new TextView(this);
        view.setTextColor(textColor);
        // For example, textSize 14 is read as 14 sp and then scaled by the user's font setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setText(text);
        topBar.addRightItem(view, listener);
    }

    protected void setTopBarShadow(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden strip also gives up its height.
        shadow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
