/*
 * Shows a contact card message with a name and avatar, and opens that member's profile when
 * tapped. initViews adds the card layout, caches the views and sets text colours by side. bindData
 * stores the card's memberId and fills in the name and avatar. openCard uses the stored id to
 * choose between the current user's own profile, a friend's details page or a general member page.
 */
package com.norlavan.denglin.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.FriendDetailsActivity;
import com.norlavan.denglin.ui.activity.MemberDetailsActivity;
import com.norlavan.denglin.ui.activity.PersonalDataActivity;
import com.norlavan.im.db.DBUserInfoUtils;
import com.norlavan.im.message.IMBusinessCardMessage;
import com.norlavan.im.service.IMClientManager;

public class IMBusinessCardChatItemHolder extends LCIMChatItemHolder {

    public TextView        nameView2;
    public TextView        descView;
    public ImageView       iconView;
    /**
     * Set only by bindData. When a non-card message is bound it keeps its previous value, which is
     * 0 for a new holder, and openCard ignores any value of zero or below.
     */
    public long            memberId;

    public IMBusinessCardChatItemHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void initViews() {
        super.initViews();
        bubbleView.addView(View.inflate(getContext(), R.layout.item_message_busimess_card, null));
        nameView2 = itemView.findViewById(R.id.item_conversation_busimess_card_name);
        iconView = itemView.findViewById(R.id.item_conversation_busimess_card_icon);
        descView = itemView.findViewById(R.id.item_conversation_busimess_card_des);
        bubbleView.setOnClickListener(v -> openCard(v));

        int colorId = isLeft ? R.color.c_main_tx : R.color.white;
        nameView2.setTextColor(getContext().getColor(colorId));
        int desColor = isLeft ? R.color.c_weak_tx : com.norlavan.common.R.color.c_view_bg;
        descView.setTextColor(getContext().getColor(desColor));
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        if (message instanceof IMBusinessCardMessage) {
            IMBusinessCardMessage imBusinessCardMessage = (IMBusinessCardMessage) message;
            memberId = imBusinessCardMessage.getMemberId();
            nameView2.setText(imBusinessCardMessage.getName());
            Glide.with(getContext()).load(imBusinessCardMessage.getIcon()).apply(GlideUtils.getAvatarOptions()).into(iconView);
        }
    }

    private void openCard(View view) {
        if (memberId <= 0){
            return;
        }
        // The current user's own card opens the personal data screen with no extras. For other
        // members the local friend store decides between friend details and member details, and
        // both receive "memberId" and "source" 2.
        if (IMClientManager.getInstance().isCurrentUser(memberId)){
            getContext().startActivity(new Intent(getContext(), PersonalDataActivity.class));
        }else {
            boolean isFriend = DBUserInfoUtils.getInstance().isNormalFriend(memberId);
            Intent intent = new Intent(getContext(), isFriend ? FriendDetailsActivity.class : MemberDetailsActivity.class);
            intent.putExtra("memberId", memberId);
            intent.putExtra("source", 2);
            getContext().startActivity(intent);
        }
    }
}
