package com.norlavan.denglin.event;

/**
 * A change to a post, video or article that open lists apply in place. The screens read the
 * module as source or module, the target as id, targetId or videoId, the kind of change as type,
 * action or operation, and the new value as value, count or followed; each group holds the same
 * thing.
 */
public class NewsRefreshEvent {
    /**
     * "news", "video" or "article".
     */
    public String source;
    public String module;

    public long id;
    public long targetId;
    public long videoId;

    /**
     * 1 like, 2 comment count, 3 follow (videos) or forward (posts), 4 new post, 5 follow or new
     * video, 6 favourite, 10 reload.
     */
    public int type;
    public int action;
    public int operation;

    public int value;
    public int count;
    public int followed;

    public NewsRefreshEvent(String source, long id, int type, int value) {
        this.source = source;
        this.module = source;
        this.id = id;
        this.targetId = id;
        this.videoId = id;
        this.type = type;
        this.action = type;
        this.operation = type;
        this.value = value;
        this.count = value;
        this.followed = value;
    }
}
