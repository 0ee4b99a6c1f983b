/*
 * Switches among three tab fragments kept in one container. Each is created once, on its first
 * selection, under a fixed tag, and after that it is only hidden and shown, so its state survives
 * tab changes. selectTab is the single path for clicks, the starting intent and later intents.
 * currentTab is both what it compares against and what it hides.
 */
package com.bn.bniu;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bn.bniu.base.activity.BaseActivity;
import com.bn.bniu.ui.fragment.HomeFragment;
import com.bn.bniu.ui.fragment.InviteFragment;
import com.bn.bniu.ui.fragment.UserFragment;
import com.bn.bniu.utils.AppUpdater;
import com.bn.bniu.utils.AppUtils;

/**
 * The main screen: the home (0), invite (1) and mine (2) tabs, shown and hidden in one container.
 * The "menuId" extra picks the tab it opens on, also when it is started again. It checks once for
 * an app update.
 */
public class HomeActivity extends BaseActivity {
    private final TextView[] tabs = new TextView[3];
    /**
     * -1 means no tab is shown yet, so the first selectTab has nothing to hide, and any valid
     * index passes the same-tab check.
     */
    private int currentTab = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        int[] tabIds = {R.id.home_tab_home, R.id.home_tab_invite, R.id.home_tab_mine};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i] = findViewById(tabIds[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // A missing extra falls back to tab 0. An out-of-range one is ignored by selectTab, which
        // would leave no tab showing.
        selectTab(getIntent().getIntExtra(MENU_ID_KEY, 0));
        AppUpdater.newInstance(activity).checkVersion(AppUtils.getVersionName(), AppUtils.getVersionCode());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest extras rather than the launching
        // ones.
        setIntent(intent);
        // Defaulting to currentTab turns an intent without the extra into a no-op, because
        // selectTab returns early on the same index.
        selectTab(intent.getIntExtra(MENU_ID_KEY, currentTab));
    }

    public void selectTab(int index) {
        if (index < 0 || index >= tabs.length || index == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentTab >= 0) {
            // Found by tag because each tab was added under tag(index) when first shown, and
            // currentTab >= 0 means that add has happened.
            transaction.hide(manager.findFragmentByTag(tag(currentTab)));
        }
        Fragment fragment = manager.findFragmentByTag(tag(index));
        if (fragment == null) {
            transaction.add(R.id.home_container, createTab(index), tag(index));
        } else {
            transaction.show(fragment);
        }
        // Runs synchronously, so the fragment is in place before currentTab changes. The
        // state-loss variant lets a switch commit even after the activity's state was saved, at
        // the cost of that change being absent from the saved state.
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
        // For example, selectTab(2) gives the mine tab the theme colour and turns the other two
        // grey.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.base_theme_color : R.color.gray_666666));
        }
    }

    private static String tag(int index) {
        return "home_tab_" + index;
    }

    private static Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new InviteFragment();
            case 2:
                return new UserFragment();
            // Index 0 and any other value get HomeFragment, but selectTab has already limited the
            // index to 0..2.
            default:
                return new HomeFragment();
        }
    }
}
