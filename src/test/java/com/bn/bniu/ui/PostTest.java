/*
 * Exercises the app's posting flow under Robolectric, driving real screens and checking the
 * results against the app's own API. Posts are written through IssuePostActivity with write, pick
 * and publish. They are read back with circle and reload, which build JSON-RPC request bodies and
 * send them through api() and request. The detail, collection, my-posts and profile screens are
 * then opened on those posts and polled with waitFor until their views or latest toast show the
 * expected text. Each test first logs in with its own phone number, and some change shared
 * preferences or stop the test server, which the later calls in that test then see.
 */
package com.bn.bniu.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bn.bniu.AppTest;
import com.bn.bniu.R;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.BasePostEntity;
import com.bn.bniu.entity.CircleEntity;
import com.bn.bniu.entity.ProfileEntity;
import com.bn.bniu.ui.activity.IssuePostActivity;
import com.bn.bniu.utils.JsonRpcUtil;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.bniu.entity.PostDetailEntity;
import com.bn.bniu.ui.activity.MyCollectActivity;
import com.bn.bniu.ui.activity.MyIssueActivity;
import com.bn.bniu.ui.activity.PostDetailActivity;
import com.bn.bniu.ui.activity.PostingActivity;
import com.bn.bniu.ui.fragment.ShareDialogFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostTest extends AppTest {

    /**
     * Asks for page 1 of the "postList" call, 20 posts per page, for the given coin_id. The tests
     * treat entry 0 as the newest post, which the assertions after a second post bear out.
     */
    private CircleEntity circle(String coinId) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("coin_id", coinId);
        params.put("page", 1);
        params.put("page_size", 20);
        return request(api().getCircle(new JsonRpcUtil().buildRequestBody(params, "postList")));
    }

    /**
     * Opens the post editor with id "1", the circle the finished posts later show up in through
     * circle("1"), and fills in the title and body without publishing.
     */
    private IssuePostActivity write(String title, String content) throws InterruptedException {
        IssuePostActivity issue = start(IssuePostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IssuePostActivity.class).putExtra("id", "1"));
        ((EditText) issue.findViewById(R.id.m_issue_post_title_edit)).setText(title);
        ((EditText) issue.findViewById(R.id.m_issue_post_content_edit)).setText(content);
        // publishing ignores a tap within 500 ms of the last one on any post screen
        Thread.sleep(600);
        return issue;
    }

    /**
     * Writes a 40 by 30 PNG into the app cache directory; calling it again with the same name
     * overwrites the earlier file.
     */
    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks the pictures through the grid's add button and waits out their compression. */
    private void pick(IssuePostActivity issue, File... files) throws Exception {
        RecyclerView grid = issue.findViewById(R.id.img_recyclerView);
        // The grid's last child is taken as the add tile, so this needs the grid laid out with at
        // least one child.
        click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.fiv));
        Intent pick = shadowOf(issue).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent picked = new Intent();
        // The first file seeds the ClipData and the rest are added as items, so files must not be
        // empty or files[0] throws.
        ClipData clip = ClipData.newRawUri("a", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        picked.setClipData(clip);
        // Hands the picked URIs back to the editor as a successful result from the picker it
        // started.
        shadowOf(issue).receiveResult(pick, Activity.RESULT_OK, picked);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog has to be up right after the result arrives; the wait then ends only
        // once it closes.
        assertTrue(loading.isShowing());
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void writtenPostsShowInTheCircleWithTheirPictures() throws Exception {
        ProfileEntity me = login("13800000020");
        // With a blank title and body, publishing stops at the title check with a toast.
        IssuePostActivity empty = write("", "");
        clickText(empty.findViewById(R.id.base_top_bar_id), "发布");
        assertEquals("请输入帖子标题", ShadowToast.getTextOfLatestToast());

        IssuePostActivity plain = write("第一帖", "没有图片");
        clickText(plain.findViewById(R.id.base_top_bar_id), "发布");
        Thread.sleep(600); // a second tap while the first publish runs
        clickText(plain.findViewById(R.id.base_top_bar_id), "发布");
        waitFor(plain::isFinishing);
        assertEquals("第一帖", circle("1").getList().get(0).getTitle());
        // Only one post is in the circle even though the second tap came 600 ms after the first,
        // past the 500 ms window, so the publish still in progress is what turned the tap away.
        assertEquals(1, circle("1").getList().size());

        IssuePostActivity withPictures = write("有图的帖子", "四张图");
        RecyclerView grid = withPictures.findViewById(R.id.img_recyclerView);
        pick(withPictures, picture("x.png"), picture("y.png"));
        pick(withPictures, picture("a.png"), picture("b.png"), picture("c.png"), picture("d.png"), picture("e.png"), picture("f.png"));
        // Eight files are offered over two picks, yet the grid holds four items and the post later
        // carries four image URLs. So pictures beyond four are dropped, and no add tile is left
        // once the grid is full.
        assertEquals(4, grid.getAdapter().getItemCount());
        clickText(withPictures.findViewById(R.id.base_top_bar_id), "发布");
        waitFor(withPictures::isFinishing);
        CircleEntity.ListBean post = circle("1").getList().get(0);
        assertEquals("有图的帖子", post.getTitle());
        assertEquals(4, post.getImg_urls().size());
        RecyclerView pictures = openPost(post.getId()).findViewById(R.id.img_list);
        // Waiting on the first and the fourth cell checks that both ends of the picture list
        // loaded, not just that rows exist.
        waitFor(() -> pictures.getChildCount() == 4 && loaded(pictures.getChildAt(0).findViewById(R.id.image))
                && loaded(pictures.getChildAt(3).findViewById(R.id.image)));

        MyIssueActivity myPosts = start(MyIssueActivity.class);
        waitFor(() -> texts(myPosts.findViewById(R.id.coin_viewPager)).containsAll(Arrays.asList("有图的帖子", "第一帖")));
        // The profile screen is opened with the logged-in user's id so that it lists that user's
        // posts.
        PostingActivity page = start(PostingActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostingActivity.class).putExtra("id", me.getId()));
        waitFor(() -> texts(page.findViewById(R.id.coin_viewPager)).contains("有图的帖子"));
    }

    /** Writes a post with the one picture and taps publish. */
    private IssuePostActivity publish(String title, File picture) throws Exception {
        IssuePostActivity issue = write(title, "内容");
        pick(issue, picture);
        // Clears earlier toasts so that failed reads the toast this publish raises and not one
        // from a previous step.
        ShadowToast.reset();
        clickText(issue.findViewById(R.id.base_top_bar_id), "发布");
        return issue;
    }

    /** The screen closes saying so. */
    private void failed(IssuePostActivity issue) throws Exception {
        waitFor(issue::isFinishing);
        assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedPublishingIsReported() throws Exception {
        login("13800000026");
        // Nothing listens on port 1 of the loopback address, so uploading the picture to this
        // endpoint fails while the test server still answers the other calls.
        AppPreferences.preferences.edit().putString("oss_endpoint", "http://127.0.0.1:1").commit();
        failed(publish("传不上去", picture("g.png")));

        // With the test server stopped, the call made before the upload fails too; the endpoint
        // set above stays in place.
        server.stop();
        failed(publish("拿不到凭证", picture("i.png")));
    }

    /**
     * Native graphics mode makes Bitmap decoding real, so the unreadable file actually fails to
     * decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLargeTurnedPictureThatCannotBeReadIsSentAsItIs() throws Exception {
        login("13800000028");
        File turned = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(turned)) {
            // a JPEG start, an Exif block turning it 90 degrees, then no picture data to decode
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
                    'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xDA});
            // Pads the file with 2,100,000 zero bytes after the header. The post must still end up
            // with exactly one picture URL, so the file is sent even though it cannot be decoded.
            out.write(new byte[2_100_000]);
        }
        IssuePostActivity issue = publish("转过的大图", turned);
        waitFor(issue::isFinishing);
        assertEquals(1, circle("1").getList().get(0).getImg_urls().size());
    }

    @Test
    public void leftScreensStopTheirWork() throws Exception {
        login("13800000027");
        post("1", "读一读", "内容");
        // setup drives the detail screen through create, start and resume before the next line
        // tears it down.
        ActivityController<PostDetailActivity> detail = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("id", firstPostId())).setup();
        detail.pause().stop().destroy();
        // Reads the screen's private elapsedSeconds counter by reflection, so renaming that field
        // breaks this test.
        java.lang.reflect.Field seconds = PostDetailActivity.class.getDeclaredField("elapsedSeconds");
        seconds.setAccessible(true);
        int counted = seconds.getInt(detail.get());
        // Runs three more seconds of main-looper time; an unchanged count shows the destroyed
        // screen's timer no longer ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(counted, seconds.getInt(detail.get()));

        // a server that drops each call after a while, so the failure comes once the screen is gone
        try (java.net.ServerSocket dropping = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())) {
            // The listener takes any free loopback port (port 0, backlog 50). This thread accepts
            // each call, holds it 300 ms and closes it with no reply. It ends when closing the
            // socket at the end of the try block makes accept throw.
            new Thread(() -> {
                try {
                    while (true) {
                        java.net.Socket call = dropping.accept();
                        Thread.sleep(300);
                        call.close();
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            }).start();
            // Points the app's base URL preference at the dropping server, so the collection
            // screen's request fails only after the screen has been left.
            AppPreferences.preferences.edit().putString("environment_flag", "http://127.0.0.1:" + dropping.getLocalPort() + "/").commit();
            leaveBeforeTheReply(MyCollectActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyCollectActivity.class));
        }
    }

    @Test
    public void myPostsAndCommentsPageToTheEnd() throws Exception {
        ProfileEntity me = login("13800000025");
        // 25 posts, and then 25 comments on the newest one, give both tabs 25 entries to page
        // through.
        for (int i = 1; i <= 25; i++) {
            post("1", "帖子" + i, "内容");
        }
        String id = firstPostId();
        for (int i = 1; i <= 25; i++) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("a_id", id);
            params.put("content", "评论" + i);
            params.put("f_id", "");
            request(api().addComment(new JsonRpcUtil().buildRequestBody(params, "addComment")));
        }
        allPagesLoad(start(MyIssueActivity.class));
        allPagesLoad(start(PostingActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostingActivity.class).putExtra("id", me.getId())));
    }

    /** Both tabs, posts and comments, scrolled to the end until the last page has come. */
    private void allPagesLoad(Activity screen) throws Exception {
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.coin_viewPager);
        for (int i = 0; i < 2; i++) {
            // ViewPager keeps the page next to the current one, so both tab views exist as
            // children here.
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.common_recyclerView);
            com.chad.library.adapter.base.BaseQuickAdapter adapter = (com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter();
            waitFor(() -> {
                // Each poll scrolls to the last row, which binds the adapter's load-more footer
                // and asks for the next page. The wait ends once all 25 rows have arrived.
                list.scrollToPosition(adapter.getItemCount() - 1);
                return adapter.getData().size() == 25;
            });
        }
    }

    private PostDetailActivity openPost(String id) throws Exception {
        PostDetailActivity detail = start(PostDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("id", id));
        // A non-empty title is taken as the sign that the post detail has come back and been
        // shown.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_post_title)).length() > 0);
        return detail;
    }

    private String firstPostId() throws Exception {
        // Returns the newest post in circle 1, following the ordering that circle returns.
        return circle("1").getList().get(0).getId();
    }

    /**
     * Fetches the post and page 1 of its comments straight from the API, so assertions see what
     * the server stored rather than what the screen shows.
     */
    private PostDetailEntity reload(String id) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("post_id", id);
        params.put("page", 1);
        params.put("page_size", 20);
        return request(api().getPostDetail(new JsonRpcUtil().buildRequestBody(params, "postDetail")));
    }

    private void comment(PostDetailActivity detail, View opener, String text) throws Exception {
        Thread.sleep(600); // sending ignores a tap within 500 ms of the last one
        // The opener may be the review box or a review's reply count; either one shows the dialog
        // read on the next line.
        click(opener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_review_edit)).setText(text);
        click(dialog.findViewById(R.id.btn_issue));
        // The dialog closing is taken as the send having finished.
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void likesCommentsAndRepliesStay() throws Exception {
        login("13800000021");
        post("1", "讨论帖", "欢迎讨论");
        String id = firstPostId();
        PostDetailActivity detail = openPost(id);
        click(detail.findViewById(R.id.btn_support));
        // The like is checked on the server first and then on screen; the second tap must set the
        // status back to 0.
        waitFor(() -> reload(id).getPost_detail().getLiked_status() == 1);
        waitFor(() -> detail.findViewById(R.id.support_title).getVisibility() == View.VISIBLE);
        click(detail.findViewById(R.id.btn_support));
        waitFor(() -> reload(id).getPost_detail().getLiked_status() == 0);

        comment(detail, detail.findViewById(R.id.review_edit), "我来说两句");
        RecyclerView reviews = detail.findViewById(R.id.review_list);
        waitFor(() -> texts(reviews).contains("我来说两句"));
        // Commenting raises a toast whose tv_get text is the points earned, here +5.
        waitFor(() -> "+5".equals(lastIntegral(detail)));

        comment(detail, reviews.getChildAt(0).findViewById(R.id.reviewer_review_count), "同意");
        // Replies show the phone number 13800000021 masked as 138****0021, keeping the first three
        // and the last four digits, followed by a colon and the reply.
        waitFor(() -> texts(reviews).contains("138****0021:同意"));
        comment(detail, reviews.getChildAt(0).findViewById(R.id.reviewer_review_count), "补充：量能不足");
        // A second reply to the same review is appended in the same view after a line break.
        waitFor(() -> texts(reviews).contains("138****0021:同意\n138****0021:补充：量能不足"));

        TextView likes = reviews.getChildAt(0).findViewById(R.id.reviewer_live_count);
        click(likes);
        waitFor(() -> "1".equals(likes.getText().toString()));
        assertEquals("1", reload(id).getComment().getList().get(0).getLike_nums());
    }

    @Test
    public void collectedPostsListInMyCollections() throws Exception {
        login("13800000022");
        post("2", "收藏我", "好帖");
        String id = circle("2").getList().get(0).getId();
        PostDetailActivity detail = openPost(id);
        // The same button toggles collecting: the first tap collects the post and the second
        // removes it, each with its own toast.
        click(detail.findViewById(R.id.tv_collection));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        MyCollectActivity collections = start(MyCollectActivity.class);
        waitFor(() -> texts(collections.findViewById(R.id.common_recyclerView)).contains("收藏我"));

        // The detail screen is still alive after the collections screen has started, so its button
        // can be tapped again.
        click(detail.findViewById(R.id.tv_collection));
        waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, reload(id).getPost_detail().getCollect_status());
    }

    @Test
    public void sharingAndReadingToTheBottomEarnPoints() throws Exception {
        Map<String, String> weChat = new HashMap<>();
        weChat.put("openid", "wx-22");
        // A WeChat account with an openid is set before login so that sharing to WeChat can go
        // through.
        UMShareAPI.setWeChatAccount(weChat);
        login("13800000023");
        post("1", "分享我", "内容");
        PostDetailActivity detail = openPost(firstPostId());
        click(detail.findViewById(R.id.tv_share_num));
        // The share sheet is found by the tag the detail screen adds it under.
        ShareDialogFragment sheet = (ShareDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("sharefragmentdialog");
        click(sheet.getView().findViewById(R.id.shareDailog_wxf));
        waitFor(() -> "+10".equals(lastIntegral(detail)));
        // ShareAction records each share, so entry 0 is this WeChat share carrying the post's
        // title.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getShared().get(0).getPlatform());
        assertEquals("分享我", ShareAction.getShared().get(0).getWeb().getTitle());

        // Three seconds of main-looper time pass before the scroll; the reading reward is checked
        // only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        NestedScrollView scroll = detail.findViewById(R.id.content_scrollView);
        // Laying the scroll view out as tall as its content makes all of it visible, so a single
        // move event already finds the bottom reached.
        scroll.layout(0, 0, 480, scroll.getChildAt(0).getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_MOVE at (10, 10), with the down time equal to the event time and no
        // preceding ACTION_DOWN, is what the test relies on to start the bottom check.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
        waitFor(() -> "+5".equals(lastIntegral(detail)));
    }

    /**
     * Returns the text of tv_get in the latest toast's custom view. It returns null when there is
     * no toast, no custom view or no such text view, so callers put the literal on the left of
     * equals.
     */
    private static String lastIntegral(Activity activity) {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView get = view == null ? null : view.findViewById(R.id.tv_get);
        return get == null ? null : get.getText().toString();
    }
}
