/*
 * Loads one category's coins page by page from a JSON-RPC "category" call and opens
 * CoinDetailActivity when an item is tapped. requestCoins sends the current pageNum with a page
 * size of 20. Its reply goes through handleCoins to showCoins, which replaces the adapter's data
 * on a first load or refresh, appends on a load-more, and then advances pageNum. pageNum is the
 * paging state shared by the refresh listener, the adapter's load-more callback and showCoins.
 */
package com.bn.bniu.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bn.bniu.ApiService;
import com.bn.bniu.R;
import com.bn.bniu.adapter.MoreCoinAdapter;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.BaseCoinEntity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Paged four-column grid of the coins in one category, taken from the "id" and "title" extras.
 * Pull-to-refresh reloads page 1, and the adapter asks for more pages through onLoadMoreRequested().
 */
public class MoreCoinActivity extends TopBarActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.common_recyclerView)
    RecyclerView commonRecyclerView;
    @BindView(R.id.common_refreshLayout)
    XPullDownView commonRefreshLayout;
    /**
     * Starts as an empty list so the adapter has data before the first reply; later reassigned to
     * each returned page.
     */
    private List<BaseCoinEntity.ListBean> coinList = new ArrayList<>();
    private MoreCoinAdapter adapter;
    /**
     * From the "id" extra, sent as "c_id" in every request.
     */
    private String categoryId;
    /**
     * From the "title" extra, read by initPage; it is still null if initPage runs before
     * initViews.
     */
    private String categoryTitle;
    /**
     * Next page to request: starts at 1, reset to 1 on refresh, advanced only in showCoins.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.base_coin_list_layout;
    }

    @Override
    protected void initViews() {
        categoryId = getIntent().getStringExtra("id");
        categoryTitle = getIntent().getStringExtra("title");
        commonRefreshLayout.setHeader(new ClassicRefreshHeader());
        commonRefreshLayout.setListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After pages 1 to 3 have loaded pageNum is 4, so this reset makes a pull ask for
                // page 1 again.
                pageNum = 1;
                requestCoins(false);
            }
        });
        commonRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new MoreCoinAdapter(coinList);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        commonRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, commonRecyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        // Shown while the adapter holds no rows, such as when page 1 comes back empty.
        adapter.setEmptyView(R.layout.base_no_data_layout);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped item from adapter.getData() rather than coinList, because coinList
                // holds only the most recent page.
                startActivity(new Intent(context, CoinDetailActivity.class).putExtra("title",
                        ((BaseCoinEntity.ListBean) MoreCoinActivity.this.adapter.getData().get(position))
                                .getCoin_symbol()).putExtra("web_url",
                        ((BaseCoinEntity.ListBean) MoreCoinActivity.this.adapter.getData().get(position)).getDatail_url())
                        .putExtra("id", ((BaseCoinEntity.ListBean)
                                MoreCoinActivity.this.adapter.getData().get(position)).getCoin_id()).putExtra(
                        "coin_icon_url", ((BaseCoinEntity.ListBean) MoreCoinActivity
                        .this.adapter.getData().get(position)).getImg_from_url()));
            }
        });
        // The first load passes loadMore false, so its reply replaces the adapter data.
        requestCoins(false);
    }

    /**
     * loadMore decides both whether the reply is appended or replaces the data and whether a
     * failure is reported to the adapter.
     */
    private void requestCoins(final boolean loadMore) {
        JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        params.put("c_id", categoryId);
        params.put("page", pageNum);
        params.put("page_size", 20);
        RequestBody body = jsonRpcUtil.buildRequestBody(params, "category");
        ProgressSubscriber<BaseCoinEntity> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener
                <BaseCoinEntity>() {
            @Override
            public void onNext(BaseCoinEntity baseCoinEntity) {
                handleCoins(baseCoinEntity);
            }

            @Override
            public void onError(ResponeThrowable throwable) {
                // The binding's unbind nulls this field, so a reply arriving after that skips the
                // refresh layout.
                if (commonRefreshLayout != null) {
                    commonRefreshLayout.finishRefresh();
                }
                // A failed refresh leaves the current rows and pageNum as they were; only a failed
                // load-more is reported, so the adapter can show its failure state.
                if (loadMore) {
                    adapter.loadMoreFail();
                }
            }

            // Updates the rows before finishing the refresh, with the same null check as onError.
            public void handleCoins(BaseCoinEntity baseCoinEntity) {
                showCoins(baseCoinEntity, loadMore);
                if (commonRefreshLayout != null) {
                    commonRefreshLayout.finishRefresh();
                }
            }
        }, this, false);
        // Base URL comes from the "environment_flag" preference, empty if unset.
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString
                ("environment_flag", "")).builder(ApiService
                .class).getBaseCoin(body).compose(new DefaultTransformer<BaseCoinEntity>())
                .subscribe(subscriber);
    }


    /**
     * coinList is replaced by the returned page, not accumulated. A non-empty page advances
     * pageNum, so after pages 1 and 2 load, the next request is page 3. An empty page calls
     * adapter.loadMoreEnd() and leaves pageNum unchanged.
     */
    private void showCoins(BaseCoinEntity baseCoinEntity, boolean isLoadMore) {
        coinList = baseCoinEntity.getList();
        if (isLoadMore) {
            // Load-more appends, so after two full pages the adapter holds 40 rows while coinList
            // holds only the last 20.
            adapter.addData(baseCoinEntity.getList());
        } else {
            adapter.setNewData(coinList);
        }
        if (!ListUtils.isEmpty(coinList)) {
            pageNum++;
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected void initPage() {
        showTitle(categoryTitle);
    }

    // Called by the adapter to load the next page
    @Override
    public void onLoadMoreRequested() {
        requestCoins(true);
    }
}
