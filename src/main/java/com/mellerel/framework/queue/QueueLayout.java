/*
 * Builds a vertical waiting card with a title bar, then a centred row holding the arc indicator, a
 * countdown text and a waiting label, then a tip line picked at random. All texts come from one
 * row of QueueConstants.LANGUAGE_CONTENT, which loadLocalLanguage picks from the locale and stores
 * in CONTENT. The constructor must therefore run loadLocalLanguage before init. The owning screen
 * pushes the remaining time in through refreshQueue.
 */
package com.mellerel.framework.queue;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.RoundCorner;
import com.mellerel.framework.constant.view.PathView;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;

import java.util.Locale;
import java.util.Random;

/**
 * ================================================
 * =========== 排队提示布局
 * ================================================
 */
public class QueueLayout extends LinearLayout {

    private TextView queueTextView;
    private ImageView progressView;

    private String mLanguage;
    private String mCountry;
    /**
     * Holds the strings for the chosen locale. getString reads index 0 for the title, 1 for the
     * waiting label, and 2 to 5 for the tip.
     */
    private String[] CONTENT;

    public QueueLayout(Context context) {
        super(context);

        loadLocalLanguage(context);
        init(context);
    }

    private ImageView buildProgressBar(Context context){
        ImageView progressBar = new ImageView(context);
        progressBar.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LayoutUtils.dip2px(context, 20),
                        LayoutUtils.dip2px(context, 20)));
        return progressBar;
    }

    private TextView buildQueueTextView(Context context){
        TextView text = new TextView(context);
        text.setTextColor(0xFFF5A623);
        return text;
    }

    private TextView buildTitleView(Context context){
        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 44));
        titleView.setLayoutParams(layoutParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0XFFFFFFFF);
        // Eight radii are given, the first four at 2dp and the last four at zero, for the title
        // bar's own background.
        float[] seniorRound = {LayoutUtils.dip2px(context, 2), LayoutUtils.dip2px(context, 2), LayoutUtils.dip2px(context, 2),LayoutUtils.dip2px(context, 2),
                0, 0,0, 0};
        titleView.setBackgroundDrawable(new RoundCorner(0XFFF5A623, seniorRound));
        titleView.setText(getString(0));
        return titleView;
    }

    private RotateAnimation getRotateAnimation(){
        RotateAnimation rotateAnimation = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        return rotateAnimation;
    }
    /**
     * Returns "" when CONTENT is null or empty, or when the entry is empty. An index past the end
     * of the row throws, so each row in use needs at least six entries.
     */
    private String getString(int value){
        String tmpCont = null;
        if(CONTENT != null && CONTENT.length > 0){
            tmpCont = CONTENT[value];
        }
        BCoreLog.d("index: " + value +" ,value: " + tmpCont);
        return TextUtils.isEmpty(tmpCont) ? "" : tmpCont;
    }
    private void init(Context context){
        getRotateAnimation();
    	Canvas canvas = new Canvas();
    	PathView pathView = new PathView(context);
    	pathView.draw(canvas);

        // A 20dp square, matching PathView's circle, which is centred at 10dp with a 7dp radius.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutUtils.dip2px(context, 20),
                LayoutUtils.dip2px(context, 20));

        queueTextView = buildQueueTextView(context);

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = LayoutUtils.dip2px(context, 30);
        layoutParams2.bottomMargin = LayoutUtils.dip2px(context, 12);
        linearLayout.setLayoutParams(layoutParams2);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(pathView, layoutParams);


        // The 8dp left padding keeps the countdown text off the indicator.
        queueTextView.setPadding(LayoutUtils.dip2px(context, 8), 0, 0, 0);
        linearLayout.addView(queueTextView);

        TextView wait_0 = buildCommonTextView(context);
        wait_0.setTextColor(0xFF666666);
        wait_0.setText(getString(1));
        linearLayout.addView(wait_0);

        TextView wait_1 = buildCommonTextView(context);
        wait_1.setTextSize(13);
        // nextInt(4) gives 0 to 3, so the tip index runs from 2 to 5.
        wait_1.setText(getString(new Random().nextInt(4) + 2));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.leftMargin = LayoutUtils.dip2px(context, 30);
        layoutParams3.rightMargin = LayoutUtils.dip2px(context, 30);
        wait_1.setLayoutParams(layoutParams3);
        wait_1.setGravity(Gravity.CENTER);

        // Children stack top to bottom in this order: title, then the indicator row, then the tip.
        this.addView(buildTitleView(context));
        this.addView(linearLayout);
        this.addView(wait_1);

        this.setBackgroundDrawable(new RoundCorner(context, 0xFFF4F6F8, LayoutUtils.dip2px(context, 2)));
        this.setOrientation(LinearLayout.VERTICAL);
        // 278dp wide, the same width QueueModel gives its window.
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtils.dip2px(context, 278), LinearLayout.LayoutParams.MATCH_PARENT));

    }

    /***
     * 配置语言
     */
    private void loadLocalLanguage(Context context) {
        // index stays 0 only if LANGUAGE_CODE is empty; otherwise the loops below leave it at a
        // match or at -1.
        int index = 0;
        // When isForeign is false, zh_cn is used. Otherwise the values start as en_tw, and each
        // part is replaced by the lower-cased locale value when that value is non-empty.
        if(BCoreUrls.getInstance().isForeign()) {
            mLanguage = "en";
            mCountry = "tw";
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (!TextUtils.isEmpty(language)) {
            	mLanguage = language.toLowerCase();
            }
            String coun = locale.getCountry();
            if (!TextUtils.isEmpty(coun)) {
            	mCountry = coun.toLowerCase();
            }

            // getDisplayName is written in the default display locale's language, so these checks
            // fire only when that language names the locale in Chinese. They then force the
            // country to cn or tw, and the script-name checks further down win because they run
            // last.
            if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("中文")) {
                if (locale.getDisplayName().contains("中国")) {
                    mCountry = "cn";
                } else {
                    mCountry = "tw";
                }
            }

            if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("简体中文")) {
                mCountry = "cn";
            }

            if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("繁體中文")) {
                mCountry = "tw";
            }
        }else {
            mLanguage = "zh";
            mCountry = "cn";
        }
        BCoreLog.d("是否为海外游戏: " + BCoreUrls.getInstance().isForeign());
        BCoreLog.d("排队语言: " + mLanguage + "_" + mCountry);

        // Each non-matching entry resets index to -1, so after the loop index holds the exact
        // "language_country" match or -1.
        for (int i = 0; i < QueueConstants.LANGUAGE_CODE.length; i++) {
            String language_code = QueueConstants.LANGUAGE_CODE[i];
            if(language_code.equals(mLanguage + "_" + mCountry)){
                index = i;
                break;
            }
            index = -1;
        }
        // Falls back first to the bare language, then to row 0. For example, en_us with only "en"
        // listed picks the "en" row, and with neither listed picks row 0.
        if (index == -1) {
            for (int a = 0; a < QueueConstants.LANGUAGE_CODE.length; a++) {
                String language_code = QueueConstants.LANGUAGE_CODE[a];
                if(language_code.equals(mLanguage)){
                    index = a;
                    break;
                }
                index = -1;
            }
            if(index != -1){
                CONTENT = QueueConstants.LANGUAGE_CONTENT[index];
            }else{
                CONTENT = QueueConstants.LANGUAGE_CONTENT[0];
                index = 0;
            }
        }else{
            CONTENT = QueueConstants.LANGUAGE_CONTENT[index];
        }

        BCoreLog.d("index: " + index + " ,CONTENT: " + CONTENT.toString());
    }

    public TextView buildCommonTextView(Context context){
        TextView text = new TextView(context);
        text.setTextColor(0xFF4A4A4A);
        return text;
    }

    public void endQueue(){
        if(progressView != null) {
            progressView.clearAnimation();
        }
    }

    /**
     * QueueModel and QueueUtil call this on each countdown tick; queueTextView is set in init, so
     * after construction the text is replaced.
     */
    public void refreshQueue(String str){
        if(queueTextView != null) {
            queueTextView.setText(str);
        }
    }
}
