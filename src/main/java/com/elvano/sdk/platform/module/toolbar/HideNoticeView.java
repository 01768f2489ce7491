/*
 * Builds the hint screen shown before the floating icon is hidden. The screen has a message with
 * the shake wording highlighted, a looping shake animation, a tappable "no more prompt" row and a
 * cancel/hide button pair. createView records the screen width first and then assembles the rows
 * top to bottom, because the button widths depend on that width. Cancel is wired here to
 * CancelClickListener, while the hide button gets its listener from outside through
 * setHideClickListener after createView. The checkbox is an ImageView whose selected state stands
 * for "checked": CheckBoxClickListener toggles it and isChecked reads it.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.view.BaseView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 隐藏浮窗提醒界面
 */
public class HideNoticeView extends BaseView {
    /**
     * Null until createView runs; setHideClickListener depends on it.
     */
    private Button hideButton;
    /**
     * Stays null until createCheckBoxRow runs, and in that case isChecked reports false.
     */
    ImageView checkBox;
    /**
     * Kept so onDetachedFromWindow can stop the looping animation.
     */
    private AnimationDrawable shakeAnimation;
    /**
     * Set in createView before the layout is built, because the button widths read it.
     */
    private int screenWidth;

    public HideNoticeView(Context context) {
        super(context, false);
    }

    /**
     * 创建布局内容
     */
    private View createContentLayout(String... args) {
        LinearLayout v = new LinearLayout(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Side padding is 40 and vertical padding is 60, both before scaleSize converts them.
        v.setPadding(scaleSize(40), scaleSize(60), scaleSize(40), scaleSize(60));
        v.setOrientation(LinearLayout.VERTICAL);
        v.setLayoutParams(lp);

        //添加提示文本
        v.addView(createMessageText());

        //添加摇一摇图片
        v.addView(createShakeImage());

        //添加居中显示的“不再提示”选择框
        v.addView(createCheckBoxRow());

        //添加“取消”、“隐藏”按钮
        v.addView(createCancelRow());

        return v;
    }

    private TextView createMessageText() {
        TextView t = new TextView(getContext());
        // The same text is repeated in str for the index lookups. Both copies must change
        // together, or the span lands on the wrong characters.
        SpannableString spanny = new SpannableString("浮标隐藏后，「摇一摇」可重新显示。");
        String str = "浮标隐藏后，「摇一摇」可重新显示。";
        int startIndex = str.indexOf("「");
        int endIndex = str.indexOf("」") + 1;
        // The span covers indices 6 to 10 (end 11 is exclusive). These are the five characters
        // from 「 through 」, so both brackets take the color too.
        spanny.setSpan(new ForegroundColorSpan(0xFFEC6C1B), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        t.setText(spanny);
        // Plain setTextSize reads 15 as scaled pixels.
        t.setTextSize(15);
        t.setTextColor(0xFF888888);
        t.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        t.setLayoutParams(params);
        return t;
    }

    private ImageView createShakeImage() {

        ImageView gifImage = new ImageView(getContext());

        shakeAnimation = new AnimationDrawable();
        // Four frames of 100 ms each loop forever, giving one cycle every 400 ms.
        shakeAnimation.setOneShot(false);

        Drawable one = DrawableUtils.loadDrawableFromAssets(getContext(), "yzsdk_icon/hide_image/yzsdk_float_shake_01");
        shakeAnimation.addFrame(one, 100);
        one = DrawableUtils.loadDrawableFromAssets(getContext(), "yzsdk_icon/hide_image/yzsdk_float_shake_09");
        shakeAnimation.addFrame(one, 100);
        one = DrawableUtils.loadDrawableFromAssets(getContext(), "yzsdk_icon/hide_image/yzsdk_float_shake_17");
        shakeAnimation.addFrame(one, 100);
        one = DrawableUtils.loadDrawableFromAssets(getContext(), "yzsdk_icon/hide_image/yzsdk_float_shake_25");
        shakeAnimation.addFrame(one, 100);

        gifImage.setBackgroundDrawable(shakeAnimation);
        // Started at once, and it runs until onDetachedFromWindow stops it.
        shakeAnimation.start();

        // The animation is 200 by 200 before scaling, centered, and sits 20 below the message.
        LinearLayout.LayoutParams gifLp = new LinearLayout.LayoutParams(scaleSize(200), scaleSize(200));
        gifLp.gravity = Gravity.CENTER_HORIZONTAL;
        gifLp.topMargin = scaleSize(20);
        gifImage.setLayoutParams(gifLp);
        gifImage.setScaleType(ImageView.ScaleType.FIT_XY);
        return gifImage;
    }

    private LinearLayout createCheckBoxRow() {
        LinearLayout checkRow = new LinearLayout(getContext());
        LinearLayout.LayoutParams checkRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkRowParams.gravity = Gravity.CENTER_HORIZONTAL;
        checkRow.setLayoutParams(checkRowParams);
        // Set after setLayoutParams, yet it still applies, because the row holds this same params
        // object and has not been laid out yet.
        checkRowParams.topMargin = scaleSize(30);

        checkBox = new ImageView(getContext());
        LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(scaleSize(35), scaleSize(35));
        // Try-with-resources closes both streams. If either asset fails to open, the stack trace
        // is printed and the box has no image, but it still toggles.
        try (InputStream uncheckedStream = getContext().getAssets().open("yzsdk_icon/cbox_unchecked");
             InputStream checkedStream = getContext().getAssets().open("yzsdk_icon/cbox_checked")) {
            Drawable drawable = DrawableUtils.createSelectedStateDrawable(
                    new BitmapDrawable(BitmapFactory.decodeStream(uncheckedStream)),
                    new BitmapDrawable(BitmapFactory.decodeStream(checkedStream)));
            checkBox.setBackgroundDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }

        cbParams.gravity = Gravity.CENTER_VERTICAL;
        checkBox.setScaleType(ImageView.ScaleType.CENTER);
        checkBox.setLayoutParams(cbParams);
        checkRow.addView(checkBox);

        TextView noPrompt = new TextView(getContext());
        noPrompt.setTextColor(0xFF888888);
        LinearLayout.LayoutParams noPromptParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        noPrompt.setText("不再提示");
        noPromptParams.gravity = Gravity.CENTER_VERTICAL;
        noPromptParams.leftMargin = scaleSize(10);
        noPrompt.setLayoutParams(noPromptParams);
        checkRow.addView(noPrompt);

        // The listener is on the whole row, so tapping the label toggles the box as well.
        checkRow.setOnClickListener(new CheckBoxClickListener(HideNoticeView.this));

        return checkRow;
    }

    private RelativeLayout createCancelRow() {
        RelativeLayout buttonRow = new RelativeLayout(getContext());
        // These LinearLayout params give the row full width inside the vertical parent.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rowParams.topMargin = scaleSize(30);

        Button cancel = new Button(getContext());
        // Both buttons take 5/14 of the screen width, truncated: a 1080-pixel screen gives 5400 /
        // 14 = 385.
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(screenWidth * 5 / 14,
                scaleSize(80));
        // Both arguments are identical RoundDrawables, so the button looks the same in either
        // state.
        cancel.setBackgroundDrawable(
                DrawableUtils.createStateDrawable(new RoundDrawable(scaleSize(60), 2, 0XFF888888), new RoundDrawable(scaleSize(60), 2, 0XFF888888)));
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(0XFF888888);
        cancel.setLayoutParams(cancelParams);
        cancel.setOnClickListener(new CancelClickListener(HideNoticeView.this));

        FrameLayout hideLayout = createHideRow();

        buttonRow.setLayoutParams(rowParams);
        buttonRow.addView(cancel);
        buttonRow.addView(hideLayout);
        return buttonRow;
    }

    private FrameLayout createHideRow() {
        FrameLayout hideLayout = new FrameLayout(getContext());
        RelativeLayout.LayoutParams hideLayoutParams = new RelativeLayout.LayoutParams(screenWidth * 5 / 14,
                scaleSize(80));

        RoundedImageView bgImageView = new RoundedImageView(getContext(), scaleSize(60), "yzsdk_icon/hide_ensure");

        bgImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the frame, whatever the button's size.
        bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        hideLayout.addView(bgImageView);

        hideButton = new Button(getContext());
        FrameLayout.LayoutParams hideParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // A null background lets bgImageView underneath show through as the button's face.
        hideButton.setBackgroundDrawable(null);
        hideButton.setText("隐藏");
        hideButton.setGravity(Gravity.CENTER);
        hideButton.setLayoutParams(hideParams);
        // Pins the hide frame to the row's right edge; cancel keeps the default top-left spot.
        hideLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        hideLayout.addView(hideButton);
        hideLayout.setLayoutParams(hideLayoutParams);
        return hideLayout;
    }

    @Override
    public View createView(Context context, String... args) {
        this.screenWidth = DisplayUtil.getScreenWidth(getContext());
        return createContentLayout(args);
    }

    /**
     * 设置隐藏按钮点击事件
     */
    public void setHideClickListener(View.OnClickListener listener) {
        // Precondition: createView has run; otherwise hideButton is null.
        hideButton.setOnClickListener(listener);
    }

    /**
     * 是否选择”不再提示“
     */
    public boolean isChecked() {
        // Returns false when the row was never built; otherwise returns the current selected
        // state.
        return checkBox != null && checkBox.isSelected();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null if createShakeImage never ran.
        if (shakeAnimation != null) {
            shakeAnimation.stop();
        }
    }

}
