/*
 * Picks the single layout and the three child ids that the base LoadMoreView shows or hides for
 * the loading, failed and ended states, so each id must exist inside that layout.
 */
package com.bn.bniu.widget.pullrefresh.footer;

import com.bn.bniu.R;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * The lists' load-more footer: loading, failed (tap to retry) and no-more rows.
 */
public class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.base_load_more_layout;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
