/*
 * Shows the posts returned by the "myCollectList" call as a paged list, with pull-to-refresh and
 * load-more at the end of the list. initViews sets up the refresh header, the adapter and its
 * load-more footer, then starts the first request. Every request goes through loadData, whose
 * response is handed to showList. currentPage is the cursor they share: refresh sets it back to 1,
 * and showList moves it on by one only after a non-empty page arrives, so the next load-more asks
 * for the following page. Tapping a row's root layout opens the post detail screen for that row.
 */
package com.bn.bniu.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bn.bniu.ApiService;
import com.bn.bniu.R;
import com.bn.bniu.adapter.BasePostAdapter;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.entity.BasePostEntity;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ListUtils;
import com.bn.bniu.widget.pullrefresh.XPullDownView;
import com.bn.bniu.widget.pullrefresh.footer.CustomLoadMoreView;
import com.bn.bniu.widget.pullrefresh.header.ClassicRefreshHeader;
import com.bn.bniu.widget.pullrefresh.listener.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;
import com.bn.bniu.constants.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 我的收藏
 */

public class MyCollectActivity extends TopBarActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.common_recyclerView)
    RecyclerView commonRecyclerView;
    @BindView(R.id.common_refreshLayout)
    XPullDownView commonRefreshLayout;
    private BasePostAdapter postAdapter;
    /**
     * Holds the list from the latest response; showList tests it to choose between re-arming the
     * footer and marking the end.
     */
    private List<BasePostEntity.ListBean> dataList = new ArrayList<>();
    /**
     * 1-based page number sent as "page"; for example, after two non-empty pages have arrived it
     * is 3.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.base_coin_list_layout;
    }

    @Override
    protected void initViews() {

        commonRefreshLayout.setHeader(new ClassicRefreshHeader());
        commonRefreshLayout.setListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before loading, so a refresh always fetches the first page and replaces
                // the list instead of appending to it.
                currentPage = 1;
                loadData(false);
            }
        });

        commonRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        postAdapter = new BasePostAdapter(dataList);
        postAdapter.setLoadMoreView(new CustomLoadMoreView());
        commonRecyclerView.setAdapter(postAdapter);
        // Registers this activity as the load-more callback; the adapter calls onLoadMoreRequested
        // when the list is scrolled to its end.
        postAdapter.setOnLoadMoreListener(this, commonRecyclerView);
        // Keeps the footer from asking for a second page when the first page does not fill the
        // screen.
        postAdapter.disableLoadMoreIfNotFullPage();
        // Shown by the adapter while its data is empty, for example when the first page comes back
        // with no items.
        postAdapter.setEmptyView(R.layout.base_no_data_layout);

        postAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.root_layout:
                        // The id is read from the adapter's current data at the tapped position,
                        // so appended pages resolve to the row actually shown.
                        startActivity(new Intent(context, PostDetailActivity.class).putExtra("id", postAdapter.getData().get(i).getA_id()));
                        break;
                }
            }
        });
        loadData(false);
    }

    /**
     * isLoadMore is true only when called from onLoadMoreRequested. Each call asks for 20 items of
     * page currentPage under the key "page_size".
     */
    private void loadData(final boolean isLoadMore) {
        JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("page_size", 20);
        // The page parameters and the method name "myCollectList" are packed together into the
        // request body.
        RequestBody requestBody = jsonRpcUtil.buildRequestBody(map, "myCollectList");

        ProgressSubscriber subscriber = new ProgressSubscriber(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                handleEntity((BasePostEntity) o);
            }

            public void handleEntity(BasePostEntity entity) {
                showList(entity, isLoadMore);
                // The refresh spinner is stopped on both success and error, so a failed request
                // does not leave it running. The field is null once the screen has closed.
                if (commonRefreshLayout != null) {
                    commonRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(ResponeThrowable responeThrowable) {
                if (commonRefreshLayout != null) {
                    commonRefreshLayout.finishRefresh();
                }
            }
        }, this, false);
        // The base URL is read from the "environment_flag" preference on every request, so a
        // changed value applies from the next load on.
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class).getBasePost(requestBody)
                .compose(new DefaultTransformer())
                .subscribe(subscriber);
    }

    /**
     * Load-more appends the page, while a first load or refresh replaces the adapter's data.
     * Trace: page 1 returns 20 items, so the list is replaced and currentPage goes from 1 to 2.
     * Page 2 then returns 0 items, so loadMoreEnd stops the footer and currentPage stays 2.
     */
    private void showList(BasePostEntity entity, boolean isLoadMore) {
        dataList = entity.getList();
        if (isLoadMore) {
            postAdapter.addData(entity.getList());
        } else {
            postAdapter.setNewData(dataList);
        }
        if (!ListUtils.isEmpty(dataList)) {
            currentPage++;
            postAdapter.loadMoreComplete();
        } else {
            postAdapter.loadMoreEnd();
        }
    }

    @Override
    protected void initPage() {
        showTitle(getString(R.string.tv_user_my_collect));
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses currentPage as the last non-empty page left it, so it asks for the page after the
        // last one shown.
        loadData(true);
    }
}
