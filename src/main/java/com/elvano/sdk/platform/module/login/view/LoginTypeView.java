/*
 * Builds the login-method picker: guest, mobile and game-account options, plus QQ and WeChat icons
 * when third-party login is configured. createView first sets wxEnabled and qqEnabled from
 * ConfigManager. It then builds a vertical layout with a divider and an icon row if either flag is
 * set, and otherwise a RelativeLayout holding only the title and options. The flags must be set
 * before createTitleView runs, because that method picks its layout params type from them. The
 * setters act on views made in createView and must come after it. Only the QQ and WeChat setters
 * check for null, because the simple layout never creates the icons.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.view.BaseView;
import com.elvano.sdk.platform.config.ConfigManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.base.response.InitConfig;

import java.io.IOException;

public class LoginTypeView extends BaseView {

    private TextView guestButton;
    private TextView gameAccountButton;
    private TextView mobileButton;

    /**
     * Stay null when the simple layout is built; in the full layout both exist and a disabled one
     * is set GONE.
     */
    private ImageView wxIcon;
    private ImageView qqIcon;

    /**
     * Start false and are only ever set to true, by loadThirdLoginConfig.
     */
    private boolean wxEnabled = false;
    private boolean qqEnabled = false;

    private TextView titleText;

    public LoginTypeView(Context context, String status) {
        super(context, new String[]{status});
    }

    /**
     * Loads the icon at scaleSize(250) by scaleSize(80). On IOException the stack trace is printed
     * and the ImageView is returned with no image. Width 0 with weight 1 gives each visible icon
     * an equal share of the row.
     */
    private ImageView createIconView(Context context, String iconPath) {
        ImageView imageView = new ImageView(context);
        try {
            imageView.setImageDrawable(DrawableUtils.loadScaledDrawable(context, iconPath, scaleSize(250), scaleSize(80)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageView.setBackgroundColor(0x00ffffff);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        return imageView;
    }

    /**
     * The params must match the container the title goes into. It gets weighted LinearLayout
     * params for buildFullLoginLayout's vertical layout, and RelativeLayout params with a top
     * margin for buildLoginLayout. Both choices use the same flag test as createView.
     */
    private TextView createTitleView(Context context) {
        TextView textView = new TextView(context);
        if (qqEnabled || wxEnabled) {
            textView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1));
        } else {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-1, -2);
            params1.topMargin = scaleSize(20);
            textView.setLayoutParams(params1);
        }
        textView.setText("请选择登录方式");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));
        textView.setTextColor(0xff808080);
        textView.setGravity(Gravity.CENTER);

        return textView;
    }

    /**
     * Draws the image above the text; on IOException only the text remains. Width 0 with weight 1
     * splits the row evenly, so without the guest option the two others each take half.
     */
    private TextView createLoginOption(Context context, String imageName, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(28));
        textView.setTextColor(0xff565656);
        try {
            Drawable guestDr = DrawableUtils.loadScaledDrawable(context, imageName, scaleSize(132), scaleSize(132));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, guestDr, null, null);
            textView.setCompoundDrawablePadding(scaleSize(16));
        } catch (IOException e) {
            e.printStackTrace();
        }
        textView.setBackgroundColor(0x00ffffff);
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return textView;
    }

    /**
     * A provider counts as enabled only when its InitConfig exists and has a non-empty value.
     * createView calls this only when a GameConfig exists and isThirdLogin is true.
     */
    private void loadThirdLoginConfig() {
        InitConfig weixinConfig = ConfigManager.getInstance().getWeixinConfig();
        InitConfig qqConfig = ConfigManager.getInstance().getQqConfig();
        if (weixinConfig != null && !TextUtils.isEmpty(weixinConfig.getValue())) {
            wxEnabled = true;
        }
        if (qqConfig != null && !TextUtils.isEmpty(qqConfig.getValue())) {
            qqEnabled = true;
        }
    }

    /**
     * Centers the label (id 1) and draws a 2-pixel line on each side of it. Each line is
     * MATCH_PARENT but bounded by LEFT_OF or RIGHT_OF, so it fills the gap between its
     * scaleSize(40) margin and the label. Id 1 only needs to be unique inside this RelativeLayout.
     */
    private RelativeLayout createDividerRow(Context context) {
        TextView textView = new TextView(context);
        textView.setText("或通过以下方式登录");
        textView.setId(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(28));
        textView.setTextColor(0xff808080);
        textView.setPadding(scaleSize(5), 0, scaleSize(5), 0);

        TextView lineView1 = new TextView(context);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-1, 2);
        params2.addRule(RelativeLayout.LEFT_OF, textView.getId());
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.leftMargin = scaleSize(40);
        lineView1.setBackgroundColor(0xff000000);
        lineView1.setLayoutParams(params2);

        TextView lineView2 = new TextView(context);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(-1, 2);
        params4.addRule(RelativeLayout.RIGHT_OF, textView.getId());
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        params4.rightMargin = scaleSize(40);
        lineView2.setBackgroundColor(0xff000000);
        lineView2.setLayoutParams(params4);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1));
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);

        relativeLayout.addView(textView);
        relativeLayout.addView(lineView1);
        relativeLayout.addView(lineView2);

        return relativeLayout;
    }

    /**
     * Simple layout: the title sits at the top of a RelativeLayout, and the option row is centered
     * in it.
     */
    private RelativeLayout buildLoginLayout(Context context, String... strings) {
        LinearLayout layout = new LinearLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER);

        guestButton = createLoginOption(context, "yzsdk_icon/login_guest", "快速体验");
        gameAccountButton = createLoginOption(context, "yzsdk_icon/login_logo", "星辰账号");
        mobileButton = createLoginOption(context, "yzsdk_icon/login_mobile", "手机账号");

        // strings must have at least one element. "0" leaves the guest option out; any other value
        // puts it first, before mobile and game account.
        if (!"0".equals(strings[0])) {
            layout.addView(guestButton);
        }
        layout.addView(mobileButton);
        layout.addView(gameAccountButton);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        titleText = createTitleView(context);
        relativeLayout.addView(titleText);
        relativeLayout.addView(layout);
        return relativeLayout;
    }

    /**
     * Always creates both icons, QQ first; buildFullLoginLayout hides whichever provider is
     * disabled.
     */
    private LinearLayout createThirdPartyRow(Context context) {
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -2, 1);
        params1.bottomMargin = scaleSize(20);
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(params1);
        layout.setGravity(Gravity.CENTER);

        qqIcon = createIconView(context, "yzsdk_icon/login_qq");
        wxIcon = createIconView(context, "yzsdk_icon/login_wx");

        layout.addView(qqIcon);
        layout.addView(wxIcon);

        return layout;
    }

    /**
     * Full layout, stacked vertically: title, option row, divider row, then icon row.
     */
    private LinearLayout buildFullLoginLayout(Context context, String... strings) {
        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1));
        linearLayout1.setGravity(Gravity.CENTER);

        guestButton = createLoginOption(context, "yzsdk_icon/login_guest", "快速体验");
        gameAccountButton = createLoginOption(context, "yzsdk_icon/login_logo", "星辰账号");
        mobileButton = createLoginOption(context, "yzsdk_icon/login_mobile", "手机账号");

        if (!"0".equals(strings[0])) {
            linearLayout1.addView(guestButton);
        }
        linearLayout1.addView(mobileButton);
        linearLayout1.addView(gameAccountButton);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleText = createTitleView(context);

        layout.addView(titleText);
        layout.addView(linearLayout1);
        layout.addView(createDividerRow(context));
        layout.addView(createThirdPartyRow(context));

        // At least one icon stays visible, because this layout is built only when one flag is
        // true.
        if (!qqEnabled) {
            qqIcon.setVisibility(View.GONE);
        }
        if (!wxEnabled) {
            wxIcon.setVisibility(View.GONE);
        }

        return layout;
    }

    /**
     * Without a GameConfig that allows third-party login, both flags stay false and the simple
     * layout is used.
     */
    @Override
    public View createView(Context context, String... strings) {
        GameConfig gameConfig = ConfigManager.getInstance().getGameConfig();
        if (gameConfig != null && gameConfig.isThirdLogin()) {
            loadThirdLoginConfig();
        }
        if (qqEnabled || wxEnabled) {
            return buildFullLoginLayout(context, strings);
        } else {
            return buildLoginLayout(context, strings);
        }
    }

    public void setMobileListener(View.OnClickListener onClickListener) {
        mobileButton.setOnClickListener(onClickListener);
    }

    public void setGameAccountListener(View.OnClickListener onClickListener) {
        gameAccountButton.setOnClickListener(onClickListener);
    }

    public void setGuestListener(View.OnClickListener onClickListener) {
        guestButton.setOnClickListener(onClickListener);
    }

    /**
     * Has no visible effect when "0" kept the guest option out of the row.
     */
    public void setGuestVisible(boolean visible) {
        guestButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing in the simple layout, where wxIcon is null.
     */
    public void setWxListener(View.OnClickListener onClickListener) {
        if (wxIcon != null) {
            wxIcon.setOnClickListener(onClickListener);
        }
    }

    /**
     * Same effect as setGuestVisible.
     */
    public void setGuestVisibility(boolean visible) {
        guestButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setQqListener(View.OnClickListener onClickListener) {
        if (qqIcon != null) {
            qqIcon.setOnClickListener(onClickListener);
        }
    }
}
