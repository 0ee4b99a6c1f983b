/*
 * Lists the posts of one user in a RecyclerView with pull-to-refresh and load-more paging. Each
 * request sends the user id, the current page and a page size of 20 through the JSON-RPC method
 * "myPostList". onResume and pull-to-refresh reset the page to 1 and replace the list. Load-more
 * appends the next page. A non-empty reply advances the page, and an empty one ends load-more.
 */
package com.bn.bniu.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bn.bniu.ApiService;
import com.bn.bniu.R;
import com.bn.bniu.adapter.BasePostAdapter;
import com.bn.bniu.base.fragment.WindowFragment;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.BasePostEntity;
import com.bn.bniu.ui.activity.PostDetailActivity;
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

/**
 * Shows the posts of the user passed in the "id" argument, 20 per request.
 */
public class UserIssueFragment extends WindowFragment implements BaseQuickAdapter.RequestLoadMoreListener {

  /**
   * Package-private so that UserIssueFragment_ViewBinding can assign it.
   */
  @BindView(R.id.common_recyclerView)
  RecyclerView commonRecyclerView;
  @BindView(R.id.common_refreshLayout)
  XPullDownView commonRefreshLayout;

  /**
   * Starts as the adapter's backing list, but applyData reassigns it to the latest reply only, so
   * after a load-more it holds just that page.
   */
  private List<BasePostEntity.ListBean> dataList = new ArrayList<>();
  private BasePostAdapter adapter;
  private String userId;
  /**
   * One-based number of the next page to request.
   */
  private int page = 1;

  @Override protected int getLayoutId() {
    return R.layout.base_coin_list_layout;
  }

  @Override protected void initData() {

  }

  @Override protected void initView(View parent) {
    // getArguments() returns null if no arguments were set, and this line then throws.
    userId = getArguments().getString("id");
    //刷新
    commonRefreshLayout.setHeader(new ClassicRefreshHeader());
    commonRefreshLayout.setListener(new OnRefreshListener() {
      @Override public void onRefresh() {
        // Resetting before loading makes a refresh fetch the first page again.
        page = 1;
        loadData(false);
      }
    });
    //列表
    commonRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    adapter = new BasePostAdapter(dataList);
    adapter.setLoadMoreView(new CustomLoadMoreView());
    commonRecyclerView.setAdapter(adapter);
    adapter.setOnLoadMoreListener(this, commonRecyclerView);
    adapter.disableLoadMoreIfNotFullPage();
    adapter.setEmptyView(R.layout.base_no_data_layout);
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
          case R.id.root_layout:
            // The position indexes the adapter's current data, which holds every loaded page, so
            // the id matches the post that was tapped.
            startActivity(new Intent(activity, PostDetailActivity.class).putExtra("id", UserIssueFragment.this.adapter.getData().get(position).getId()));
            break;
        }
      }
    });
  }

  /**
   * Reloads the first page on every resume, so the list is fetched again after returning from a
   * detail screen.
   */
  @Override public void onResume() {
    super.onResume();
    page = 1;
    loadData(false);
  }

  /**
   * The flag is captured by the callback and decides whether the reply replaces the list or is
   * appended to it.
   */
  private void loadData(final boolean isLoadMore) {
    JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
    HashMap<String, Object> map = new HashMap<>();
    map.put("userId", userId);
    map.put("page", page);
    map.put("page_size", 20);
    RequestBody body = jsonRpcUtil.buildRequestBody(map, "myPostList");
    ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BasePostEntity>() {
      @Override public void onNext(BasePostEntity entity) {
        applyData(entity, isLoadMore);
        // finishRefresh runs on success and on error, so the pull-down header never stays in its
        // loading state.
        commonRefreshLayout.finishRefresh();
      }

      // The page is not advanced on error, so the next attempt asks for the same page.
      @Override public void onError(ResponeThrowable e) {
        commonRefreshLayout.finishRefresh();
      }
    }, activity, false);
    // The base URL is read from the "environment_flag" preference on each call, with an empty
    // default.
    HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", "")).builder(ApiService.class).getBasePostList(body).compose(new DefaultTransformer()).subscribe(subscriber);
  }

  /**
   * Example: on resume, page 1 returns 20 posts, which replace the list and set page to 2. A
   * load-more then gets an empty page, so nothing is appended, loadMoreEnd() runs and page stays
   * 2.
   */
  private void applyData(BasePostEntity entity, boolean isLoadMore) {
    dataList = entity.getList();
    if (isLoadMore) adapter.addData(entity.getList());
    else adapter.setNewData(dataList);
    if (!ListUtils.isEmpty(dataList)) {
      page++;
      adapter.loadMoreComplete();
    } else {
      adapter.loadMoreEnd();
    }
  }

  // Loads the next page when the list reaches its end.
  @Override public void onLoadMoreRequested() {
    // Passes true so the next page is appended to the posts already shown.
    loadData(true);
  }
}
