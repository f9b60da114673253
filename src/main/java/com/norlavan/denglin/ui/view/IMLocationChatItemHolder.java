/*
 * Shows a shared location as a map thumbnail with the place name and address, and opens the map
 * screen on tap. bindData copies longitude, latitude, address and address details into fields and
 * loads the thumbnail. openLocation packs those same fields into a LocationEvent, which is passed
 * as a serializable extra to LocationMapActivity. An empty address blocks the tap, so a bubble
 * without an address opens nothing.
 */
package com.norlavan.denglin.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norlavan.common.event.LocationEvent;
import com.norlavan.common.utils.CornerTransform;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.LocationMapActivity;
import com.norlavan.im.message.IMLocationMessage;

public class IMLocationChatItemHolder extends LCIMChatItemHolder {

    public TextView            nameView4;
    public TextView            addressView;
    public ImageView           iconView;
    public double              longitude;
    public double              latitude;
    public String              address;
    public String              addressDetails;

    public IMLocationChatItemHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initViews() {
        super.initViews();
        bubbleView.addView(View.inflate(getContext(), R.layout.item_message_location, null));
        iconView = itemView.findViewById(R.id.item_conversation_location_icon);
        nameView4 = itemView.findViewById(R.id.item_conversation_location_name);
        addressView = itemView.findViewById(R.id.item_conversation_location_address);
        bubbleView.setOnClickListener(v -> openLocation(v));

        int nameColor = isLeft ? R.color.c_main_tx : R.color.white;
        nameView4.setTextColor(getContext().getColor(nameColor));
        int sizeColor = isLeft ? R.color.c_weak_tx : com.norlavan.common.R.color.c_view_bg;
        addressView.setTextColor(getContext().getColor(sizeColor));
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (message instanceof IMLocationMessage) {
            IMLocationMessage locationMessage = (IMLocationMessage) message;
            longitude = locationMessage.getLongitude();
            latitude = locationMessage.getLatitude();
            address = locationMessage.getAddress();
            addressDetails = locationMessage.getAddressDetails();
            loadThumbnail(locationMessage.getThumbnail());
            nameView4.setText(locationMessage.getAddress());
            addressView.setText(locationMessage.getAddressDetails());
        }
    }

    public final void loadThumbnail(String thumbnail){
        // Uses a 5dp radius. The first two corner flags are always off, and the last two swap with
        // the side, so left and right bubbles round different corners.
        CornerTransform transform = new CornerTransform(getContext(), DisplayUtil.dpToPx(5));
        //设置圆角
        transform.setCorners(false, false, isLeft, !isLeft);
        //通过RequestOptions扩展功能
        RequestOptions options = RequestOptions.bitmapTransform(transform);
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so
        // binding the same thumbnail again does not fetch it again. dontAnimate skips the
        // crossfade that would otherwise replay on every bind.
        Glide.with(getContext())
                .load(thumbnail)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(options)
                .into(iconView);
    }

    private void openLocation(View view){
        if (TextUtils.isEmpty(address)){
            return;
        }
        // The empty string fills the last LocationEvent argument. The event travels under the
        // "event" key through putSerializable, which requires LocationEvent to be Serializable.
        LocationEvent locationEvent = new LocationEvent(longitude, latitude, address, addressDetails, "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("event", locationEvent);
        getContext().startActivity(new Intent(getContext(), LocationMapActivity.class).putExtras(bundle));
    }
}
