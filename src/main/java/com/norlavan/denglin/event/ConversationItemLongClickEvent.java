/*
 * Carries a long-pressed item view together with its selection flag, conversation id and message.
 * All four are set by the single constructor and stay publicly mutable.
 */
package com.norlavan.denglin.event;

import android.view.View;

import com.norlavan.im.message.IMBaseMessage;

public class ConversationItemLongClickEvent {
    public View itemView;
    public boolean selected;
    public String conversationId;
    public IMBaseMessage message;

    public ConversationItemLongClickEvent(View itemView, boolean selected, String conversationId, IMBaseMessage message) {
        this.itemView = itemView;
        this.selected = selected;
        this.conversationId = conversationId;
        this.message = message;
    }
}
