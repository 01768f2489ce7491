/*
 * Shows a captcha image on the right with a text input beside it, and starts hidden. showCaptcha
 * makes the view visible and loads an image by device id. refreshCaptcha, which also runs when the
 * image is tapped, clears the input and loads an image by captchaKey. Both build a query URL with
 * the app id and hand it to a CaptchaLoader that receives this view. validateInput and the getters
 * let the surrounding form read what the user typed.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.platform.common.util.DeviceUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.config.ConfigManager;

/**
 * 验证码视图<br>
 * 包含验证码图片和验证码输入框
 */
public class CaptchaView extends RelativeLayout {

    private static final String CAPTCHA_KEY_PARAM = "captcha_key";
    private int screenWidth;

    ImageView captchaImage;
    private InputFieldView2 captchaInput;
    /**
     * Sent as captcha_key by refreshCaptcha and returned by getCaptchaKey; it is package-visible
     * and not assigned within this class.
     */
    String captchaKey;

    /**
     * Returns a copy of the bitmap with its corners rounded by the given radius in pixels. A
     * filled rounded rectangle is drawn first, then the source is drawn over it with SRC_IN, so
     * only pixels inside that shape keep the image.
     */
    public static Bitmap roundBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        float roundPx = pixels;
        paint.setAntiAlias(true);
        // Clears the new ARGB_8888 canvas to fully transparent so the corners outside the rounded
        // shape stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the bitmap only where the rounded rectangle already has alpha; the grey
        // color only supplies that alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    private void initViews(Context context) {
        screenWidth = DisplayUtil.getScreenWidth(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 52));
        setLayoutParams(params);
        setGravity(Gravity.CENTER_VERTICAL);
        captchaImage = createImageView(context);
        captchaInput = new InputFieldView2(context,
                DisplayUtil.dpToPx(context, 2), 1);
        captchaInput.setTextSize(14);
        captchaInput.setHint("请输入验证码");
        addView(captchaImage);
        addView(captchaInput);
        // Hidden until showCaptcha runs; while it is hidden, validateInput accepts empty input.
        setVisibility(View.GONE);
    }

    public CaptchaView(Context context) {
        super(context);
        initViews(context);

    }

    private ImageView createImageView(Context context) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DisplayUtil.dpToPx(context, 80), DisplayUtil.dpToPx(context, 40));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, DisplayUtil.dpToPx(context, 2),
                DisplayUtil.dpToPx(context, 24), 0);
        ImageView view = new ImageView(context);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setOnClickListener(new CaptchaClickListener(this));
        return view;

    }

    public void refreshCaptcha() {
        // Clears the typed code before the new image loads.
        captchaInput.setLabel("");
        StringBuilder url = new StringBuilder("http://sdk.platform.example/V4s/refreshCaptcha");
        url.append("?app_id")
                .append("=")
                .append(ConfigManager.getInstance().getGameConfig().getAppId());
        url.append("&" + CAPTCHA_KEY_PARAM).append("=").append(captchaKey);
        new CaptchaLoader(this).execute(url.toString());
    }

    public void setInputType(int inputType) {
        captchaInput.setInputType(inputType);
    }

    public void setInputHint(String hint) {
        captchaInput.setHint(hint);
    }

    public String getCaptchaKey() {
        return captchaKey;
    }

    public void showCaptcha(String bisToken) {
        // isShown is also false when an ancestor is hidden; setting VISIBLE again on a view that
        // is already visible has no effect.
        if (!isShown()) {
            setVisibility(View.VISIBLE);
        }
        StringBuilder url = new StringBuilder("http://sdk.platform.example/V4s/showCaptcha");
        url.append("?app_id")
                .append("=")
                .append(ConfigManager.getInstance().getGameConfig().getAppId());
        String deviceId = DeviceUtils.getDeviceId(getContext());
        url.append("&device_id").append("=").append(deviceId);
        new CaptchaLoader(this).execute(url.toString());
    }

    public boolean validateInput() {
        boolean valid = true;
        // Only a captcha on screen is checked. When this view or an ancestor is hidden the result
        // is true whatever was typed; otherwise empty input shows a toast and returns false.
        if (isShown()) {
            int length = this.captchaInput.getText().length();
            if (length <= 0) {
                ToastUtils.showShortToast(getContext(), "请输入验证码");
                valid = false;
            }
        }

        return valid;
    }

    public String getInputText() {
        return captchaInput.getText();
    }

    public EditText getInputEditText() {
        return captchaInput.getEditText();
    }
}
