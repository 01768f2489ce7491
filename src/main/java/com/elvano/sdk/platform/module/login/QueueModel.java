/*
 * Queue screen. It shrinks the window, shows a QueueLoadingView and starts a QueueCountdownTimer
 * of random length that ticks every second. launch always returns true.
 */
package com.elvano.sdk.platform.module.login;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.DisplayUtil;
import com.elvano.sdk.platform.module.BaseModule;
import com.elvano.sdk.platform.module.login.view.QueueLoadingView;

import java.util.Random;

/**
 *
 * 排队界面
 * 调用：
 * @see com.elvano.sdk.platform.module.login.view.QueueLoadingView
 *
 */
public class QueueModel extends BaseModule {

	QueueLoadingView queueView;

	public QueueModel(SdkActivity activity, Intent intent) {
		this.activity = activity;
		queueView = new QueueLoadingView(activity);
		// The window is resized before the content view is installed.
		resizeWindow( this.activity );
		this.activity.setContentView( queueView );
		
		// 随机 5~20 秒的排队倒计时，每秒回调一次
		QueueCountdownTimer timer = new QueueCountdownTimer( this,
				1000 * ( 5 + ( new Random().nextInt( 16 ) ) ), 1000, activity );
		// Example: if nextInt(16) returns 7, the duration is 1000 * 12 = 12000 ms, which gives
		// twelve one-second ticks. Returns of 0 and 15 give the 5 s and 20 s ends.
		timer.start();
	}

	@Override
	public boolean launch()
	{
		return true;
	}

	/**
	 * 调整界面大小
	 * 
	 * @param activity
	 * 		任务界面
	 */
	private void resizeWindow( Activity activity )
	{
		Window window = activity.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = DisplayUtil.dpToPx( activity, 278F );
		params.height = DisplayUtil.dpToPx( activity, 170F );
		// The edited params take effect only once they are written back through setAttributes.
		window.setAttributes( params );
	}
	
	/**
	 * 任务开始，动画控制
	 */
	@Override
	public void onStart() {
		super.onStart();
		// SdkActivity calls onStart when it is destroyed: the spin stops there.
		queueView.stopAnimation();
	}

}
