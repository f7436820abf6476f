// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube player API, not served
// by any registry): hands out a plain player that shows no video; a cued video loads on the main
// looper and ends after VIDEO_MILLIS of playing.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	/** How long every video plays before it ends. */
	public static final long VIDEO_MILLIS = 10000;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new Player(), false);
	}

	private static class Player implements YouTubePlayer, Runnable {
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private PlayerStateChangeListener mStateListener;
		private PlaybackEventListener mPlaybackListener;
		private String mVideoId;
		private boolean mStarted, mPlaying;
		private long mLeft, mPlayedFrom;

		@Override
		public void cueVideo(final String videoId) {
			mHandler.removeCallbacks(this);
			mVideoId = videoId;
			mStarted = mPlaying = false;
			mLeft = VIDEO_MILLIS;
			// Posted: the caller sets its listeners right after cueing.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mStateListener != null) {
						mStateListener.onLoading();
						mStateListener.onLoaded(videoId);
					}
				}
			});
		}

		@Override
		public void play() {
			if (mVideoId == null || mPlaying)
				return;
			mPlaying = true;
			mPlayedFrom = SystemClock.uptimeMillis();
			mHandler.postDelayed(this, mLeft);
			if (!mStarted && mStateListener != null)
				mStateListener.onVideoStarted();
			mStarted = true;
			if (mPlaybackListener != null)
				mPlaybackListener.onPlaying();
		}

		@Override
		public void pause() {
			if (!mPlaying)
				return;
			mPlaying = false;
			mHandler.removeCallbacks(this);
			mLeft -= SystemClock.uptimeMillis() - mPlayedFrom;
			if (mPlaybackListener != null)
				mPlaybackListener.onPaused();
		}

		/** The end of the video. */
		@Override
		public void run() {
			mPlaying = false;
			mVideoId = null;
			if (mStateListener != null)
				mStateListener.onVideoEnded();
		}

		@Override
		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
			mStateListener = listener;
		}

		@Override
		public void setPlaybackEventListener(PlaybackEventListener listener) {
			mPlaybackListener = listener;
		}
	}
}
