package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.callback.RealNameCallback;
import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;

/**
 * A white card for the SDK screens: a TitleBar whose back and close buttons report the given
 * events, over the content the subclass builds in createView. createView runs inside the
 * constructor, before the subclass's own field initialisers.
 */
public abstract class BaseView extends LinearLayout {

    private TitleBar titleBar;
    private View content;

    public BaseView(Context context) {
        this(context, 0, "", "", 0, "", "");
    }

    /**
     * The args are handed to createView.
     */
    public BaseView(Context context, String... args) {
        this(context, args, 0, "", "", 0, "", "");
    }

    /**
     * A card without the title bar when showTitle is false.
     */
    public BaseView(Context context, boolean showTitle) {
        this(context);
        titleBar.setVisibility(showTitle ? VISIBLE : GONE);
    }

    /**
     * Only the close button reports an event.
     */
    public BaseView(Context context, int closeType, String closeArg1, String closeArg2) {
        this(context, 0, "", "", closeType, closeArg1, closeArg2);
    }

    public BaseView(Context context, int backType, String backArg1, String backArg2, int closeType,
            String closeArg1, String closeArg2) {
        this(context, new String[0], backType, backArg1, backArg2, closeType, closeArg1, closeArg2);
    }

    private BaseView(Context context, String[] args, int backType, String backArg1, String backArg2,
            int closeType, String closeArg1, String closeArg2) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundDrawable(new RoundDrawable(context, 0xffffffff));
        titleBar = new TitleBar(context, backType, backArg1, backArg2, closeType, closeArg1, closeArg2);
        addView(titleBar);
        content = createView(context, args);
        addView(content);
    }

    public abstract View createView(Context context, String... args);

    public int dp(int dp) {
        return DisplayUtil.dpToPx(getContext(), dp);
    }

    /**
     * A size of the 625 px design base, scaled to the screen.
     */
    public int scaleSize(int size) {
        return DisplayUtil.getScreenWidth(getContext()) * size / 625;
    }

    public void setBackVisible(boolean visible) {
        titleBar.setBackVisible(visible);
    }

    public void setCloseVisible(boolean visible) {
        titleBar.setCloseVisible(visible);
    }

    /**
     * Adds to the height of the title bar's logo (dp).
     */
    public void setContentHeight(int height) {
        titleBar.adjustLogoHeight(height, getContext());
    }

    /**
     * The reminder toasted when the close button is pressed.
     */
    public void showMessage(String message) {
        titleBar.setUserName(message);
    }

    /**
     * Told onResult(false) when the close button is pressed.
     */
    public void setCloseCallback(RealNameCallback callback) {
        titleBar.setCallback(callback);
    }

    /**
     * Sets the event the close button reports.
     */
    public void showMessage(int closeType, String closeArg1, String closeArg2) {
        titleBar.setCloseAction(closeType, closeArg1, closeArg2);
    }

    /**
     * Sets the events the back and close buttons report.
     */
    public void showInfo(int backType, String backArg1, String backArg2, int closeType, String closeArg1,
            String closeArg2) {
        titleBar.setActions(backType, backArg1, backArg2, closeType, closeArg1, closeArg2);
    }

    public void setSendEnabled(boolean enabled) {
        content.setEnabled(enabled);
    }
}
