/*
 * Builds a simple centred dialog as a vertical LinearLayout added straight to the WindowManager.
 * Every size comes from a base width of 5/6 of the screen's short side, scaled by ratios over 600.
 * Callers stack a title, content and button rows in the order they call the setters, then call
 * show. A button click removes the window and then passes the clicked button to the stored
 * listener.
 */
package com.elvano.bcore.module.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog
 */
public class ToolsDialog extends LinearLayout {

    private WindowManager mWinManager;
    private WindowManager.LayoutParams mWinParams;

    /**
     * Set once in the constructor before any view is built, since every pixel size below scales
     * from it.
     */
    private int mLayoutWidth; // 布局基準寬度（屏幕短邊的5/6）

    private Context mContext;

    OnButtonClickListener mListener;


    /**
     * 自定义的Dialog对象
     *
     * @param context 上下文对象
     */
    public ToolsDialog(Context context) {
        super(context);

        mContext = context;
        // This must run before onInit and the setters, which all divide it by 600.
        mLayoutWidth = getLayoutWidth(context);

        onInitWindow(context);

        onInit(context);


    }

    /**
     * 获取宽
     *
     * @param context 上下文对象
     *
     * @return 屏幕短邊的5/6
     */
    private int getLayoutWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For a 1080x1920 screen, min is 1080 and 1080*5/6 gives 900.
        return (Math.min(metrics.widthPixels, metrics.heightPixels)) * 5 / 6;
    }

    /**
     * 初始化内容
     */
    private void onInit(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // The dialog is 400/600 of the base width, so 900 gives 600 px.
        setLayoutParams(new LayoutParams(mLayoutWidth * 400 / 600, ViewGroup.LayoutParams.WRAP_CONTENT));
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(0xffffffff);
        gd.setCornerRadius(mLayoutWidth * 8 / 600);
        setBackgroundColor(0xffffffff);
    }

    /**
     * 初始化参数
     */
    private void onInitWindow(Context parent) {
        mWinManager = (WindowManager) parent.getSystemService(Context.WINDOW_SERVICE);
        mWinParams = new WindowManager.LayoutParams();
        mWinParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWinParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWinParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mWinParams.format = PixelFormat.TRANSLUCENT;
        // With WRAP_CONTENT and centre gravity, the window is as large as its children and sits in
        // the middle of the screen.
        mWinParams.gravity = Gravity.CENTER;
    }

    public void dimiss() {
        // This only works while the view is attached by show; every button click calls it.
        mWinManager.removeViewImmediate(this);
    }

    public void hide() {
        // This keeps the window attached, so dimiss is still needed to remove it.
        setVisibility(View.GONE);
    }

    /**
     * 設定Button的點擊事件。 連續傳入多個參數，即可產生多個按鈕事件
     *
     * @param onButtonClickListener —— 按鈕被點擊的事件
     * @param texts                 —— 按鈕的名稱
     */
    @SuppressLint("NewApi")
    public void setButtonEvent(OnButtonClickListener onButtonClickListener, String... texts) {
        // Each call replaces the listener for all buttons, including earlier rows, because clicks
        // read the field when they happen.
        mListener = onButtonClickListener; // 保存監聽接口。

        LinearLayout buttonLayout = new LinearLayout(mContext);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams buttonLlp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //添加Buttons
        for (String text : texts) {
            final Button button = new Button(mContext);
            LayoutParams btnlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // With a base of 900, the margin is -12 and the bottom margin is -6 + -12 = -18.
            int margin = -mLayoutWidth * 8 / 600;
            btnlp.setMargins(margin, margin, margin, margin / 2 + margin);
            button.setText(text);
            // With weight 1, the buttons share the row width equally; 900*34/600 gives 51 px text.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 34 / 600);
            button.setGravity(Gravity.CENTER);
            button.setLayoutParams(btnlp);
            // 設置點擊事件
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is removed before the listener runs, and a null listener just
                    // closes it.
                    dimiss();
                    if (null != mListener) {
                        mListener.onClick(button);
                    }
                }
            });
            buttonLayout.addView(button);
        }
        // 添加到布局中
        addView(buttonLayout, buttonLlp);
    }

    /**
     * 設置對話框的内容
     */
    public void setContent(String content) {
        TextView textView = new TextView(mContext);
        textView.setText(content);
        // With a base of 900, the text is 54 px and the padding is 60 px, with 30 px at the
        // bottom.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 36 / 600);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.DKGRAY);
        int padding = mLayoutWidth * 40 / 600;
        textView.setPadding(padding, 0, padding, padding / 2);
        addView(textView);
    }

    /**
     * 設置對話框的標題
     */
    public void setTitle(String content) {
        TextView textView = new TextView(mContext);
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 38 / 600);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        int padding = mLayoutWidth * 40 / 600;
        // The title gets top padding of half a unit (30 px at base 900), and the content gets the
        // same at the bottom.
        textView.setPadding(padding, padding / 2, padding, 0);
        addView(textView);
    }

    /**
     * 整個對話框顯示
     */
    public void show() {
        mWinManager.addView(this, mWinParams);
    }

    /**
     * 接口類，負責接收按鈕的點擊事件
     */
    public interface OnButtonClickListener {
        /**
         * The clicked Button is passed in, so one listener can tell its buttons apart, for example
         * by their text.
         */
        void onClick(Button button);
    }

}
