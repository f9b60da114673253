/*
 * Binds a feed of posts showing poster, text, images or a video cover, time, city, like and
 * comment counts, and a delete or message action depending on ownership. The update methods find
 * posts by member or post id, change the bean in place and notify that row with a payload. That
 * payload routes the rebind through the payload convert, which redraws only the like, time, name
 * and comment views.
 */
package com.norlavan.makefriends.ui.adapter;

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
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.common.view.ExpandableTextView;
import com.norlavan.common.view.GridImagerLayout;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.bean.MovingBean;

import java.util.Arrays;
import java.util.List;

public class MovingAdapter extends BaseQuickAdapter<MovingBean, BaseViewHolder> implements LoadMoreModule {

    public boolean selectMode = false;

    public MovingAdapter(@Nullable List<MovingBean> data) {
        super(R.layout.item_moving, data);
    }

    /**
     * Sets the follow state on every post by memberId, not just the first, and notifies each one
     * with the "followed" payload.
     */
    public void updateFollowed(long memberId, int state){
        //是否有头条处理
        boolean hadHeaderView = getHeaderLayoutCount() > 0;
        for (int i = 0; i < getData().size(); i++){
            MovingBean moving = getData().get(i);
            if (moving.getMemberId() == memberId){
                // The +1 applied below when a header exists accounts for the header row ahead of
                // the data rows.
                int positionStart = getItemPosition(moving);
                getData().get(i).setFollowed(state);
                notifyItemChanged(hadHeaderView ? positionStart + 1 : positionStart, "followed");
            }
        }
    }

    /**
     * 更新点赞状态
     */
    public void updateLikeState(long dynamicId, int likeState){
        //是否有头条处理
        boolean hadHeaderView = getHeaderLayoutCount() > 0;
        // likeState 1 adds one like and any other value removes one, so 10 becomes 11 or 9. The
        // viewer-liked flag takes the same value, and only the first post with that id changes.
        for (int i = 0; i < getData().size(); i++){
            MovingBean moving = getData().get(i);
            if (moving.getId() == dynamicId){
                int positionStart = getItemPosition(moving);
                int originLike = moving.getLikeCount();
                getData().get(i).setLikeCount(likeState == 1 ? originLike + 1 : (originLike - 1));
                getData().get(i).setViewerLiked(likeState);
                notifyItemChanged(hadHeaderView ? positionStart + 1 : positionStart, "link");
                break;
            }
        }
    }

    /**
     * 删除朋友圈
     */
    public void removeById(long dynamicId){
        // Removes only the first post with a matching id and then stops, so the index loop never
        // runs on over the list that remove just shortened.
        for (int i = 0; i < getData().size(); i++){
            MovingBean moving = getData().get(i);
            LogUtils.logError("com", moving.getId() + "    " + dynamicId);
            if (moving.getId() == dynamicId){
                remove(moving);
                break;
            }
        }
    }

    public void setSelectMode(boolean mode){
        selectMode = mode;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MovingBean item) {
        GridImagerLayout gridImagerLayout = helper.getView(R.id.item_moving_imager);
        RelativeLayout videoLayout = helper.getView(R.id.item_moving_video_lay);
        //头像
        ImageView avatar = helper.getView(R.id.item_moving_avatar);
        Glide.with(getContext()).load(item.getPosterIcon()).apply(GlideUtils.getDatingAvatarOptions(5)).into(avatar);
        // Type 1 shows the grid only with non-empty picUrls, type 2 shows the video block only
        // with non-empty videoUrl, and any other case hides both.
        boolean hasImages = item.getType() == 1 && !TextUtils.isEmpty(item.getPicUrls());
        boolean hasVideo = item.getType() == 2 && !TextUtils.isEmpty(item.getVideoUrl());
        if (hasImages){
            gridImagerLayout.setVisibility(View.VISIBLE);
            // picUrls is comma-separated, so "a.jpg,b.jpg" becomes two grid cells.
            gridImagerLayout.setUrlList(Arrays.asList(item.getPicUrls().split(",")));
        }else{
            gridImagerLayout.setVisibility(View.GONE);
        }

        if (hasVideo){
            videoLayout.setVisibility(View.VISIBLE);
            //视频
            ImageView cover = helper.getView(R.id.item_moving_video_cover);
            // Darkens the cover with a translucent filter; the cover image itself is loaded from
            // picUrls, not videoUrl.
            cover.setColorFilter(Color.parseColor("#50000000"));
            Glide.with(getContext()).load(item.getPicUrls()).apply(GlideUtils.getTimeImageOptions()).into(cover);
        }else{
            videoLayout.setVisibility(View.GONE);
        }
        ExpandableTextView expandableTextView = helper.getView(R.id.item_moving_content);
        expandableTextView.setText(item.getContent());
        String time = TimeUtils.formatTime(TimeUtils.parseTimeMillis(item.getPostTime(), "yyyy-MM-dd HH:mm:ss"));
        TextView like = helper.getView(R.id.item_moving_like);
        like.setText(String.valueOf(item.getLikeCount()));
        like.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getViewerLiked() == 1 ? R.drawable.ic_dating_like_no : R.drawable.ic_dating_like_off, 0, 0, 0);
        // A post is the viewer's own when its memberId equals the id from UserDataUtils; own posts
        // show delete and hide message, and others get the reverse.
        boolean isMy = item.getMemberId() == UserDataUtils.getInstance().getUserId();
        helper.setText(R.id.item_moving_time, time)
                .setText(R.id.item_moving_name, item.getPosterName())
                .setText(R.id.item_moving_location, item.getCity())
                .setVisible(R.id.item_moving_location, !TextUtils.isEmpty(item.getCity()))
                .setText(R.id.item_moving_comment, SystemUtils.formatCount(item.getCommentCount()))
                .setGone(R.id.item_moving_delete, !isMy)
                .setGone(R.id.item_moving_message, isMy);
    }

    /**
     * Runs for payload updates without reading the payload value, so "followed", "link" and
     * "comment" all redraw the same views. Media, content, avatar and the action buttons keep what
     * the full bind set.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, MovingBean item, @NonNull List<?> payloads) {
        String time = TimeUtils.formatTime(TimeUtils.parseTimeMillis(item.getPostTime(), "yyyy-MM-dd HH:mm:ss"));
        TextView like = helper.getView(R.id.item_moving_like);
        like.setText(String.valueOf(item.getLikeCount()));
        like.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getViewerLiked() == 1 ? R.drawable.ic_dating_like_no : R.drawable.ic_dating_like_off, 0, 0, 0);
        helper.setText(R.id.item_moving_time, time)
                .setText(R.id.item_moving_name, item.getPosterName())
                .setText(R.id.item_moving_comment, SystemUtils.formatCount(item.getCommentCount()));
    }

    /**
     * 更新评论数量
     */
    public void updateCommentCount(long postId, int commendCount){
        // Overwrites the count with commendCount rather than adding to it, only for the first post
        // with that id, and notifies with the "comment" payload.
        boolean hadHeaderView = getHeaderLayoutCount() > 0;
        for (int i = 0; i < getData().size(); i++){
            MovingBean moving = getData().get(i);
            if (moving.getId() == postId){
                int positionStart = getItemPosition(moving);
                getData().get(i).setCommentCount(commendCount);
                notifyItemChanged(hadHeaderView ? positionStart + 1 : positionStart, "comment");
                break;
            }
        }
    }
}
