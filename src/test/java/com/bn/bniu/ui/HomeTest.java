/*
 * Drives the home screen: the category list and its links, the followed-coins list in its
 * logged-out, empty and filled states, the banner's targets, tab selection by button or by the
 * menuId extra, the red-packet dialog that leads into login and coin picking, and the update
 * dialog. Most checks start a screen, wait for text to appear, then click a view and read which
 * activity was started next.
 */
package com.bn.bniu.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bn.bniu.AppTest;
import com.bn.bniu.HomeActivity;
import com.bn.bniu.R;
import com.bn.bniu.ui.activity.CoinDetailActivity;
import com.bn.bniu.ui.activity.H5WebViewActivity;
import com.bn.bniu.ui.activity.LoginActivity;
import com.bn.bniu.ui.activity.MissionActivity;
import com.bn.bniu.ui.activity.MoreCoinActivity;
import com.bn.bniu.ui.activity.SelectCoinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    /**
     * The first category title appearing is the sign that the home data has loaded.
     */
    private HomeActivity openHome() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("主流币"));
        return home;
    }

    /**
     * Consumes the queued intent, so calling it twice reads two different starts.
     */
    private static String started(HomeActivity home) {
        return org.robolectric.Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homePageShowsCategoriesAndOpensTheirScreens() throws Exception {
        HomeActivity home = openHome();
        assertTrue(texts(home.findViewById(R.id.category_recyclerView)).containsAll(
                java.util.Arrays.asList("主流币", "BTC", "平台币", "BNB", "公链", "EOS")));
        // Logged out, the followed list shows only the login prompt.
        assertTrue(texts(home.findViewById(R.id.my_attention_recyclerView)).contains("登录后查看关注的币种"));

        RecyclerView categories = home.findViewById(R.id.category_recyclerView);
        // Row 0 is the first category's header with its button, and row 1 holds that category's
        // coins. The logo must load before the coin row is tapped.
        RecyclerView firstCoins = categories.getChildAt(1).findViewById(R.id.category_item_list);
        waitFor(() -> loaded(firstCoins.getChildAt(0).findViewById(R.id.img_coin_logo)));
        categories.getChildAt(0).findViewById(R.id.category_btn).performClick();
        Intent more = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MoreCoinActivity.class.getName(), more.getComponent().getClassName());
        // The first category's header opens the more-coins screen for category id "1".
        assertEquals("1", more.getStringExtra("id"));

        RecyclerView coins = categories.getChildAt(1).findViewById(R.id.category_item_list);
        coins.getChildAt(0).findViewById(R.id.select_coin_layout).performClick();
        assertEquals(CoinDetailActivity.class.getName(), started(home));
    }

    @Test
    public void followedCoinsShowWhenLoggedInAndPullReloads() throws Exception {
        login("13800000002");
        HomeActivity home = openHome();
        assertTrue(texts(home.findViewById(R.id.my_attention_recyclerView)).contains("还没有关注的币种"));

        HashMap<String, Object> params = new HashMap<>();
        params.put("coin_ids", "2");
        // The follow is made straight through the API, so only the pull, not any screen action,
        // can bring ETH into the list.
        request(api().updateAttention(new com.bn.bniu.utils.JsonRpcUtil().buildRequestBody(params, "attention")));
        pull(home.findViewById(R.id.home_refresh_layout));
        waitFor(() -> texts(home.findViewById(R.id.my_attention_recyclerView)).contains("ETH"));
    }

    @Test
    public void bannerOpensTasksOrItsPage() throws Exception {
        login("13800000003");
        HomeActivity home = openHome();
        // The banner's first child is its pager. Every page is clicked, and each click's started
        // activity is collected.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_banner)).getChildAt(0);
        waitFor(() -> loaded(pager.getChildAt(0)));
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            opened.add(started(home));
        }
        // A set is compared, so repeated targets collapse and only the two distinct activity types
        // matter.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(MissionActivity.class.getName(), H5WebViewActivity.class.getName())), opened);
    }

    @Test
    public void tabsFollowTheInviteButtonAndMenuId() throws Exception {
        login("13800000004");
        HomeActivity home = openHome();
        // The invite button must show the fragment tagged home_tab_1 and hide home_tab_0.
        home.findViewById(R.id.invite_award_btn).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("home_tab_1") != null
                && home.getSupportFragmentManager().findFragmentByTag("home_tab_1").isVisible());
        assertFalse(home.getSupportFragmentManager().findFragmentByTag("home_tab_0").isVisible());

        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                org.robolectric.Robolectric.buildActivity(HomeActivity.class, new Intent(home, HomeActivity.class).putExtra("menuId", 1)).setup();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("home_tab_1").isVisible());
        controller.newIntent(new Intent(home, HomeActivity.class).putExtra("menuId", 2));
        idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("home_tab_2").isVisible());
    }

    @Test
    public void loggedOutRedPacketLogsInThenFollowedCoinsShow() throws Exception {
        HomeActivity home = openHome();
        // Logged out, the red-packet button shows the register dialog with the reward amount. Its
        // button leads to login, not straight to the reward.
        home.findViewById(R.id.home_red_package_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1888NBH", ((TextView) dialog.findViewById(R.id.register_tv_money)).getText().toString());
        dialog.findViewById(R.id.register_btn_get).performClick();
        idle();
        Intent toLogin = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = start(LoginActivity.class, toLogin);
        fillForm(login, "13800000005", "");
        click(login.findViewById(R.id.tv_login));
        waitFor(login::isFinishing);
        // The already open home screen must change from the login prompt to the empty-follows text
        // after login, with no restart.
        waitFor(() -> texts(home.findViewById(R.id.my_attention_recyclerView)).contains("还没有关注的币种"));

        SelectCoinActivity select = start(SelectCoinActivity.class);
        RecyclerView list = select.findViewById(R.id.select_coin_recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        click(list.getChildAt(0).findViewById(R.id.btn_select_status));
        click(select.findViewById(R.id.enter_btn));
        // Confirming one pick must update the same home screen's followed list.
        waitFor(() -> texts(home.findViewById(R.id.my_attention_recyclerView)).contains("BTC"));
    }

    /**
     * Returns the first dialog still showing that holds the update text view, or null when none
     * does.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.update_version_content) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        // Serves a newer version before home opens, so the version check at start finds it.
        server.setAppVersion("1.6.0", 16000, "0");
        HomeActivity home = openHome();
        waitFor(() -> updateDialog() != null);
        assertEquals("修复已知问题", ((TextView) updateDialog().findViewById(R.id.update_version_content)).getText().toString());
    }
}
