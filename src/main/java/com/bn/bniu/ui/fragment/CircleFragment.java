/*
 * Shows a paged list of posts for one coin, whose id comes from the arguments under "id".
 * requestList sends a "postList" JSON-RPC request with coin_id, page and a page size of 20, using
 * the base URL stored under "environment_flag". showList then either replaces or appends the
 * adapter data and advances page. Pull-to-refresh and "refresh_data" events reset page to 1 and
 * replace the list, while the adapter's load-more callback appends the next page. Tapping a row
 * opens the post detail, and tapping the avatar opens PostingActivity with the author's id.
 */
package com.bn.bniu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bn.bniu.ApiService;
import com.bn.bniu.R;
import com.bn.bniu.adapter.CirCleListAdapter;
import com.bn.bniu.analytics.UmengAnalytics;
import com.bn.bniu.base.fragment.WindowFragment;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.CircleEntity;
import com.bn.bniu.model.RefreshEvent;
import com.bn.bniu.ui.activity.PostDetailActivity;
import com.bn.bniu.ui.activity.PostingActivity;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ListUtils;
import com.bn.bniu.widget.pullrefresh.XPullDownView;
import com.bn.bniu.widget.pullrefresh.header.ClassicRefreshHeader;
import com.bn.bniu.widget.pullrefresh.listener.OnRefreshListener;
import com.bn.bniu.widget.pullrefresh.footer.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleFragment extends WindowFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.common_recyclerView)
    RecyclerView commonRecyclerView;
    @BindView(R.id.common_refreshLayout)
    XPullDownView commonRefreshLayout;
    private CirCleListAdapter adapter;
    /**
     * Overwritten with each response's list, so after a load-more it holds only the latest page;
     * the full list lives in adapter.getData().
     */
    private List<CircleEntity.ListBean> dataList = new ArrayList<>();
    /**
     * Next page to request: it starts at 1 and is incremented only after a non-empty page arrives.
     */
    private int page = 1;
    private String coinId;

    @Override
    protected int getLayoutId() {
        return R.layout.base_coin_list_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        coinId = args.getString("id");
        commonRefreshLayout.setHeader(new ClassicRefreshHeader());
        commonRefreshLayout.setListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes the response replace the list starting from
                // the first page.
                page = 1;
                requestList(false);
            }
        });
        commonRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CirCleListAdapter(dataList);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        commonRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, commonRecyclerView);
        // Keeps load-more from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEmptyView(R.layout.base_no_data_layout);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.root_layout:
                        UmengAnalytics.onEvent(activity, "circleDetailsPage");
                        // Uses adapter.getData() rather than dataList, because dataList holds only
                        // the last page fetched and position indexes the whole list.
                        startActivity(new Intent(activity, PostDetailActivity.class).putExtra("id", CircleFragment.this.adapter.getData().get(position).getId()));
                        break;
                    case R.id.img_user_avatar:
                        startActivity(new Intent(activity, PostingActivity.class).putExtra("id", CircleFragment.this.adapter.getData().get(position).getU_id()));
                        break;
                }
            }
        });
        requestList(false);
    }

    private void requestList(final boolean loadMore) {
        JsonRpcUtil rpcUtil = new JsonRpcUtil();
        HashMap<String, Object> map = new HashMap<>();
        map.put("coin_id", coinId);
        map.put("page", page);
        map.put("page_size", 20);
        RequestBody requestBody = rpcUtil.buildRequestBody(map, "postList");
        final ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<CircleEntity>() {
            @Override
            public void onNext(CircleEntity entity) {
                showList(entity, loadMore);
                // The view fields may already be unbound when a late response arrives, hence the
                // null check.
                if (commonRefreshLayout != null) {
                    commonRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onError(ResponeThrowable throwable) {
                if (commonRefreshLayout != null) {
                    commonRefreshLayout.finishRefresh();
                }
                // A failed refresh only stops the spinner and keeps the old data; only a failed
                // load-more tells the adapter so it can offer a retry.
                if (loadMore) {
                    adapter.loadMoreFail();
                }
            }
        }, activity, false);
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class)
                .getCircle(requestBody)
                .compose(new DefaultTransformer())
                .subscribe(subscriber);
    }

    // true appends the page to the list, false replaces the list
    private void showList(CircleEntity entity, boolean loadMore) {
        // Worked example: a refresh returns 20 items, which are set as new data, and page becomes
        // 2. A load-more then returns 5 items, which are appended, and page becomes 3. A further
        // load-more returns 0 items, which calls loadMoreEnd and leaves page at 3.
        dataList = entity.getList();
        if (loadMore) {
            adapter.addData(entity.getList());
        } else {
            adapter.setNewData(dataList);
        }
        // A short but non-empty page still counts as "more may follow"; only an empty page ends
        // loading.
        if (!ListUtils.isEmpty(dataList)) {
            page++;
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the current page, which the previous successful response has already advanced.
        requestList(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        if (refreshEvent.getValue().equals("refresh_data")) {
            page = 1;
            requestList(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so refresh events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

}
