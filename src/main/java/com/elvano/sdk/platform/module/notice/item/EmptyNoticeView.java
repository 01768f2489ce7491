/*
 * Row holding a single grey message line, centred horizontally, whose text setEmptyType picks from
 * two fixed messages.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DisplayUtil;

public class EmptyNoticeView extends RelativeLayout {

    protected Context context;
    protected TextView messageView;
    protected int screenWidth;
    public static final int TYPE_SYSTEM_EMPTY = 0;
    public static final int TYPE_UNUSED = 1;
    public static final int TYPE_NO_MORE = 2;

    public EmptyNoticeView(Context context) {
        super(context);
        this.context = context;
        // Set before initMessageView, which needs both context and the width.
        screenWidth = DisplayUtil.getScreenWidth(context);
        applyStyle();
        initMessageView();
    }

    public void applyStyle() {
        setBackgroundColor(0xffebebeb);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Only TYPE_SYSTEM_EMPTY and TYPE_NO_MORE set text; TYPE_UNUSED or any other value leaves the
     * current text, which is empty on a new view.
     */
    public void setEmptyType(int type) {
        switch (type) {
            case TYPE_SYSTEM_EMPTY:
                messageView.setText("还没有系统消息哦！");
                break;

            case TYPE_NO_MORE:
                messageView.setText("没有更多消息啦！");
                break;
        }
    }

    public void initMessageView() {
        messageView = new TextView(context);
        // On a 1080-pixel screen the vertical padding is 40*1080/600 = 72 px and the text size
        // 26*1080/600 = 46 px after truncation.
        int padding = 40 * DisplayUtil.getScreenWidth(context) / 600;
        messageView.setPadding(0, padding, 0, padding);
        messageView.setTextColor(0xff707070);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * screenWidth / 600);
        addView(messageView);
    }

}
