/*
 * Holds one announcement entry as a plain mutable record: numeric id, tags and type, plus string
 * fields for title, links, author, comment setting, times, thumbnail, summary, view count and list
 * order. AnnounResponse.getDatas fills every field except type from a JSON array element.
 * AnnounDetail extends this record with detail-page fields.
 */
package com.elvano.sdk.platform.module.base.response;

public class Notice {

    private int id;
    private String title;
    /**
     * Read with getInt in getDatas, so the JSON value must be a number or a numeric string.
     */
    private int tags;
    /**
     * Not set by AnnounResponse.getDatas, so notices built there keep the default 0.
     */
    private int type;
    private String title_class;

    private String cid;
    private String url;
    private String display_author;
    private String author;

    private String comment_setting;

    /**
     * Times, view count and list order are kept as the raw strings read with getString. Nothing
     * here parses them into dates or numbers.
     */
    private String pub_time;
    private String thumb;
    private String summary;
    private String view_count;
    private String create_time;
    private String list_order;

    /**
     * Leaves the ints at 0 and the strings null until the setters run, which is the state getDatas
     * starts from for each array element.
     */
    public Notice() {
    }

    public String getAuthor() {
        return author;
    }

    public String getCid() {
        return cid;
    }

    public String getComment_setting() {
        return comment_setting;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDisplay_author() {
        return display_author;
    }

    public int getId() {
        return id;
    }

    public String getList_order() {
        return list_order;
    }

    public String getPub_time() {
        return pub_time;
    }

    public String getSummary() {
        return summary;
    }

    public int getTags() {
        return tags;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_class() {
        return title_class;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getView_count() {
        return view_count;
    }


    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setComment_setting(String comment_setting) {
        this.comment_setting = comment_setting;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDisplay_author(String display_author) {
        this.display_author = display_author;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList_order(String list_order) {
        this.list_order = list_order;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }


    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTags(int tags) {
        this.tags = tags;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_class(String title_class) {
        this.title_class = title_class;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }


}
