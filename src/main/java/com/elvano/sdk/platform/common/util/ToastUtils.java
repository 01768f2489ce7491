/*
 * Shows short and long toasts, each built on its first use and then reused. The text view is kept
 * in a static field, so later calls only change the text and show the toast again. The first call
 * of each kind sets the padding from the screen width, and only the long toast sets an explicit
 * text size.
 */
package com.elvano.sdk.platform.common.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.view.toast.CustomToast;

public class ToastUtils {
    /**
     * Built from the context of the first call and reused for every later call, whatever context
     * those calls pass.
     */
    private static CustomToast shortToast;
    private static CustomToast longToast;
    private static TextView shortToastText;
    private static TextView longToastText;

    public static void showShortToast(Context context, String message) {
        if (shortToast == null) {
            int size = DisplayUtil.getScreenWidth(context);
            // Padding scales with screen width at 35 px per 600 px, in integer math: a 1080 px
            // wide screen gives 35*1080/600 = 63 px.
            int r = 35 * size / 600;
            shortToast = CustomToast.makeText(context, message, Toast.LENGTH_SHORT);
            shortToast.setGravity(Gravity.CENTER, 0, 0);
            shortToastText = new TextView(context);
            shortToastText.setTextColor(0xFFffffff);
            // White text on a semi-transparent black rounded background.
            shortToastText.setBackgroundDrawable(new RoundDrawable(context, 0xb3000000));
            shortToastText.setPadding(r, r, r, r);
            shortToast.setView(shortToastText);
        }
        shortToastText.setText(message);
        shortToast.show();

    }

    public static void showLongToast(Context context, String message) {
        if (longToast == null) {
            int size = DisplayUtil.getScreenWidth(context);
            int r = 35 * size / 600;
            longToast = CustomToast.makeText(context, message, Toast.LENGTH_LONG);
            longToast.setGravity(Gravity.CENTER, 0, 0);
            longToastText = new TextView(context);
            longToastText.setTextColor(0xFFffffff);
            // Text size is three quarters of the padding in px. With r = 63 this is 63*3/4 = 47 px
            // after integer division.
            longToastText.setTextSize(TypedValue.COMPLEX_UNIT_PX, r * 3 / 4);
            longToastText.setBackgroundDrawable(new RoundDrawable(context, 0xb3000000));
            longToastText.setPadding(r, r, r, r);
            longToast.setView(longToastText);
        }
        longToastText.setText(message);
        longToast.show();
    }
}
