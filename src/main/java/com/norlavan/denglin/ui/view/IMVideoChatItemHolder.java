/*
 * Shows a video message as its cover image in the bubble. bindData stores the cover and path from
 * an IMVideoMessage and loads the cover with Glide, and a tap on the bubble opens
 * VideoPlayerActivity with both values.
 */
package com.norlavan.denglin.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.VideoPlayerActivity;
import com.norlavan.im.message.IMVideoMessage;

public class IMVideoChatItemHolder extends LCIMChatItemHolder {
  public String coverPicture;
  public String path;
  public ImageView coverView;
  public ImageView startView;

  public IMVideoChatItemHolder(Context context, ViewGroup root,
                               boolean isLeft) {
    super(context, root, isLeft);
  }

  @Override
  public void bindData(Object o) {
    super.bindData(o);
    if (message instanceof IMVideoMessage) {
      IMVideoMessage videoMessage = (IMVideoMessage) message;
      // Kept in fields so the click handler can read them after binding.
      coverPicture = videoMessage.getCoverPicture();
      path = videoMessage.getPath();

      Glide.with(getContext())
              .load(coverPicture)
              .apply(GlideUtils.getTimeImageOptions())
              .into(coverView);
    }
  }

  @Override
  public void initViews() {
    super.initViews();
    bubbleView.addView(View.inflate(getContext(), R.layout.item_message_video, null));
    coverView = itemView.findViewById(R.id.item_conversation_video_image);
    startView = itemView.findViewById(R.id.item_conversation_video_start);
    // The click listener covers the whole bubble, not only the cover image; the base class also
    // puts its long-press listener on this same bubble.
    bubbleView.setOnClickListener(this::onVideoClick);
  }

  private void onVideoClick(View view) {
    // A tap does nothing until both values are bound and non-empty.
    if (TextUtils.isEmpty(path) || TextUtils.isEmpty(coverPicture)) {
      return;
    }
    Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
    intent.putExtra("path", path);
    intent.putExtra("coverPicture", coverPicture);
    getContext().startActivity(intent);
  }
}
