/*
 * Shows chat media as thumbnails. Image messages load their path, while video messages load their
 * cover picture and show a video marker on top.
 */
package com.norlavan.denglin.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMImageMessage;
import com.norlavan.im.message.IMVideoMessage;

import java.util.List;

public class MediaListAdapter extends BaseQuickAdapter<IMBaseMessage, BaseViewHolder> {


    public MediaListAdapter(@Nullable List<IMBaseMessage> data) {
        super(R.layout.item_media_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, IMBaseMessage item) {

        // These defaults stay for any other message type: an empty source and type 0, so no video
        // marker shows.
        String mediaPicture = "";

        int type = 0;

        if (item instanceof IMImageMessage) {
            IMImageMessage imageMessage = (IMImageMessage) item;
            mediaPicture = imageMessage.getPath();
            type = 0;
        } else if (item instanceof IMVideoMessage) {
            IMVideoMessage imVideoMessage = (IMVideoMessage) item;
            mediaPicture = imVideoMessage.getCoverPicture();
            // Type 1 marks a video, and only this value reveals the video icon below.
            type = 1;
        }

        ImageView imagerView = holder.getView(R.id.item_media_list_imager);
        ImageView videoView = holder.getView(R.id.item_media_list_video);

        // Images and video covers share the same Glide options and target view.
        Glide.with(getContext())
                .load(mediaPicture)
                .apply(GlideUtils.getTimeImageOptions())
                .into(imagerView);


        // Visibility is set on every bind, so a recycled row never keeps the marker from an
        // earlier video.
        videoView.setVisibility(type == 0 ? View.GONE : View.VISIBLE);


    }
}
