package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * Article passed to the conversation list to be sent as an article message; articleType is 1
 * for an article, 0 for a profit-sharing post.
 */
public class ArticleSendData implements Serializable {
    public String articleId;
    public String articleTitle;
    public String articlePic;
    public String articleUrl;
    public int articleType;

    public ArticleSendData(String articleId, String articleTitle, String articlePic, int articleType) {
        this.articleId = articleId;
        this.articleTitle = articleTitle;
        this.articlePic = articlePic;
        this.articleType = articleType;
    }
}
