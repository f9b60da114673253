/*
 * Holds one chat conversation's list entry, converts it to and from a flat JSON string, and orders
 * entries for display. toJsonString and fromJsonString use the same key names, so a string made by
 * toJsonString reads back into matching fields. userCount and types fall back to 1 and 0 when
 * their keys are absent. compareTo sorts pinned conversations first and then, within equal
 * pinning, the most recently updated first.
 */
package com.norlavan.im.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlavan.common.utils.LogUtils;

import java.io.Serializable;

/**
 * Comparable is raw, so compareTo casts its argument and throws ClassCastException for anything
 * that is not an IMConversationItem.
 */
public class IMConversationItem implements Comparable,Serializable {
    //会话ID
    public String conversationId = "";
    //会话名
    public String name = "";
    //用户头像
    public String avatar = "";
    //最后一条消息
    public String lastMessage = "";
    //最后一条消息ID
    public String lastMessageId = "";
    //最大消息ID
    public String maxMessageId = "";
    //未读消息数目
    public long unreadMessagesCount = 0;
    //最新消息送达时间
    public long deliveredAt = 0;
    //最新消息阅读时间
    public long readAt = 0;
    //时间戳
    public long timestamp;
    //更新时间
    public long updateTime = 0;
    //是否置顶
    public boolean isTop = false;
    //用户id
    public long userId;
    //会话类型
    public int types = 0;
    public boolean isRemind = false;
    //会话人数
    public int userCount = 1;


    public IMConversationItem() {
    }

    public IMConversationItem(String conversationId) {
        this.conversationId = conversationId;
        // Only this constructor stamps timestamp with the current time; the no-argument one leaves
        // it at 0.
        timestamp=System.currentTimeMillis();
    }

    /**
     * Fields are read in order inside one try. A missing numeric or boolean key makes unboxing
     * null throw; the error is only logged, and the item keeps the values read so far plus
     * defaults for the rest. Null or malformed input likewise yields a mostly empty item rather
     * than an exception.
     */
    public static IMConversationItem fromJsonString(String json) {
        IMConversationItem item = new IMConversationItem();
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            item.conversationId = jsonObject.getString("conversation_id");
            item.name = jsonObject.getString("name");
            item.avatar = jsonObject.getString("avatar");
            item.lastMessage =jsonObject.getString("last_msg");
            item.lastMessageId = jsonObject.getString("lastMessageId");
            item.maxMessageId = jsonObject.getString("maxMessageId");
            item.unreadMessagesCount = jsonObject.getLong("unreadMessagesCount");
            item.deliveredAt = jsonObject.getLong("delivered_at");
            item.readAt = jsonObject.getLong("read_at");
            // These keys must stay identical to the ones toJsonString writes, spelling included,
            // or stored items lose these values.
            item.timestamp = jsonObject.getLong("timesatmp");
            item.updateTime = jsonObject.getLong("upadte_time");
            item.userId = jsonObject.getLong("userId");
            item.isTop = jsonObject.getBoolean("is_top");
            item.isRemind = jsonObject.getBoolean("is_remind");
            if(jsonObject.containsKey("userCount")){
                item.userCount = jsonObject.getInteger("userCount");
            }else {
                item.userCount = 1;
            }
            if(jsonObject.containsKey("types")){
                item.types = jsonObject.getInteger("types");
            }else {
                item.types = 0;
            }
        } catch (Exception e) {
           LogUtils.logDetailed("IMConversationItem",e.toString());
        }
        return item;
    }

    public String toJsonString() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        jsonObject.put("conversation_id", conversationId);
        jsonObject.put("name", name);
        jsonObject.put("avatar", avatar);
        jsonObject.put("last_msg", lastMessage);
        jsonObject.put("lastMessageId", lastMessageId);
        jsonObject.put("maxMessageId", maxMessageId);
        jsonObject.put("unreadMessagesCount", unreadMessagesCount);
        jsonObject.put("delivered_at", deliveredAt);
        jsonObject.put("read_at", readAt);
        jsonObject.put("timesatmp", timestamp);
        jsonObject.put("upadte_time", updateTime);
        jsonObject.put("is_top",isTop);
        jsonObject.put("userId",userId);
        jsonObject.put("types",types);
        jsonObject.put("is_remind",isRemind);
        jsonObject.put("userCount", userCount);

        return jsonObject.toJSONString();
    }

    @Override
    public int compareTo(Object o) {
        IMConversationItem item = (IMConversationItem) o;
        // Comparing the other item against this one reverses Boolean order. For example, with this
        // pinned and the other not, false.compareTo(true) is negative, so -1 is returned and this
        // sorts first.
        int result1 = Boolean.valueOf(item.isTop).compareTo(this.isTop);
        if(result1!=0){
            return result1>0 ? 2 :-1;
        }else{
            // The same reversal applies to updateTime. For example, with this at 200 and the other
            // at 100, the comparison is negative and -2 is returned, so newer comes first; only
            // the sign of 2, -1, 1 and -2 matters to sorting.
            int result2 =  Long.valueOf(item.updateTime).compareTo(this.updateTime);
            return result2!=0?(result2>0 ? 1 :-2):0;
        }
    }
}
