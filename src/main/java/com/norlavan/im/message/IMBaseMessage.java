/*
 * Models a chat message as public string fields plus a timestamp and a status, and converts it to
 * and from JSON with fastjson. parseJSON copies the keys it knows from a map into a new instance.
 * When a content key was present, it then passes the result through
 * IMMessageManager.processContent, and the returned object is what the caller gets.
 * parseJSONString parses text into a map first. dumpRawData goes the other way and skips blank
 * strings and non-positive timestamps, and toJSONString serializes that map. The nested Status
 * enum maps the integer codes 0 to 6 to constants and back.
 */
package com.norlavan.im.message;

import com.alibaba.fastjson.JSON;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.im.utils.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Class that represents a message.
 */
public class IMBaseMessage implements Serializable {

    public String content;
    public String conversationId;
    public String extend;
    public String fromId;
    /**
     * Starts as StatusNone. dumpRawData and hashCode both call methods on this field, so it must
     * stay non-null.
     */
    public Status status = Status.StatusNone;
    public String msgId;
    public long timestamp;
    public String toId;
    public String uniqueToken;

    public IMBaseMessage() {
        // Every new instance gets a token from SystemUtils, including the ones parseJSON builds.
        // parseJSON then overwrites it when the map has a uniqueToken key.
        this.setUniqueToken(SystemUtils.generateUniqueToken());
    }

    public String getContent() {
        return content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getExtend() {
        return extend;
    }

    public String getFromId() {
        return fromId;
    }

    public String getMsgId() {
        return msgId;
    }

    public Status getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToId() {
        return toId;
    }

    public String getUniqueToken() {
        return uniqueToken;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setUniqueToken(String uniqueToken) {
        this.uniqueToken = uniqueToken;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IMBaseMessage)) {
            return false;
        }
        IMBaseMessage other = (IMBaseMessage) obj;
        // Equal only when all nine fields match: the seven strings through StringUtil.isEqual, and
        // the timestamp and status by value. Because the check uses instanceof, an instance of any
        // subclass can equal a base instance that has the same field values.
        return StringUtil.isEqual(conversationId, other.conversationId) && StringUtil.isEqual(content, other.content)
                && StringUtil.isEqual(fromId, other.fromId) && StringUtil.isEqual(toId, other.toId)
                && StringUtil.isEqual(msgId, other.msgId) && StringUtil.isEqual(extend, other.extend)
                && StringUtil.isEqual(uniqueToken, other.uniqueToken) && timestamp == other.timestamp
                && status == other.status;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // 217 is 7 * 31, so the seed is the same as starting from 7 and multiplying by 31 before
        // adding the first field.
        int result = 217 + (conversationId == null ? 0 : conversationId.hashCode());
        result = result * prime + (content == null ? 0 : content.hashCode());
        result = result * prime + (fromId == null ? 0 : fromId.hashCode());
        result = result * prime + (toId == null ? 0 : toId.hashCode());
        result = result * prime + (msgId == null ? 0 : msgId.hashCode());
        result = result * prime + (extend == null ? 0 : extend.hashCode());
        result = result * prime + (uniqueToken == null ? 0 : uniqueToken.hashCode());
        // The cast keeps only the low 32 bits. For example, timestamps 1 and 4294967297 (2^32 + 1)
        // add the same amount.
        result = result * prime + (int) timestamp;
        // Throws if status was set to null.
        result = result * prime + status.hashCode();
        return result;
    }

    /**
     * Description: create IMBaseMessage by JSON data.
     */
    public static IMBaseMessage parseJSON(Map<String, Object> jsonMap) {
        // A null map gives null rather than an empty message.
        if (jsonMap == null) {
            return null;
        }
        IMBaseMessage message = new IMBaseMessage();
        if (jsonMap.containsKey("content")) {
            Object contentObj = jsonMap.get("content");
            // Content given as a nested object is serialized back to JSON text, so the content
            // field always holds a string. For example, a map {"text":"hi"} is stored as the
            // string {"text":"hi"}.
            if (contentObj instanceof String) {
                message.setContent((String) contentObj);
            } else {
                message.setContent(JSON.toJSONString(contentObj));
            }
        }
        if (jsonMap.containsKey("conversationId")) {
            // These casts require string values. A value of any other type under these keys throws
            // ClassCastException.
            message.setConversationId((String) jsonMap.get("conversationId"));
        }
        if (jsonMap.containsKey("msgId")) {
            message.setMsgId((String) jsonMap.get("msgId"));
        }
        if (jsonMap.containsKey("fromId")) {
            message.setFromId((String) jsonMap.get("fromId"));
        }
        if (jsonMap.containsKey("toId")) {
            message.setToId((String) jsonMap.get("toId"));
        }
        if (jsonMap.containsKey("uniqueToken")) {
            message.setUniqueToken((String) jsonMap.get("uniqueToken"));
        }
        if (jsonMap.containsKey("extend")) {
            message.setExtend((String) jsonMap.get("extend"));
        }
        if (jsonMap.containsKey("timestamp")) {
            // The value must be a Long object. An Integer under this key fails the cast, and a
            // null value fails when it is unboxed.
            message.setTimestamp((Long) jsonMap.get("timestamp"));
        }
        // The value must be an Integer, which is unboxed to look up the constant.
        if (jsonMap.containsKey("status")) {
            // An unknown code leaves the default status.
            Status status = Status.getMessageStatus((Integer) jsonMap.get("status"));
            if (status != null) {
                message.setStatus(status);
            }
        }

        if (jsonMap.containsKey("content")) {
            // Runs only after every other key has been copied, so processContent receives the
            // complete message. Its return value replaces the local reference.
            message = IMMessageManager.processContent(message);
        }
        return message;
    }

    /**
     * Description: create IMBaseMessage by JSON string.
     */
    public static IMBaseMessage parseJSONString(String jsonString) {
        // Blank input returns null without calling the parser.
        if (StringUtil.isBlank(jsonString)) {
            return null;
        }
        return parseJSON(JSON.parseObject(jsonString, Map.class));
    }

    /**
     * Produces the map form that parseJSON reads back. Because blank strings are left out, a
     * message with a blank uniqueToken comes back from parseJSON with a newly generated token, and
     * a timestamp of 0 or less comes back as 0.
     */
    public Map<String, Object> dumpRawData() {
        Map<String, Object> data = new HashMap<>();
        if (!StringUtil.isBlank(conversationId)) {
            data.put("conversationId", conversationId);
        }
        if (!StringUtil.isBlank(msgId)) {
            data.put("msgId", msgId);
        }
        if (!StringUtil.isBlank(fromId)) {
            data.put("fromId", fromId);
        }
        if (!StringUtil.isBlank(toId)) {
            data.put("toId", toId);
        }
        if (!StringUtil.isBlank(extend)) {
            data.put("extend", extend);
        }
        if (timestamp > 0) {
            data.put("timestamp", timestamp);
        }
        if (!StringUtil.isBlank(uniqueToken)) {
            data.put("uniqueToken", uniqueToken);
        }
        // Status is always written, as its integer code, even when it is the default StatusNone.
        data.put("status", status.getStatusCode());
        if (!StringUtil.isBlank(getContent())) {
            // Content is parsed back into a map so that it nests as a JSON object instead of a
            // quoted string, the reverse of what parseJSON does. Content that is not JSON object
            // text makes this parse fail.
            data.put("content", JSON.parseObject(getContent(), Map.class));
        }
        return data;
    }

    public String toJSONString() {
        return JSON.toJSONString(dumpRawData());
    }

    /**
     * IMBaseMessage status
     */
    public static enum Status {
        // Has been created
        StatusNone(0),

        // Sending mssage
        StatusSending(1),

        // The message is in the server
        StatusSent(2),

        // The recipient has received the message
        StatusReceipt(3),

        // Send failed
        StatusFailed(4),

        // Withdrawal message
        StatusRecalled(5),

        // Recipient has canceled the message
        StatusReceiptRecalled(6);

        public int statusCode;

        /**
         * Each constant stores its code explicitly. The reverse lookup below lists the codes one
         * by one instead of relying on ordinal().
         */
        private Status(int code) {
            statusCode = code;
        }

        public int getStatusCode() {
            return statusCode;
        }

        /**
         * Codes outside 0 to 6, such as 7 or -1, return null, so callers must check the result, as
         * parseJSON does.
         */
        public static Status getMessageStatus(int statusCode) {
            switch (statusCode) {
                case 0:
                    return StatusNone;
                case 1:
                    return StatusSending;
                case 2:
                    return StatusSent;
                case 3:
                    return StatusReceipt;
                case 4:
                    return StatusFailed;
                case 5:
                    return StatusRecalled;
                case 6:
                    return StatusReceiptRecalled;
                default:
                    return null;
            }
        }
    }
}
