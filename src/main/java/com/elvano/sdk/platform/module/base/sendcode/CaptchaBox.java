/*
 * A single-character entry cell for a code row. It is a square EditText with a rounded border and
 * a one-character length filter, and it draws its own vertical cursor line only while a blink
 * handler is attached. startBlink and setBlinking(true) attach a CursorBlinkHandler that keeps
 * invalidating the box, and onDraw swaps the cursor colour between red and white on each redraw.
 * setDigit and setBlinking(false) drop the handler, so the line is no longer drawn. The border
 * switches between grey when idle and orange when active.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.shape.RoundDrawable;
import com.elvano.sdk.platform.common.util.DisplayUtil;

import java.lang.reflect.Field;

public class CaptchaBox extends EditText
{
	/**
	 * A non-null value means the box is blinking. CursorBlinkHandler reads this field before
	 * rescheduling, so setting it to null ends the redraw loop at its next message.
	 */
	Handler blinkHandler;

	private Paint cursorPaint;
	private int width;
	private int height;
	private int baseSize;
	private Context context;

	public CaptchaBox(Context context,int wd)
	{
		super(context);
		this.context = context;
		baseSize = DisplayUtil.getScreenWidth(context);
		width = 80 * baseSize / 625;
		height = 80 * baseSize / 625;
		// The box ends up 40 dp square whatever the screen width is, while baseSize is still used
		// below for the corner radius.
		width = DisplayUtil.dpToPx(context, 40.0F);
		height = DisplayUtil.dpToPx(context, 40.0F);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

		// Each side gets half of wd, so two neighbouring boxes sit a full wd apart.
		params.setMargins(wd / 2, wd / 2, wd / 2, wd / 2);

		setLayoutParams(params);
		// The corner radius scales with screen width. For example, on a 1080 px wide screen, 8 *
		// 1080 / 625 = 13 px after integer division.
		setBackgroundDrawable(new RoundDrawable(context, Color.WHITE, 8 * baseSize / 625, 1, 0xffa9a9a9));
		setGravity(Gravity.CENTER);
		setTextColor(0xff333333);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setInputType(InputType.TYPE_CLASS_NUMBER);
		setCursorVisible(true);
		setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// The length filter limits what is typed to one character per box.
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});

		// Swap the system text cursor for the SDK's cursor drawable
		try
		{
			// This reflection sets a hidden TextView field. If it fails, the stack trace is
			// printed and the system cursor stays in use.
			Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
			int resource = context.getResources()
				.getIdentifier("yzsdk_captcha_cursor", "drawable", context.getPackageName());

			field.setAccessible(true);
			field.set(this, resource);
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}

		// A 2 px line paint. Its colour is flipped in onDraw whenever a blink handler is attached.
		cursorPaint = new Paint();
		cursorPaint.setStrokeWidth(2);
		cursorPaint.setColor(Color.WHITE);
	}

	public void startBlink()
	{
		cursorPaint.setColor(Color.RED);
		blinkHandler = new CursorBlinkHandler(this);
		// 291 is the message code CursorBlinkHandler checks. The first redraw is immediate, and
		// later ones come 800 ms apart.
		blinkHandler.sendEmptyMessage(291);
		setText("");
		setBackgroundDrawable(new RoundDrawable(context, Color.WHITE, 8 * baseSize / 625, 1, 0xffed610f));
	}

	public void setDigit(char digit)
	{
		if (blinkHandler != null)
		{
			// Clearing the handler stops the timer. invalidate then redraws without the line,
			// because onDraw draws it only while a handler exists.
			blinkHandler = null;
			cursorPaint.setColor(Color.RED);
			invalidate();
		}
		setText(String.valueOf(digit));
		setBackgroundDrawable(new RoundDrawable(context, Color.WHITE, 8 * baseSize / 625, 1, 0xffed610f));
	}

	public void setBlinking(boolean blink)
	{
		if (blink)
		{
			cursorPaint.setColor(Color.RED);
			setBackgroundDrawable(new RoundDrawable(context, Color.WHITE, 8 * baseSize / 625, 1, 0xffed610f));
			// Each call creates a new handler and sends it a message of its own.
			blinkHandler = new CursorBlinkHandler(this);
			blinkHandler.sendEmptyMessage(291);
		}
		else if (blinkHandler != null)
		{
			blinkHandler = null;
			cursorPaint.setColor(Color.RED);
			invalidate();
			// The grey idle border comes back only if a handler was attached. A box that never
			// blinked keeps its current border.
			setBackgroundDrawable(new RoundDrawable(context, Color.WHITE, 8 * baseSize / 625, 1, 0xffa9a9a9));
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (blinkHandler != null)
		{
			// Alternate the cursor colour on every redraw to make it blink
			if (cursorPaint.getColor() == Color.RED)
			{
				cursorPaint.setColor(Color.WHITE);
			}
			else
			{
				cursorPaint.setColor(Color.RED);
			}

			// The line runs at the horizontal centre from a quarter to three quarters of the
			// height. For a 120 px box, x is 60 and y goes from 30 to 90.
			canvas.drawLine(width / 2, height / 4, width / 2, height - height / 4, cursorPaint);
		}
	}

}
