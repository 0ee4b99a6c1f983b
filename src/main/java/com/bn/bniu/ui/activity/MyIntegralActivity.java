/*
 * Shows the integral value and a paged list of income records from the "income_detail" call, with
 * pull-to-refresh and load-more at the end of the list. initViews sets up refresh and the adapter
 * and loads page 1. loadData sends the request, and showData updates the integral text and the
 * list, moving currentPage on when a page is non-empty. The top bar gets a right-hand text item
 * that opens a web page, and the cash-out button only shows a toast.
 */
package com.bn.bniu.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bn.bniu.ApiService;
import com.bn.bniu.R;
import com.bn.bniu.adapter.IncomeAdapter;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.entity.IncomeDetailEntity;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ListUtils;
import com.bn.bniu.utils.ToastUtils;
import com.bn.bniu.widget.bar.TopBarItemView;
import com.bn.bniu.widget.bar.TopBarView;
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
import com.bn.bniu.constants.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class MyIntegralActivity extends TopBarActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.integral_list)
    RecyclerView integralList;
    @BindView(R.id.integral_refresh)
    XPullDownView integralRefresh;
    /**
     * 1-based page cursor; refresh sets it back to 1 and each non-empty response adds one.
     */
    private int currentPage = 1;
    /**
     * Replaced by each response's list; showData tests it to choose between loadMoreComplete and
     * loadMoreEnd.
     */
    private List<IncomeDetailEntity.ListBean> dataList = new ArrayList<>();
    private IncomeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_intengral;
    }

    @Override
    protected void initViews() {

        integralRefresh.setHeader(new ClassicRefreshHeader());
        integralRefresh.setListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before loading, so a refresh fetches the first page again and replaces the
                // list.
                currentPage = 1;
                loadData(false);
            }
        });
        integralList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new IncomeAdapter(dataList);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        integralList.setAdapter(adapter);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this, integralList);
        // Keeps the footer from asking for a second page when the first page does not fill the
        // screen.
        adapter.disableLoadMoreIfNotFullPage();
        // Layout shown by the adapter whenever its data is empty.
        adapter.setEmptyView(R.layout.base_no_data_layout);
        loadData(false);
    }


    /**
     * isLoadMore is true only when called from onLoadMoreRequested. Each call asks for 20 items of
     * page currentPage, but here the key is "size", not "page_size".
     */
    private void loadData(final boolean isLoadMore) {
        JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", currentPage);
        map.put("size", 20);
        // "income_detail" is the remote method name that is packed with the page parameters into
        // the request body.
        RequestBody requestBody = jsonRpcUtil.buildRequestBody(map, "income_detail");

        ProgressSubscriber subscriber = new ProgressSubscriber(new SubscriberOnNextListener() {
            // RequiresApi only marks these methods for lint as needing API 21; it adds no check at
            // run time.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onNext(Object o) {
                handleEntity((IncomeDetailEntity) o);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void handleEntity(IncomeDetailEntity entity) {
                showData(isLoadMore, entity);
                if (integralRefresh != null) {
                    integralRefresh.finishRefresh();
                }
            }

            @Override
            public void onError(ResponeThrowable responeThrowable) {
                if (integralRefresh != null) {
                    integralRefresh.finishRefresh();
                }
            }
        }, context, false);
        // The base URL comes from the "environment_flag" preference, read again on each request.
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class).getIncomeDetail(requestBody)
                .compose(new DefaultTransformer())
                .subscribe(subscriber);
    }

    /**
     * Trace: the first load returns 20 items, so the list is replaced and currentPage goes from 1
     * to 2. A load-more then returns 0 items, so nothing is appended, loadMoreEnd stops the footer
     * and currentPage stays 2.
     */
    private void showData(boolean isLoadMore, IncomeDetailEntity detailEntity) {
        // The balance shown is taken from whichever response came last, including load-more
        // responses. The view is null once the screen has closed.
        if (tvIntegral != null) {
            tvIntegral.setText(String.valueOf(detailEntity.getIntegral_current()));
        }
        dataList = detailEntity.getList();
        if (isLoadMore) {
            adapter.addData(detailEntity.getList());
        } else {
            adapter.setNewData(dataList);
        }
        if (!ListUtils.isEmpty(dataList)) {
            currentPage++;
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected void initPage() {
        showTitle(getString(R.string.tv_user_my_integral));
        // Adds a text item on the right of the top bar, coloured from color_60white with size
        // 16.0F; tapping it opens H5WebViewActivity.
        addRightTextItem(getString(R.string.tv_integral_introduce), ContextCompat.getColor(context, R.color.color_60white), 16.0F,
                new TopBarView.OnItemClickListener() {
                    @Override
                    public void onItemClick(TopBarItemView item) {
                        // The fixed URL and the item's own text are passed under the keys
                        // "web_url" and "title".
                        startActivity(new Intent(context, H5WebViewActivity.class)
                                .putExtra("web_url", "http://www.placeholder.example/app/instructions")
                                .putExtra("title", getString(R.string.tv_integral_introduce)));
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the page after the last non-empty one, using currentPage as showData left it.
        loadData(true);
    }

    /**
     * Bound to btn_get_cash through the binding class; it sends no request and only shows a short
     * toast saying cash-out will open soon.
     */
    @OnClick(R.id.btn_get_cash)
    public void onViewClicked() {
        ToastUtils.showShort("提现功能即将开放，敬请关注!");
    }
}
