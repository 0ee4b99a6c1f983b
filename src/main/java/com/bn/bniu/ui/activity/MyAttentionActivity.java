/*
 * Shows the user's followed coins as a paged vertical list from a JSON-RPC "attentionList" call
 * and lets each row toggle its follow state. pageNum is sent with a page size of 20, reset to 1 on
 * pull-to-refresh and advanced in showCoins after a non-empty page; showCoins replaces the rows on
 * a first load and appends them on a load-more. Tapping a row's follow icon stores the position
 * and icon in fields and calls toggleAttention. That sends an "attention" request, and on a reply
 * it flips the item's selected flag and icon and posts a RefreshEvent. Tapping the row itself
 * opens CoinDetailActivity.
 */
package com.bn.bniu.ui.activity;

import android.content.Intent;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bn.bniu.ApiService;
import com.bn.bniu.R;
import com.bn.bniu.adapter.MyAttentionAdapter;
import com.bn.bniu.analytics.UmengAnalytics;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.BaseCoinEntity;
import com.bn.bniu.entity.BaseStateEntity;
import com.bn.bniu.model.RefreshEvent;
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

import org.greenrobot.eventbus.EventBus;

public class MyAttentionActivity extends TopBarActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.common_recyclerView)
    RecyclerView commonRecyclerView;
    @BindView(R.id.common_refreshLayout)
    XPullDownView commonRefreshLayout;
    /**
     * Starts empty so the adapter has data before the first reply; afterwards it holds only the
     * most recently returned page, while adapter.getData() holds every loaded row.
     */
    private List<BaseCoinEntity.ListBean> coinList = new ArrayList<>();
    private MyAttentionAdapter adapter;
    private int pageNum = 1;
    /**
     * Set by the child-click handler just before toggleAttention, which copies it into a final
     * local.
     */
    private ImageView attentionIcon;
    /**
     * Index into adapter.getData(), which spans all loaded pages, so position 25 is the sixth row
     * of page 2 when page 1 was full.
     */
    private int selectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.base_coin_list_layout;
    }

    @Override
    protected void initViews() {
        // Records a "myAttention" analytics event each time the views are set up.
        UmengAnalytics.onEvent(context, "myAttention");
        commonRefreshLayout.setHeader(new ClassicRefreshHeader());
        commonRefreshLayout.setListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset so the refresh asks for page 1 rather than the next unloaded page.
                pageNum = 1;
                requestAttentionList(false);
            }
        });
        commonRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyAttentionAdapter(coinList);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        commonRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, commonRecyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEmptyView(R.layout.base_no_data_layout);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored in a field for toggleAttention; the coin id comes from the same adapter
                // row.
                selectedPosition = position;
                String coinId = ((BaseCoinEntity.ListBean) MyAttentionActivity.this.adapter.getData().get
                        (selectedPosition)).getCoin_id();
                // Clicks on child views with any other id fall through and do nothing.
                switch (view.getId()) {
                    case R.id.img_attention_status:
                        // The clicked child is the follow icon itself, kept so the reply can
                        // change its image.
                        attentionIcon = (ImageView) view;
                        toggleAttention(coinId);
                        break;
                    case R.id.root_layout:
                        startActivity(new Intent(context, CoinDetailActivity.class).putExtra("title",
                                ((BaseCoinEntity.ListBean) MyAttentionActivity.this.adapter.getData().get(position))
                                        .getCoin_symbol()).putExtra("web_url",
                                ((BaseCoinEntity.ListBean) MyAttentionActivity.this.adapter.getData().get(position)).getDatail_url())
                                .putExtra("id", ((BaseCoinEntity.ListBean)
                                        MyAttentionActivity.this.adapter.getData().get(position)).getCoin_id()).putExtra(
                                "coin_icon_url", ((BaseCoinEntity.ListBean) MyAttentionActivity
                                .this.adapter.getData().get(position)).getImg_from_url()));
                        break;
                }
            }
        });
        requestAttentionList(false);
    }

    /**
     * The body carries only the coin id under "coin_ids", with no direction, so following and
     * unfollowing make the same call.
     */
    private void toggleAttention(String coinId) {
        JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        params.put("coin_ids", coinId);
        RequestBody body = jsonRpcUtil.buildRequestBody(params, "attention");
        // The coin and icon tapped now, whatever is tapped or reloaded before the reply.
        final BaseCoinEntity.ListBean item = (BaseCoinEntity.ListBean) adapter.getData().get(selectedPosition);
        final ImageView icon = attentionIcon;

        ProgressSubscriber<BaseStateEntity> subscriber = new ProgressSubscriber<>(new
                SubscriberOnNextListener<BaseStateEntity>() {
            @Override
            @RequiresApi(api = 21)
            public void onNext(BaseStateEntity baseStateEntity) {
                handleToggleResult(baseStateEntity);
            }

            // Failures change nothing: the icon and the item's flag keep their previous state.
            @Override
            public void onError(ResponeThrowable throwable) {

            }

            // Any reply reaching onNext counts as success; baseStateEntity is not inspected. An
            // item with select false gets btn_add_normal and becomes selected, and a second
            // successful tap sets btn_add_enabled and false again.
            @RequiresApi(api = 21)
            public void handleToggleResult(BaseStateEntity baseStateEntity) {
                if (!item.isSelect()) {
                    icon.setImageResource(R.drawable.btn_add_normal);
                    item.setSelect(true);
                } else {
                    icon.setImageResource(R.drawable.btn_add_enabled);
                    item.setSelect(false);
                }
                // Posted after every successful toggle in either direction, with the fixed tag
                // "refresh_data".
                EventBus.getDefault().post(new RefreshEvent("refresh_data"));
            }
        }, activity, false);
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences
                .getString("environment_flag", ""))
                .builder(ApiService.class).updateAttention(body).compose(new
                DefaultTransformer<BaseStateEntity>()).subscribe(subscriber);
    }


    /**
     * Pages like the category list but sends no category id; loadMore picks append versus replace
     * and whether a failure is reported to the adapter.
     */
    private void requestAttentionList(final boolean loadMore) {
        JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageNum);
        params.put("page_size", 20);
        RequestBody body = jsonRpcUtil.buildRequestBody(params, "attentionList");
        ProgressSubscriber<BaseCoinEntity> subscriber = new ProgressSubscriber<>(new
                SubscriberOnNextListener<BaseCoinEntity>() {
            @Override
            public void onNext(BaseCoinEntity baseCoinEntity) {
                handleCoins(baseCoinEntity);
            }

            @Override
            public void onError(ResponeThrowable throwable) {
                // The binding's unbind nulls this field, so a late reply skips the refresh layout.
                if (commonRefreshLayout != null) {
                    commonRefreshLayout.finishRefresh();
                }
                // Only a failed load-more is reported to the adapter; a failed refresh keeps the
                // current rows and pageNum.
                if (loadMore) {
                    adapter.loadMoreFail();
                }
            }

            public void handleCoins(BaseCoinEntity baseCoinEntity) {
                showCoins(baseCoinEntity, loadMore);
                if (commonRefreshLayout != null) {
                    commonRefreshLayout.finishRefresh();
                }
            }
        }, this, false);
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString
                ("environment_flag", "")).builder(ApiService
                .class).getUserCoin(body).compose(new DefaultTransformer<BaseCoinEntity>())
                .subscribe(subscriber);
    }

    /**
     * coinList becomes the returned page only. An empty page stops paging via adapter.loadMoreEnd() and
     * leaves pageNum unchanged.
     */
    private void showCoins(BaseCoinEntity baseCoinEntity, boolean isLoadMore) {
        coinList = baseCoinEntity.getList();
        if (isLoadMore) {
            // Appends on load-more, so after two full pages the adapter shows 40 rows.
            adapter.addData(baseCoinEntity.getList());
        } else {
            adapter.setNewData(coinList);
        }
        if (!ListUtils.isEmpty(coinList)) {
            // After pages 1 and 2 load, the next load-more requests page 3.
            pageNum++;
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected void initPage() {
        // A fixed title from a string resource, not from an intent extra.
        showTitle(getString(R.string.tv_user_my_circle));
    }

    // Called by the adapter to load the next page
    @Override
    public void onLoadMoreRequested() {
        requestAttentionList(true);
    }
}
