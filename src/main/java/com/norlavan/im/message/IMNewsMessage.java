/*
 * Message class marked with numeric type 108 that holds six news fields, all plain strings:
 * address, category name, child category name, content, id and URLs. Each field carries an
 * IMMessageField key that is the same as its field name, and the annotations are retained at
 * runtime so the keys can be read by reflection. The getters and setters only read and write the
 * fields, with no checks or conversion.
 */
package com.norlavan.im.message;

import com.norlavan.im.interfaces.IMMessageField;
import com.norlavan.im.interfaces.IMMessageType;

@IMMessageType(type = 108)
public class IMNewsMessage extends IMTypedMessage {
    @IMMessageField(name = "newsAddress")
    private String newsAddress;

    @IMMessageField(name = "newsCategoryName")
    private String newsCategoryName;

    @IMMessageField(name = "newsChildCategoryName")
    private String newsChildCategoryName;

    @IMMessageField(name = "newsContent")
    private String newsContent;

    @IMMessageField(name = "newsId")
    private String newsId;

    /**
     * Held as a single String. Any format used for several URLs inside it is up to the code that
     * fills it.
     */
    @IMMessageField(name = "newsUrls")
    private String newsUrls;

    public String getNewsAddress() {
        return this.newsAddress;
    }

    public String getNewsCategoryName() {
        return this.newsCategoryName;
    }

    public String getNewsChildCategoryName() {
        return this.newsChildCategoryName;
    }

    public String getNewsContent() {
        return this.newsContent;
    }

    /**
     * The id is a String here, unlike the long memberId in the business card message.
     */
    public String getNewsId() {
        return this.newsId;
    }

    public String getNewsUrls() {
        return this.newsUrls;
    }

    public void setNewsAddress(String newsAddress) {
        this.newsAddress = newsAddress;
    }

    public void setNewsCategoryName(String newsCategoryName) {
        this.newsCategoryName = newsCategoryName;
    }

    public void setNewsChildCategoryName(String newsChildCategoryName) {
        this.newsChildCategoryName = newsChildCategoryName;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsUrls(String newsUrls) {
        this.newsUrls = newsUrls;
    }
}
