package com.norlavan.denglin.event;

/**
 * A change to a group's or an organization's info. The screens read the target id as groupId,
 * conversationId, id or key and the new value as value or content; each pair holds the same
 * thing.
 */
public class GroupInfoUpdataEvent {
    public int type;

    public String groupId;
    public String conversationId;
    public String id;
    public String key;

    public String value;
    public String content;

    public GroupInfoUpdataEvent(int type, String groupId, String value) {
        this.type = type;
        this.groupId = groupId;
        this.conversationId = groupId;
        this.id = groupId;
        this.key = groupId;
        this.value = value;
        this.content = value;
    }
}
