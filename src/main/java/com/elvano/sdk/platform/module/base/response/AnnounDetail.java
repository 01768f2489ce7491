/*
 * Extends the Notice record with the fields of one announcement's detail page: its category, full
 * content, and page title, description and keywords. Every member is a plain getter or setter over
 * these strings, and the object travels as the data payload of AnnounDetailResponse.
 */
package com.elvano.sdk.platform.module.base.response;

public class AnnounDetail extends Notice {
    private String category;
    private String content;
    private String page_description;
    private String page_keywords;
    private String page_title;

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getPage_description() {
        return page_description;
    }

    public String getPage_keywords() {
        return page_keywords;
    }

    public String getPage_title() {
        return page_title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPage_description(String page_description) {
        this.page_description = page_description;
    }

    public void setPage_keywords(String page_keywords) {
        this.page_keywords = page_keywords;
    }

    public void setPage_title(String page_title) {
        this.page_title = page_title;
    }

}
