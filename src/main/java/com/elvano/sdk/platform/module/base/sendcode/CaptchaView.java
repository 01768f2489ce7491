/*
 * A row of six CaptchaBox cells for entering a code. This view listens to text and focus changes
 * on every box, remembers the focused one, and passes the six characters joined together to the
 * listener once all are filled. Each box carries a FocusLink tag naming its neighbours. Entering a
 * character moves focus forward, and backspace on an empty box clears the previous box and moves
 * back to it. handleKeyEvent feeds key events into the first empty box, and a click on the row
 * hides the soft keyboard.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

public class CaptchaView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener
{
	/**
	 * The six boxes in left-to-right order. Both the completion check and the code string depend
	 * on this order.
	 */
	private CaptchaBox firstBox;
	private CaptchaBox secondBox;
	private CaptchaBox thirdBox;
	private CaptchaBox fourthBox;
	private CaptchaBox fifthBox;
	private CaptchaBox sixthBox;

	/**
	 * Set only by onFocusChange when a box gains focus. afterTextChanged and onBackspace
	 * dereference it, so they assume some box has already had focus.
	 */
	private CaptchaBox focusedBox;

	private CodeCompleteListener codeListener;

	public CaptchaView(Activity context, int width)
	{
		super(context);
		setOrientation(HORIZONTAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		initBoxes(context, width);
		setOnClickListener(new KeyboardHideListener(this, context));
	}

	public void setCodeListener(CodeCompleteListener listener)
	{
		// A null listener is ignored, so any earlier listener stays registered.
		if (listener != null)
		{
			codeListener = listener;
		}
	}

	public boolean handleKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events carry a character string, and only its first character is used.
		if (KeyEvent.ACTION_MULTIPLE == event.getAction())
		{
			String text = event.getCharacters();

			if (!TextUtils.isEmpty(text))
			{
				inputDigit(text.toCharArray()[0]);
				return true;
			}
		}
		else if (KeyEvent.ACTION_UP == event.getAction())
		{
			// Key-up events are handled here but not reported as consumed
			if (67 == event.getKeyCode())
			{
				onBackspace();
			}
			else if ((event.getKeyCode() >= 7) && (event.getKeyCode() <= 16))
			{
				// KEYCODE_0 .. KEYCODE_9
				inputDigit((char) ('0' + (event.getKeyCode() - 7)));
			}
			else if ((event.getKeyCode() >= 29) && (event.getKeyCode() <= 54))
			{
				// KEYCODE_A .. KEYCODE_Z
				inputDigit((char) ('a' + (event.getKeyCode() - 29)));
			}
		}

		return false;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		String text = s.toString();

		// A single character advances focus along the FocusLink chain. The sixth box has no next
		// box, so focus stays there.
		if ((!TextUtils.isEmpty(text)) && (text.length() == 1))
		{
			Object tag = focusedBox.getTag();

			if ((tag != null) && (tag instanceof FocusLink))
			{
				FocusLink link = (FocusLink) tag;
				CaptchaBox nextBox = link.getNextBox();

				if (nextBox != null)
				{
					focusedBox.clearFocus();
					nextBox.requestFocus();
				}

			}

		}
		else if ((!TextUtils.isEmpty(text)) && (text.length() != 1))
		{
			focusedBox.setText(text.substring(0, 1));
		}

		// This runs after every change. Once all six boxes hold text, each further edit that
		// leaves them filled reports the code again.
		notifyIfComplete();
	}

	@Override
	public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4)
	{

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (v instanceof CaptchaBox)
		{
			CaptchaBox box = (CaptchaBox) v;

			// Blinking follows focus. Losing focus stops the cursor and restores the grey border.
			box.setBlinking(hasFocus);

			if (hasFocus)
			{
				focusedBox = (CaptchaBox) v;
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence p1, int p2, int p3, int p4)
	{

	}

	private void onBackspace()
	{
		// If the focused box has text, it is cleared and keeps focus. Otherwise the previous box
		// is cleared and focused. The first box has no previous box, so nothing happens there.
		if (!TextUtils.isEmpty(focusedBox.getText()))
		{
			focusedBox.setText("");
		}
		else
		{
			Object tag = focusedBox.getTag();

			if ((tag != null) && (tag instanceof FocusLink))
			{
				FocusLink link = (FocusLink) tag;
				CaptchaBox prevBox = link.getPrevBox();

				if (prevBox != null)
				{
					focusedBox.clearFocus();
					prevBox.setText("");
					prevBox.requestFocus();
				}
			}
		}
	}

	private void inputDigit(char digit)
	{
		// This fills the first empty box from the left regardless of which box is focused, then
		// starts blinking on the next one. When all six are filled, the character is dropped.
		if (TextUtils.isEmpty(firstBox.getText()))
		{
			firstBox.setDigit(digit);
			secondBox.setBlinking(true);
		}
		else if (TextUtils.isEmpty(secondBox.getText()))
		{
			secondBox.setDigit(digit);
			thirdBox.setBlinking(true);
		}
		else if (TextUtils.isEmpty(thirdBox.getText()))
		{
			thirdBox.setDigit(digit);
			fourthBox.setBlinking(true);
		}
		else if (TextUtils.isEmpty(fourthBox.getText()))
		{
			fourthBox.setDigit(digit);
			fifthBox.setBlinking(true);
		}
		else if (TextUtils.isEmpty(fifthBox.getText()))
		{
			fifthBox.setDigit(digit);
			sixthBox.setBlinking(true);
		}
		else if (TextUtils.isEmpty(sixthBox.getText()))
		{
			sixthBox.setDigit(digit);
		}
	}

	/**
	 * Every box shares this view as its text and focus listener. The focus chain is wired through
	 * view tags after all six exist.
	 */
	private void initBoxes(Context context, int width)
	{
		firstBox = new CaptchaBox(context, width);
		firstBox.addTextChangedListener(this);
		firstBox.setOnFocusChangeListener(this);

		secondBox = new CaptchaBox(context, width);
		secondBox.addTextChangedListener(this);
		secondBox.setOnFocusChangeListener(this);

		thirdBox = new CaptchaBox(context, width);
		thirdBox.addTextChangedListener(this);
		thirdBox.setOnFocusChangeListener(this);

		fourthBox = new CaptchaBox(context, width);
		fourthBox.addTextChangedListener(this);
		fourthBox.setOnFocusChangeListener(this);

		fifthBox = new CaptchaBox(context, width);
		fifthBox.addTextChangedListener(this);
		fifthBox.setOnFocusChangeListener(this);

		sixthBox = new CaptchaBox(context, width);
		sixthBox.addTextChangedListener(this);
		sixthBox.setOnFocusChangeListener(this);

		// FocusLink takes the next box, then the previous one. The first box has no previous box
		// and the sixth has no next.
		FocusLink firstFocusLink = new FocusLink(this, secondBox, null);
		firstBox.setTag(firstFocusLink);
		addView(firstBox);

		FocusLink secondFocusLink = new FocusLink(this, thirdBox, firstBox);
		secondBox.setTag(secondFocusLink);
		addView(secondBox);

		FocusLink thirdFocusLink = new FocusLink(this, fourthBox, secondBox);
		thirdBox.setTag(thirdFocusLink);
		addView(thirdBox);

		FocusLink fourthFocusLink = new FocusLink(this, fifthBox, thirdBox);
		fourthBox.setTag(fourthFocusLink);
		addView(fourthBox);

		FocusLink fifthFocusLink = new FocusLink(this, sixthBox, fourthBox);
		fifthBox.setTag(fifthFocusLink);
		addView(fifthBox);

		FocusLink sixthFocusLink = new FocusLink(this, null, fifthBox);
		sixthBox.setTag(sixthFocusLink);
		addView(sixthBox);

		// The first box starts blinking at creation. No focus is requested here.
		firstBox.setBlinking(true);
	}

	private void notifyIfComplete()
	{
		if ((!TextUtils.isEmpty(sixthBox.getText())) && (!TextUtils.isEmpty(fifthBox.getText()))
				&& (!TextUtils.isEmpty(fourthBox.getText()))
				&& (!TextUtils.isEmpty(thirdBox.getText()))
				&& (!TextUtils.isEmpty(secondBox.getText()))
				&& (!TextUtils.isEmpty(firstBox.getText())))
		{
			if (codeListener != null)
			{
				// The boxes are joined in order. For example, boxes holding 1, 2, 3, 4, 5 and 6
				// give "123456".
				String code = "";

				code += firstBox.getText();
				code += secondBox.getText();
				code += thirdBox.getText();
				code += fourthBox.getText();
				code += fifthBox.getText();
				code += sixthBox.getText();
				codeListener.onComplete(code);
			}
		}
	}

}
