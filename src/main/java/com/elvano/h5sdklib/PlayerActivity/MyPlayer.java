/*
 * Plays one video in its own screen. It reads the "URL" extra, inflates a layout and finds the
 * player view by resource name, then passes the URL to that player. Back presses go to the player
 * first, and every video is released when the activity pauses.
 */
package com.elvano.h5sdklib.PlayerActivity;

import android.app.Activity;
import android.os.Bundle;

import com.elvano.h5sdklib.player.JCVideoPlayer;
import com.elvano.h5sdklib.player.JCVideoPlayerStandard;
import com.elvano.h5sdklib.utils.ResourceKey;

public class MyPlayer extends Activity {

	private Activity activity;
	private JCVideoPlayerStandard jCVideoPlayerStandard;

	@Override
	public void onBackPressed() {
		// backPress() returns true when the player handled the back press itself, so the activity
		// only closes when it returns false.
		if (!JCVideoPlayer.backPress()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = this.getIntent().getStringExtra("URL");
		setContentView(ResourceKey.getLayoutIdentifier(this,"h5sdk_player_activity"));
		activity = this;
		jCVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(ResourceKey.getIdIdentifier(this,"jc_video"));
		// Passes the extra as read; a missing "URL" extra arrives here as null.
		jCVideoPlayerStandard.setUp(url, 0, "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		JCVideoPlayer.releaseAllVideos();
	}
}
