/*
 * Describes a web page's title bar: whether a header shows, its background color, the title text,
 * and the left and right buttons. Defaults are 1, a fixed hex color, DEFAULT_TITLE and an empty
 * LeftButton. The url is transient and is the only field equals compares between two instances.
 */
package com.elvano.sdk.platform.module.web;

import com.elvano.android.framework.json.annotation.JSONField;

public class WebTitle {

    public static final String DEFAULT_TITLE = "星河科技";


    private int head = 1;

    private String headBgColor = "#FF680F";

    @JSONField(name = "left_button")
    private LeftButton leftButton = new LeftButton();

    @JSONField(name = "right_button")
    private RightButton rightButton;

    private String title = DEFAULT_TITLE;

    private transient String url;

    public WebTitle() {
        super();
    }

    public WebTitle(String urls) {
        this.url = urls;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof WebTitle) {
            WebTitle temp = (WebTitle) o;
            return this.url == null ? temp.url == null : this.url.equals(temp.url);
        }
        return super.equals(o);
    }

    public int getHead() {
        return head;
    }

    public String getHeadBgColor() {
        return headBgColor;
    }

    public LeftButton getLeftButton() {
        return leftButton;
    }

    public RightButton getRightButton() {
        return rightButton;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setHead(int headers) {
        head = headers;
    }

    public void setHeadBgColor(String color) {
        this.headBgColor = color;
    }

    public void setLeftButton(LeftButton b) {
        this.leftButton = b;
    }

    public void setRightButton(RightButton b) {
        this.rightButton = b;
    }

    public void setTitle(String name) {
        this.title = name;
    }

    public void setUrl(String urls) {
        this.url = urls;
    }
}
