/*
 * Covers points and tasks: the paged points ledger and its total, the task screen's sign-in and
 * task buttons, the invite tab with code, count and share, and the version update that ends in an
 * install intent. Points are earned through the same trigger API the app uses, so totals can be
 * worked out exactly from the events fired. Share checks read what ShareAction recorded, and
 * started intents are read from the application's shadow.
 */
package com.bn.bniu.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bn.bniu.AppTest;
import com.bn.bniu.HomeActivity;
import com.bn.bniu.R;
import com.bn.bniu.entity.IncomeDetailEntity;
import com.bn.bniu.entity.ProfileEntity;
import com.bn.bniu.ui.activity.H5WebViewActivity;
import com.bn.bniu.ui.activity.MissionActivity;
import com.bn.bniu.ui.activity.MyIntegralActivity;
import com.bn.bniu.ui.fragment.ShareDialogFragment;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ProfileManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PointsTest extends AppTest {

    /**
     * Fires one point-earning event with empty userId and coin_id, and returns the integral the
     * server reports.
     */
    private String trigger(String code, String postId) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("event_code", code);
        params.put("userId", "");
        params.put("post_id", postId);
        params.put("coin_id", "");
        return request(api().confirmMission(new JsonRpcUtil().buildRequestBody(params, "trigger"))).getIntegral();
    }

    @Test
    public void pointsListTheLedgerPageByPage() throws Exception {
        login("13800000040");
        for (int i = 0; i < 10; i++) {
            trigger("user_signin", "");
            // The clock moves 31 minutes between sign-ins, so every one of the 10 sign-ins is
            // expected to earn points.
            server.advanceClock(31 * 60_000L);
        }
        for (int i = 0; i < 11; i++) {
            post("1", "帖子" + i, "内容");
        }
        for (int i = 1; i <= 11; i++) {
            trigger("read_posts", String.valueOf(i));
        }
        MyIntegralActivity points = start(MyIntegralActivity.class);
        RecyclerView list = points.findViewById(R.id.integral_list);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 20);
        // 1888 registration points, plus 10 sign-ins at 10, plus 11 reads at 5, gives 1888 + 100 +
        // 55 = 2043.
        assertEquals(String.valueOf(1888 + 10 * 10 + 11 * 5), ((TextView) points.findViewById(R.id.tv_integral)).getText().toString());
        assertTrue(texts(list).contains("+5"));
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() == 22);
        // 10 + 11 + 1 registration entry make 22. Page two adds the last 2, and index 21, the
        // oldest, is the registration reward.
        assertEquals("注册奖励", ((IncomeDetailEntity.ListBean) adapter.getData().get(21)).getEvent_name());

        click(points.findViewById(R.id.btn_get_cash));
        assertEquals("提现功能即将开放，敬请关注!", ShadowToast.getTextOfLatestToast());
        clickText(points.findViewById(R.id.base_top_bar_id), "积分说明");
        assertEquals(H5WebViewActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Scrolls and idles first, because findViewHolderForAdapterPosition returns null for a row
     * that is not laid out.
     */
    private void clickTask(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mission_btn));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signInThenCountDownAndTaskButtonsOpenTheirTargets() throws Exception {
        login("13800000041");
        MissionActivity tasks = start(MissionActivity.class);
        TextView button = tasks.findViewById(R.id.Binding_button);
        waitFor(() -> "可领取".equals(button.getText().toString()));
        click(button);
        // After claiming, the button shows the producing text and the countdown appears. The
        // profile rises by 10, from 1888 to 1898.
        waitFor(() -> "生产中".equals(button.getText().toString()));
        assertTrue(tasks.findViewById(R.id.time).isShown());
        assertEquals("1898", request(api().fetchProfile(new JsonRpcUtil().buildRequestBody(null, "profile"))).getIntegral());

        RecyclerView list = tasks.findViewById(R.id.mission_list);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        clickTask(list, 0);
        // Task targets are started from the application context, so the intent is read from the
        // application's shadow.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("menuId", -1));

        // A fresh task screen is used for each button, since the previous one has started another
        // screen.
        MissionActivity again = start(MissionActivity.class);
        RecyclerView list2 = again.findViewById(R.id.mission_list);
        waitFor(() -> list2.getAdapter().getItemCount() == 6);
        clickTask(list2, 5);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("menuId", -1));

        Map<String, String> weChat = new HashMap<>();
        weChat.put("openid", "wx-41");
        UMShareAPI.setWeChatAccount(weChat);
        MissionActivity bask = start(MissionActivity.class);
        RecyclerView list3 = bask.findViewById(R.id.mission_list);
        waitFor(() -> list3.getAdapter().getItemCount() == 6);
        // Task 4 shares a card. The WeChat account set above lets the share go through, and the
        // newest ledger entry must then be that share event.
        clickTask(list3, 4);
        Thread.sleep(1000); // the card's pictures come only when the main thread runs
        waitFor(() -> !ShareAction.getShared().isEmpty());
        assertEquals(3, cardTextLines(ShareAction.getShared().get(0).getImage().asBitmap()));
        assertEquals(0x11, cardCodeRed(ShareAction.getShared().get(0).getImage().asBitmap()), 8);
        HashMap<String, Object> page = new HashMap<>();
        page.put("page", 1);
        page.put("size", 20);
        waitFor(() -> "晒收益".equals(request(api().getIncomeDetail(new JsonRpcUtil().buildRequestBody(page, "income_detail"))).getList().get(0).getEvent_name()));
    }

    @Test
    public void inviteTabShowsTheCodeAndCountAndShares() throws Exception {
        ProfileEntity inviter = login("13800000042");
        // The inviter's saved profile is cleared before the second number registers with the
        // inviter's code as source_code. The inviter then logs in again to see the count of 1.
        ProfileManager.clearProfile();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", "13800000043");
        params.put("node_name", "register");
        params.put("sign", com.bn.bniu.crypto.ApiSigner.sign(params));
        String key = request(api().registerUser(new JsonRpcUtil().buildRequestBody(params, "messageAuth"))).getKey();
        HashMap<String, Object> invited = new HashMap<>();
        invited.put("username", "13800000043");
        invited.put("sms_key", key);
        invited.put("sms_code", server.sentCode("13800000043"));
        invited.put("source_code", inviter.getInvitation_code());
        request(api().getProfile(new JsonRpcUtil().buildRequestBody(invited, "login")));
        login("13800000042");

        HomeActivity home = start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("menuId", 1));
        waitFor(() -> "1".equals(((TextView) home.findViewById(R.id.tv_stu_num)).getText().toString()));
        TextView code = home.findViewById(R.id.copy_code_tv);
        assertEquals("我的邀请码：" + inviter.getInvitation_code(), code.getText().toString());
        // A long press must copy the whole label text to the clipboard.
        code.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code.getText().toString(), clipboard.getText().toString());

        Map<String, String> weChat = new HashMap<>();
        weChat.put("openid", "wx-42");
        UMShareAPI.setWeChatAccount(weChat);
        click(home.findViewById(R.id.btn_inviting_friend));
        // The share sheet is found by its fragment tag, and its circle button makes a web share
        // whose URL ends with the inviter's code.
        ShareDialogFragment sheet = (ShareDialogFragment) home.getSupportFragmentManager().findFragmentByTag("sharefragmentdialog");
        click(sheet.getView().findViewById(R.id.shareDailog_wxq));
        waitFor(() -> !ShareAction.getShared().isEmpty());
        assertEquals("币牛邀请你领NBH", ShareAction.getShared().get(0).getWeb().getTitle());
        assertTrue(ShareAction.getShared().get(0).getWeb().toUrl().endsWith("code=" + inviter.getInvitation_code()));
    }

    /**
     * Same search as in the home tests, but keyed on the update button, so it finds the dialog
     * form that offers a download.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.update_btn) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        login("13800000044");
        HomeActivity same = start(HomeActivity.class);
        // With the default server version, no update dialog may appear even after a short wait.
        Thread.sleep(300);
        idle();
        assertNull(updateDialog());

        server.setAppVersion("1.6.0", 16000, "1");
        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> updateDialog() != null);
        click(updateDialog().findViewById(R.id.update_btn));
        waitFor(() -> {
            // Peeking leaves the intent queued, so it can be taken and checked below once it is an
            // ACTION_VIEW.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The install intent must carry the APK MIME type and point at the downloaded 1.6.0 file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("bitcoin-1.6.0.apk"));
    }
}
