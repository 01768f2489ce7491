/*
 * Builds a form input row: an outer layout holding one container drawn with RoundedStrokeDrawable,
 * where a centered single-line text field sits between optional icons, a title and a clear button.
 * Every size is a fraction of screen width over a 625 base, fixed in the constructor before
 * initLayout creates the container and field, which the add methods then extend. As its own text
 * watcher the view toggles the clear button, bolds non-empty text, and rewrites input into spaced
 * digit groups or lowercase while restoring the caret.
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundedStrokeDrawable;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.Locale;

public class InputFieldView extends RelativeLayout implements TextWatcher, View.OnFocusChangeListener {
	/**
	 * Values stored as the right icon's tag: MODE_FIRST while the first icon name is shown,
	 * MODE_SECOND while the second is.
	 */
	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;

	private TextView titleText;
	protected EditText editText;
	private ImageView leftIcon;

	private int textSize;
	protected int iconSize;
	private int iconMargin;
	private int sideMargin;

	protected RelativeLayout container;
	private ImageView clearIcon;
	ImageView rightIcon;
	protected int screenWidth;

	private String primaryIconName;
	private String secondaryIconName;
	private StringBuffer formatBuffer = new StringBuffer();

	private String digitsText;
	private String originalText;
	private boolean spacedFormat = false;
	private boolean lowercaseOnly = false;

	public InputFieldView(Context context) {
		this(context, -1);
	}

	public InputFieldView(Context context, int marginTop) {
		this(context, marginTop, 0);
	}

	public InputFieldView(Context context, int marginTop, int padding) {
		this(context, marginTop, padding, 0);
	}

	public InputFieldView(Context context, int marginTop, int padding, int rowHeight) {
		super(context);
		screenWidth = DisplayUtil.getScreenWidth(context);
		// Scales to a 625 px design width: with screenWidth 1250 the default row is 180 px and any
		// rowHeight under 160 falls back to it. A row above 180 adds its excess to icon size and
		// default top margin (rowHeight 200 gives iconSize 130, marginTop 60), while 170 is kept
		// and shrinks icons to 100.
		int minHeight = screenWidth * 90 / 625;
		if (rowHeight < screenWidth * 80 / 625) {
			rowHeight = minHeight;
		}
		textSize = screenWidth * 28 / 625;
		iconSize = screenWidth * 55 / 625 + (rowHeight - minHeight);
		iconMargin = screenWidth * 30 / 625;
		sideMargin = screenWidth * 44 / 625;
		// A negative marginTop asks for the computed default; zero and positive values are used as
		// given.
		if (marginTop < 0) {
			marginTop = screenWidth * 20 / 625 + (rowHeight - minHeight);
		}
		// Called from the constructor, so an override in a subclass runs before that subclass's
		// own field initializers.
		initLayout(context, marginTop, padding, rowHeight);
	}

	/**
	 * Recolors the caret by reading TextView's cursor resource id and editor through reflection
	 * and storing two color-filtered copies of that drawable in the editor; any failure is
	 * swallowed and the platform caret stays.
	 */
	private void tintCursor(EditText et, int color) {
		// Get the cursor resource id
		try {
			Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
			field.setAccessible(true);
			int drawableResId = field.getInt(et);

			// Get the editor
			field = TextView.class.getDeclaredField("mEditor");
			field.setAccessible(true);
			Object editor = field.get(et);

			// Get the drawable and set a color filter
			android.graphics.drawable.Drawable drawables[] = new android.graphics.drawable.Drawable[2];
			drawables[0] = et.getContext().getResources().getDrawable(drawableResId);
			drawables[1] = et.getContext().getResources().getDrawable(drawableResId);
			// SRC_IN keeps the drawable's shape and replaces the color of its pixels with the
			// given one.
			drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
			field = editor.getClass().getDeclaredField("mCursorDrawable");
			field.setAccessible(true);
			field.set(editor, drawables);
		} catch (Throwable ignored) {
		}
	}

	private EditText createEditText(Context context) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Each side margin equals an icon plus iconMargin, so the text area begins where a left
		// icon ends and stops where a right icon starts.
		layoutParams.leftMargin = iconSize + screenWidth * 30 / 625;
		layoutParams.rightMargin = iconSize + screenWidth * 30 / 625;
		EditText editText = new EditText(context);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Input is capped at 20 characters; in spaced mode the inserted spaces count toward that
		// cap.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		int padding = screenWidth * 25 / 625;
		editText.setGravity(Gravity.CENTER);
		editText.setPadding(padding, padding, padding, padding);
		editText.setSingleLine();
		editText.setTextColor(0xff333333);
		editText.setHintTextColor(0xffcdccce);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		editText.setLayoutParams(layoutParams);
		// The view registers itself as text watcher and focus listener; onTextChanged and
		// onFocusChange below drive the clear button and formatting.
		editText.addTextChangedListener(this);
		editText.setOnFocusChangeListener(this);
		editText.setCursorVisible(true);
		tintCursor(editText, 0xffcdccce);

		// Keeps the keyboard from switching to the full-screen extract editor.
		editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		return editText;
	}

	/**
	 * Shows the first icon and tags it MODE_FIRST; does nothing before addRightIcon has created
	 * the icon.
	 */
	void applyPrimaryIcon(Context context) {
		if (rightIcon != null) {
			rightIcon.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, primaryIconName));
			rightIcon.setTag(MODE_FIRST);
		}
	}

	void applySecondaryIcon(Context context) {
		if (rightIcon != null) {
			rightIcon.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, secondaryIconName));
			rightIcon.setTag(MODE_SECOND);
		}
	}

	/**
	 * @return the editText
	 */
	public EditText getEditText() {
		return editText;
	}

	protected RelativeLayout createRow(Context context, int margin, int rowHeight) {
		RelativeLayout rowLayout = new RelativeLayout(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
		layoutParams.topMargin = margin;
		layoutParams.leftMargin = sideMargin;
		layoutParams.rightMargin = sideMargin;
		rowLayout.setLayoutParams(layoutParams);
		rowLayout.setBackgroundDrawable(new RoundedStrokeDrawable(context));
		// This is where the editText field is assigned, so an override of createRow must still set
		// it.
		editText = createEditText(context);
		rowLayout.setFocusable(true);
		rowLayout.setFocusableInTouchMode(true);
		rowLayout.addView(editText);
		rowLayout.setGravity(Gravity.CENTER_VERTICAL);
		return rowLayout;
	}

	public void setInputTextSize(int textSize) {
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	public void setMargins(int left, int right) {
		LayoutParams layoutParams = (LayoutParams) editText.getLayoutParams();
		// Negative values leave that side's margin unchanged; the existing layout params are
		// edited in place.
		if (left >= 0) {
			layoutParams.leftMargin = left;
		}
		if (right >= 0) {
			layoutParams.rightMargin = right;
		}
	}

	public void addClearButton(Context context) {
		LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
		layoutParams.rightMargin = iconMargin;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		clearIcon = new ImageView(context);
		clearIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		clearIcon.setAdjustViewBounds(true);
		clearIcon.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, "yzsdk_icon/clear"));
		clearIcon.setLayoutParams(layoutParams);
		int padding = screenWidth * 10 / 625;
		clearIcon.setPadding(padding, padding, padding, padding);
		clearIcon.setOnClickListener(new ClearTextClickListener(this));
		// Starts visible only if the field already has text; afterwards visibility follows
		// onTextChanged and onFocusChange.
		clearIcon.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
		container.addView(clearIcon);
	}

	public void setIconMode(Context context, int mode) {
		if (mode == MODE_FIRST) {
			applyPrimaryIcon(context);
		} else {
			applySecondaryIcon(context);
		}
	}

	protected void initLayout(Context context, int marginTop, int padding, int rowHeight) {
		// A nonzero padding is used as this view's LinearLayout weight, not as pixel padding.
		if (padding == 0) {
			setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, padding));
		}
		setGravity(Gravity.CENTER);

		container = createRow(context, marginTop, rowHeight);

		addView(container);
	}

	public void addTitle(Context context, String text) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.leftMargin = iconMargin;
		titleText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(0xff595656);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		titleText.setLayoutParams(layoutParams);
		titleText.setText(text);
		container.addView(titleText);
	}

	public void addRightIcon(Context context, String firstIcon, String secondIcon, StateCallback callback) {
		// Remembers both icon names for applyPrimaryIcon and applySecondaryIcon, shows the first
		// one tagged MODE_FIRST, and hands clicks to a PasswordToggleListener built with this
		// view, the context and the callback.
		primaryIconName = firstIcon;
		secondaryIconName = secondIcon;

		LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
		layoutParams.rightMargin = iconMargin;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		rightIcon = new ImageView(context);
		rightIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		rightIcon.setAdjustViewBounds(true);
		rightIcon.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, firstIcon));
		rightIcon.setTag(MODE_FIRST);
		rightIcon.setLayoutParams(layoutParams);
		int padding = screenWidth * 10 / 625;
		rightIcon.setPadding(padding, padding, padding, padding);
		rightIcon.setOnClickListener(new PasswordToggleListener(this, context, callback));
		container.addView(rightIcon);
	}

	public void setLeftIconDrawable(Drawable drawable) {
		if (leftIcon != null) {
			leftIcon.setImageDrawable(drawable);
		}
	}

	public void addContent(View child) {
		container.addView(child);
	}

	public void setTitleText(String text) {
		// Works only after addTitle; it also drops the field's horizontal padding, keeping the
		// vertical 25/625.
		if (titleText != null) {
			titleText.setText(text);
			titleText.setVisibility(View.VISIBLE);
			int padding = screenWidth * 25 / 625;
			editText.setPadding(0, padding, 0, padding);
		}
	}

	public void setRightIconShown(boolean shown) {
		if (rightIcon != null) {
			rightIcon.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	public String getText() {
		// In spaced mode the grouping spaces are stripped, so "123 4567 8901" is returned as
		// "12345678901".
		return spacedFormat ? editText.getText().toString().replace(" ", "") : editText.getText().toString();
	}

	public void setInputTextColor(int color) {
		editText.setTextColor(color);
	}

	public void addLeftIcon(Context context, String textValue) {
		LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
		layoutParams.leftMargin = iconMargin;
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		leftIcon = new ImageView(context);
		leftIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		leftIcon.setAdjustViewBounds(true);
		leftIcon.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, textValue));
		leftIcon.setLayoutParams(layoutParams);
		container.addView(leftIcon);
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void setPasswordMode(boolean isPassword) {
		editText.setTransformationMethod(
				isPassword ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void setInputType(int inputType) {
		editText.setInputType(inputType);
	}

	public void setLeftIcon(Context context, String textValue) {
		if (leftIcon != null) {
			leftIcon.setImageDrawable(DrawableUtils.loadDrawableFromAssets(context, textValue));
		}
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public void setSpacedFormat(boolean spacedFormat) {
		this.spacedFormat = spacedFormat;
		// Switches the input type to phone digits whatever the flag's value.
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	public void setLowercaseOnly(boolean lowercaseOnly) {
		this.lowercaseOnly = lowercaseOnly;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// With empty text the visibility is left alone, since onTextChanged already hid the
		// button.
		if (clearIcon != null && editText.length() > 0) {
			clearIcon.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (clearIcon != null) {
			clearIcon.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
		}

		// Bold for entered text, regular when empty, so the hint shows in the default weight.
		if (editText.getText().length() < 1) {
			editText.setTypeface(Typeface.DEFAULT);
		} else {
			editText.setTypeface(Typeface.DEFAULT_BOLD);
		}

		if (spacedFormat) {
			// Group the digits as "xxx xxxx xxxx..."
			digitsText = editText.getText().toString().replace(" ", "");
			formatBuffer.setLength(0);
			if (digitsText.length() < 4) {
				formatBuffer.append(digitsText);
			} else {
				formatBuffer.append(digitsText.substring(0, 3));
				formatBuffer.append(" ");
				formatBuffer.append(digitsText.substring(3, digitsText.length() > 7 ? 7 : digitsText.length()));
				if (digitsText.length() > 7) {
					formatBuffer.append(" ");
					formatBuffer.append(digitsText.substring(7));
				}
			}

			// setText below re-enters onTextChanged; the new text then equals its own formatting,
			// so this check ends the recursion.
			if (!editText.getText().toString().equals(formatBuffer.toString())) {
				int currentSelection = editText.getSelectionStart();
				if (currentSelection > 0) {
					// The caret moves by the length change: typing a fourth digit into "123" gives
					// "1234" with caret 4, and the formatted "123 4" is one longer, so caret 5.
					currentSelection += formatBuffer.toString().length() - editText.getText().toString().length();
				}
				editText.setText(formatBuffer.toString());
				currentSelection = Math.min(currentSelection, editText.length());
				// Clamps to the new length and keeps the caret from landing right after a space:
				// deleting the space in "123 4567 8" gives "123 45678" with caret 8, reformatting
				// restores the space and moves the caret to 9, which follows a space, so it ends
				// at 8.
				currentSelection = (currentSelection > 0 && " ".equals(String.valueOf(formatBuffer.toString().charAt(currentSelection - 1)))) ? currentSelection - 1 : currentSelection;
				editText.setSelection(currentSelection);
			}
		} else if (lowercaseOnly){
			// Lowercases with the default locale; as above, the equality check ends the recursion
			// caused by setText re-entering this method.
			originalText = editText.getText().toString();
			String lowerCaseText = originalText.toLowerCase(Locale.getDefault());
			if (!originalText.equals(lowerCaseText)) {
				int currentSelection = editText.getSelectionStart();
				if (originalText.length() != lowerCaseText.length()) {
					// Lowercasing can change the string length, so the caret is shifted by the
					// difference before it is restored.
					currentSelection -= (originalText.length() - lowerCaseText.length());
				}
				editText.setText(lowerCaseText);
				editText.setSelection(currentSelection);
			}
		}
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// Clicks go to the inner bordered container, not to this outer layout.
		container.setOnClickListener(listener);
	}
}
