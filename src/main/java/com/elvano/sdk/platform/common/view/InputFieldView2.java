/*
 * Builds a single-line input field: this RelativeLayout holds a wrapper layout (kept as container)
 * containing an EditText, plus an optional leading icon, label, clear button, toggle icon and
 * extra views. The constructor turns dp sizes into pixels, then calls initView, which calls
 * createWrapper, which calls createEditText, so the add and set methods work only after
 * construction. The view listens to its own EditText's text and focus changes. It shows or hides
 * the clear button, bolds non-empty text, and rewrites the text into 3-4-4 spaced phone form or
 * lower case while keeping the cursor in place. toggleIcon and inputEditText are package-visible
 * so the click listeners can act on them.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundedStrokeDrawable;
import com.elvano.sdk.platform.common.shape.ShadowDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.common.util.DrawableUtils;

import java.lang.reflect.Field;
import java.util.Locale;

public class InputFieldView2 extends RelativeLayout implements TextWatcher, View.OnFocusChangeListener {
	/**
	 * Style values. STYLE_COMPACT gives a 40dp-high field with 24dp side margins; any other value
	 * gives 58dp and 21dp. Styles 0 and 9 are also checked separately for the shadow background
	 * and the 3dp bottom margins.
	 */
	public static final int STYLE_COMPACT = 1;
	public static final int STYLE_WIDE    = 2;

	private TextView labelView;

	/**
	 * IconToggleListener reads this icon's tag to learn its state: 1 means the on icon is showing
	 * and 2 means the off icon.
	 */
	ImageView toggleIcon;

	/**
	 * Working copies used by onTextChanged: lastText holds the text without spaces in phone mode,
	 * and currentText holds the raw text in lower-case mode.
	 */
	private String lastText;
	private String currentText;

	private boolean phoneFormat  = false;
	private boolean lowerCase    = false;

	/**
	 * createWrapper assigns wrapper and returns it into container, so both refer to the same view
	 * unless a subclass overrides createWrapper.
	 */
	private RelativeLayout wrapper;
	protected RelativeLayout container;
	private ImageView clearButton;
	private ImageView leadingIcon;
	protected EditText inputEditText;

	private String iconOn;
	private String iconOff;

	/**
	 * Basis for derived paddings, for example baseWidth * 10 / 625 for the icons. A value of 625
	 * gives 10 px. This class only reads it, so it stays 0 unless assigned elsewhere.
	 */
	protected int baseWidth;

	/** 图标大小 */
	protected int iconSize;

	/** 按钮大小 */
	protected int buttonSize;

	/** 图标间隔 */
	private int iconGap;

	/** 输入框样式 */
	private int style = 0;

	private int fieldWidth;

	/** 左右间隔 */
	private int horizontalMargin;

	/**
	 * Reused on every phone-mode edit and reset with setLength(0) before each rebuild.
	 */
	private StringBuffer formatBuffer = new StringBuffer();

	public InputFieldView2(Context context) {
		this(context, -1);
	}

	public InputFieldView2(Context context, int topMargin) {
		this(context, topMargin, 0);
	}

	public InputFieldView2(Context context, int topMargin, int style) {
		this(context, topMargin, style, 0);
	}

	/**
	 * The pixel sizes must be computed before initView, because createEditText reads iconSize and
	 * createWrapper reads horizontalMargin; reordering would leave them at 0.
	 */
	public InputFieldView2(Context context, int topMargin, int style, int scale) {
		super(context);
		this.style = style;
		int height;

		if (style == STYLE_COMPACT) {
			height = DisplayUtil.dpToPx(context, 40f);
			horizontalMargin = DisplayUtil.dpToPx(context, 24f);
		} else {
			height = DisplayUtil.dpToPx(context, 58f);
			horizontalMargin = DisplayUtil.dpToPx(context, 21f);
		}
		fieldWidth = DisplayUtil.dpToPx(context, 140f);
		iconSize = DisplayUtil.dpToPx(context, 26f);
		buttonSize = DisplayUtil.dpToPx(context, 15f);
		iconGap = DisplayUtil.dpToPx(context, 14f);
		initView(context, topMargin, style, height);
	}

	/**
	 * 原生方式修改EditText的光标颜色
	 * @param editText
	 * @param color 光标颜色
	 */
	private void tintCursor(EditText editText, int color) {
		// Uses reflection to replace the cursor drawables held in TextView internals with two
		// copies tinted by SRC_IN. Any Throwable, such as a field that does not exist on the
		// running platform, is swallowed, and the default cursor stays.
		try {
			// mCursorDrawableRes
			Field drawable = TextView.class.getDeclaredField("mCursorDrawableRes");
			drawable.setAccessible(true);
			int mCursorDrawableRes = drawable.getInt(editText);

			// mEditor
			Field editor = TextView.class.getDeclaredField("mEditor");
			editor.setAccessible(true);
			Object editorObject = editor.get(editText);

			// mCursorDrawable
			Field cursor = editorObject.getClass().getDeclaredField("mCursorDrawable");
			cursor.setAccessible(true);

			// finally
			Drawable[] drawables = new Drawable[2];
			drawables[0] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
			drawables[1] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);

			drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			cursor.set(editorObject, drawables);
		} catch (Throwable ignored) {
		}
	}

	private EditText createEditText(Context context) {
		EditText editText;
		// The EditText fills the wrapper. For style 0 the left margin also leaves room for the
		// leading icon: with iconGap at 14dp and the icon at 26dp, text starts at 14 + 26 + 2 =
		// 42dp, 2dp past the icon. The right margin of iconSize keeps text clear of the right-hand
		// icons.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		params.leftMargin = DisplayUtil.dpToPx(context, 14f);
		if (style == 0) {
			params.bottomMargin = DisplayUtil.dpToPx(context, 3f);
			params.leftMargin = params.leftMargin + iconSize + DisplayUtil.dpToPx(context, 2f);
		} else if (style == 9) {
			params.bottomMargin = DisplayUtil.dpToPx(context, 3f);
		}
		params.rightMargin = iconSize;
		editText = new EditText(context);
		editText.setBackgroundColor(Color.TRANSPARENT);
		// The default input is masked text capped at 20 characters. setInputType and
		// setPhoneFormat later replace the type, but the cap still applies: a formatted 11-digit
		// number is 13 characters with its two spaces.
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setPadding(0, 0, 0, 0);
		editText.setSingleLine();
		editText.setTextColor(0xff333333);
		editText.setHintTextColor(0xffcdccce);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		editText.setLayoutParams(params);
		// This view is the EditText's TextWatcher and focus listener, so every edit, including
		// those made by setText, passes through onTextChanged.
		editText.addTextChangedListener(this);
		editText.setOnFocusChangeListener(this);
		editText.setCursorVisible(true);
		tintCursor(editText, 0xffcdccce);
		return editText;
	}

	/**
	 * The tag is set together with the drawable so the click listener can tell which icon is
	 * showing. The method does nothing before addToggleIcon has run.
	 */
	void showOnIcon(Context context) {
		if (toggleIcon != null) {
			toggleIcon.setImageDrawable(DrawableUtils.loadDrawableFromAssets(
					context, iconOn));
			toggleIcon.setTag(1);
		}
	}

	void showOffIcon(Context context) {
		if (toggleIcon != null) {
			toggleIcon.setImageDrawable(DrawableUtils
					.loadDrawableFromAssets(context, iconOff));
			toggleIcon.setTag(2);
		}
	}

	/**
	 * 设置不同输入模式
	 */
	public void setInputType(int type) {
		inputEditText.setInputType(type);
	}

	/**
	 * Gives this view LinearLayout params (full width, wrap height) and centres its child, then
	 * builds the wrapper tree and keeps it as container.
	 */
	protected void initView(Context context, int topMargin, int style, int height) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		this.setGravity(Gravity.CENTER);
		container = createWrapper(context, topMargin, height, style);
		addView(container);
	}

	/**
	 * 增加输入框左边图标
	 */
	public void addLeadingIcon(Context context, String asset) {
		// The icon is vertically centred, iconGap from the left edge, and its asset is loaded by
		// name through DrawableUtils.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				iconSize, iconSize);
		params.leftMargin = iconGap;
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		leadingIcon = new ImageView(context);
		leadingIcon.setScaleType(ScaleType.FIT_CENTER);
		leadingIcon.setAdjustViewBounds(true);
		leadingIcon.setImageDrawable(DrawableUtils.loadDrawableFromAssets(
				context, asset));
		leadingIcon.setLayoutParams(params);
		container.addView(leadingIcon);
	}


	/**
	 * The button sits at the right edge, vertically centred. It starts visible only if text
	 * already exists; afterwards onTextChanged and onFocusChange drive its visibility.
	 */
	public void addClearButton(Context context) {
		LayoutParams params = new LayoutParams(buttonSize, buttonSize);
		params.rightMargin = iconGap;
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		clearButton = new ImageView(context);
		clearButton.setScaleType(ScaleType.FIT_CENTER);
		clearButton.setAdjustViewBounds(true);
		clearButton.setImageDrawable(DrawableUtils.loadDrawableFromAssets(
				context, "yzsdk_icon/clear"));
		clearButton.setLayoutParams(params);
		// Padding scales with baseWidth: for example, 1250 gives 1250 * 10 / 625 = 20 px.
		int p = baseWidth * 10 / 625;
		clearButton.setPadding(p, p, p, p);
		clearButton.setOnClickListener(new ClearTextListener(this));
		clearButton.setVisibility(inputEditText.length() > 0 ? View.VISIBLE : View.GONE);
		container.addView(clearButton);
	}

	/**
	 * 增加输入框右边可切换的图标
	 */
	public void addToggleIcon(Context context, String on, String off, ChangeCallback listener) {
		// The asset names are kept so showOnIcon and showOffIcon can reload them later; the icon
		// starts in the on state with tag 1.
		iconOn = on;
		iconOff = off;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				buttonSize, buttonSize);
		params.rightMargin = iconGap;
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		toggleIcon = new ImageView(context);
		toggleIcon.setScaleType(ScaleType.FIT_CENTER);
		toggleIcon.setAdjustViewBounds(true);
		toggleIcon.setImageDrawable(DrawableUtils.loadDrawableFromAssets(
				context, on));
		toggleIcon.setTag(1);
		toggleIcon.setLayoutParams(params);
		int p = baseWidth * 10 / 625;
		toggleIcon.setPadding(p, p, p, p);
		toggleIcon
				.setOnClickListener(new IconToggleListener(this, context, listener));
		container.addView(toggleIcon);
	}


	/**
	 * 增加输入框左边的文字标签
	 * @param context
	 * @param msg
	 */
	public void addLabel(Context context, String msg) {
		// The label spans the full height with its text centred. For styles 0 and 9 it gets the
		// same 3dp bottom margin as the EditText, so the two line up.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.leftMargin = iconGap;
		if (style == 0 || style == 9) {
			params.bottomMargin = DisplayUtil.dpToPx(context, 3f);
		}
		labelView = new TextView(context);
		labelView.setGravity(Gravity.CENTER);
		labelView.setTextColor(0xff595656);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		labelView.setLayoutParams(params);
		labelView.setText(msg);
		container.addView(labelView);
	}

	/**
	 * 更新文字标签并显示
	 * @param newText
	 */
	public void setLabel(String newText) {
		// Does nothing unless addLabel created the label. Besides the text, it sets the EditText's
		// vertical padding to baseWidth * 25 / 625.
		if (labelView != null) {
			labelView.setText(newText);
			labelView.setVisibility(View.VISIBLE);
			int p = baseWidth * 25 / 625;
			inputEditText.setPadding(0, p, 0, p);
		}
	}

	/**
	 * 设置右边图标状态
	 * @param context
	 * @param state 1: on, 2: off
	 */
	public void setIconState(Context context, int state) {
		// Any state other than 1 is treated as off.
		if (state == 1) {
			showOnIcon(context);
		} else {
			showOffIcon(context);
		}
	}

	/**
	 * 增加其他自定义View
	 */
	public void addExtraView(View extraView) {
		container.addView(extraView);
	}

	/**
	 * 设置右边图标是否显示
	 */
	public void setToggleVisible(boolean show) {
		if (toggleIcon != null) {
			toggleIcon.setVisibility(show ? VISIBLE : GONE);
		}
	}

	public void setLeadingIcon(Drawable d) {
		if (leadingIcon != null) {
			leadingIcon.setImageDrawable(d);
		}
	}

	/**
	 * Negative values leave the matching margin unchanged. The existing params object is changed
	 * in place, and no layout request is made here.
	 */
	public void setVerticalMargins(int top, int bottom) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wrapper
				.getLayoutParams();
		if (top >= 0) {
			params.topMargin = top;
		}
		if (bottom >= 0) {
			params.bottomMargin = bottom;
		}
	}

	public void setEditMargins(int left, int right) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputEditText
				.getLayoutParams();
		if (left >= 0) {
			params.leftMargin = left;
		}
		if (right >= 0) {
			params.rightMargin = right;
		}
	}

	public void setContainerWidth(int width) {
		RelativeLayout.LayoutParams params = (LayoutParams) wrapper.getLayoutParams();
		if (width >= 0) {
			params.width = width;
		}
	}

	public void setTextColor(int color) {
		inputEditText.setTextColor(color);
	}

	public void setTextSize(int size) {
		inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setHint(String hint) {
		inputEditText.setHint(hint);
	}

	public void setText(String text) {
		inputEditText.setText(text);
	}

	/**
	 * In phone mode the spaces are removed, so "123 4567 8901" is returned as "12345678901".
	 */
	public String getText() {
		return phoneFormat ? (inputEditText.getText().toString().replace(" ", "") ) : inputEditText.getText().toString();
	}

	/**
	 * true masks the characters; false shows them as plain text.
	 */
	public void setPasswordMode(boolean mode) {
		inputEditText.setTransformationMethod(mode ? PasswordTransformationMethod
				.getInstance() : HideReturnsTransformationMethod.getInstance());
	}

	/**
	 * 设置为手机号输入模式，有空格
	 */
	public void setPhoneFormat(boolean isPhoneNumber) {
		// The phone input type is set whatever the flag's value, including false.
		phoneFormat = isPhoneNumber;
		inputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	/**
	 * 是否需要强制转换为小写
	 */
	public void setLowerCase(boolean isLowerCase) {
		lowerCase = isLowerCase;
	}

	public void setLeadingIconFromName(Context context, String iconName) {
		if (leadingIcon != null) {
			leadingIcon.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, iconName));
		}
	}

	public EditText getEditText() {
		return inputEditText;
	}

	/**
	 * Clicks are routed to the container rather than to this outer layout.
	 */
	@Override
	public void setOnClickListener(OnClickListener ol) {
		container.setOnClickListener(ol);
	}

	/**
	 * The wrapper is full width at the given height, with the caller's top margin, the style's
	 * side margins and a 5dp bottom margin. It is focusable in touch mode, so it can hold focus
	 * instead of the EditText.
	 */
	protected RelativeLayout createWrapper(Context context, int topMargin, int height, int style) {
		wrapper = new RelativeLayout(context);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, height);
		params.topMargin = topMargin;
		params.leftMargin = horizontalMargin;
		params.rightMargin = horizontalMargin;
		params.bottomMargin = DisplayUtil.dpToPx(context, 5f);
		wrapper.setLayoutParams(params);

		inputEditText = createEditText(context);
		wrapper.setFocusable(true);
		wrapper.setFocusableInTouchMode(true);
		wrapper.addView(inputEditText);
		wrapper.setGravity(Gravity.CENTER_VERTICAL);

		// Styles 0 and 9 get a shadowed, cornered background; every other style gets a
		// RoundedStrokeDrawable.
		if (style == 0 || style == 9) {
			ShadowDrawable.setShadowBackgroundWithCorner(wrapper, Color
					.parseColor("#00000000"), DisplayUtil.dpToPx(context, 3f), Color
					.parseColor("#23000000"), DisplayUtil.dpToPx(context, 5f), 0,
					DisplayUtil.dpToPx(context, 2.5f));
		} else {
			wrapper.setBackgroundDrawable(new RoundedStrokeDrawable(context));
		}
		return wrapper;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * 手机号模式下按 3-4-4 插入空格，小写模式下强制转换为小写
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// On every change, the clear button follows whether text is present, and non-empty text is
		// drawn bold.
		if (clearButton != null) {
			clearButton.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
		}
		if (inputEditText.getText().length() < 1) {
			inputEditText.setTypeface(Typeface.DEFAULT);
		} else {
			inputEditText.setTypeface(Typeface.DEFAULT_BOLD);
		}

		// Rebuilds the digits in 3-4-4 groups. For example, "12345678" has length 8, so it becomes
		// "123" + " " + "4567" + " " + "8", giving "123 4567 8"; three or fewer characters stay
		// unchanged.
		if (phoneFormat) {
			lastText = inputEditText.getText().toString().replace(" ", "");
			formatBuffer.setLength(0);
			if (lastText.length() < 4) {
				formatBuffer.append(lastText);
			} else {
				formatBuffer.append(lastText.substring(0, 3));
				formatBuffer.append(" ");
				formatBuffer.append(lastText.substring(
						3,
						lastText.length() > 7 ? 7 : lastText.length()));
				if (lastText.length() > 7) {
					formatBuffer.append(" ");
					formatBuffer.append(lastText.substring(7));
				}
			}

			// setText only runs when the text differs. That call re-enters onTextChanged, but the
			// second pass finds the text already formatted, which stops the recursion.
			if (!inputEditText.getText().toString().equals(formatBuffer.toString())) {
				// The cursor moves by the change in length. Typing an 8th digit at the end of "123
				// 4567" gives the raw text "123 45678" with the cursor at 9; the formatted text is
				// one character longer, so the cursor moves to 10.
				int index = inputEditText.getSelectionStart();
				if (index > 0) {
					index += formatBuffer.toString().length() - inputEditText.getText().toString().length();
				}
				inputEditText.setText(formatBuffer.toString());
				// The index is clamped because deletions can leave it past the new end.
				index = Math.min(index, inputEditText.length());

				// If the cursor lands just after a space, it steps back before that space.
				if (index > 0 && " ".equals(String.valueOf(formatBuffer.toString().charAt(
						index - 1)))) {
					index--;
				}
				inputEditText.setSelection(index);
			}
		} else if (lowerCase) {
			// Lower-cases the text with the default locale. If that changes the length, the cursor
			// shifts by the difference. The later setText re-enters this method, finds the text
			// already lower case, and stops.
			currentText = inputEditText.getText().toString();
			String to = currentText.toLowerCase(Locale.getDefault());
			if (!currentText.equals(to)) {
				int index = inputEditText.getSelectionStart();
				if (currentText.length() != to.length()) {
					index = index - (currentText.length() - to.length());
				}
				inputEditText.setText(to);
				inputEditText.setSelection(index);
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Applies only when text exists: gaining focus shows the clear button and losing focus
		// hides it.
		if (clearButton != null && inputEditText.length() > 0) {
			clearButton.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
		}
	}
}
