/*
 * Puts the text bubble layout into the row and always shows a fixed upgrade prompt, whatever
 * message is bound beyond what the base class shows.
 */
package com.norlavan.denglin.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlavan.denglin.R;

public class IMUnknowChatItemHolder  extends LCIMChatItemHolder {
    public TextView contentView;

    public IMUnknowChatItemHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        contentView.setText("未知消息，请升级应用！");
    }

    @Override
    public void initViews() {
        super.initViews();
        // contentView can only be found after the layout has been added to the bubble.
        bubbleView.addView(View.inflate(getContext(), R.layout.item_message_text, null));
        contentView = itemView.findViewById(R.id.item_conversation_text);
    }
}
