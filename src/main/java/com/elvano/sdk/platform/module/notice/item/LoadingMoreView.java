/*
 * Footer view shown while more notices load, built on the empty-notice view. Type 1 sets a loading
 * message and adds an animated three-dot image to the right of that message. Any other type
 * removes the image. The animation is drawn in code as three looping frames.
 */
package com.elvano.sdk.platform.module.notice.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvano.sdk.platform.common.util.DisplayUtil;

/**
 * 正在加载更多公告的界面
 *
 */
public class LoadingMoreView extends EmptyNoticeView {
    private ImageView loadingImage;

    public LoadingMoreView(Context context) {
        super(context);
    }

    @Override
    public void setEmptyType(int type) {
        super.setEmptyType(type);
        switch (type) {
        case 1:
            messageView.setText("正在加载更多");
            // Id 6 is the id that the dots image's RIGHT_OF rule points at, so the two values must
            // stay equal.
            messageView.setId(6);
            // Guarded so that repeated calls with type 1 add the image only once.
            if (loadingImage == null) {
                loadingImage = createLoadingImage();
                addView(loadingImage);
            }
            break;

        default:
            if (loadingImage != null) {
                removeView(loadingImage);
                loadingImage = null;
            }
            break;
        }
    }

    public ImageView createLoadingImage() {
        ImageView imageView = new ImageView(context);

        // Vertical padding is 40 times the screen width over 600, so a 1200 px wide screen gives
        // 80 px above and below.
        imageView.setPadding(
                0,
                40 * DisplayUtil.getScreenWidth(context) / 600,
                0,
                40 * DisplayUtil.getScreenWidth(context) / 600);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, 6);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(params);

        // Radius is 4 * screenWidth / 600, capped at 4. A 480 px screen gives 3, and a 1080 px
        // screen gives 7, which is capped to 4.
        int radius = (4 * screenWidth / 600) > 4 ? 4
                : 4 * screenWidth / 600;
        // Each frame is 12 radii wide and 2 radii tall. Circles sit at x = 3r, 7r and 11r, so the
        // last circle just touches the right edge.
        Bitmap bm0 = Bitmap.createBitmap(radius * 12,
                radius * 2, Bitmap.Config.ARGB_8888);
        Bitmap bm1 = Bitmap.createBitmap(radius * 12,
                radius * 2, Bitmap.Config.ARGB_8888);
        Bitmap bm2 = Bitmap.createBitmap(radius * 12,
                radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm0);
        Paint paint = new Paint();
        paint.setColor(0xff707070);
        paint.setStyle(Paint.Style.FILL);
        AnimationDrawable drawable = new AnimationDrawable();
        // The frames show one, two, then three dots, 200 ms each, then loop. One canvas is reused
        // by switching its target bitmap between frames.
        drawable.setOneShot(false);
        canvas.drawCircle(radius * 3, radius, radius, paint);
        drawable.addFrame(new BitmapDrawable(context.getResources(),
                bm0), 200);
        canvas.setBitmap(bm1);
        canvas.drawCircle(radius * 3, radius, radius, paint);
        canvas.drawCircle(radius * 7, radius, radius, paint);
        drawable.addFrame(new BitmapDrawable(context.getResources(),
                bm1), 200);
        canvas.setBitmap(bm2);
        canvas.drawCircle(radius * 3, radius, radius, paint);
        canvas.drawCircle(radius * 7, radius, radius, paint);
        canvas.drawCircle(radius * 11, radius, radius, paint);
        drawable.addFrame(new BitmapDrawable(context.getResources(),
                bm2), 200);
        imageView.setImageDrawable(drawable);
        drawable.start();
        return imageView;
    }

}
