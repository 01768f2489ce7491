/*
 * A WebView that logs flings and URL loads and turns vertical finger movement into show and hide
 * calls on a registered callback. lastTimeY holds the raw screen Y of the previous down or move
 * event, and each move is measured against it. The touch handler only watches the events, so the
 * WebView still gets every one.
 */
package com.elvano.h5sdklib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.elvano.h5sdklib.utils.H5SDKLog;

public class H5SDKWebView extends WebView {
	private OnScrollChangedCallback mOnScrollChangedCallback;

	public H5SDKWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public H5SDKWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void flingScroll(int vx, int vy)
	{
		H5SDKLog.d("H5SDKWebView:flingScroll"
				+ "|Y方向上的偏移量为" + vy);
		super.flingScroll(vx, vy);
	}
	
	@Override
	public void loadUrl(String url)
	{
		super.loadUrl(url);
		H5SDKLog.d("H5SDKWebView:loadUrl"
				+ "|加载的url为" + url);
	}

	/**
	 * Raw screen Y, so the value is not affected by the content scrolling under the finger.
	 */
	private float lastTimeY;
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				lastTimeY = event.getRawY();
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// A negative delta means the finger moved up. For example, last 100 and now 92
				// gives -8, which is below -5, so hide is called. Moves within 5 pixels either way
				// call nothing.
				float delta = event.getRawY() - lastTimeY;
				if (mOnScrollChangedCallback != null) {
					if (delta < -5) 
						mOnScrollChangedCallback.hide();
					else if(delta > 5)
						mOnScrollChangedCallback.show();
				}
				 // Updated on every move, so each delta covers one move event, not the distance
				 // since the finger went down.
				 lastTimeY = event.getRawY();
				 break;
			}
		}
		
		return super.onTouchEvent(event);
	}
	
	public void setOnScrollChangedCallback(final OnScrollChangedCallback onChangeCallback) {
		mOnScrollChangedCallback = onChangeCallback;
	}

	public interface OnScrollChangedCallback {
		public void show();
		public void hide();
	}

}
