/*
 * Shows a feed of posts that can page. Each post has the poster's avatar and name, its text, a
 * picture grid or video cover, like and comment counts, and a delete button on the current user's
 * posts. The update methods change a bean in getData() and call notifyItemChanged with a payload.
 * That payload makes the library call the three-argument convert, which rebinds only counts, time
 * and name instead of the whole row.
 */
package com.norlavan.denglin.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.DynamicBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.view.ExpandableTextView;
import com.norlavan.common.view.GridImagerLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.im.service.IMClientManager;

import java.util.Arrays;
import java.util.List;

public class DynamicAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> implements LoadMoreModule {
    public DynamicAdapter(@Nullable List<DynamicBean> data) {
        super(R.layout.item_life_dynamics, data);
    }


    /**
     * Updates every post by this member, because the loop has no break. Each matching post gets
     * its own notification with payload "followed".
     */
    public void updateFollowStatus(long streamId, int follow) {
        // getItemPosition gives the index in the data list, while adapter positions also count
        // header rows. One is added when any header exists, so data index 2 becomes adapter
        // position 3.
        int head = getHeaderLayoutCount() > 0 ? 1 : 0;
        for (int i = 0; i < getData().size(); i++) {
            DynamicBean item = getData().get(i);
            if (item.getMemberId() == streamId) {
                int pos = getItemPosition(item);
                getData().get(i).setFollowed(follow);
                notifyItemChanged(head == 1 ? pos + 1 : pos, "followed");
            }
        }
    }

    /**
     * Adjusts the like count by one: like == 1 adds one, and any other value subtracts one, so a
     * count of 4 becomes 5 or 3. The loop stops at the first post with this id.
     */
    public void updateLikeStatus(long id, int like) {
        int head = getHeaderLayoutCount() > 0 ? 1 : 0;
        for (int i = 0; i < getData().size(); i++) {
            DynamicBean item = getData().get(i);
            if (item.getId() == id) {
                int pos = getItemPosition(item);
                int likeCount = item.getLikeCount();
                getData().get(i).setLikeCount(like == 1 ? likeCount + 1 : likeCount - 1);
                getData().get(i).setViewerLiked(like);
                notifyItemChanged(head == 1 ? pos + 1 : pos, "link");
                break;
            }
        }
    }

    /**
     * Removes the first post with this id through the library's remove, which notifies the view.
     * Each compared id pair is logged.
     */
    public void removeDynamicById(long id) {
        for (int i = 0; i < getData().size(); i++) {
            DynamicBean item = getData().get(i);
            LogUtils.logError("com", item.getId() + "    " + id);
            if (item.getId() == id) {
                remove(item);
                break;
            }
        }
    }

    // The names below are the ones the list screens call for a LifeDynamicsRefreshEvent; each
    // does what the method it calls does (position 5 of that event is the follow state of a
    // member).
    public void removeDynamic(long id) {
        removeDynamicById(id);
    }

    public void updateLike(long id, int like) {
        updateLikeStatus(id, like);
    }

    public void updateComment(long id, int count) {
        updateCommentCount(id, count);
    }

    public void updateEnable(long memberId, int follow) {
        updateFollowStatus(memberId, follow);
    }

    public void updateShare(long memberId, int follow) {
        updateFollowStatus(memberId, follow);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicBean item) {
        // Full bind: every optional part is shown or hidden on each call, so a recycled row never
        // keeps the grid, video or delete button of a previous post.
        GridImagerLayout gridImagerLayout = helper.getView(R.id.item_life_dynamics_imager);
        RelativeLayout videoLayout = helper.getView(R.id.item_life_dynamics_video_lay);
        ImageView iconImageView = helper.getView(R.id.item_life_dynamics_icon);
        Glide.with(getContext())
                .load(item.getPosterIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(iconImageView);

        // Type 1 means pictures taken from comma-separated picUrls, and type 2 means a video. An
        // empty URL hides the part even when the type matches.
        boolean hasPicture = item.getType() == 1 && !TextUtils.isEmpty(item.getPicUrls());
        boolean hasVideo = item.getType() == 2 && !TextUtils.isEmpty(item.getVideoUrl());
        if (hasPicture) {
            gridImagerLayout.setVisibility(View.VISIBLE);
            // Example: picUrls "a.jpg,b.jpg" gives a two-item grid.
            gridImagerLayout.setUrlList(Arrays.asList(item.getPicUrls().split(",")));
        } else {
            gridImagerLayout.setVisibility(View.GONE);
        }

        if (hasVideo) {
            videoLayout.setVisibility(View.VISIBLE);
            ImageView imageView = helper.getView(R.id.item_life_dynamics_video_cover);
            // The ARGB color filter dims the cover. The cover image is loaded from picUrls, not
            // from videoUrl.
            imageView.setColorFilter(Color.parseColor("#50000000"));
            Glide.with(getContext())
                    .load(item.getPicUrls())
                    .apply(GlideUtils.getTimeImageOptions())
                    .into(imageView);
        } else {
            videoLayout.setVisibility(View.GONE);
        }
        ((ExpandableTextView) helper.getView(R.id.item_life_dynamics_content)).setText(item.getContent());
        // postTime is a text timestamp in yyyy-MM-dd HH:mm:ss form. It is parsed into milliseconds
        // and then formatted for display.
        String time = TimeUtils.formatTime(TimeUtils.parseTimeMillis(item.getPostTime(), "yyyy-MM-dd HH:mm:ss"));
        TextView likeView = helper.getView(R.id.item_life_dynamics_like);
        likeView.setText(String.valueOf(item.getLikeCount()));
        // ic_dianzan_no marks a post the viewer liked (viewerLiked == 1); any other value gives
        // ic_dianzan_off.
        likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getViewerLiked() == 1 ? R.drawable.ic_dianzan_no : R.drawable.ic_dianzan_off, 0, 0, 0);
        // The delete button shows only when the poster's member id is the current user's.
        boolean isMe = IMClientManager.getInstance().isCurrentUser(item.getMemberId());
        helper.setText(R.id.item_life_dynamics_time, time)
                .setText(R.id.item_life_dynamics_name, item.getPosterName())
                .setText(R.id.item_life_dynamics_commend, Utils.formatCount(item.getCommentCount()))
                .setGone(R.id.item_life_dynamics_delete, !isMe);
    }

    /**
     * Called for notifications that carry a payload. The payload value is not inspected, so like,
     * comment and follow updates all redo the same time, like, name and comment views. Images,
     * video and content are left untouched.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicBean item, @NonNull List<?> payloads) {
        String time = TimeUtils.formatTime(TimeUtils.parseTimeMillis(item.getPostTime(), "yyyy-MM-dd HH:mm:ss"));
        TextView likeView = helper.getView(R.id.item_life_dynamics_like);
        likeView.setText(String.valueOf(item.getLikeCount()));
        likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getViewerLiked() == 1 ? R.drawable.ic_dianzan_no : R.drawable.ic_dianzan_off, 0, 0, 0);
        helper.setText(R.id.item_life_dynamics_time, time)
                .setText(R.id.item_life_dynamics_name, item.getPosterName())
                .setText(R.id.item_life_dynamics_commend, Utils.formatCount(item.getCommentCount()));
    }

    /**
     * Sets the comment count to the given total rather than adding to it. It then refreshes with
     * payload "comment", using the same header offset as the other updates.
     */
    public void updateCommentCount(long id, int count) {
        int head = getHeaderLayoutCount() > 0 ? 1 : 0;
        for (int i = 0; i < getData().size(); i++) {
            DynamicBean item = getData().get(i);
            if (item.getId() == id) {
                int pos = getItemPosition(item);
                getData().get(i).setCommentCount(count);
                notifyItemChanged(head == 1 ? pos + 1 : pos, "comment");
                break;
            }
        }
    }
}
