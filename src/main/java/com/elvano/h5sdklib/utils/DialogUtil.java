/*
 * Builds the tip in code: a dimmed full-screen layer holding a centred white box with the message
 * and a row of two equal buttons, all sized in proportion to the layout width against a 600 px
 * design width. show and remove share the tipView field, so each show should be matched by a
 * remove before the next show; otherwise the earlier layer is no longer referenced and stays on
 * screen.
 */
package com.elvano.h5sdklib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page's tip: a message with two buttons over everything in the activity's decor view. The
 * listener gets the text of the button pressed; it removes the tip itself.
 */
public class DialogUtil {
    public static final String CANCEL = "取消";
    public static final String OK = "确定";

    private FrameLayout decorView;
    private FrameLayout tipView;

    public DialogUtil(Activity activity) {
        // Assumes the window's decor view is a FrameLayout; the cast throws otherwise.
        decorView = (FrameLayout) activity.getWindow().getDecorView();
    }

    public void show(Activity activity, String msg, final OtherUtils.onButtonClickListener listener) {
        int width = OtherUtils.getLayoutWidth(activity);
        tipView = new FrameLayout(activity);
        tipView.setBackgroundColor(Color.parseColor("#99000000"));
        // A clickable dim layer takes the touches, so the views beneath cannot be pressed while
        // the tip is up.
        tipView.setClickable(true);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackground(OtherUtils.getDrawable(activity, Color.WHITE));
        // Scaled from 600, e.g. width 600 gives 30 px padding and 32 px text, width 1080 gives 54
        // px and 57 px.
        int padding = width * 30 / 600;
        box.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(activity);
        message.setText(msg);
        message.setTextColor(Color.DKGRAY);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 32 / 600);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, padding, 0, padding);
        box.addView(message);

        LinearLayout buttons = new LinearLayout(activity);
        // Cancel is added first, so it sits on the left; the listener receives the label, to be
        // compared with CANCEL or OK.
        for (String text : new String[]{CANCEL, OK}) {
            final Button button = new Button(activity);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(button.getText().toString());
                }
            });
            // Zero width with weight 1 splits the row evenly between the two buttons.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        box.addView(buttons);

        tipView.addView(box, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        decorView.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (tipView != null) {
            decorView.removeView(tipView);
            // Clearing the field makes a second remove do nothing.
            tipView = null;
        }
    }
}
