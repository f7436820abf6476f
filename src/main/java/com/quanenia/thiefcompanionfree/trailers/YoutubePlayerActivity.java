/*
 * Plays one video in an embedded YouTube player, taking the video id, title and share URL from the
 * launching intent's extras. onCreate sets up a custom action bar with a share button on newer
 * platforms, reads the extras and starts player initialization. The player then reports back
 * through onInitializationSuccess, where the video is cued and the two listeners are attached.
 * Once the video has loaded, the state listener starts playback, and when it ends the activity
 * finishes with RESULT_OK. The playback listener shows the header on pause and hides it while
 * playing, in both cases by posting to a Handler.
 */
package com.quanenia.thiefcompanionfree.trailers;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Views;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.ThiefApplication;
import com.quanenia.thiefcompanionfree.analytics.Analytics;
import com.quanenia.thiefcompanionfree.preorder.PreOrderActivity;

import utils.Log;
import utils.Utils;

public class YoutubePlayerActivity extends YouTubeFailureRecoveryActivity {
	
	private String videoUrl;

    private String videoId;

	private String videoTitle;

	public static final String VIDEO_TITLE = "video_title";
	
	public static final String VIDEO_ID = "video_id";
	
	public static final String VIDEO_URL = "video_url";

	public static final String YOUTUBE_KEY = "YOUR_YOUTUBE_API_KEY";
    
	/**
	 * Assigned in onInitializationSuccess; onLoaded calls play on it, so it must be set before the
	 * player reports the cued video as loaded.
	 */
	private YouTubePlayer player;
    private YouTubePlayerView youTubePlayerView;
	private MyPlayerStateChangeListener playerStateChangeListener;
	private MyPlaybackEventListener playbackEventListener;
	/**
	 * Created when the activity is constructed on the main thread, so every runnable posted by
	 * showHeader and hideHeader runs on the UI thread.
	 */
	private Handler mHandler = new Handler();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The custom header is only set up when this check passes; on older platforms the player
		// is shown with no header or share button.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().show();
			getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.black_100));
			getActionBar().setDisplayShowTitleEnabled(false);
	
			// Inflated with no parent, so the root's layout params are not applied, which is why
			// match-parent params are set on it by hand below.
			final ViewGroup actionBarLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.viewers_header, null);
			Utils.setTypeFaceRecursively(actionBarLayout, ThiefApplication.getTypefaceAjenson());
	
			final ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
			actionBarLayout.setLayoutParams(params);
	
			final TextView share = Views.findById(actionBarLayout, R.id.share);
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Analytics.logEvent("Share", "Origin", YoutubePlayerActivity.this.getClass().getSimpleName());
	
					// createChooser wraps the share intent; if no activity can handle it, the
					// exception is logged and the tap does nothing.
					try {
						YoutubePlayerActivity.this.startActivity(Intent.createChooser(getShareIntent(), getString(R.string.nav_share_btn)));
					} catch (ActivityNotFoundException ex) {
						Log.e(getClass().getName(), ex.getMessage(), ex);
					}
				}
			});
	
			getActionBar().setCustomView(actionBarLayout);
			// Passing only DISPLAY_SHOW_CUSTOM turns off every other display option, leaving just
			// the inflated header.
			getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		setContentView(R.layout.activity_youtube_player);
		
		Intent launchIntent = getIntent();
		
		// Each extra is null if the caller did not supply it; videoId goes to cueVideo, and
		// videoUrl is used only in the share text.
		videoId = launchIntent.getStringExtra(VIDEO_ID);
		videoTitle = launchIntent.getStringExtra(VIDEO_TITLE);
		videoUrl = launchIntent.getStringExtra(VIDEO_URL);
 
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        
        playerStateChangeListener = new MyPlayerStateChangeListener();
        playbackEventListener = new MyPlaybackEventListener();

        // Passes this activity as the listener, so a successful start arrives in
        // onInitializationSuccess.
        youTubePlayerView.initialize(YOUTUBE_KEY, this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// cueVideo loads the video without starting it; playback begins when onLoaded fires.
		player.cueVideo(videoId);
		player.setPlayerStateChangeListener(playerStateChangeListener);
		player.setPlaybackEventListener(playbackEventListener);
		this.player = player;
	}

	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return youTubePlayerView;
	}

	/**
	 * Posts a runnable that shows the action bar if it is hidden and then schedules it to hide
	 * again through hideHeader.
	 */
	@SuppressLint("NewApi")
	public void showHeader(final long duration) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mHandler.post(new Runnable() {
				public void run() {
					if (!getActionBar().isShowing()) {
						getActionBar().show();
					}
					
					hideHeader(duration);
				}
			});
		}
	}

	@SuppressLint("NewApi")
	public void hideHeader(long duration) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The hide always runs 5000 ms after posting, and it is skipped if the bar is already
			// hidden by then.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (getActionBar().isShowing()) {
						getActionBar().hide();
					}
				}
			}, 5000);
		}
	}

	private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener {
		@Override
		public void onLoading() {
		}

		@Override
		public void onLoaded(String videoId) {
			player.play();
		}

		@Override
		public void onAdStarted() {
		}

		@Override
		public void onVideoStarted() {
		}

		@Override
		public void onVideoEnded() {
			// Reports success to the caller before closing, so the player closes by itself when
			// the video ends.
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onError(YouTubePlayer.ErrorReason errorReason) {
			if (errorReason == YouTubePlayer.ErrorReason.UNEXPECTED_SERVICE_DISCONNECTION) {

			}
		}
	}

	private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {
		@Override
		public void onPlaying() {
			// Starting or resuming playback schedules the header to hide; pausing shows it, and it
			// then hides again after the delay.
			hideHeader(500);
		}

		@Override
		public void onPaused() {
			showHeader(500);
		}

		@Override
		public void onStopped() {
		}

		@Override
		public void onBuffering(boolean isBuffering) {
		}

		@Override
		public void onSeekTo(int endPositionMillis) {
		}
	}
	
	/**
	 * Logs the tap with this class's name as origin, then opens PreOrderActivity.
	 */
	public void onPreorder(View v) {
		Analytics.logEvent("Pre-order from", "Origin", getClass().getSimpleName());
		startActivity(new Intent(this, PreOrderActivity.class));
	}
	
	/**
	 * Builds a plain-text ACTION_SEND intent whose body is a string resource formatted with
	 * videoUrl. FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET removes the chosen share activity from this
	 * task when the task is reset.
	 */
	public Intent getShareIntent() {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.sharevideo_emailsubject));
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.sharevideo_emailbody, videoUrl));

		return sharingIntent;
	}
	
	public void onBack(View v) {
		onBackPressed();
	}
}
