/*
 * Carries one outgoing chat message request. Every constructor sets the target conversationId and
 * messageType, then fills only the payload fields for one kind of content, leaving the rest at
 * null or zero. Readers must choose which fields to read by messageType, because nothing here
 * records which constructor was used. The class is Serializable, so serializing an instance also
 * needs its message, card, location and file references to be serializable or null.
 */
package com.norlavan.denglin.event;

import com.norlavan.common.event.CardEvent;
import com.norlavan.common.event.LocationEvent;
import com.norlavan.im.message.IMBaseMessage;

import java.io.File;
import java.io.Serializable;

public class ConversationSendMessage implements Serializable {
    public String conversationId;
    public int messageType;
    public int width;
    public int heigh;
    public String content;
    public String extend;
    public IMBaseMessage message;
    public String path;
    public int action;
    public CardEvent mCardEvent;
    public LocationEvent mLocationEvent;
    public File file;
    public int secs;
    public String coverPicture;

    public ConversationSendMessage(String conversationId, int messageType, IMBaseMessage message) {
        this.conversationId = conversationId;
        this.messageType = messageType;
        this.message = message;
    }

    /**
     * The int type comes first here. Only that argument order separates this content and extend
     * form from the path and coverPicture form below, which otherwise takes the same parameter
     * types.
     */
    public ConversationSendMessage(int messageType, String conversationId, String content, String extend) {
        this.conversationId = conversationId;
        this.messageType = messageType;
        this.content = content;
        this.extend = extend;
    }

    public ConversationSendMessage(String conversationId, int messageType, int width, int heigh, String path) {
        this.conversationId = conversationId;
        this.messageType = messageType;
        this.width = width;
        this.heigh = heigh;
        this.path = path;
    }

    public ConversationSendMessage(String conversationId, int messageType, File file) {
        this.conversationId = conversationId;
        this.messageType = messageType;
        this.file = file;
    }

    public ConversationSendMessage(String conversationId, int messageType, String path, String coverPicture) {
        this.conversationId = conversationId;
        this.messageType = messageType;
        this.path = path;
        this.coverPicture = coverPicture;
    }

    /**
     * A path plus a whole-second count; secs stays 0 in every other form.
     */
    public ConversationSendMessage(String conversationId, int messageType, String path, int secs) {
        this.conversationId = conversationId;
        this.messageType = messageType;
        this.path = path;
        this.secs = secs;
    }

    /**
     * This stores action with content. It is a different overload from the five-argument width,
     * heigh and path form.
     */
    public ConversationSendMessage(String conversationId, int messageType, int action, String content) {
        this.conversationId = conversationId;
        this.messageType = messageType;
        this.content = content;
        this.action = action;
    }

    public ConversationSendMessage(String conversationId, int messageType, CardEvent event) {
        this.conversationId = conversationId;
        this.messageType = messageType;
        this.mCardEvent = event;
    }

    public ConversationSendMessage(String conversationId, int messageType, LocationEvent event) {
        this.conversationId = conversationId;
        this.messageType = messageType;
        this.mLocationEvent = event;
    }
}
