/*
 * Binds one short-video item: a video player with a thumbnail, the owner's avatar and name, a
 * title, follow and like icons, and formatted like and comment counts. The constructor looks up
 * the views once. bind fills everything for a position and registers click handlers that pass the
 * tapped icon, the position and the bean to the OnItemChildClickListener. updateState refreshes
 * only the counts and icon states, without touching the player or the images. Clicks are ignored
 * until a listener is set.
 */
package com.norlavan.denglin.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlavan.common.bean.ShortVideoBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.ShortVideoAdapter;
import com.norlavan.denglin.ui.adapter.listener.OnItemChildClickListener;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.denglin.view.CustomizeVideoPlayer;
import com.norlavan.im.service.IMClientManager;

import java.text.MessageFormat;

public class RecyclerItemNormalHolder extends RecyclerItemBaseHolder {
    public Context context;
    public CustomizeVideoPlayer videoPlayer;
    public ImageView thumbView;
    public ImageView avatarView;
    public ImageView likeIcon;
    public ImageView commendIcon;
    public ImageView collectIcon;
    public ImageView forwardIcon;
    public TextView titleView;
    public TextView nameView;
    public ImageView followIcon;
    public TextView likeCountView;
    public TextView commentCountView;
    public TextView collectCountView;
    public OnItemChildClickListener listener;

    public RecyclerItemNormalHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        videoPlayer = itemView.findViewById(R.id.detail_player);
        // The thumbnail view is created in code rather than found in the layout; bind loads the
        // cover image into it and hands it to the player as its thumbnail.
        thumbView = new ImageView(context);
        avatarView = itemView.findViewById(R.id.tv_avatar);
        likeIcon = itemView.findViewById(R.id.item_same_city_like_iv);
        commendIcon = itemView.findViewById(R.id.item_same_city_commend_iv);
        collectIcon = itemView.findViewById(R.id.item_same_city_collect_iv);
        forwardIcon = itemView.findViewById(R.id.item_same_city_forward);
        titleView = itemView.findViewById(R.id.tv_title);
        nameView = itemView.findViewById(R.id.tv_name);
        followIcon = itemView.findViewById(R.id.tv_feet);
        likeCountView = itemView.findViewById(R.id.item_same_city_like_tv);
        commentCountView = itemView.findViewById(R.id.item_same_city_commend_tv);
        collectCountView = itemView.findViewById(R.id.item_same_city_collect_tv);
    }

    public CustomizeVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public void bind(int position, ShortVideoBean videoBean) {
        // Black is shown until the cover image loads.
        Glide.with(context)
                .load(videoBean.getPicUrl())
                .placeholder(R.color.black)
                .into(thumbView);
        // The player gets the bean's video URL and a fixed title string; the title does not come
        // from the bean.
        videoPlayer.setUp(videoBean.getVideoUrl(), true, "这是title");
        // Tag and position are set again on every bind because RecyclerView reuses holders for
        // other rows.
        videoPlayer.setPlayTag(ShortVideoAdapter.TAG);
        videoPlayer.setThumbImageView(thumbView);
        videoPlayer.setPlayPosition(position);
        videoPlayer.setAutoFullWithSize(true);
        videoPlayer.setReleaseWhenLossAudio(false);
        videoPlayer.setShowFullAnimation(true);
        videoPlayer.setIsTouchWiget(false);

        Glide.with(context)
                .load(videoBean.getOwnerIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(avatarView);

        titleView.setText(videoBean.getTitle());
        // Prefixes the owner name with @, so a name of Ann is shown as @Ann.
        nameView.setText(MessageFormat.format("@{0}", videoBean.getOwnerName()));

        // Owners see no follow icon on their own videos. For other owners, a followed value of 1
        // picks the followed image and any other value picks the follow image.
        boolean isCurrentUser = IMClientManager.getInstance().isCurrentUser(videoBean.getOwner());
        followIcon.setVisibility(isCurrentUser ? View.GONE : View.VISIBLE);
        if (!isCurrentUser) {
            followIcon.setImageResource(videoBean.getFollowed() == 1 ?
                    R.drawable.ic_news_followed :
                    R.drawable.ic_news_focus);
        }
        // Utils.formatCount turns the raw numbers into display text.
        likeCountView.setText(Utils.formatCount(videoBean.getLikeCount()));
        commentCountView.setText(Utils.formatCount(videoBean.getCommentCount()));
        // Only a liked value of exactly 0 chooses the off image; every other value, not only 1,
        // chooses the other image.
        likeIcon.setImageResource(videoBean.getLiked() == 0 ?
                R.drawable.ic_video_dianzan_off :
                R.drawable.ic_video_dianzan_no);

        // Listeners are replaced on each bind and capture this bind's position and bean, so after
        // the holder is reused a tap reports the row it currently shows.
        followIcon.setOnClickListener(view -> onFollowClick(position, videoBean, view));
        likeIcon.setOnClickListener(view -> onLikeClick(position, videoBean, view));
        commendIcon.setOnClickListener(view -> onCommendClick(position, videoBean, view));
        forwardIcon.setOnClickListener(view -> onForwardClick(position, videoBean, view));
        avatarView.setOnClickListener(view -> onAvatarClick(position, videoBean, view));
    }

    /**
     * Repeats the state-dependent parts of bind, so a row can show a changed like count, comment
     * count, like state or follow state without reloading the video, the images or the listeners.
     */
    public void updateState(int position, ShortVideoBean videoBean) {
        boolean isCurrentUser = IMClientManager.getInstance().isCurrentUser(videoBean.getOwner());
        followIcon.setVisibility(isCurrentUser ? View.GONE : View.VISIBLE);

        likeCountView.setText(Utils.formatCount(videoBean.getLikeCount()));
        commentCountView.setText(Utils.formatCount(videoBean.getCommentCount()));
        likeIcon.setImageResource(videoBean.getLiked() == 0 ?
                R.drawable.ic_video_dianzan_off :
                R.drawable.ic_video_dianzan_no);
        followIcon.setImageResource(videoBean.getFollowed() == 1 ?
                R.drawable.ic_news_followed :
                R.drawable.ic_news_focus);
    }

    /**
     * Each handler ignores the clicked-view argument and passes its own icon field, so the
     * listener can tell the actions apart by which view it receives.
     */
    private void onFollowClick(int position, ShortVideoBean videoBean, View view) {
        // With no listener set, the tap has no effect.
        if (listener != null) {
            listener.onItemClick(followIcon, position, videoBean);
        }
    }

    private void onLikeClick(int position, ShortVideoBean videoBean, View view) {
        if (listener != null) {
            listener.onItemClick(likeIcon, position, videoBean);
        }
    }

    private void onCommendClick(int position, ShortVideoBean videoBean, View view) {
        if (listener != null) {
            listener.onItemClick(commendIcon, position, videoBean);
        }
    }

    private void onForwardClick(int position, ShortVideoBean videoBean, View view) {
        if (listener != null) {
            listener.onItemClick(forwardIcon, position, videoBean);
        }
    }

    private void onAvatarClick(int position, ShortVideoBean videoBean, View view) {
        if (listener != null) {
            listener.onItemClick(avatarView, position, videoBean);
        }
    }

    /**
     * Must be called for any click to be reported; the latest listener replaces the previous one.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }
}
