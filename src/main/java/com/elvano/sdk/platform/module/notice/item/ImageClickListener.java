/*
 * Opens a full-screen black viewer for an image notice when its bubble is tapped. It builds a
 * ZoomImageView and loads the first URL from the notice's thumb array into it, with a placeholder
 * for both loading and failure. It then adds the viewer as a window through the owner's
 * WindowManager and reports a detail-click event with the notice's id and title. ImageKeyListener
 * removes the window again on the back key.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvano.android.framework.BitmapUtils;
import com.elvano.android.framework.bitmap.BitmapDisplayConfig;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.ReportUtils;
import com.elvano.sdk.platform.module.base.response.Notice;
import com.elvano.sdk.platform.module.notice.view.widget.ZoomImageView;

import org.json.JSONArray;
import org.json.JSONException;

class ImageClickListener implements View.OnClickListener {
    /**
     * Parsed thumb list from ImageNoticeView.bind; entry 0 is the same URL the row's thumbnail
     * shows.
     */
    final JSONArray thumbs;
    final ImageNoticeView owner;
    final Notice notice;

    ImageClickListener(final ImageNoticeView owner,
            final JSONArray jsonArray, final Notice notice) {
        this.owner = owner;
        this.thumbs = jsonArray;
        this.notice = notice;
    }

    public void onClick(View view) {
        ZoomImageView zoomImageView = new ZoomImageView(this.owner.context);

        zoomImageView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        zoomImageView.setBackgroundColor(Color.BLACK);

        zoomImageView.setOnKeyListener(new ImageKeyListener(this, zoomImageView));
        try {

            BitmapDisplayConfig imageConfig = new BitmapDisplayConfig();
            imageConfig.setLoadingDrawable(DrawableUtils.loadDrawableFromAssets(this.owner.context,
                    "yzsdk_icon/perch_image"));
            imageConfig.setLoadFailedDrawable(DrawableUtils.loadDrawableFromAssets(this.owner.context,
                    "yzsdk_icon/perch_image"));
            imageConfig.setShowOriginal(true);

            // With no entries, null is passed as the address instead.
            if (this.thumbs != null && this.thumbs.length() >= 1) {
                BitmapUtils bitmapUtils = new BitmapUtils(owner.context);
                bitmapUtils.display(zoomImageView, this.thumbs.getString(0), imageConfig);
            } else {
                BitmapUtils bitmapUtils = new BitmapUtils(owner.context);
                bitmapUtils.display(zoomImageView, null, imageConfig);
            }
        } catch (JSONException e) {
            // getString is the only call here that throws JSONException; it is only logged, and
            // the viewer is still added and the event still reported.
            e.printStackTrace();
        }
        // The size, type and flags come from createOverlayParams, so the viewer fills the screen
        // and keeps it on.
        this.owner.windowManager.addView(zoomImageView, owner.createOverlayParams());
        ReportUtils.reportEventWithId(owner.getContext(), "YZSDK_ClickNoteDetail", "点击公告详情",
                this.notice.getId(), this.notice.getTitle());
    }
}
