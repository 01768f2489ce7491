package com.elvano.sdk.platform.module.base.sendcode;

import android.os.Handler;
import android.os.Message;

class CursorBlinkHandler extends Handler
{
	final CaptchaBox box;

	CursorBlinkHandler(CaptchaBox box)
	{
		this.box = box;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Redraw the box every 800 ms while it is still blinking
		if (msg.what == 291 && box.blinkHandler != null)
		{
			box.invalidate();
			box.blinkHandler.sendEmptyMessageDelayed(291, 800);
		}
	}

}
