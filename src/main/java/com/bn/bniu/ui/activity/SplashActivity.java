/*
 * Shows a full-screen, swipeable intro of three pages, built once in initViews and handed to a
 * ViewPager through SplashPagerAdapter. Each page is inflated from the same layout, and only the
 * last one reveals a button that opens HomeActivity and closes this screen. Building the pages
 * also writes a 'splash_show' false flag and the current version name to shared preferences, so
 * both are stored as soon as the intro is set up, not when the user finishes it. onDestroy empties
 * and drops the page and drawable caches.
 */
package com.bn.bniu.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bn.bniu.HomeActivity;
import com.bn.bniu.R;
import com.bn.bniu.base.activity.WindowActivity;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.utils.AppUtils;

import java.util.ArrayList;

public class SplashActivity extends WindowActivity {

    @BindView(R.id.vp_splash_content)
    ViewPager mViewPager;
    @BindView(R.id.splash_ll)
    LinearLayout splashLl;

    /**
     * The page count comes from this array: three entries give three pages, keyed 0 to 2 in
     * splashViews.
     */
    private final int[] splashImages = {R.drawable.splash_one, R.drawable.splash_two, R.drawable.splash_three};
    private SparseArray<View> splashViews = new SparseArray<>();
    private SparseArray<Drawable> splashDrawables = new SparseArray<>();
    private ArrayList<ImageView> splashImageViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        for (int i = 0; i < splashImages.length; ++i) {
            // A fresh view is inflated for each index, so no two pages share a view; with a null
            // parent it stays unattached until the adapter adds it.
            View splashView = getLayoutInflater().inflate(R.layout.splash_last_view, null);
            ImageView imageView = splashView.findViewById(R.id.splash_img);
            // Only index length - 1 (2 for three images) shows the button.
            if (i == splashImages.length - 1) {
                Button btn = splashView.findViewById(R.id.splash_btn);
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starting HomeActivity and then finishing takes the intro off the back
                        // stack, so Back does not return to it.
                        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                        finish();
                    }
                });
                splashViews.put(i, splashView);
            } else {
                // A failed drawable load is only logged; the page is still stored and shown
                // without that image.
                try {
                    Drawable splashDrawable = this.context.getResources().getDrawable(splashImages[i]);
                    splashDrawables.put(i, splashDrawable);
                    imageView.setImageDrawable(splashDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                splashViews.put(i, splashView);
            }
        }


        // Both preference writes happen while the pages are built, before the user has swiped
        // through any of them.
        AppPreferences.preferences.edit().putBoolean("splash_show", false).apply();
        AppPreferences.preferences.edit().putString("save_versionname", AppUtils.getVersionName()).apply();
        mViewPager.setAdapter(new SplashPagerAdapter(splashViews));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter holds this same SparseArray, so clearing it here also empties what the
        // adapter would serve.
        if (splashViews != null) {
            splashViews.clear();
            splashViews = null;
        }
        if (splashDrawables != null) {
            splashDrawables.clear();
            splashDrawables = null;
        }
    }

    /**
     * Serves the prebuilt page views by position; the view itself is the object returned from
     * instantiateItem, which is why isViewFromObject compares by identity.
     */
    static class SplashPagerAdapter extends PagerAdapter {
        SparseArray<View> views;

        public SplashPagerAdapter(SparseArray<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent and addView throws otherwise, so a page still
            // attached from an earlier instantiation has its parent emptied first.
            ViewGroup parent = (ViewGroup) views.get(position).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the pager but kept in the array, so instantiateItem can add
            // the same view back when the page returns.
            container.removeView(views.get(position));
        }
    }
}
