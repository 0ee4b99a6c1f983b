/*
 * A ViewPager fills the frame, and a LinearLayout of points sits over its bottom edge. setPages
 * installs a fresh BannerAdapter over the data list and rebuilds the points from the last
 * indicator ids. The page-change listener maps each pager position back to a data index with
 * realPosition and lights that point. With looping on, the adapter reports data.size() ×
 * LOOP_PAGES pages and setCanLoop jumps to the middle, so there is room to swipe either way.
 * Setters return this for chaining, but setCanLoop moves the position only once pages are set, so
 * call it after setPages.
 */
package com.bn.bniu.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bn.bniu.entity.IndexEntity;
import com.bn.bniu.widget.banner.holder.HolderCreator;
import com.bn.bniu.widget.banner.listener.OnPageClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of banners with a row of indicator points. With looping on, paging wraps around; with
 * manual paging off, swipes are ignored.
 */
public class ConvenientBanner extends FrameLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /**
     * Pages per banner when looping. For example, 3 banners give 3000 pages, and the start page 3
     * × 500 = 1500 is a multiple of 3, so it shows the first banner.
     */
    private static final int LOOP_PAGES = 1000;
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * One point per banner in data order; empty when no indicator ids are set.
     */
    private final List<ImageView> points = new ArrayList<>();
    /**
     * setPages stores the caller's list itself, so the adapter reads that same list.
     */
    private List<IndexEntity.BannerBean> data = new ArrayList<>();
    private HolderCreator<BannerHolder> holderCreator;
    /**
     * Two drawable ids: index 0 for an idle point and index 1 for the selected one.
     */
    private int[] indicatorIds;
    private boolean canLoop;
    /**
     * Defaults to true, so swipes page unless this is turned off.
     */
    private boolean manualPageable = true;
    private OnPageClickListener onPageClickListener;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Returning false while manual paging is off lets touches reach the page views, so
                // page clicks still work but no swipe starts.
                return manualPageable && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return manualPageable && super.onTouchEvent(ev);
            }
        };
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the raw pager position to a data index. For example, page 1501 with 3
                // banners lights point 1501 % 3 = 1.
                selectPoint(realPosition(position));
            }
        });
    }

    public ConvenientBanner setPages(HolderCreator<BannerHolder> holderCreator, List<IndexEntity.BannerBean> data) {
        this.holderCreator = holderCreator;
        this.data = data;
        // A new adapter on every call, so the pages are rebuilt from the new list and the pager
        // starts again from its first page.
        viewPager.setAdapter(new BannerAdapter());
        // Rebuilds the points for the new data size with the ids given earlier; if none were set
        // yet, no points are made.
        setPageIndicator(indicatorIds);
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] indicatorIds) {
        this.indicatorIds = indicatorIds;
        indicator.removeAllViews();
        points.clear();
        // null clears the indicator. Ids set before setPages make no points until setPages calls
        // this again, because data is still empty then.
        if (indicatorIds == null) {
            return this;
        }
        // 4dp converted to pixels, e.g. 8 px at density 2.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            indicator.addView(point, params);
            points.add(point);
        }
        // Lights the current page's point at once, so it is correct before any swipe.
        selectPoint(realPosition(viewPager.getCurrentItem()));
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        // Always anchored at the bottom; only the horizontal gravity changes. Any other value,
        // null included, centres the points.
        params.gravity = Gravity.BOTTOM | (align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.START
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        indicator.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setPointVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (viewPager.getAdapter() != null) {
            // The page count depends on canLoop, so the adapter is notified before the position
            // moves.
            viewPager.getAdapter().notifyDataSetChanged();
            // Jumps without animation to the middle copy of the first banner, e.g. page 2000 for 4
            // banners. With looping off, it goes back to page 0.
            viewPager.setCurrentItem(canLoop ? data.size() * (LOOP_PAGES / 2) : 0, false);
        }
        return this;
    }

    public ConvenientBanner setManualPageable(boolean manualPageable) {
        this.manualPageable = manualPageable;
        return this;
    }

    public ConvenientBanner setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
        return this;
    }

    private int realPosition(int position) {
        // Keeps the modulo from dividing by zero when there are no banners.
        return data.isEmpty() ? 0 : position % data.size();
    }

    private void selectPoint(int selected) {
        for (int i = 0; i < points.size(); i++) {
            // indicatorIds must hold two ids. selected is a data index, never a raw pager page.
            points.get(i).setImageResource(indicatorIds[i == selected ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // With looping off, the pager stops at the last banner; with it on, 5 banners become
            // 5000 pages. No banners give 0 pages either way.
            return canLoop ? data.size() * LOOP_PAGES : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Final so that the click listener reports the data index, not the pager page.
            final int real = realPosition(position);
            // Each page gets a new holder and view; nothing is recycled, and destroyItem only
            // removes the view.
            BannerHolder holder = holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.updateUI(getContext(), real, data.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageClickListener != null) {
                        onPageClickListener.onPageClick(real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, which setCanLoop relies
            // on when the page count changes.
            return POSITION_NONE;
        }
    }
}
