/*
 * A callback that receives the joined characters once every box of a CaptchaView holds text.
 */
package com.elvano.sdk.platform.module.base.sendcode;

public interface CodeCompleteListener
{
	public void onComplete(String code);
}
