/*
 * Shows an image message as a thumbnail sized from the image's own proportions, and passes the
 * path to an EventBus subscriber for preview on tap. bindData stores imagePath, computes the view
 * size and then loads the image with Glide. previewImage posts ConversationImagerEvent with the
 * stored path and does nothing when the path is empty.
 */
package com.norlavan.denglin.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.ConversationImagerEvent;
import com.norlavan.im.message.IMImageMessage;

import org.greenrobot.eventbus.EventBus;

public class IMImagerChatItemHolder extends LCIMChatItemHolder {

    public ImageView           imageView;
    public String              imagePath;

    public IMImagerChatItemHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initViews() {
        super.initViews();
        bubbleView.addView(View.inflate(getContext(), R.layout.item_message_imager, null));
        imageView = itemView.findViewById(R.id.item_conversation_imager);
        bubbleView.setOnClickListener(v -> previewImage(v));
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (message instanceof IMImageMessage) {
            IMImageMessage imageMessage = (IMImageMessage) o;
            imagePath = imageMessage.getPath();
            double h = imageMessage.getHeigh();
            double w = imageMessage.getWidth();
            // The image fits in a 300-wide by 400-tall box. Images taller than 4:3 (height/width)
            // are fitted by height, and those at 4:3 or wider are fitted by width; images smaller
            // than the box keep their own size on that side. Examples: 1000x2000 (w x h) gives
            // 200x400; 600x450 gives 300x225; 200x100 stays 200x100. If either dimension is zero,
            // the 300x400 default is used.
            double imageHeight = 400;
            double imageWidth = 300;
            if (0 != h && 0 != w) {
                double type = h / w;
                if (type > 4.0 / 3){
                    if(h<=imageHeight){
                        imageHeight = h;
                    }
                    imageWidth = imageHeight / type;
                }else{
                    if(w<=imageWidth){
                        imageWidth = w;
                    }
                    imageHeight = imageWidth * type;
                }
            }
            imageView.getLayoutParams().height = (int) imageHeight;
            imageView.getLayoutParams().width = (int) imageWidth;

            Glide.with(getContext()).load(imagePath).apply(GlideUtils.getTimeImageOptions()).into(imageView);
        }
    }

    private void previewImage(View view){
        if (TextUtils.isEmpty(imagePath)){
            return;
        }
        EventBus.getDefault().post(new ConversationImagerEvent(imagePath));
    }
}
