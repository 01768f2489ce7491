/*
 * Builds a bordered row that pairs a label chosen from a dropdown with a single-line text field,
 * plus a hidden ListView of options drawn just below it. Tapping the label or the arrow toggles
 * the list and swaps the arrow between its up and down icons; picking a row puts that label in the
 * selected text and closes the list. Callers read the label as a numeric code through
 * getSelectedType, read the typed text through getInputValue or the EditText itself, and may
 * replace the labels with setOptions. The adapter and click listener read options, adapter and
 * context from this view's package-private fields.
 */
package com.elvano.sdk.platform.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundedStrokeDrawable;
import com.elvano.sdk.platform.common.shape.WhiteRoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

import java.lang.reflect.Field;

public class EditableDropdownView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * 下拉框显示的内容
     */
    private TextView selectedText;

    /**
     * 下拉框打开关闭箭头
     */
    private ImageView arrowImage;

    /**
     * 输入框的内容
     */
    private EditText inputText;

    /**
     * 下拉列表
     */
    private ListView dropdownList;

    /**
     * 下拉列表选项适配器
     */
    EditableDropdownOptionAdapter adapter;

    /**
     * 下拉列表选项
     */
    String[] options = {"身份证"};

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
    private int rowHeight;

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    /**
     * rowHeight and screenWidth are filled before setupViews because the text and list builders
     * size themselves from them.
     */
    public EditableDropdownView(Context context, int topMargin, int layoutId) {
        super(context);
        this.context = context;
        this.rowHeight = DisplayUtil.dpToPx(context, 40);
        this.screenWidth = DisplayUtil.getScreenWidth(context);
        setupViews(context, topMargin);

    }

    /**
     * 组装组件
     */
    private void setupViews(Context context, int topMargin) {
        // These default params give full width and the caller's topMargin; a parent adding this
        // view with its own params replaces them.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        this.setLayoutParams(params);
        LinearLayout selectedLayout = new LinearLayout(context);
        // The row lays out label, arrow and text field from left to right in add order, inset 24
        // on each side, and the text field takes the width left over.
        LayoutParams selectedLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(context, 40));
        selectedLayoutParams.leftMargin = DisplayUtil.dpToPx(context, 24);
        selectedLayoutParams.rightMargin = DisplayUtil.dpToPx(context, 24);
        selectedLayout.setLayoutParams(selectedLayoutParams);
        selectedLayout.setBackgroundDrawable(new RoundedStrokeDrawable(context));
        selectedLayout.setOrientation(LinearLayout.HORIZONTAL);

        selectedText = createSelectedText(context);
        // Label and arrow share this view as click and focus listener, so tapping either toggles
        // the list.
        selectedText.setOnClickListener(this);
        selectedText.setOnFocusChangeListener(this);

        arrowImage = createArrowView(context);
        arrowImage.setOnClickListener(this);
        arrowImage.setOnFocusChangeListener(this);
        // The text field gets no listeners here, so tapping it neither opens nor closes the list.
        inputText = createInputText(context);

        selectedLayout.addView(selectedText);
        selectedLayout.addView(arrowImage);
        selectedLayout.addView(inputText);

        dropdownList = createDropdownList(topMargin);
        addView(selectedLayout);
        addView(dropdownList);
    }

    /**
     * 创建下拉框显示的内容层
     */
    private TextView createSelectedText(Context context) {
        // At a fixed width of 95, a long label is cut to one line ending in an ellipsis.
        LayoutParams selectedTextParams = new LayoutParams(DisplayUtil.dpToPx(context, 95), rowHeight);

        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(DisplayUtil.dpToPx(context, 15), 0, 0, 0);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextColor(0xff595656);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setLayoutParams(selectedTextParams);
        view.setText(options[0]);
        return view;
    }

    /**
     * Recolors the EditText cursor by reflection: it reads TextView's private cursor resource id
     * and editor object, loads that drawable twice, filters both copies with SRC_IN to color and
     * stores them as the editor's cursor drawable array. If any field is absent or any step
     * throws, the Throwable is swallowed and the cursor keeps its default look.
     */
    private void tintCursor(EditText editText, int color) {
        try {
            Class<?> viewClass = TextView.class;
            Field field = viewClass.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            field = viewClass.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(editText);

            field = editor.getClass().getDeclaredField("mCursorDrawable");
            Drawable[] drawables = new Drawable[2];
            drawables[0] = editText.getContext().getResources().getDrawable(drawableResId);
            drawables[1] = editText.getContext().getResources().getDrawable(drawableResId);
            field.setAccessible(true);

            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            field.set(editor, drawables);

        } catch (Throwable th) {
            // ignore
        }
    }

    /**
     * 选中
     */
    void selectItem(EditableDropdownOptionAdapter adapter, int position) {
        // Shows the label at position via adapter.getOption and closes the list as hideDropdown
        // does; the text field is left unchanged.
        String selectedOption = adapter.getOption(position);
        selectedText.setText(selectedOption);
        arrowImage.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/arrow_down"));
        dropdownList.setVisibility(View.GONE);
    }

    /**
     * 创建下拉列表
     */
    private ListView createDropdownList(int topMargin) {

        // 下拉列表的最大高度
        int maxHeight = (int)(DisplayUtil.dpToPx(getContext(), 30) * scale);
        // The list fills the width minus 23 on the left and 25 on the right, against the row's 24
        // on both sides.
        LayoutParams dropdownParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The list is added after the row and starts at 38 while the row is 40 tall, both through
        // dpToPx, so it draws over the row's last 2 units.
        dropdownParams.topMargin = DisplayUtil.dpToPx(getContext(), 38);
        dropdownParams.leftMargin = DisplayUtil.dpToPx(getContext(), 23);
        dropdownParams.rightMargin = DisplayUtil.dpToPx(getContext(), 25);

        // The cap is 3.5 times toPx(30), which is the adapter's row height, and the paddings set
        // below take part of it. For example, toPx(30) = 90 gives 315 px.
        ListView dropdownList = new EditableDropdownListView(this, getContext(), maxHeight);
        dropdownList.setDivider(new ColorDrawable(0xffd3d3d3));
        // With a 1080 px screen the divider is 1080*2/600 = 3 px thick.
        dropdownList.setDividerHeight(screenWidth * 2 / 600);
        adapter = new EditableDropdownOptionAdapter(this);
        dropdownList.setAdapter(adapter);
        dropdownList.setCacheColorHint(Color.TRANSPARENT);
        dropdownList.setVisibility(View.GONE);
        dropdownList.setVerticalScrollBarEnabled(false);
        dropdownList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Integer division with a 1080 px screen gives sides of 51, a top of 155 and a bottom of 6
        // px.
        dropdownList.setPadding(screenWidth * 30 / 625, screenWidth * 90 / 625, screenWidth * 30 / 625, screenWidth * 4 / 625);
        dropdownList.setBackgroundDrawable(new WhiteRoundDrawable(context));
        dropdownList.setLayoutParams(dropdownParams);
        dropdownList.setOnItemClickListener(new EditableDropdownItemClickListener(this));
        return dropdownList;
    }

    /**
     * 创建箭头窗体
     */
    private ImageView createArrowView(Context context) {
        ImageView imageView = new ImageView(context);
        // The arrow is 25 wide and as tall as the row, with 5 of padding on the left and on the
        // right.
        LayoutParams params = new LayoutParams(DisplayUtil.dpToPx(context, 25), LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_LEFT);
        imageView.setPadding(DisplayUtil.dpToPx(context, 5), 0, DisplayUtil.dpToPx(context, 5), 0);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/arrow_down"));
        return imageView;
    }

    /**
     * 创建输入框层
     */
    private EditText createInputText(Context context) {
        LayoutParams inputParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inputParams.leftMargin = DisplayUtil.dpToPx(context, 14);
        EditText inputText = new EditText(context);
        inputText.setBackgroundColor(Color.TRANSPARENT);
        inputText.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        // Input longer than 20 characters, typed or pasted, is cut to 20.
        inputText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        inputText.setGravity(Gravity.CENTER_VERTICAL);
        inputText.setPadding(0, 0, 0, 0);
        inputText.setSingleLine();
        inputText.setTextColor(0xff000000);
        inputText.setHintTextColor(0xffcdccce);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inputText.setLayoutParams(inputParams);
        inputText.setCursorVisible(true);
        // Tints the cursor with the same color value as the hint text.
        this.tintCursor(inputText, 0xffcdccce);
        // 不使用全屏输入界面
        inputText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        return inputText;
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
        // Only visibility records the open state: VISIBLE is open, and the starting GONE counts as
        // closed.
        if (dropdownList != null && dropdownList.getVisibility() == View.VISIBLE) {
            hideDropdown();
        } else {
            showDropdown();
        }
    }

    /**
     * 获取身份证类型
     */
    public int getSelectedType(){
        // Maps the shown label to a code by its place among the five known labels, e.g. the fourth
        // gives 4; the default options hold only the first label, which gives 1.
        String selectedValue = selectedText.getText().toString();
        // Any text matching none of the five, such as a different label passed through setOptions,
        // keeps this default of 1.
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

    /**
     * 设置选项
     */
    public void setOptions(String[] options) {
        // Setting the same adapter again makes the list re-read getCount and rebuild its rows from
        // the new array; the shown label is not touched and keeps its old text until a row is
        // picked.
        this.options = options;
        dropdownList.setAdapter(adapter);
    }

    /**
     * 获取输入的内容
     */
    public String getInputValue() {
        // Leading and trailing whitespace is trimmed, so an entry of only spaces yields an empty
        // string.
        return inputText.getText().toString().trim();
    }

    /**
     * Returns the live EditText, so callers can read or change it directly.
     */
    public EditText getInputText() {
        return this.inputText;
    }

    @Override
    public void onClick(View v) {
        toggleDropdown();
    }

    /**
     * 聚焦
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus gain opens and focus loss closes, whatever the current state.
        if (hasFocus) {
            showDropdown();
        } else {
            hideDropdown();
        }
    }
}
