/*
 * Shows a poster's profile page, driven by the user id passed in the launching Intent under "id".
 * initViews reads that id, builds the tab titles and tab listener, then builds the ViewPager with
 * two fragments that each get the same id, and finally requests the header data. The request goes
 * through the shared HttpUtils client to getMyCommentList. Only the user_info part of that
 * response is shown, as the name, signature and avatar above the tabs. tabTitles must be filled
 * before the pager adapter is asked for page titles.
 */
package com.bn.bniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.bn.bniu.R;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.ApiService;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.entity.UserReviewEntity;
import com.bn.bniu.ui.fragment.UserIssueFragment;
import com.bn.bniu.ui.fragment.UserReviewFragment;
import com.bn.bniu.utils.TabLayoutHelper;
import com.bn.bniu.utils.GlideUtil;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.widget.CircleImageView;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class PostingActivity extends TopBarActivity {

    @BindView(R.id.coin_tab)
    TabLayout issueTab;
    @BindView(R.id.coin_viewPager)
    ViewPager issueViewPager;

    @BindView(R.id.iv_user_avatar)
    CircleImageView ivUserAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_intro)
    TextView tvUserIntro;

    /**
     * Read from the launching Intent and null when the extra is absent; the same value is passed
     * to both fragments and to the request.
     */
    private String userId;

    private String[] tabTitles;
    private UserIssueFragment issueFragment;
    private UserReviewFragment reviewFragment;
    /**
     * List order fixes tab order: index 0 is the issue fragment and index 1 the review fragment,
     * matching the two entries of tabTitles.
     */
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_posting;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("id");

        // setupTabs must run before initViewPager so tabTitles is set when setupWithViewPager asks
        // the adapter for page titles; in the other order getPageTitle would index a null array.
        setupTabs();
        initViewPager();
        loadUserInfo();
    }

    private void loadUserInfo() {
        JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
        // Requests page 1 with 20 items, but only getUser_info() of the reply is read, so the
        // paging values just shape the request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("page", 1);
        params.put("page_size", 20);
        RequestBody body = jsonRpcUtil.buildRequestBody(params, "myCommentList");

        SubscriberOnNextListener listener = new SubscriberOnNextListener<UserReviewEntity>() {

            @Override
            public void onNext(UserReviewEntity bean) {
                showUserInfo(bean);
            }

            @Override
            public void onError(ResponeThrowable e) {

            }

            // All three header values come from the same nested user info object of the reply.
            public void showUserInfo(UserReviewEntity bean) {
                tvUserName.setText(bean.getUser_info().getUsername());
                tvUserIntro.setText(bean.getUser_info().getSignature());
                GlideUtil.loadWithPlaceholder(ivUserAvatar, bean.getUser_info().getHeadimgurl());
            }

        };

        // The base URL comes from the stored environment_flag preference and is an empty string
        // when that key was never saved.
        ProgressSubscriber subscriber = new ProgressSubscriber<>(listener, context, false);
        HttpUtils.getInstance()
                .getRetofitClinet()
                .setBaseUrl(AppPreferences.preferences.getString("environment_flag", ""))
                .builder(ApiService.class)
                .getMyCommentList(body)
                .compose(new DefaultTransformer())
                .subscribe(subscriber);
    }

    public void initViewPager() {
        issueFragment = new UserIssueFragment();
        Bundle issueArgs = new Bundle();
        issueArgs.putString("id", userId);
        issueFragment.setArguments(issueArgs);

        reviewFragment = new UserReviewFragment();
        Bundle reviewArgs = new Bundle();
        reviewArgs.putString("id", userId);
        reviewFragment.setArguments(reviewArgs);

        fragments.add(issueFragment);
        fragments.add(reviewFragment);

        // A limit of 1 keeps one neighbouring page alive, so with only two pages both fragments
        // stay created once the pager is shown.
        issueViewPager.setOffscreenPageLimit(1);
        // getItem hands back the prebuilt fragments from the list by position instead of creating
        // new ones, so the arguments set above are what each page sees.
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
        // Builds the tabs from the adapter, one per fragment, titled by getPageTitle.
        issueTab.setupWithViewPager(issueViewPager);
    }

    private void setupTabs() {
        tabTitles = new String[]{"发表", "评论"};
        issueTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Posted so the spacing is applied after the TabLayout has been laid out and its tab views
        // exist.
        issueTab.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutHelper.setTabSpacing(issueTab, 10, 10);
            }
        });
    }

    @Override
    protected void initPage() {
        showTitle("发帖人主页");
    }
}
