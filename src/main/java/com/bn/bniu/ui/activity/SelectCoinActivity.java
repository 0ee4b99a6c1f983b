/*
 * Lets the user pick coins of interest from a three-column grid and then submits the picks.
 * initViews stores the version name, sets up the grid and the per-item select toggle, and loads
 * the first page of coins. The top-bar right item clears the grid and loads the next page, and the
 * enter button posts the chosen ids. The chosen ids are kept in selectedCoinIds across page swaps,
 * while the items of each new page carry their own selectStatus flags. Leaving by the back item,
 * after a successful submit, or on destroy posts a refresh_data RefreshEvent on EventBus.
 */
package com.bn.bniu.ui.activity;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bn.bniu.R;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.ApiService;
import com.bn.bniu.adapter.SelectCoinAdapter;
import com.bn.bniu.analytics.UmengAnalytics;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.crypto.ApiSigner;
import com.bn.bniu.entity.BaseStateEntity;
import com.bn.bniu.entity.SelectCoinEntity;
import com.bn.bniu.model.RefreshEvent;
import com.bn.bniu.utils.ToastUtils;
import com.bn.bniu.utils.AppUtils;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ListUtils;
import com.bn.bniu.widget.bar.TopBarItemView;
import com.bn.bniu.widget.bar.TopBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.RequestBody;

/**
 * 功能模块：选择币种
 */
public class SelectCoinActivity extends TopBarActivity {

    @BindView(R.id.select_coin_recyclerView)
    RecyclerView selectCoinRecyclerView;
    private SelectCoinAdapter coinAdapter;
    /**
     * This list starts as the adapter's data; applyCoinList later swaps in the response list and
     * hands that same list to setNewData, so the field and the adapter keep sharing one list.
     */
    private List<SelectCoinEntity.ListBean> coinList = new ArrayList<>();

    /**
     * Page to request next. It starts at 1 and only moves on after a non-empty reply, so a failed
     * or empty load asks for the same page again.
     */
    private int pageIndex = 1;
    private ImageView selectedIcon;
    /**
     * Being a set, it ignores a coin id already added, and a second toggle of the same coin
     * removes it.
     */
    private Set<String> selectedCoinIds = new HashSet<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_coin;
    }

    @Override
    protected void initViews() {
        // Stores the current version name under save_versionname each time this screen opens.
        AppPreferences.preferences.edit().putString("save_versionname", AppUtils.getVersionName()).apply();
        /**
         * 多列网格列表布局
         */
        selectCoinRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        coinAdapter = new SelectCoinAdapter(coinList);
        selectCoinRecyclerView.setAdapter(coinAdapter);

        coinAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which is the latest page of coins.
                String coinId = coinAdapter.getData().get(position).getCoin_id();
                switch (view.getId()) {
                    case R.id.btn_select_status:
                        selectedIcon = (ImageView) view;
                        // An unselected item is added to the set, given the enabled icon and
                        // flagged selected; a selected one has all three reversed, so the set and
                        // the on-screen flags change together.
                        if (!coinAdapter.getData().get(position).isSelectStatus()) {
                            selectedCoinIds.add(coinId);
                            selectedIcon.setImageResource(R.drawable.btn_add_enabled);
                            coinAdapter.getData().get(position).setSelectStatus(true);
                        } else {
                            selectedCoinIds.remove(coinId);
                            selectedIcon.setImageResource(R.drawable.btn_add_normal);
                            coinAdapter.getData().get(position).setSelectStatus(false);
                        }
                        break;
                }
            }
        });

        loadCoinList();
    }

    private void loadCoinList() {
        JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        // The paging values are sent as strings. sign is computed over page and pageSize before it
        // is put into the map, so it is not part of its own input.
        params.put("page", String.valueOf(pageIndex));
        params.put("pageSize", "6");
        params.put("sign", ApiSigner.sign(params));
        RequestBody body = jsonRpcUtil.buildRequestBody(params, "coinList");

        SubscriberOnNextListener listener = new SubscriberOnNextListener<SelectCoinEntity>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onNext(SelectCoinEntity bean) {
                applyCoinList(bean);
            }

            @Override
            public void onError(ResponeThrowable e) {

            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void applyCoinList(SelectCoinEntity bean) {
                // A null or empty page leaves pageIndex and the grid as they were.
                if (bean == null || ListUtils.isEmpty(bean.getList())) {
                    return;
                }

                // Example: the first load asks for page 1, and success moves pageIndex to 2, so
                // the next swap asks for page 2.
                pageIndex++;
                coinList = bean.getList();
                coinAdapter.setNewData(coinList);
            }

        };

        ProgressSubscriber subscriber = new ProgressSubscriber<>(listener, context, false);
        HttpUtils.getInstance()
                .getRetofitClinet()
                .setBaseUrl(AppPreferences.preferences.getString("environment_flag", ""))
                .builder(ApiService.class)
                .getCoinList(body)
                .compose(new DefaultTransformer())
                .subscribe(subscriber);
    }

    @Override
    protected void initPage() {
        showTitle(getString(R.string.app_name));
        setTopBarShadow(false);
        setTopBarListener(new TopBarView.OnItemClickListener() {
            @Override
            public void onItemClick(TopBarItemView view) {
                EventBus.getDefault().post(new RefreshEvent("refresh_data"));
                finish();
            }
        });

        String metString = getString(R.string.tv_exchange_coin_type);

        addRightTextItem(metString, ContextCompat.getColor(context, R.color.color_60white), 16, new TopBarView.OnItemClickListener() {
            @Override
            public void onItemClick(TopBarItemView view) {
                // The old page is cleared at once, before the reload; if the next load returns
                // nothing, the grid stays empty.
                if (!ListUtils.isEmpty(coinList)) {
                    coinList.clear();
                    coinAdapter.notifyDataSetChanged();
                }

                UmengAnalytics.onEvent(context, "changeOtherClick");
                loadCoinList();
            }
        });
    }

    @OnClick(R.id.enter_btn)
    public void onViewClicked() {
        // At least one coin must be picked before anything is sent.
        if (ListUtils.isEmpty(selectedCoinIds)) {
            ToastUtils.showShort("请至少选择一个您感兴趣的！");
            return;
        }

        UmengAnalytics.onEvent(context, "finishChooseClick");
        // Joins the ids with commas and then cuts the last one off: ids a and b give "a,b," and
        // then "a,b". The order follows HashSet iteration, not the order of selection. The set is
        // non-empty here, so the cut never goes below zero.
        StringBuffer buffer = new StringBuffer();
        for (String coinId : selectedCoinIds) {
            buffer.append(coinId + ",");
        }
        submitAttention(buffer.substring(0, buffer.length() - 1));
    }

    private void submitAttention(String coinIds) {
        JsonRpcUtil jsonRpcUtil = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        // coin_ids carries the comma-joined list, and unlike the coin list request this one adds
        // no sign.
        params.put("coin_ids", coinIds);
        RequestBody body = jsonRpcUtil.buildRequestBody(params, "attention");

        SubscriberOnNextListener listener = new SubscriberOnNextListener<BaseStateEntity>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onNext(BaseStateEntity bean) {
                onAttentionSaved(bean);
            }

            @Override
            public void onError(ResponeThrowable e) {
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onAttentionSaved(BaseStateEntity bean) {
                // Only a successful reply refreshes listeners and closes the screen; onError
                // leaves the user on the page.
                EventBus.getDefault().post(new RefreshEvent("refresh_data"));
                finish();
            }
        };

        ProgressSubscriber subscriber = new ProgressSubscriber<>(listener, activity, false);
        HttpUtils.getInstance()
                .getRetofitClinet()
                .setBaseUrl(AppPreferences.preferences.getString("environment_flag", ""))
                .builder(ApiService.class)
                .addAttention(body)
                .compose(new DefaultTransformer())
                .subscribe(subscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every destroy posts refresh_data, including after the back item or a submit has already
        // posted it.
        EventBus.getDefault().post(new RefreshEvent("refresh_data"));
    }
}
