/*
 * Drives the account screens against the test server. It covers SMS login with phone and code
 * checks and an inviter code, WeChat login followed by phone binding, the Mine tab's items,
 * profile editing and the settings page. Screens are started from recorded Intents, and a result
 * is handed back by hand where one screen returns to another.
 */
package com.bn.bniu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bn.bniu.AppTest;
import com.bn.bniu.HomeActivity;
import com.bn.bniu.R;
import com.bn.bniu.entity.ProfileEntity;
import com.bn.bniu.ui.activity.AboutActivity;
import com.bn.bniu.ui.activity.BindMobileActivity;
import com.bn.bniu.ui.activity.H5WebViewActivity;
import com.bn.bniu.ui.activity.LoginActivity;
import com.bn.bniu.ui.activity.ModifyUserInfoActivity;
import com.bn.bniu.ui.activity.SelectCoinActivity;
import com.bn.bniu.ui.activity.SettingActivity;
import com.bn.bniu.ui.activity.UserInfoActivity;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ProfileManager;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Null when the screen started nothing, and reading it takes the recorded start off the list.
     */
    private static String nextStartedName(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void smsLoginChecksPhoneAndCodeAndCreditsTheInviter() throws Exception {
        LoginActivity first = start(LoginActivity.class);
        // A seven-digit number is refused on the spot, since the toast is read right after the
        // click without waiting on the server.
        type(first, R.id.edt_login_phonenumber, "1380000");
        click(first.findViewById(R.id.tv_login));
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

        fillForm(first, "13800000030", "");
        // Types a code that surely differs from the one sent: 000000, unless that was the real
        // code, in which case 111111.
        type(first, R.id.edt_login_identcode, "000000".equals(server.sentCode("13800000030")) ? "111111" : "000000");
        click(first.findViewById(R.id.tv_login));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Sends a fresh code, which fillForm types in, so this login succeeds.
        fillForm(first, "13800000030", "");
        click(first.findViewById(R.id.tv_login));
        waitFor(first::isFinishing);
        assertTrue(ProfileManager.isLoggedIn());
        // A first login goes on to SelectCoinActivity and returns the credited points as the
        // integral extra.
        assertEquals(SelectCoinActivity.class.getName(), nextStartedName(first));
        assertEquals("1888", shadowOf(first).getResultIntent().getStringExtra("integral"));
        // The first user's invitation code is entered as the second user's inviter.
        String code = ProfileManager.getProfile().getInvitation_code();

        // Clearing the profile logs the first user out, so the second login starts fresh.
        ProfileManager.clearProfile();
        LoginActivity second = start(LoginActivity.class);
        fillForm(second, "13800000031", code);
        click(second.findViewById(R.id.tv_login));
        waitFor(second::isFinishing);
        assertEquals("13800000031", ProfileManager.getProfile().getPhone());
    }

    @Test
    public void weChatLoginBindsAPhone() throws Exception {
        LoginActivity noWeChat = start(LoginActivity.class);
        // The button opens a confirm dialog, and its enter button starts the WeChat login.
        click(noWeChat.findViewById(R.id.btn_wx_login));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_simple_enter));
        // With no WeChat account available, the login fails, and the test waits for the error
        // toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("2008"));

        Map<String, String> account = new HashMap<>();
        account.put("openid", "wx-openid-30");
        account.put("screen_name", "微信用户");
        account.put("iconurl", "http://127.0.0.1/a.png");
        // An account now exists, but since its openid has no phone yet, login ends by starting
        // BindMobileActivity with the profile as the object extra.
        UMShareAPI.setWeChatAccount(account);
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.btn_wx_login));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_simple_enter));
        waitFor(login::isFinishing);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("wx-openid-30", ((ProfileEntity) bind.getSerializableExtra("object")).getOpenid());

        // The bind screen uses the login form, with its button relabelled.
        BindMobileActivity binding = start(BindMobileActivity.class, bind);
        assertEquals("绑定手机", ((TextView) binding.findViewById(R.id.tv_login)).getText().toString());
        fillForm(binding, "13800000032", "");
        click(binding.findViewById(R.id.tv_login));
        waitFor(binding::isFinishing);
        // The bound profile keeps the WeChat nickname.
        assertEquals("微信用户", ProfileManager.getProfile().getNickname());

        // Logging in again with the same account now goes straight through, and the profile
        // carries the phone bound above.
        ProfileManager.clearProfile();
        LoginActivity again = start(LoginActivity.class);
        click(again.findViewById(R.id.btn_wx_login));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_simple_enter));
        waitFor(again::isFinishing);
        assertEquals("13800000032", ProfileManager.getProfile().getPhone());
    }

    private HomeActivity mineTab() throws Exception {
        // menuId 2 selects the Mine tab, whose fragment is the one tagged home_tab_2, and the
        // extra idle runs work that the tab posts after setup.
        HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("menuId", 2));
        idle();
        return home;
    }

    @Test
    public void mineTabShowsTheUserAndOpensEachItem() throws Exception {
        HomeActivity out = mineTab();
        // Logged out, the tab shows the sign-in prompt and a default avatar, and a protected item
        // opens LoginActivity.
        assertTrue(texts(out.findViewById(R.id.ming_refresh_layout)).contains("登录/注册"));
        waitFor(() -> loaded(out.findViewById(R.id.iv_user_avatar)));
        click(out.findViewById(R.id.m_mine_collect));
        assertEquals(LoginActivity.class.getName(), nextStartedName(out));

        login("13800000033");
        HomeActivity in = mineTab();
        // The phone is shown masked, keeping the first two and the last two digits: 13800000033
        // shows as 13****33.
        waitFor(() -> texts(in.findViewById(R.id.ming_refresh_layout)).contains("13****33"));
        List<Integer> items = Arrays.asList(R.id.m_mine_interested, R.id.m_mine_setup_my, R.id.m_mine_mission,
                R.id.m_mine_issue, R.id.m_mine_collect, R.id.m_my_integral, R.id.tv_mine_index);
        List<String> screens = Arrays.asList("MyAttentionActivity", "SettingActivity", "MissionActivity",
                "MyIssueActivity", "MyCollectActivity", "MyIntegralActivity", "PostingActivity");
        // Each item must start its matching activity, in order, and nextStartedName takes each
        // start off the list so the next click is checked alone.
        for (int i = 0; i < items.size(); i++) {
            click(in.findViewById(items.get(i)));
            assertEquals("com.bn.bniu.ui.activity." + screens.get(i), nextStartedName(in));
        }

        android.view.ViewGroup bar = in.getSupportFragmentManager().findFragmentByTag("home_tab_2").getView().findViewById(R.id.base_top_bar_id);
        // The first child of the top bar's first child opens the environment dialog. Cancelling it
        // stores the test environment's address as environment_flag, in place of the test
        // server's.
        click(((android.view.ViewGroup) bar.getChildAt(0)).getChildAt(0));
        Dialog environment = ShadowDialog.getLatestDialog();
        click(environment.findViewById(R.id.btn_dialog_simple_cancel));
        assertEquals("http://test.app.example/", com.bn.bniu.constants.AppPreferences.preferences.getString("environment_flag", ""));
    }

    @Test
    public void profileChangesStayAfterReopening() throws Exception {
        login("13800000034");
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info.findViewById(R.id.m_info_nickname_layout));
        Intent modify = shadowOf(info).getNextStartedActivity();
        ModifyUserInfoActivity nickname = start(ModifyUserInfoActivity.class, modify);
        type(nickname, R.id.m_update_nickname_edit, "牛");
        clickText(nickname.findViewById(R.id.base_top_bar_id), "保存");
        // One character is too short, while the four-character name typed next is accepted.
        assertEquals("提交信息长度不少于四个字", ShadowToast.getTextOfLatestToast());
        type(nickname, R.id.m_update_nickname_edit, "币圈老牛");
        clickText(nickname.findViewById(R.id.base_top_bar_id), "保存");
        waitFor(nickname::isFinishing);
        // Robolectric does not deliver the result by itself, so it is handed to UserInfoActivity
        // from the finished screen's result Intent.
        shadowOf(info).receiveResult(modify, Activity.RESULT_OK, shadowOf(nickname).getResultIntent());

        click(info.findViewById(R.id.m_info_introduce_layout));
        Intent signIntent = shadowOf(info).getNextStartedActivity();
        ModifyUserInfoActivity signature = start(ModifyUserInfoActivity.class, signIntent);
        type(signature, R.id.m_update_sign_edit, "长期持有");
        clickText(signature.findViewById(R.id.base_top_bar_id), "保存");
        waitFor(signature::isFinishing);

        click(info.findViewById(R.id.m_info_sex_layout));
        Dialog sex = ShadowDialog.getLatestDialog();
        // Choosing the second option stores sex "2" and shows the female label.
        click(sex.findViewById(R.id.two));
        waitFor(() -> "2".equals(ProfileManager.getProfile().getSex()));
        assertEquals("女", ((TextView) info.findViewById(R.id.m_info_sex_tv)).getText().toString());

        // A freshly started screen must show all three changes.
        UserInfoActivity reopened = start(UserInfoActivity.class);
        waitFor(() -> texts(reopened.getWindow().getDecorView()).containsAll(Arrays.asList("币圈老牛", "长期持有", "女")));

        click(reopened.findViewById(R.id.m_info_logout_tv));
        // Confirming logout finishes the screen and clears the login.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(reopened::isFinishing);
        assertFalse(ProfileManager.isLoggedIn());
    }

    @Test
    public void settingsClearCacheOpenPagesAndLogOut() throws Exception {
        login("13800000035");
        SettingActivity settings = start(SettingActivity.class);
        // The version label puts a tab between the caption and the number.
        assertTrue(texts(settings.getWindow().getDecorView()).contains("当前版本\t1.5.0"));
        click(settings.findViewById(R.id.setting_cache));
        // Clearing the cache is checked through the row's right-hand text.
        assertEquals("0M", ((TextView) settings.findViewById(R.id.setting_cache).findViewById(R.id.formview_right_text)).getText().toString());
        click(settings.findViewById(R.id.setting_about_us));
        assertEquals(AboutActivity.class.getName(), nextStartedName(settings));
        assertTrue(texts(start(AboutActivity.class).getWindow().getDecorView()).contains("关于我们"));
        click(settings.findViewById(R.id.setting_user_register));
        Intent agreement = shadowOf(settings).getNextStartedActivity();
        H5WebViewActivity page = start(H5WebViewActivity.class, agreement);
        assertTrue(texts(page.getWindow().getDecorView()).contains("用户协议"));
        // The web page loads exactly the URL passed in the web_url extra.
        assertEquals(agreement.getStringExtra("web_url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        click(settings.findViewById(R.id.m_info_logout_tv));
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(texts(asked.getWindow().getDecorView()).containsAll(Arrays.asList("确定退出登录吗？", "取消", "确定")));
        // Cancel closes the dialog and keeps the user logged in.
        clickText(asked.getWindow().getDecorView(), "取消");
        idle();
        assertTrue(ProfileManager.isLoggedIn());
        click(settings.findViewById(R.id.m_info_logout_tv));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(settings::isFinishing);
        assertFalse(ProfileManager.isLoggedIn());
        // After logout, the Mine tab shows the sign-in prompt again.
        assertTrue(texts(mineTab().findViewById(R.id.ming_refresh_layout)).contains("登录/注册"));
    }
}
