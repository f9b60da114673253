/*
 * Callback pair used by IMClientHandler: type 101 frames go to onMessageReceived, and 135 frames
 * to onMessageSync.
 */
package com.norlavan.im.handler;

import com.norlavan.im.message.IMBaseMessage;

public abstract class MessageHandler {

    public abstract void onMessageReceived(IMBaseMessage baseMessage);

    public abstract void onMessageSync(IMBaseMessage baseMessage);
}
