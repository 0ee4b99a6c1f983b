/*
 * Fills each comment row on a post's detail screen with the author's avatar, name, text, time and
 * like count, plus the replies nested under that comment. setLikeStatus styles the like count,
 * choosing the icon and colour from the like flag. Taps on the like count, the reply count and the
 * avatar go to the host as child clicks.
 */
package com.bn.bniu.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bn.bniu.R;
import com.bn.bniu.entity.PostDetailEntity;
import com.bn.bniu.utils.GlideUtil;
import com.bn.bniu.utils.ListUtils;
import com.bn.bniu.utils.SpanTextHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PostDetailReviewAdapter extends BaseQuickAdapter<PostDetailEntity.CommentBean.ListBean, BaseViewHolder> {

    public PostDetailReviewAdapter(@Nullable List<PostDetailEntity.CommentBean.ListBean> data) {
        super(R.layout.all_review_item_layout, data);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void convert(BaseViewHolder helper, PostDetailEntity.CommentBean.ListBean item) {
        helper.addOnClickListener(R.id.reviewer_live_count);
        helper.addOnClickListener(R.id.reviewer_review_count);
        helper.addOnClickListener(R.id.reviewer_head);
        GlideUtil.loadWithPlaceholderRes(helper.getView(R.id.reviewer_head), R.drawable.img_circle_avatar_upload, item.getHead_img());
        helper.setText(R.id.reviewer_name, item.getNickname());
        helper.setText(R.id.tv_own_content, item.getContent());
        helper.setText(R.id.reviewer_time, item.getCreate_time());
        helper.setText(R.id.reviewer_live_count, item.getLike_nums());
        setLikeStatus(item.getLiked_status(), helper.getView(R.id.reviewer_live_count), item.getLike_nums());
        // When ListUtils.isEmpty reports no replies, the reply view is set GONE, so a recycled row
        // never shows another comment's replies.
        if (!ListUtils.isEmpty(item.getF_comment())) {//是否有评论
            helper.getView(R.id.tv_other_content).setVisibility(View.VISIBLE);
            String replies = "";
            // Each pass passes the text built so far, a separator, the replier's nickname plus a
            // colon, and the reply to SpanTextHelper.join. The separator is a newline for every
            // reply after the first, so two replies come out on two lines with no blank line at
            // the top.
            for (int i = 0; i < item.getF_comment().size(); i++) {
                replies = SpanTextHelper.join(replies, i > 0 ? "\n" : "", item.getF_comment().get(i).getNickname() + ":", item.getF_comment()
                        .get(i).getContent());
            }
            helper.setText(R.id.tv_other_content, replies);
        } else {
            helper.getView(R.id.tv_other_content).setVisibility(View.GONE);
        }

    }
    /**
     * @param liked_status 点赞状态，0 为未点赞
     * @param textView     点赞显示View
     * @param notes        点赞数量
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setLikeStatus(int liked_status, TextView textView, String notes) {
        Drawable drawable;
        // A liked_status of 0 means not liked and gets the gray icon and text. Any other value,
        // not only 1, counts as liked and uses the primary colour.
        if (liked_status == 0) {
            drawable = mContext.getDrawable(R.drawable.ic_favor);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.gray_666666));
        } else {
            drawable = mContext.getDrawable(R.drawable.ic_favor_click);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }
        textView.setText(notes);
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are first set to
        // its minimum size. Without this step the icon keeps empty bounds and does not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
