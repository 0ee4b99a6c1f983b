/*
 * Shows one post, fetched by the "id" intent extra, with its author, images, the users who liked
 * it and its comments, and lets the user like the post or a comment, collect, share and reply.
 * Each network action builds a JSON-RPC body with JsonRpcUtil and sends it through HttpUtils,
 * using the base URL stored under "environment_flag", and a ProgressSubscriber handles the reply.
 * Successful comments and post likes reload everything through loadPostDetail. Comment taps store
 * selectedPosition and likeCountView, and the reply dialog stores reviewEdit and
 * reviewInputDialog, so later callbacks and the login result can act on the same comment and text.
 * A one-second Handler timer feeds elapsedSeconds, which gates the "read_posts" mission sent when
 * the user scrolls to the bottom.
 */
package com.bn.bniu.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bn.bniu.ApiService;
import com.bn.bniu.R;
import com.bn.bniu.adapter.PostDetailImageAdapter;
import com.bn.bniu.adapter.PostDetailReviewAdapter;
import com.bn.bniu.adapter.SupportImageAdapter;
import com.bn.bniu.base.BiNiuApplication;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.BaseStateEntity;
import com.bn.bniu.entity.MissionConfirmEntity;
import com.bn.bniu.entity.PostDetailEntity;
import com.bn.bniu.model.RefreshEvent;
import com.bn.bniu.ui.fragment.ShareDialogFragment;
import com.bn.bniu.utils.DialogUtil;
import com.bn.bniu.utils.GlideUtil;
import com.bn.bniu.utils.IntentResultUtil;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ListUtils;
import com.bn.bniu.utils.LogUtils;
import com.bn.bniu.utils.ProfileManager;
import com.bn.bniu.utils.SpanTextHelper;
import com.bn.bniu.utils.ToastUtils;
import com.bn.bniu.utils.resutactivity.ResultFragmentHelper;
import com.bn.bniu.utils.resutactivity.ResultRequest;
import com.bn.bniu.widget.CircleImageView;
import com.bn.bniu.widget.pullrefresh.XPullDownView;
import com.bn.bniu.widget.pullrefresh.header.ClassicRefreshHeader;
import com.bn.bniu.widget.pullrefresh.listener.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * getLayoutId, initViews and initPage override hooks of TopBarActivity, and context, activity and
 * showTitle come from that base as well.
 */
public class PostDetailActivity extends TopBarActivity {

    @BindView(R.id.post_detail_refresh_layout)      XPullDownView postDetailRefreshLayout;
    @BindView(R.id.content_scrollView)              NestedScrollView contentScrollView;
    @BindView(R.id.img_user_avatar)                 CircleImageView    imgUserAvatar;
    @BindView(R.id.tv_post_title)                   TextView           tvPostTitle;
    @BindView(R.id.tv_post_content)                 TextView           tvPostContent;
    @BindView(R.id.tv_user_time)                    TextView           tvUserTime;
    @BindView(R.id.tv_user_name)                    TextView           tvUserName;
    @BindView(R.id.img_list)                        RecyclerView       imgList;
    @BindView(R.id.support_title)                   TextView           supportTitle;
    @BindView(R.id.support_list)                    RecyclerView       supportList;
    @BindView(R.id.btn_support)                     CircleImageView    btnSupport;
    @BindView(R.id.review_list)                     RecyclerView       reviewList;
    /**
     * Starts as the layout's reply prompt, but opening a reply dialog replaces it with the
     * dialog's EditText, and the login callbacks and onActivityResult read the text from there.
     */
    @BindView(R.id.review_edit)                     TextView           reviewEdit;
    @BindView(R.id.body_layout)                     LinearLayout       bodyLayout;
    @BindView(R.id.tv_collection)                   ImageView          tvCollection;
    @BindView(R.id.tv_share_num)                    ImageView          tvShareNum;
    private PostDetailReviewAdapter                 reviewAdapter;
    private String                                  postId;
    /**
     * Index into reviewAdapter's data of the comment tapped last; the reply-after-login paths,
     * onActivityResult and updateLikeCount read it later, so a newer tap changes which comment
     * they use.
     */
    private int                                     selectedPosition;
    private List<PostDetailEntity.CommentBean.ListBean> comments;
    private Dialog      reviewDialog;
    /**
     * Count view of the comment whose like control was tapped last; likeTarget copies it at
     * request time.
     */
    private TextView    likeCountView;
    private String      reviewContent;
    private Dialog      reviewInputDialog;
    /**
     * Written by observeKeyboard; keyboardHeight holds the last measured keyboard height so
     * unchanged layout passes are skipped, and both start at 0.
     */
    private int         screenHeight       = 0;
    private int         keyboardHeight     = 0;
    private List<PostDetailEntity.LikedUsersBean> likedUsers;
    /**
     * Filled from each successful detail load; the share dialog and the avatar click use them, so
     * they are null before the first reply arrives.
     */
    private String postTitle;
    private String postContent;
    private String shareUrl;
    private String logoUrls;
    private String authorId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_detail;
    }

    @Override
    protected void initViews() {
        // A missing extra leaves postId null, and it is then sent as post_id, about_id and a_id as
        // it stands.
        postId = getIntent().getStringExtra("id");
        postDetailRefreshLayout.setHeader(new ClassicRefreshHeader());
        // Pull-to-refresh reloads the whole post with the same page parameter, and both the
        // success path and the error path end the refresh animation.
        postDetailRefreshLayout.setListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPostDetail();
            }
        });
        reviewList.setLayoutManager(new LinearLayoutManager(context));
        // comments is still unset here; handlePostDetail later swaps in real data with setNewData.
        reviewAdapter = new PostDetailReviewAdapter(comments);
        reviewList.setAdapter(reviewAdapter);
        reviewList.setHasFixedSize(true);
        // With nested scrolling off, the comment list moves with the outer NestedScrollView
        // instead of scrolling on its own, so the bottom-of-page check in ContentScrollListener
        // sees the whole content.
        reviewList.setNestedScrollingEnabled(false);
        // setEmptyView with a layout id inflates into the bound RecyclerView, so the adapter has
        // to be bound first.
        reviewAdapter.bindToRecyclerView(reviewList);
        reviewAdapter.setEmptyView(R.layout.base_no_data_layout);
        reviewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String targetId;
                // Stored before the switch so every branch, and any callback that runs after
                // login, refers to the comment that was tapped.
                selectedPosition = position;
                targetId = reviewAdapter.getData().get(selectedPosition).getId();
                switch (view.getId()) {
                    case R.id.reviewer_head:
                        // Tapping a commenter's head opens PostingActivity for that commenter's
                        // U_id.
                        startActivity(new Intent(context, PostingActivity.class).putExtra("id", reviewAdapter.getData()
                                        .get(position)
                                        .getU_id()));
                        break;
                    case R.id.reviewer_review_count:
                        // Replying to a comment passes the comment's id as f_id to addComment,
                        // which makes it a nested reply; blank input posts nothing.
                        reviewDialog = DialogUtil.showReviewDialog(context, new DialogUtil.ReviewListener() {
                            @Override
                            public void onIssue(Dialog dialog, EditText reviewEdit) {
                                reviewContent = reviewEdit.getText().toString().trim();
                                // The EditText and dialog are kept so that after a login round
                                // trip the text can be read again and the dialog dismissed once
                                // the comment succeeds.
                                PostDetailActivity.this.reviewEdit = reviewEdit;
                                reviewInputDialog = dialog;
                                if (!TextUtils.isEmpty(reviewContent)) {
                                    if (ProfileManager.isLoggedIn()) {
                                        addComment(reviewContent, dialog, reviewAdapter.getData()
                                                .get(selectedPosition)
                                                .getId());
                                    } else {
                                        // When the user is logged out, LoginActivity starts with
                                        // login_from set to this class's simple name, and the
                                        // callback posts the pending reply once login returns.
                                        ResultRequest.Builder build = ResultRequest.builder();
                                        Intent i = new Intent(activity, LoginActivity.class);
                                        i.putExtra("login_from", PostDetailActivity.class.getSimpleName());
                                        build.setIntent(i);
                                        ResultFragmentHelper.forContext(activity).startForResult(
                                                build.build(),
                                                new ResultFragmentHelper.ResultCallback() {
                                                    @Override
                                                    public void onResult(Intent data) {
                                                        // Reads the input again at callback time instead of
                                                        // reusing the value captured before login.
                                                        reviewContent = PostDetailActivity.this.reviewEdit.getText().toString().trim();
                                                        addComment(reviewContent, reviewInputDialog, reviewAdapter
                                                                .getData()
                                                                .get(selectedPosition)
                                                                .getId());
                                                        // The points toast appears only when the returned
                                                        // "integral" extra is one of these two exact
                                                        // strings.
                                                        String integral = data.getStringExtra("integral");
                                                        if (integral.equals("666") || integral.equals("1888")) {
                                                            ToastUtils.showGetIntegralToast(activity, 4000, integral);
                                                        }
                                                    }
                                                }
                                        );
                                    }
                                }
                            }
                        }, getString(R.string.tv_please_input_review));
                        // Starts watching the keyboard so the reply dialog closes when the
                        // keyboard is hidden.
                        observeKeyboard();
                        break;
                    case R.id.reviewer_live_count:
                        // An empty like_nums counts as 0; otherwise the text is parsed, for
                        // example "12" gives 12, which likeTarget turns into 13 or 11 once the
                        // server replies.
                        int likeNum = 0;
                        if (!TextUtils.isEmpty(reviewAdapter.getData().get(selectedPosition).getLike_nums())) {
                            likeNum = Integer.parseInt(reviewAdapter.getData().get(selectedPosition).getLike_nums());
                        }
                        likeCountView = (TextView) view;
                        if (ProfileManager.isLoggedIn()) {
                            if (reviewAdapter.getData().get(selectedPosition).getLiked_status() == 0) {
                                // Type 2 sends the reply down the comment branch of likeTarget,
                                // which flips the comment's liked status based on its current
                                // value.
                                likeTarget(targetId, 2, likeNum);
                            } else {
                                likeTarget(targetId, 2,likeNum);
                            }
                        } else {
                            gotoLogin();
                        }
                        break;
                }
            }
        });
        // Starts the once-a-second counter that the read-reward check in ContentScrollListener
        // needs to reach 2.
        handler.postDelayed(timerTask, 1000);
        loadPostDetail();

    }

    /**
     * Requests the post, its liked users and one page of up to 20 comments; page starts at 1 and
     * does not change in this class.
     */
    private void loadPostDetail() {
        JsonRpcUtil util = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("page", page);
        params.put("page_size", 20);
        RequestBody body = util.buildRequestBody(params, "postDetail");

        ProgressSubscriber subscriber = new ProgressSubscriber<PostDetailEntity>(
                new SubscriberOnNextListener<PostDetailEntity>() {
                    @Override
                    public void onNext(PostDetailEntity bean) {
                        handlePostDetail(bean);
                    }

                    @Override
                    public void onError(ResponeThrowable throwable) {
                        postDetailRefreshLayout.finishRefresh();
                    }
                }, activity, false);
        // The base URL is read from preferences on every call, so a change to "environment_flag"
        // applies to the next request.
        HttpUtils.getInstance()
                .getRetofitClinet()
                .setBaseUrl(AppPreferences.preferences.getString("environment_flag", ""))
                .builder(ApiService.class)
                .getPostDetail(body)
                .compose(new DefaultTransformer())
                .subscribe(subscriber);
    }
    /**
     * Status 0 shows the btn_favor_click image; any other value, including -1 before the first
     * load, shows btn_favor_cancel.
     */
    public void updateSupportIcon(int isLike) {
        if (isLike == 0) {
            btnSupport.setImageResource(R.drawable.btn_favor_click);
        } else {
            btnSupport.setImageResource(R.drawable.btn_favor_cancel);
        }
    }

    /**
     * Collect status 0 shows the plain icon; any other value shows the clicked icon.
     */
    public void updateCollectionIcon(int isLike) {
        if(isLike == 0){
            tvCollection.setImageResource(R.drawable.ic_collection_routine);
        }else {
            tvCollection.setImageResource(R.drawable.ic_collection_cilck);
        }
    }

    /**
     * A null bean skips every UI update, but the refresh is still finished at the end. Liked and
     * collect status come from the server on each load and overwrite whatever likeTarget or
     * collectPost toggled locally.
     */
    private void handlePostDetail(PostDetailEntity bean) {
        if (bean != null) {
            postTitle = bean.getPost_detail().getTitle();
            postContent = bean.getPost_detail().getContent();
            shareUrl = bean.getPost_detail().getShare_url();
            logoUrls = bean.getPost_detail().getLogo_urls();
            authorId = bean.getPost_detail().getU_id();

            likedStatus = bean.getPost_detail().getLiked_status();
            collectStatus = bean.getPost_detail().getCollect_status();

            updateCollectionIcon(collectStatus);
            updateSupportIcon(likedStatus);
            GlideUtil.loadWithPlaceholderRes(imgUserAvatar, R.drawable.img_circle_avatar_upload, bean.getPost_detail().getHead_img());
            tvPostTitle.setText(bean.getPost_detail().getTitle());
            tvPostContent.setText(bean.getPost_detail().getContent());
            tvUserTime.setText(bean.getPost_detail().getCreate_time());
            tvUserName.setText(bean.getPost_detail().getNickname());
            List<String> imgUrls = bean.getPost_detail().getImg_urls();
            // A new layout manager and image adapter are created on every load, so a refresh
            // rebuilds the image list from scratch.
            imgList.setLayoutManager(new LinearLayoutManager(context));
            PostDetailImageAdapter postDetailImageAdapter = new PostDetailImageAdapter(imgUrls);
            imgList.setAdapter(postDetailImageAdapter);
            // Empties the previous liked-users list before the field points at the new one.
            if (!ListUtils.isEmpty(likedUsers)) {
                likedUsers.clear();
            }
            likedUsers = bean.getLiked_users();
            // Liked users show six per row; with none, the title is set INVISIBLE, which keeps its
            // space in the layout.
            supportList.setLayoutManager(new GridLayoutManager(context, 6));
            if (!ListUtils.isEmpty(likedUsers)) {
                supportTitle.setVisibility(View.VISIBLE);
                SupportImageAdapter supportImageAdapter = new SupportImageAdapter(likedUsers);
                supportList.setAdapter(supportImageAdapter);
                supportImageAdapter.setNewData(likedUsers);
            } else {
                supportTitle.setVisibility(View.INVISIBLE);
            }

            comments = bean.getComment().getList();
            // Replaces all comment data, so positions stored in selectedPosition refer to the new
            // list from here on.
            reviewAdapter.setNewData(comments);
            // Set on each load, replacing any earlier listener on the scroll view.
            contentScrollView.setOnTouchListener(new ContentScrollListener());
        }
        postDetailRefreshLayout.finishRefresh();
    }
    /**
     * 更新评论点赞的图标、颜色和数量
     */
    public void updateLikeCount(int likeStatus, TextView likeCountView) {
        Drawable nav_up;
        if (likeStatus == 0) {
            nav_up = getResources().getDrawable(R.drawable.ic_favor);
            likeCountView.setTextColor(ContextCompat.getColor(context, R.color.gray_666666));
        } else {
            nav_up = getResources().getDrawable(R.drawable.ic_favor_click);
            likeCountView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        likeCountView.setText(reviewAdapter.getData().get(selectedPosition).getLike_nums());
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        //使用setCompoundDrawables确定使用哪个
        likeCountView.setCompoundDrawables(nav_up, null, null, null);
    }

    @Override
    protected void initPage() {
        showTitle("帖子详情");
    }

    @OnClick({R.id.img_user_avatar, R.id.btn_support, R.id.review_edit, R.id.tv_collection, R.id.tv_share_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_user_avatar:
                // Before the first detail load authorId is empty and the tap does nothing;
                // otherwise the author's page opens and this screen closes.
                if (!TextUtils.isEmpty(authorId)) {
                    startActivity(new Intent(context, PostingActivity.class).putExtra("id", authorId));
                    finish();
                }
                break;
            case R.id.btn_support:
                if (ProfileManager.isLoggedIn()) {
                    // Type 1 is the post itself; the count argument is only used on the comment
                    // branch, so -1 is passed.
                    likeTarget(postId, 1, -1);
                } else {
                    gotoLogin();
                }
                break;
            case R.id.review_edit:
                reviewDialog = DialogUtil.showReviewDialog(context, new DialogUtil.ReviewListener() {
                    @Override
                    public void onIssue(Dialog dialog, EditText reviewEdit) {
                        reviewContent = reviewEdit
                                .getText()
                                .toString()
                                .trim();
                        PostDetailActivity.this.reviewEdit = reviewEdit;
                        reviewInputDialog = dialog;
                        if (!TextUtils.isEmpty(reviewContent)) {
                            if (ProfileManager.isLoggedIn()) {
                                // An empty f_id makes a top-level comment, and addComment submits
                                // the "reply_posts" mission only in that case.
                                addComment(reviewContent, dialog, "");
                            } else {
                                ResultRequest.Builder build = ResultRequest.builder();
                                Intent i = new Intent(context, LoginActivity.class);
                                i.putExtra("login_from", PostDetailActivity.class.getSimpleName());
                                build.setIntent(i);
                                ResultFragmentHelper.forContext(activity).startForResult(
                                        build.build(),
                                        new ResultFragmentHelper.ResultCallback() {
                                            @Override
                                            public void onResult(Intent data) {
                                                reviewContent = PostDetailActivity.this.reviewEdit
                                                        .getText()
                                                        .toString()
                                                        .trim();
                                                addComment(reviewContent, reviewInputDialog, "");
                                                String integral = data.getStringExtra("integral");
                                                if (integral.equals("666") || integral.equals("1888")) {
                                                    ToastUtils.showGetIntegralToast(activity, 4000, integral);
                                                }
                                            }
                                        }
                                );
                            }
                        }
                    }
                }, getString(R.string.tv_please_input_review));
                observeKeyboard();
                break;
            case R.id.tv_collection:
                if(ProfileManager.isLoggedIn()){
                    // Each tap sends the same "collect" call, and the reply toggles collectStatus
                    // locally.
                    collectPost(postId);
                }else{
                    gotoLogin();
                }

                break;
            case R.id.tv_share_num:
                if(ProfileManager.isLoggedIn()) {
                    // Sharing requires login; only a successful share submits the "share_posts"
                    // mission and shows the points toast.
                    ShareDialogFragment.share((FragmentActivity) activity, postTitle, postContent, shareUrl, logoUrls, null,"", new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.showShort(BiNiuApplication.getAppContext().getString(R.string.share_result));
                            SpanTextHelper.submitMission(context, "share_posts", ProfileManager.getProfile().getId(), postId, "", new SpanTextHelper.MissionCallback() {
                                @Override
                                public void onSuccess(MissionConfirmEntity bean) {
                                    ToastUtils.showIntegralToast(activity, bean.getIntegral(), R.drawable.ic_nbh, 2000);
                                }

                                @Override
                                public void onFailure(ResponeThrowable responeThrowable) {

                                }
                            });
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtils.showShort(BiNiuApplication.getAppContext().getString(R.string.share_error));
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtils.showShort(BiNiuApplication.getAppContext().getString(R.string.share_cancel));

                        }
                    });
                } else {
                    gotoLogin();
                }
                break;
        }
    }

    /**
     * Sends a_id, content and f_id. On success it dismisses the given dialog, shows the server
     * message and reloads the post. Errors are ignored, so the dialog stays open with its text.
     */
    private void addComment(String content, Dialog dialog, String targetId) {
        JsonRpcUtil util = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        params.put("a_id", postId);
        params.put("content", content);
        params.put("f_id", targetId);
        RequestBody body = util.buildRequestBody(params, "addComment");

        ProgressSubscriber subscriber = new ProgressSubscriber<BaseStateEntity>(
                new SubscriberOnNextListener<BaseStateEntity>() {
                    @Override
                    public void onNext(BaseStateEntity bean) {
                        handleResult(bean);
                    }

                    @Override
                    public void onError(ResponeThrowable throwable) {}

                    public void handleResult(BaseStateEntity bean) {
                        dialog.dismiss();
                        ToastUtils.showShort(bean.getMessage());
                        loadPostDetail();
                        // Only top-level comments, which have an empty targetId, earn the reply
                        // mission.
                        if (TextUtils.isEmpty(targetId)) {
                            SpanTextHelper.submitMission(context, "reply_posts", ProfileManager.getProfile().getId(), postId, "", new SpanTextHelper.MissionCallback() {
                                @Override
                                public void onSuccess(MissionConfirmEntity bean) {
                                    ToastUtils.showIntegralToast(activity, bean.getIntegral(), R.drawable.ic_nbh, 2000);
                                }

                                @Override
                                public void onFailure(ResponeThrowable responeThrowable) {

                                }
                            });
                        }
                    }
                }, BiNiuApplication.getAppContext(), false);
        HttpUtils.getInstance()
                .getRetofitClinet()
                .setBaseUrl(AppPreferences.preferences.getString("environment_flag", ""))
                .builder(ApiService.class)
                .addComment(body)
                .compose(new DefaultTransformer())
                .subscribe(subscriber);
    }

    //收藏帖子
    private void collectPost(String postId) {
        JsonRpcUtil util = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        params.put("post_id",postId);
        RequestBody body = util.buildRequestBody(params,"collect");
        ProgressSubscriber subscriber = new ProgressSubscriber<BaseStateEntity>(
                new SubscriberOnNextListener<BaseStateEntity>(){
                    @Override
                    public void onNext(BaseStateEntity bean) {
                        handleResult(bean);
                    }

                    @Override
                    public void onError(ResponeThrowable throwable) {

                    }

                    public void handleResult(BaseStateEntity bean){
                        if(collectStatus == 0){
                            ToastUtils.showShort("收藏成功");
                            collectStatus = 1;
                        }else{
                            ToastUtils.showShort("取消收藏");
                            collectStatus = 0;
                        }
                        updateCollectionIcon(collectStatus);
                    }
                },this,false);
        HttpUtils.getInstance()
                .getRetofitClinet()
                .setBaseUrl(AppPreferences.preferences.getString("environment_flag",""))
                .builder(ApiService.class)
                .collect(body)
                .compose(new DefaultTransformer())
                .subscribe(subscriber);
    }

    private int page = 1;

    /**
     * -1 means not loaded yet; handlePostDetail sets the server values.
     */
    private int likedStatus = -1;
    private int collectStatus = -1;
    /**
     * Sends about_id and type to "liked". For type 1 the reply flips likedStatus, updates the
     * icon, reloads the post and posts a RefreshEvent on EventBus for other subscribers. For type
     * 2 it flips the comment at the captured position and sets its count from count plus or minus
     * one.
     */
    private void likeTarget(String aboutId, int type, int count) {
        JsonRpcUtil util = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        params.put("about_id", aboutId);
        params.put("type", type);
        RequestBody body = util.buildRequestBody(params, "liked");
        // The comment and view tapped now, whatever is tapped before the reply.
        final int position = selectedPosition;
        final TextView countView = likeCountView;
        ProgressSubscriber subscriber = new ProgressSubscriber<BaseStateEntity>(
                new SubscriberOnNextListener<BaseStateEntity>() {
                    @Override
                    public void onNext(BaseStateEntity bean) {
                        handleResult(bean);
                    }

                    @Override
                    public void onError(ResponeThrowable throwable) {}

                    public void handleResult(BaseStateEntity bean) {
                        if (type == 1) {
                            if (likedStatus == 0) {
                                likedStatus = 1;
                            } else {
                                likedStatus = 0;
                            }
                            updateSupportIcon(likedStatus);
                            loadPostDetail();
                            EventBus.getDefault().post(new RefreshEvent("refresh_data"));
                        } else {
                            // For example, with count 5 and status 0, the comment becomes liked
                            // with "6"; with status 1 it becomes unliked with "4".
                            if (reviewAdapter.getData().get(position).getLiked_status() == 0) {
                                reviewAdapter.getData().get(position).setLiked_status(1);
                                reviewAdapter.getData().get(position).setLike_nums(count + 1 + "");
                            } else {
                                reviewAdapter.getData().get(position).setLiked_status(0);
                                reviewAdapter.getData().get(position).setLike_nums(count - 1 + "");
                            }
                            updateLikeCount(
                                    reviewAdapter.getData().get(position)
                                            .getLiked_status(), countView);
                        }
                    }
                }, this, false);
        HttpUtils.getInstance()
                .getRetofitClinet()
                .setBaseUrl(AppPreferences.preferences.getString("environment_flag", ""))
                .builder(ApiService.class)
                .liked(body)
                .compose(new DefaultTransformer())
                .subscribe(subscriber);
    }

    /**
     * Opens login through IntentResultUtil; the action that led here is not retried after login.
     */
    private void gotoLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        IntentResultUtil.launchForResult(activity, intent);
    }

    /**
     * 监听软键盘高度变化，键盘收起时关闭评论对话框
     */
    private void observeKeyboard() {
        bodyLayout
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 获取root在窗体的可视区域
                        Rect r = new Rect();
                        bodyLayout.getWindowVisibleDisplayFrame(r);
                        int statusBarH = getStatusBarHeight();//状态栏高度
                        // 获取屏幕的高度
                        int screenH = bodyLayout
                                .getRootView()
                                .getHeight();
                        // Pinning top to the status bar height makes the estimate equal the status
                        // bar height when no keyboard is shown, which stays below the 150
                        // threshold.
                        if (r.top != statusBarH) {
                            r.top = statusBarH;
                        }
                        // Example: screenH 1920, top 60, bottom 1100 gives 1920 - 1040 = 880 with
                        // the keyboard open; when the keyboard closes, bottom 1920 gives 60, which
                        // dismisses the dialog.
                        int keyboardH = screenH - (r.bottom - r.top);
                        Log.d("PostDetail",
                                "screenH＝ "
                                        + screenH
                                        + " &keyboardH = "
                                        + keyboardH + " &r.bottom=" + r.bottom + " &top="
                                        + r.top + " &statusBarH=" + statusBarH);
                        // Layout passes that leave the estimate the same are ignored, so the
                        // dismiss step runs only when the height changes.
                        if (keyboardH == keyboardHeight) {
                            // 有变化时才处理
                            return;
                        }
                        keyboardHeight = keyboardH;
                        screenHeight = screenH;// 应用屏幕的高度
                        // 比较键盘的高度
                        if (keyboardH < 150) {
                            reviewDialog.dismiss();// 说明键盘是隐藏状态
                            bodyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                    }
                });
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform dimension "status_bar_height" and returns 0 if it is not found.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Watches drags on the content scroll view and sends the "read_posts" mission when the user
     * reaches the bottom. It returns false, so the scroll view still handles the touch itself.
     */
    private class ContentScrollListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_MOVE:
                    // v is contentScrollView, so scrollY is how far its content has scrolled.
                    int scrollY = v.getScrollY();                    //View本身的高度
                    int height = v.getHeight();
                    //scrollView子控件的高度
                    int scrollViewMeasuredHeight = contentScrollView.getChildAt(0).getMeasuredHeight();
                    if (scrollY == 0) {
                        LogUtils.d("滑动到了顶端 view.getScrollY()=" + scrollY);
                    }
                    // The bottom is reached when the scroll offset plus the visible height equals
                    // the child's measured height, for example 1400 + 1000 == 2400; this needs an
                    // exact match.
                    if ((scrollY + height) == scrollViewMeasuredHeight) {
                        LogUtils.d("滑动到了底部 scrollY=" + scrollY);
                        LogUtils.d("滑动到了底部 height=" + height);
                        LogUtils.d("滑动到了底部 scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);
                        // Requires login, at least two timer ticks since initViews, and no reward
                        // sent yet from this screen.
                        if(ProfileManager.isLoggedIn() && elapsedSeconds >= 2 && !hasRewardedRead) {
                            SpanTextHelper.submitMission(context, "read_posts", ProfileManager.getProfile().getId(), postId, "", new SpanTextHelper.MissionCallback() {
                                @Override
                                public void onSuccess(MissionConfirmEntity bean) {
                                    ToastUtils.showIntegralToast(activity, bean.getIntegral(), R.drawable.ic_nbh, 2000);
                                }

                                @Override
                                public void onFailure(ResponeThrowable responeThrowable) {

                                }
                            });
                            // The guard only lets false through, so this always sets the flag to
                            // true. It is set as soon as the request is sent, whatever the mission
                            // result, so each screen sends at most one request.
                            hasRewardedRead = !hasRewardedRead;
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    private int elapsedSeconds = 0;
    boolean hasRewardedRead;

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread that constructs the activity, so timerTask runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Reposts itself every second, so elapsedSeconds counts roughly the seconds since initViews
     * started it, until the screen is destroyed.
     */
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timer post, which stops the repeating task and releases the activity
        // it refers to.
        handler.removeCallbacks(timerTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                reviewContent = reviewEdit.getText().toString().trim();
                addComment(reviewContent, reviewInputDialog, "");
            } else if (requestCode == 3) {
                reviewContent = reviewEdit.getText().toString().trim();
                addComment(
                        reviewContent,
                        reviewInputDialog,
                        reviewAdapter.getData()
                                .get(selectedPosition)
                                .getId());
            }
        }
    }
}
