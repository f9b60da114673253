/*
 * Turns chat messages into the short text shown in conversation lists and previews.
 * describeMessage maps each numeric message type to a fixed bracketed label. For text messages
 * (type 101) it adds a coloured mention tag from getMentionPrefix, which reads the message's JSON
 * extend field and compares it with the current member id. getMessageContent and getMessageText
 * reuse that mapping. normalizeMsgType keeps the audio, image, location and video types and folds
 * every other type into the file type 105.
 */
package com.norlavan.im.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMTextMessage;
import com.norlavan.im.message.IMTypedMessage;
import com.norlavan.im.service.IMClientManager;

import java.util.List;
import java.util.Map;

public class IMConversationUtils {

    /**
     * Example: a text message (101) and a card (107) both return 105; only 102, 103, 104 and 106
     * pass through unchanged.
     */
    public static int normalizeMsgType(IMTypedMessage imBaseMessage) {
        // audio
        if (imBaseMessage.getMsgType() == 103) {
            return 103;
        }
        // image
        if (imBaseMessage.getMsgType() == 102) {
            return 102;
        }
        // location
        if (imBaseMessage.getMsgType() == 104) {
            return 104;
        }

        // video
        if (imBaseMessage.getMsgType() == 106) {
            return 106;
        }
        // everything else is treated as a file message
        return 105;
    }


    public static String describeMessage(IMBaseMessage imBaseMessage) {
        if (imBaseMessage instanceof IMTypedMessage) {
            IMTypedMessage imTypedMessage = (IMTypedMessage) imBaseMessage;
            if (imTypedMessage.getMsgType() == 101) {
                // Assumes every type-101 message is an IMTextMessage; any other class carrying
                // that type throws ClassCastException here.
                IMTextMessage imTextMessage = (IMTextMessage) imTypedMessage;
                String prefix = getMentionPrefix(imBaseMessage);
                if (TextUtils.isEmpty(prefix)) {
                    return imTextMessage.getText();
                } else {
                    // The prefix is wrapped in an HTML font tag so that HTML rendering shows it in
                    // green, and the message text follows unwrapped.
                    return "<font color=\"#89c997\">" + prefix + "</font>" + imTextMessage.getText();
                }
            } else if (imTypedMessage.getMsgType() == 103) {
                return "[语音消息]";
            } else if (imTypedMessage.getMsgType() == 106) {
                return "[视频消息]";
            } else if (imTypedMessage.getMsgType() == 102) {
                return "[图片消息]";
            } else if (imTypedMessage.getMsgType() == 107) {
                return "[名片消息]";
            } else if (imTypedMessage.getMsgType() == 104) {
                return "[位置消息]";
            } else if (imTypedMessage.getMsgType() == 105) {
                return "[文件消息]";
            } else if (imTypedMessage.getMsgType() == 108) {
                return "[分享同城资讯]";
            }  else if (imTypedMessage.getMsgType() == 120) {
                return "[消息通知]";
            } else if (imTypedMessage.getMsgType() == 109) {
                return "[分享文章]";
            }
        }
        // Messages that are not IMTypedMessage, and typed messages with any unlisted type, fall
        // through to this upgrade prompt.
        return "未知消息，请升级应用！";
    }

    /**
     * The list preview of a message, as describeMessage gives it.
     */
    public static String getMessageContent(IMBaseMessage imBaseMessage) {
        return describeMessage(imBaseMessage);
    }

    /**
     * The text of a text message (for copying and the last-message line); other messages give
     * their preview.
     */
    public static String getMessageText(IMBaseMessage imBaseMessage) {
        if (imBaseMessage instanceof IMTextMessage) {
            return ((IMTextMessage) imBaseMessage).getText();
        }
        return describeMessage(imBaseMessage);
    }

    /**
     * 获取@信息的提示前缀
     */
    public static String getMentionPrefix(IMBaseMessage message) {
        // The sender's own messages never get a mention tag.
        if (IMClientManager.getInstance().isCurrentUser(message.getFromId())) {
            return "";
        }
        String extendString = message.getExtend();
        if (!TextUtils.isEmpty(extendString)) {
            Map<String, Object> extend = JSON.parseObject(extendString, new TypeReference<Map<String, Object>>() {
            });
            // mention_all is only consulted when mention_ids is present, so an extend holding just
            // {"mention_all":1} yields an empty prefix.
            if (extend.containsKey("mention_ids")) {
                List<Integer> mentionIds = (List<Integer>) extend.get("mention_ids");
                // A -1 entry gives the same tag as the member's own id. Example: ids [5, 9],
                // member 7 and mention_all 1 give "[@所有人]", while ids [7] give "[有人@我]".
                if (mentionIds.contains(TokenUtils.getInstance().getMemberId()) || mentionIds.contains(-1)) {
                    return "[有人@我]";
                } else if (extend.containsKey("mention_all")
                        && ((Integer) extend.get("mention_all")) == 1) {
                    return "[@所有人]";
                }
            }
        }
        return "";
    }
}
