/*
 * Stored as the tag of each CaptchaBox, this links a box to the boxes after and before it so
 * CaptchaView can move focus. A null link marks either end of the row.
 */
package com.elvano.sdk.platform.module.base.sendcode;

public class FocusLink
{
	final CaptchaView captchaView;
	private CaptchaBox nextBox;
	private CaptchaBox prevBox;

	public FocusLink(CaptchaView captchaView, CaptchaBox nextBox, CaptchaBox prevBox)
	{
		this.captchaView = captchaView;
		this.nextBox = nextBox;
		this.prevBox = prevBox;
	}

	public CaptchaBox getNextBox()
	{
		return nextBox;
	}

	public void setNextBox(CaptchaBox nextBox)
	{
		this.nextBox = nextBox;
	}

	public CaptchaBox getPrevBox()
	{
		return prevBox;
	}

	public void setPrevBox(CaptchaBox prevBox)
	{
		this.prevBox = prevBox;
	}
}
