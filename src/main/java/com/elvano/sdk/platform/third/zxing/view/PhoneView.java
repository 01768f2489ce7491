/*
 * Shows the phone picture, loaded from the assets path in IconPaths.phoneIcon.
 */
package com.elvano.sdk.platform.third.zxing.view;

import android.content.Context;
import android.widget.ImageView;

import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.constants.IconPaths;

/**
 * 扫描页上的手机图片。
 */
public class PhoneView extends ImageView {

    public PhoneView(Context context) {
        super(context);
        setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, IconPaths.phoneIcon));
    }
}
