/*
 * Exercises the coin screens against the test server: a category's paged list, the coin detail
 * screen with its follow button, post list, analysis and intro tabs, the first-login coin picker,
 * behaviour once the server is stopped, and sharing the earnings card. Each test logs in a fresh
 * phone number, so no state from another test is expected. Screens are started through the shared
 * base class, and the test moves on only once the awaited view text or server state appears.
 * Server-side results, such as follow status and ledger entries, are read back through the same
 * API the app calls.
 */
package com.bn.bniu.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.bniu.AppTest;
import com.bn.bniu.HomeActivity;
import com.bn.bniu.R;
import com.bn.bniu.ui.activity.CoinDetailActivity;
import com.bn.bniu.ui.activity.MoreCoinActivity;
import com.bn.bniu.ui.activity.MyAttentionActivity;
import com.bn.bniu.ui.activity.PostDetailActivity;
import com.bn.bniu.ui.activity.SelectCoinActivity;
import com.bn.bniu.widget.NoScrollViewPager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoinTest extends AppTest {

    /**
     * Builds the same extras the detail screen is given elsewhere, with the web and icon URLs
     * pointing at the test server. It returns only once the price view has text, so callers can
     * read the figures right away.
     */
    private CoinDetailActivity openCoin(String id, String symbol) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinDetailActivity.class)
                .putExtra("title", symbol).putExtra("id", id)
                .putExtra("web_url", server.baseUrl() + "h5/coin/" + id)
                .putExtra("coin_icon_url", server.baseUrl() + "files/logo/" + symbol + ".png");
        CoinDetailActivity coin = start(CoinDetailActivity.class, intent);
        waitFor(() -> ((TextView) coin.findViewById(R.id.tv_coin_money)).length() > 0);
        return coin;
    }

    /**
     * Counts adapter items, not drawn children. A page can be loaded before its rows are laid out.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void categoryPagesThroughItsCoins() throws Exception {
        MoreCoinActivity more = start(MoreCoinActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreCoinActivity.class)
                .putExtra("id", "4").putExtra("title", "DeFi"));
        RecyclerView list = more.findViewById(R.id.common_recyclerView);
        // The raw quick-adapter type is needed so the loaded data can be counted separately from
        // footer items such as the load-more view.
        com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter();
        // The expected 20 then 24 means the first page holds 20 coins and a second page adds the
        // last 4, after which the load-end footer must show.
        waitFor(() -> adapter.getData().size() == 20);
        // Scrolling to the last adapter position, which is the load-more footer, is what asks for
        // the next page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() == 24);
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> more.findViewById(R.id.load_more_load_end_view) != null
                && more.findViewById(R.id.load_more_load_end_view).isShown());
        assertTrue(texts(more.getWindow().getDecorView()).contains("DeFi"));
    }

    @Test
    public void followingACoinShowsItOnHomeAndInMyFollows() throws Exception {
        CoinDetailActivity coin = openCoin("2", "ETH");
        assertTrue(texts(coin.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("2810.45", "+1.02%", "高(24h)：2851.00")));
        // Before login, the follow tap must open the login screen instead of following.
        click(coin.findViewById(R.id.tv_attention_coin));
        assertEquals("com.bn.bniu.ui.activity.LoginActivity", shadowOf(coin).getNextStartedActivity().getComponent().getClassName());

        login("13800000010");
        click(coin.findViewById(R.id.tv_attention_coin));
        // Each poll starts a new home screen, twice, so the check never relies on an older home
        // screen refreshing itself.
        waitFor(() -> !texts(start(HomeActivity.class).findViewById(R.id.my_attention_recyclerView)).isEmpty()
                && texts(start(HomeActivity.class).findViewById(R.id.my_attention_recyclerView)).contains("ETH"));

        MyAttentionActivity mine = start(MyAttentionActivity.class);
        RecyclerView list = mine.findViewById(R.id.common_recyclerView);
        waitFor(() -> texts(list).contains("Ethereum"));
        // Tapping the first row's status icon on the follows screen is expected to leave the
        // profile's attention_status at "0".
        click(list.getChildAt(0).findViewById(R.id.img_attention_status));
        waitFor(() -> request(api().fetchProfile(new com.bn.bniu.utils.JsonRpcUtil().buildRequestBody(null, "profile")))
                .getAttention_status().equals("0"));
    }

    @Test
    public void circleListsPostsAndTabsShowTheCoinPages() throws Exception {
        login("13800000011");
        // The post is created on coin 1 before the screen opens, so the circle tab's first row is
        // this post.
        post("1", "比特币怎么看", "长期看好");
        CoinDetailActivity coin = openCoin("1", "BTC");
        assertTrue(texts(coin.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("量(24h)：2351.2", "额(24h)：1.23亿")));
        waitFor(() -> texts(coin.findViewById(R.id.coin_viewPager)).contains("比特币怎么看"));
        RecyclerView posts = coin.findViewById(R.id.common_recyclerView);
        click(posts.getChildAt(0).findViewById(R.id.root_layout));
        // getNextStartedActivity also removes the intent from the queue, so each one can be
        // checked only once.
        Intent open = shadowOf(coin).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), open.getComponent().getClassName());

        click(coin.findViewById(R.id.tv_analysis));
        // The pager is read only after idle(), so the tab switch has been processed when the
        // current item is checked.
        idle();
        NoScrollViewPager pager = coin.findViewById(R.id.coin_viewPager);
        assertEquals(1, pager.getCurrentItem());
        // On the analysis tab the publish-post button is expected to be gone.
        assertEquals(android.view.View.GONE, coin.findViewById(R.id.btn_issue_post).getVisibility());
        click(coin.findViewById(R.id.tv_base_info));
        idle();
        assertEquals(2, pager.getCurrentItem());
        android.webkit.WebView intro = (android.webkit.WebView) coin.findViewById(R.id.webView);
        assertNotNull(intro);
        // Walks every attached fragment, and tabs whose view has no WebView are skipped. Exactly
        // two must have one, the analysis and intro pages, and each must refuse mixed content and
        // file access and have drawn content of non-zero height.
        int pages = 0;
        for (android.support.v4.app.Fragment tab : coin.getSupportFragmentManager().getFragments()) {
            android.webkit.WebView web = tab.getView() == null ? null : (android.webkit.WebView) tab.getView().findViewById(R.id.webView);
            if (web != null) {
                pages++;
                assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
                assertFalse(web.getSettings().getAllowFileAccess());
                assertTrue(web.getChildAt(0).getHeight() > 0);
            }
        }
        assertEquals(2, pages);
    }

    @Test
    public void firstLoginPicksCoinsAndNeedsOne() throws Exception {
        login("13800000012");
        SelectCoinActivity select = start(SelectCoinActivity.class);
        RecyclerView list = select.findViewById(R.id.select_coin_recyclerView);
        waitFor(() -> count(list) == 6);
        click(select.findViewById(R.id.enter_btn));
        // With nothing picked, confirming must only show this toast and leave the screen open.
        assertEquals("请至少选择一个您感兴趣的！", ShadowToast.getTextOfLatestToast());

        click(list.getChildAt(0).findViewById(R.id.btn_select_status));
        click(list.getChildAt(1).findViewById(R.id.btn_select_status));
        click(select.findViewById(R.id.enter_btn));
        waitFor(select::isFinishing);
        // Two picks are enough for the profile to report attention_status "1" once the screen has
        // finished.
        assertEquals("1", request(api().fetchProfile(new com.bn.bniu.utils.JsonRpcUtil().buildRequestBody(null, "profile"))).getAttention_status());
    }

    @Test
    public void otherCoinsPageOnUntilNoneAreLeft() throws Exception {
        login("13800000016");
        SelectCoinActivity select = start(SelectCoinActivity.class);
        RecyclerView list = select.findViewById(R.id.select_coin_recyclerView);
        waitFor(() -> count(list) == 6);
        // Pages 2 to 6 each come from one refresh tap. Waiting for both 6 items and 6 drawn rows
        // keeps the next tap from hitting a half-drawn page.
        for (int page = 2; page <= 6; page++) {
            clickText(select.findViewById(R.id.base_top_bar_id), "换一批");
            waitFor(() -> count(list) == 6 && list.getChildCount() == 6);
        }
        // A sixth refresh runs past the last page, so the list is expected to end up with no rows
        // even after a stale row is tapped.
        clickText(select.findViewById(R.id.base_top_bar_id), "换一批");
        // a coin of the page before, still drawn, is tapped before the list is drawn again
        list.getChildAt(0).findViewById(R.id.btn_select_status).performClick();
        // The sleep plus idle gives the late tap's work time to finish before the empty list is
        // checked.
        Thread.sleep(500);
        idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void withTheServerGoneListsSettleAndShareWaits() throws Exception {
        login("13800000017");
        CoinDetailActivity coin = openCoin("1", "BTC");
        MoreCoinActivity more = start(MoreCoinActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreCoinActivity.class)
                .putExtra("id", "1").putExtra("title", "主流币"));
        MyAttentionActivity mine = start(MyAttentionActivity.class);
        idle();
        // The server stops only after all three screens have loaded once, so each pull below is a
        // reload that fails.
        server.stop();
        for (android.app.Activity screen : java.util.Arrays.asList(coin, more, mine)) {
            android.view.ViewGroup refresh = screen.findViewById(R.id.common_refreshLayout);
            // After a failed pull, the first child of the refresh layout must show at once and
            // then hide again, not stay visible.
            pull(refresh);
            assertEquals(android.view.View.VISIBLE, refresh.getChildAt(0).getVisibility());
            waitFor(() -> refresh.getChildAt(0).getVisibility() == android.view.View.GONE);
        }

        // Without web_url and coin_icon_url extras and with the server gone, tapping share must
        // share nothing.
        CoinDetailActivity noFigures = start(CoinDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), CoinDetailActivity.class)
                .putExtra("title", "ETH").putExtra("id", "2"));
        clickText(noFigures.findViewById(R.id.base_top_bar_id), "分享");
        idle();
        assertTrue(ShareAction.getShared().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharingTheEarningsCardGrantsPoints() throws Exception {
        Map<String, String> weChat = new HashMap<>();
        weChat.put("openid", "wx-1");
        // A WeChat account is set before sharing, so the share goes through instead of stopping
        // for authorisation.
        UMShareAPI.setWeChatAccount(weChat);
        login("13800000013");
        CoinDetailActivity coin = openCoin("3", "LTC");
        android.view.ViewGroup bar = coin.findViewById(R.id.base_top_bar_id);
        clickText(bar, "分享");
        Thread.sleep(1000); // the card's pictures come only when the main thread runs
        // By operator precedence this waits for either the success toast for the circle share or a
        // recorded share.
        waitFor(() -> ShadowToast.shownToastCount() > 0 && "朋友圈分享成功".equals(ShadowToast.getTextOfLatestToast()) || !ShareAction.getShared().isEmpty());
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getShared().get(0).getPlatform());
        android.graphics.Bitmap card = ShareAction.getShared().get(0).getImage().asBitmap();
        assertEquals(3, cardTextLines(card));
        float dp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // the coin's logo and the download code, not their placeholders
        assertEquals(0x2d, android.graphics.Color.red(card.getPixel(card.getWidth() / 2, (int) (56 * dp))), 8);
        assertEquals(0x11, cardCodeRed(card), 8);
        // The newest ledger entry must be the share event, so the ledger is read newest first.
        waitFor(() -> request(api().getIncomeDetail(new com.bn.bniu.utils.JsonRpcUtil().buildRequestBody(pageOne(), "income_detail")))
                .getList().get(0).getEvent_name().equals("分享圈子"));
    }

    /**
     * First ledger page of 20 entries, matching the page size the points list uses.
     */
    private static HashMap<String, Object> pageOne() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("size", 20);
        return params;
    }
}
