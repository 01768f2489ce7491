/*
 * Builds a dropdown selector: a tappable row showing the chosen label with an arrow icon, and a
 * hidden ListView of the labels in options laid over the area below it. Opening shows the list and
 * swaps the arrow to its up icon; a second tap, losing focus or picking a row hides the list and
 * restores the down icon. The list's adapter and click listener read options, adapter, rowHeight,
 * screenWidth and context straight from this view's package-private fields. getSelectedType turns
 * the shown label back into a numeric code.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.WhiteRoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

public class DropdownView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener{

    /**
     * 下拉框显示的内容
     */
    private TextView selectedValueText;

    /**
     * 下拉框打开关闭箭头
     */
    private ImageView arrowImage;

    private TextView selectedText;


    /**
     * 下拉列表
     */
    private ListView dropdownList;

    /**
     * 下拉列表选项适配器
     */
    DropdownOptionAdapter adapter;

    /**
     * 下拉列表选项
     */
    String[] options = {"身份证", "港澳台居民往来内地通行证", "港澳台身份证", "护照", "军人/警察身份证"};

    /**
     * 上下文
     */
    Context context;

    /**
     * 默认缩放倍数
     */
    private float scale = 3.5f;

    /**
     * 单个选项的高度
     */
    int rowHeight;

    /**
     * 屏幕宽度
     */
    int screenWidth;

    /**
     * rowHeight is set before init because createLayout and createSelectedText size the row with
     * it; init then fills screenWidth, which the later builders need.
     */
    public DropdownView(Context context, int topMargin, int layoutId) {
       super(context);
        this.context = context;
        this.rowHeight = DisplayUtil.dpToPx(context, 40);
       init(context, topMargin);
    }

    /**
     * 打开身份证类型下拉框
     */
    private void showDropdown() {
        arrowImage.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/arrow_up"));
        dropdownList.setVisibility(View.VISIBLE);
    }

    /**
     * 收起身份证类型下拉框
     */
    private void hideDropdown() {
        arrowImage.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/arrow_down"));
        dropdownList.setVisibility(View.GONE);
    }

    /**
     * 展开或收起身份证类型下拉框
     */
    private void toggleDropdown() {
        // Visibility is the only open/closed state: VISIBLE means open, and anything else,
        // including the starting GONE, counts as closed.
        if (dropdownList != null && dropdownList.getVisibility() == View.VISIBLE) {
            hideDropdown();
        } else {
            showDropdown();
        }
    }

    /**
     * 初始化组件
     */
    private void init(Context context, int topMargin) {
        // screenWidth must be read before setupViews, since the arrow size, text padding and list
        // cap, padding and divider are derived from it.
        screenWidth = DisplayUtil.getScreenWidth(context);

        // The width is DisplayUtil.dpToPx of 120; the height wraps content, so it covers only the
        // row while the list is GONE and grows when the list is shown.
        LayoutParams params = new LayoutParams(DisplayUtil.dpToPx(context, 120), LayoutParams.WRAP_CONTENT);
        setBackgroundColor(0xff00ff00);
        setLayoutParams(params);

        setupViews(context, topMargin);
    }

    /**
     * 组装组件
     */
    private void setupViews(Context context, int topMargin) {
        // The arrow is built first but added after the text, so it draws over the full-width text
        // at the left edge; the text's left padding equals the arrow width, screenWidth*55/625, so
        // the label starts just past it.
        arrowImage = createArrowView(context);
        RelativeLayout selectedLayout = createLayout(context, topMargin);
        selectedLayout.addView(arrowImage);
        // Because the row is focusable in touch mode, in touch mode the first tap gives it focus
        // and opens the list through onFocusChange instead of firing onClick; later taps reach
        // onClick and toggle.
        selectedLayout.setOnClickListener(this);
        selectedLayout.setOnFocusChangeListener(this);
        dropdownList = createDropdownList(topMargin);
        // The list is added last so that wherever it overlaps the row it draws on top.
        addView(selectedLayout);
        addView(dropdownList);
    }

    protected RelativeLayout createLayout(Context context, int topMargin) {
        RelativeLayout selectedLayout = new RelativeLayout(context);
        LayoutParams selectedLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
        selectedLayoutParams.topMargin = topMargin;
        selectedLayout.setLayoutParams(selectedLayoutParams);
        selectedLayout.setBackgroundColor(0xff0000ff);

        // 下拉框显示的内容
        selectedValueText = createSelectedText(context);
        selectedLayout.setFocusable(true);
        selectedLayout.setFocusableInTouchMode(true);
        selectedLayout.addView(selectedValueText);
        return selectedLayout;
    }

    /**
     * 创建箭头窗体
     */
    private ImageView createArrowView(Context context){
        ImageView imageView = new ImageView(context);
        // For a 1080 px screen the arrow is 1080*55/625 = 95 px square, with 1080*10/600 = 18 px
        // of padding on each side.
        LayoutParams params = new LayoutParams(screenWidth * 55 / 625, screenWidth * 55 / 625);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        int padding = screenWidth * 10 / 600;
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/arrow_down"));
        return imageView;
    }

    /**
     * 创建下拉框显示的内容层
     */
    private TextView createSelectedText(Context context) {
        LayoutParams selectedTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
        TextView selectedText = new TextView(context);
        selectedText.setBackgroundColor(Color.TRANSPARENT);
        selectedText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        selectedText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        selectedText.setGravity(Gravity.CENTER_VERTICAL);
        selectedText.setPadding(screenWidth * 55 / 625, 0, 0, 0);
        selectedText.setSingleLine();
        selectedText.setTextColor(0xff595656);
        selectedText.setHintTextColor(0xffcdccce);
        selectedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        selectedText.setLayoutParams(selectedTextParams);
        selectedText.setText(options[0]);
        return selectedText;
    }

    /**
     * 创建下拉列表
     */
    private ListView createDropdownList(int topMargin) {

        // 下拉列表的最大高度
        int maxHeight = (int)(screenWidth * 90 / 625 * scale);
        LayoutParams dropdownParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The list's top margin is DisplayUtil.dpToPx of 48, measured from this layout's top
        // rather than from the row, so it does not follow topMargin.
        dropdownParams.topMargin = DisplayUtil.dpToPx(getContext(), 48);
        dropdownParams.leftMargin = DisplayUtil.dpToPx(getContext(), 25);
        dropdownParams.rightMargin = DisplayUtil.dpToPx(getContext(), 25);

        // The cap divides before it scales: a 1080 px screen gives 1080*90/625 = 155, times 3.5 =
        // 542.5, cast down to 542 px, and the list's 155 px top padding is taken out of that.
        ListView dropdownList = new DropdownListView(this, getContext(), maxHeight);
        dropdownList.setDivider(new ColorDrawable(0xffd3d3d3));
        dropdownList.setDividerHeight(screenWidth * 2 / 600);
        // adapter is assigned before the click listener is attached, since
        // DropdownItemClickListener reads owner.adapter on every click.
        adapter = new DropdownOptionAdapter(this);
        dropdownList.setAdapter(adapter);
        dropdownList.setCacheColorHint(Color.TRANSPARENT);
        dropdownList.setVisibility(View.GONE);
        dropdownList.setVerticalScrollBarEnabled(false);
        dropdownList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With 1080 px the sides get 51, the top 155 and the bottom 6 px, all by integer division.
        dropdownList.setPadding(screenWidth * 30 / 625, screenWidth * 90 / 625, screenWidth * 30 / 625, screenWidth * 4 / 625);
        dropdownList.setBackgroundDrawable(new WhiteRoundDrawable(context));
        dropdownList.setLayoutParams(dropdownParams);
        dropdownList.setOnItemClickListener(new DropdownItemClickListener(this));
        return dropdownList;
    }

    /**
     * Shows the label at position via adapter.getOption, then closes the list the same way
     * hideDropdown does.
     */
    void selectItem(DropdownOptionAdapter adapter, int position) {
        String selectedOption = adapter.getOption(position);
        selectedValueText.setText(selectedOption);
        arrowImage.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/arrow_down"));
        dropdownList.setVisibility(View.GONE);
    }

    /**
     * 点击下拉框后的响应事件
     */
    @Override
    public void onClick(View v) {
        toggleDropdown();
    }

    /**
     * 聚焦时的响应事件
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus always opens and losing it always closes, whatever the current visibility,
        // so moving focus elsewhere hides the list.
        if (hasFocus) {
            showDropdown();
        } else {
            hideDropdown();
        }
    }

    /**
     * 获取身份证类型
     */
    public int getSelectedType(){
        // Maps the shown label back to a code: each entry of the default options array maps to its
        // index + 1, e.g. options[3] gives 4.
        String selectedValue = selectedValueText.getText().toString();
        // Text that matches none of the five labels keeps this default of 1.
        int type = 1;
        if("身份证".equals(selectedValue)){
            type = 1;
        }else if("港澳台居民往来内地通行证".equals(selectedValue)){
            type = 2;
        }else if("港澳台身份证".equals(selectedValue)){
            type = 3;
        }else if("护照".equals(selectedValue)){
            type = 4;
        }else if("军人/警察身份证".equals(selectedValue)){
            type = 5;
        }
        return type;
    }
}
