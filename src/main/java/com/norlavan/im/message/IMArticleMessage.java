/*
 * Message class marked with numeric type 109 that holds five article fields: four strings and one
 * int. Each field carries an IMMessageField whose key is the same as its own field name. The
 * annotations are retained at runtime, so reflection can read the type number and the keys. The
 * getters and setters only read and write the fields.
 */
package com.norlavan.im.message;

import com.norlavan.im.interfaces.IMMessageField;
import com.norlavan.im.interfaces.IMMessageType;

@IMMessageType(type = 109)
public class IMArticleMessage extends IMTypedMessage {
    @IMMessageField(name = "articleId")
    private String articleId;

    @IMMessageField(name = "articlePic")
    private String articlePic;

    @IMMessageField(name = "articleTitle")
    private String articleTitle;

    /**
     * The only primitive field here, so it reads as 0 until it is set, while the string fields
     * read as null.
     */
    @IMMessageField(name = "articleType")
    private int articleType;

    @IMMessageField(name = "articleUrl")
    private String articleUrl;

    public String getArticleId() {
        return this.articleId;
    }

    public String getArticlePic() {
        return this.articlePic;
    }

    public String getArticleTitle() {
        return this.articleTitle;
    }

    public int getArticleType() {
        return this.articleType;
    }

    public String getArticleUrl() {
        return this.articleUrl;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setArticlePic(String articlePic) {
        this.articlePic = articlePic;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }
}
