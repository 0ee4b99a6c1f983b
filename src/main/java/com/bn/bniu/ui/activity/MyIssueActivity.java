/*
 * Shows two tabs over a ViewPager, titled "发表" and "评论", holding UserIssueFragment and
 * UserReviewFragment, each given the current profile's id. initViews calls initTabs before
 * initFragments because the pager adapter's getPageTitle reads tabTitles, which initTabs fills.
 * setupWithViewPager then builds the tabs from those titles.
 */
package com.bn.bniu.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.bn.bniu.R;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.ui.fragment.UserIssueFragment;
import com.bn.bniu.ui.fragment.UserReviewFragment;
import com.bn.bniu.utils.ProfileManager;
import com.bn.bniu.utils.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发表
 */

public class MyIssueActivity extends TopBarActivity {
    @BindView(R.id.coin_tab)
    TabLayout issueTab;
    @BindView(R.id.coin_viewPager)
    ViewPager issueViewPager;
    /**
     * Entry i is the title of fragments.get(i); it must stay as long as fragments, since
     * getPageTitle indexes it by pager position.
     */
    private String[] tabTitles;
    /**
     * The order of additions sets the tab order: index 0 is the issue fragment, index 1 the review
     * fragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private UserIssueFragment issueFragment;
    private UserReviewFragment reviewFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_issue;
    }

    @Override
    protected void initViews() {

        initTabs();
        initFragments();
    }

    public void initFragments() {
        issueFragment = new UserIssueFragment();
        Bundle issueBundle = new Bundle();
        // Both fragments receive the same profile id under the key "id".
        issueBundle.putString("id", ProfileManager.getProfile().getId());
        issueFragment.setArguments(issueBundle);

        reviewFragment = new UserReviewFragment();
        Bundle reviewBundle = new Bundle();
        reviewBundle.putString("id", ProfileManager.getProfile().getId());
        reviewFragment.setArguments(reviewBundle);

        fragments.add(issueFragment);
        fragments.add(reviewFragment);

        // With two pages, a limit of 1 keeps both fragments alive whichever tab is shown.
        issueViewPager.setOffscreenPageLimit(1);
        issueViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // Builds one tab per adapter page, titled by getPageTitle.
        issueTab.setupWithViewPager(issueViewPager);
    }

    private void initTabs() {

        tabTitles = new String[]{"发表", "评论"};
        issueTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Posted because the tabs are created only later, by setupWithViewPager in initFragments;
        // the runnable runs after initViews returns, once those tabs exist.
        issueTab.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutHelper.setTabSpacing(issueTab, 10, 10);
            }
        });
    }

    @Override
    protected void initPage() {
        showTitle(getString(R.string.tv_user_my_issue));
    }
}
