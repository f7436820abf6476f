/*
 * Runs the hideout screen: a timed sequence of logo screens and an intro video, an enter screen
 * with a frame-by-frame transition, and a grid of items that open other activities or a
 * locked-feature popup. onCreate binds views, sizes the grid, starts a repeating ad refresh and
 * begins decoding the transition frames in the background. onResume then picks between resuming
 * the intro, showing the enter screen or showing the hideout directly, using static flags that
 * outlive a single instance. Intro steps travel from a Timer thread through the synchronized
 * showSplashScreen to runnables on animationHandler, and introScreenIndex only moves forward so
 * late steps are dropped. Transition frames live in a static bitmap array, are played by a second
 * timer at about 15 per second and are recycled after the fade-out.
 */
package com.quanenia.thiefcompanionfree;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.nz.parallaxlayout.ObservableHorizontalScrollView;
import com.nz.parallaxlayout.ParallaxLayout;
import com.quanenia.thiefcompanionfree.analytics.Analytics;
import com.quanenia.thiefcompanionfree.artwork.ArtworkActivity;
import com.quanenia.thiefcompanionfree.characters.CharactersActivity;
import com.quanenia.thiefcompanionfree.localization.Localization;
import com.quanenia.thiefcompanionfree.loot.LootActivity;
import com.quanenia.thiefcompanionfree.model.PicasaAlbum;
import com.quanenia.thiefcompanionfree.model.PicasaAlbumRequest;
import com.quanenia.thiefcompanionfree.preorder.PreOrderActivity;
import com.quanenia.thiefcompanionfree.trailers.VideosActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import utils.BaseActivity;
import utils.DisplayInfo;
import utils.Log;
import utils.NetworkJsonRequest;
import utils.Preferences;
import utils.Utils;
import utils.connectivity.Connectivity;

/**
 * Builds on BaseActivity, whose music-service methods (isMusicServiceBound, doBindService,
 * doUnbindService) and share-intent hook are used below.
 */
public class HideOutActivity extends BaseActivity {
	@InjectView(R.id.artwork)
	ViewGroup artwork;
	@InjectView(R.id.characters)
	ViewGroup characters;
	@InjectView(R.id.comicbooks)
	ViewGroup comicbooks;
	@InjectView(R.id.gamestats)
	ViewGroup gamestats;
	@InjectView(R.id.gamestop)
	ViewGroup gamestop;
	@InjectView(R.id.maps)
	ViewGroup maps;
	@InjectView(R.id.merchandise)
	ViewGroup merchandise;
	@InjectView(R.id.miniart)
	ViewGroup miniart;
	@InjectView(R.id.soundtrack)
	ViewGroup soundtrack;
	@InjectView(R.id.videos)
	ViewGroup videos;
	@InjectView(R.id.wiki)
	ViewGroup wiki;
	@InjectView(R.id.loot)
	View loot;
	@InjectView(R.id.video)
	VideoView videoView;

	@InjectView(R.id.mainLayout)
	ViewGroup mainLayout;
	@InjectView(R.id.header)
	ViewGroup header;

	@InjectView(R.id.foreground)
	ObservableHorizontalScrollView foreground;
	@InjectView(R.id.hideout_bg_img)
	ImageView bgImage;
	// ads
	@InjectView(R.id.ad)
	ViewGroup ad;

	@InjectView(R.id.splashscreen)
	FrameLayout flSplashScreen;
	@InjectView(R.id.single_logo)
	RelativeLayout rlSingleLogo;
	@InjectView(R.id.single_logo_img)
	ImageView ivSingleLogoImg;
	@InjectView(R.id.dual_logos_horizontal)
	RelativeLayout rlDualLogosHorizontal;
	@InjectView(R.id.dual_logos_hotizontal_img1)
	ImageView ivDualLogosImg1;
	@InjectView(R.id.dual_logos_hotizontal_img2)
	ImageView ivDualLogosImg2;
	@InjectView(R.id.multi_logos)
	LinearLayout llMultiLogo;
	@InjectView(R.id.multi_logos_top_img)
	ImageView ivMultiLogoTopImg;
	@InjectView(R.id.multi_logos_bottom_img1)
	ImageView ivMultiLogoBottomImg1;
	@InjectView(R.id.multi_logos_bottom_img2)
	ImageView ivMultiLogoBottomImg2;
	@InjectView(R.id.multi_logos_bottom_img3)
	ImageView ivMultiLogoBottomImg3;

	@InjectView(R.id.hideout_foreground)
	View hideoutForeground;
	@InjectView(R.id.parallax_scroll_view)
	ParallaxLayout parallaxScrollView;
	@InjectView(R.id.popup_mask)
	View popupMask;
	@InjectView(R.id.enter_overlay)
	LinearLayout llOverlay;
	@InjectView(R.id.overlay_text)
	TextView tvEnter;
	@InjectView(R.id.animation)
	ImageView ivAnimation;
	@InjectView(R.id.smoke)
	ImageView smoke;

	/**
	 * Null until the popup is first opened; each opening creates a fresh window. onPause and
	 * onBackPressed dismiss whichever is showing.
	 */
	private PopupWindow popupSettings;
	private PopupWindow popupLocked;

	/**
	 * Intro steps are numbered 0 to 3. showEnterHideOut sets the index to this value, 4, and since
	 * no scheduled step carries an index above 3, every later step fails the forward-only check.
	 */
	private final int introScreensNumber = 4;
	private int introScreenIndex = 0;
	/**
	 * One Timer thread, created in onCreate and cancelled in onDestroy, runs every intro step.
	 */
	private Timer introTimer;
	/**
	 * Holds only the most recently scheduled step; each step cancels it before scheduling the next
	 * one.
	 */
	private TimerTask introTimerTask;
	/**
	 * Set under the activity's lock in onDestroy; once true, showSplashScreen and its posted
	 * runnables do nothing.
	 */
	private boolean introTimerCancelled = false;
	/**
	 * Created on the main thread, so every runnable posted to it runs there and may touch views.
	 */
	private Handler animationHandler;
	private Handler adsHandler;

	/**
	 * 1 s before the first logo screen, then 2 s between later screens.
	 */
	private static final long INTRO_MULTI_LOGO_ANIM_FIRST_SCREEN_DELAY = 1000;
	private static final long INTRO_MULTI_LOGO_ANIM_SCREEN_DELAY = 2000;

	/**
	 * Static, so it survives the activity being recreated within the same process. onDestroy
	 * clears it and a CLEAR_TOP intent sets it in onResume.
	 */
	private static boolean splashScreenShown = false;

	/**
	 * Static and cleared only by the locale-change handler, so once the transition has played,
	 * later instances go straight to the hideout.
	 */
	private static boolean enterAnimationShown = false;

	private AnimationDrawable frameAnimation;

	/**
	 * The loading task holds this lock for its whole run and enterTheHideOutClick takes it before
	 * scheduling frames, so a click made while the load runs waits for it to finish.
	 */
	private Object loadAnimationImagesMutex = new Object();
	private LoadAnimationImagesTask loadAnimationImagesTask;

	/**
	 * Twenty frame resources in playing order; bitmaps is indexed in parallel with this array.
	 */
	final static int[] imageIds = { R.drawable.transition_enter_hideout_1, R.drawable.transition_enter_hideout_2,
				R.drawable.transition_enter_hideout_3, R.drawable.transition_enter_hideout_4,
				R.drawable.transition_enter_hideout_5, R.drawable.transition_enter_hideout_6,
				R.drawable.transition_enter_hideout_7, R.drawable.transition_enter_hideout_8,
				R.drawable.transition_enter_hideout_9, R.drawable.transition_enter_hideout_10,
				R.drawable.transition_enter_hideout_11, R.drawable.transition_enter_hideout_12,
				R.drawable.transition_enter_hideout_13, R.drawable.transition_enter_hideout_14,
				R.drawable.transition_enter_hideout_15, R.drawable.transition_enter_hideout_16,
				R.drawable.transition_enter_hideout_17, R.drawable.transition_enter_hideout_18,
				R.drawable.transition_enter_hideout_19, R.drawable.transition_enter_hideout_20 };
	/**
	 * Static, so frames decoded by one instance are seen, and recycled, by any other.
	 */
	final static Bitmap[] bitmaps = new Bitmap[imageIds.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hideout);

		Views.inject(this);
		// Each new instance starts the intro from the first step.
		introScreenIndex = 0;
		introTimer = new Timer();

		// The last argument puts a lock overlay on the item; videos, artwork, characters and
		// gamestop stay open. setItem leaves the gamestop title unset.
		setItem(videos, R.string.videosmenu, R.drawable.hideout_thumb_videos, false);
		setItem(artwork, R.string.artworkmenu, R.drawable.hideout_thumb_artwork, false);
		setItem(characters, R.string.characterbmenu, R.drawable.hideout_thumb_character, false);
		setItem(maps, R.string.mapsmenu, R.drawable.hideout_thumb_maps, true);
		setItem(comicbooks, R.string.comicbmenu, R.drawable.hideout_thumb_comic, true);
		setItem(wiki, R.string.wikimenu, R.drawable.hideout_thumb_wiki, true);
		setItem(soundtrack, R.string.osoundtrackmenu, R.drawable.hideout_thumb_music, true);
		setItem(miniart, R.string.miniartbmenu, R.drawable.hideout_thumb_miniart, true);
		setItem(gamestats, R.string.gamestats, R.drawable.hideout_thumb_stats, true);
		setItem(merchandise, R.string.thiefmerchmenu, R.drawable.hideout_thumb_merch, true);
		setItem(gamestop, R.string.gamestopmenu, R.drawable.hideout_thumb_exclusive_blank, false);

		// The first ad update is posted, not run, so it happens after onCreate returns.
		startAds();

		// Both conditions must hold: a screen under 600 px high and under 1000 px wide gets a
		// smaller loot label.
		if (DisplayInfo.getScreenHeight() < 600 && DisplayInfo.getScreenWidth() < 1000) {
			TextView loot = (TextView) findViewById(R.id.loot);
			if (loot != null) {
				loot.setTextSize(12);
			}
		}

		ViewTreeObserver vto = parallaxScrollView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Runs on each layout pass until the scroll view is wider than 10 px, which skips
				// passes made before it is measured. The listener then removes itself, so margins
				// and the offset are set once.
				if (parallaxScrollView.getWidth() > 10) {
					int screenWidth = DisplayInfo.getScreenWidth();
					int width = videos.getWidth();
					// Space left of the first column once the videos and characters columns and
					// their margins are taken out; videos' own left margin is added back because
					// it is replaced below. Example: screen 1280, both items 300 wide with 10
					// padding, videos margin 0, characters and comicbooks margins -30: 1280 - 620
					// + 30 + 30 = 720.
					int leftMargin = screenWidth
							- (videos.getPaddingRight() + width - ((MarginLayoutParams)videos.getLayoutParams()).leftMargin
									+ characters.getWidth() + characters.getPaddingRight())
							- ((MarginLayoutParams)characters.getLayoutParams()).leftMargin
							- ((MarginLayoutParams)comicbooks.getLayoutParams()).leftMargin;

					// Difference of the thumbnail heights, e.g. gamestats 400 and videos 300 give
					// 100 px, used to move videos down.
					int topMargin = getIntrinsicHeight(gamestats) - getIntrinsicHeight(videos);

					// Adds leftMargin because the margin set on videos below widens the scrolling
					// content by that much.
					int foreGroundContentWidth = foreground.getExpandedMeasuredWidth() + leftMargin;
					int foreGroundWidth = foreground.getMeasuredWidth();

					Drawable bg = bgImage.getDrawable();
					float bgRatio = (float)bg.getIntrinsicWidth() / (float)bg.getIntrinsicHeight();
					int bgMaxWidth = (int)(bgImage.getHeight() * bgRatio);

					// Fraction of the foreground scroll that the background follows, so both reach
					// their ends together. Example: a 2000x1000 background shown 800 px high is
					// 1600 px wide. With a 1280 px viewport and 2560 px of content, the offset is
					// (1600-1280)/(2560-1280) = 0.25. When the content is no wider than the
					// viewport, nothing scrolls and the offset is 0.
					float parallaxOffset = foreGroundContentWidth <= foreGroundWidth ? 0
							: (float)(bgMaxWidth - foreGroundWidth) / (float)(foreGroundContentWidth - foreGroundWidth);

					parallaxScrollView.setParallaxOffset(parallaxOffset);

					setMargins(videos, leftMargin, topMargin, 0, 0);

					// Applied to every text view under mainLayout.
					Utils.setTypeFaceRecursively(mainLayout, ThiefApplication.getTypefaceAjenson());

					ViewTreeObserver obs = parallaxScrollView.getViewTreeObserver();
					obs.removeGlobalOnLayoutListener(this);
				}
			}
		});

		animationHandler = new Handler();
		// Starts decoding the transition frames; it runs off the main thread and holds
		// loadAnimationImagesMutex until it finishes.
		loadAnimationImagesTask = new LoadAnimationImagesTask();
		loadAnimationImagesTask.execute();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		// onNewIntent here does not call setIntent, so this reads the intent that first started
		// the activity.
		final int flags = this.getIntent().getFlags();
		if ((Intent.FLAG_ACTIVITY_CLEAR_TOP & flags) != 0) {
			// go directly to hideout, skip splash screen
			splashScreenShown = true;
		}

		Log.d(getClass().getName(), "onResume, splashScreenShown=" + splashScreenShown + ", introScreenIndex="
				+ introScreenIndex + ", enterAnimationShown=" + enterAnimationShown);
		// Intro not done: resume at the saved step with no delay, or start afresh with the 1 s
		// first delay. Intro done: show the enter screen unless the transition has already played,
		// then show the hideout.
		if (!splashScreenShown) {
			if (introScreenIndex > 0) {
				showSplashScreen(introScreenIndex, 0);
			} else {
				showSplashScreen();
			}
		} else {
			if (!enterAnimationShown) {
				showEnterHideOut();
			} else {
				showHideOut();
			}
		}
		// Refreshes the partner thumbnail and store logo on each resume.
		setPartnerItem(gamestop);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels the pending intro step, but introScreenIndex is kept so onResume picks up at the
		// same step. Resuming at step 3 restarts the intro video from its beginning.
		if (introTimerTask != null) {
			introTimerTask.cancel();
		}
		hideSplashScreenLogos();

		// if PopupWindows are showing, dismiss them
		if (popupSettings != null && popupSettings.isShowing()) {
			popupSettings.dismiss();
		} else if (popupLocked != null && popupLocked.isShowing()) {
			popupLocked.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A later instance in the same process plays the intro again.
		splashScreenShown = false; // activity destroyed => reset splash screen shown flag
		releaseEnterHideOutTransitionBitmaps();
		// Drops the self-reposting ad runnable so it stops refreshing.
		adsHandler.removeCallbacksAndMessages(null);
		// Ends the intro timer's thread. The flag drops any step still on its way.
		synchronized (this) {
			introTimerCancelled = true;
		}
		introTimer.cancel();
	}

	@Override
	public Intent getShareIntent() {
		// A plain-text send intent whose body is the share message formatted with the pre-order
		// link string.
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.shareapp_emailsubject));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareapp_emailbody, getString(R.string.preorder_link)));
		return intent;
	}

	@Override
	public void onBackPressed() {
		// if PopupWindows are showing, dismiss them so user doesn't exit view
		if (popupSettings != null && popupSettings.isShowing()) {
			popupSettings.dismiss();
		} else if (popupLocked != null && popupLocked.isShowing()) {
			popupLocked.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@OnClick(R.id.splashscreen)
	public void skipIntroScreen() {
		Log.d(getClass().getName(), "SPLASHSCREEN::skipIntroScreen()");
		// Step 3 is the video: it is stopped and the enter screen shown. Otherwise the current
		// step is shown again with zero delay, so the next one follows at once. Example: on step 1
		// a tap runs step 1 with delay 0, step 2 runs immediately, and step 3 follows 2 s later.
		// At index 4 the step passes the check but matches no branch, so it only cancels the
		// pending task and hides the logos.
		if (introScreenIndex == introScreensNumber - 1) {
			videoView.stopPlayback();
			videoView.setVisibility(View.GONE);
			showEnterHideOut();
		} else {
			showSplashScreen(introScreenIndex, 0);
		}
	}

	@OnClick(R.id.hideout_foreground)
	public void onForegroundBg() {
	}

	/**
	 * Decodes every transition frame into the static bitmaps array, each scaled to the screen
	 * height with the frame's own aspect ratio.
	 */
	class LoadAnimationImagesTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			synchronized (loadAnimationImagesMutex) {
				Log.d(getClass().getName(), "LoadAnimationImagesTask START");
				final BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inScaled = false;
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				for (int i = 0; i < imageIds.length; ++i) {
					// The array is shared across instances, so a frame left from an earlier load
					// is recycled before it is replaced.
					if (bitmaps[i] != null) {
						bitmaps[i].recycle();
					}
					try {

						// Example: a 1920x1080 frame on a screen 720 px high gives aspect 1.78 and
						// a 1280x720 target size.
						int[] dimensions = Utils.getBitmapDimensions(HideOutActivity.this, imageIds[i]);
						float aspectRatio = (float)dimensions[0] / (float)dimensions[1];

						int finalH = DisplayInfo.getScreenHeight();
						int finalW = (int)(finalH * aspectRatio);

						Bitmap bm = Utils.decodeSampledBitmapFromResource(getResources(), imageIds[i], finalW, finalH,
								false);
						bitmaps[i] = bm;
					} catch (OutOfMemoryError e) {
						Log.e("Failed to load enter hideout transition animation", e.getMessage(), e);
						break;
					}
				}
				Log.d(getClass().getName(), "LoadAnimationImagesTask END");
				loadAnimationImagesMutex.notifyAll();
			}
			return null;
		}

	}

	@OnClick({ R.id.overlay_text, R.id.overlay_logo_loot })
	public void enterTheHideOutClick() {
		Log.d(getClass().getName(), "enterTheHideOutClick START");

		// Set first so that a resume during the transition goes straight to showHideOut.
		enterAnimationShown = true;
		llOverlay.setVisibility(View.GONE);
		ivAnimation.setScaleType(ScaleType.CENTER_CROP);

		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			int index = 0;

			@Override
			public void run() {
				// The index is only read and advanced here, on the timer thread. Each posted
				// runnable shows the frame it was given, so every step is posted once.
				if (index < bitmaps.length - 1) {
					// With 20 frames the index runs from 0 to 18, each posted once; the tick that
					// finds index 19 ends the sequence instead.
					final int frame = index++;
					animationHandler.post(new Runnable() {
						public void run() {
							try {
								// Frames that failed to load or were already released are null and
								// simply skipped, leaving the previous image in place.
								if (bitmaps[frame] != null) {
									Log.d(getClass().getName(), "enterTheHideOutClick Bitmap:" + frame);
									ivAnimation.setImageBitmap(bitmaps[frame]);
								}
							} catch (ArrayIndexOutOfBoundsException e) {
								// illegal array access => eat it
							}
						}
					});

				} else {
					Log.d(getClass().getName(), "enterTheHideOutClick FINISH");
					// Ends the timer's thread along with this task.
					timer.cancel();
					animationHandler.post(new Runnable() {
						public void run() {
							Animation animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(),
									R.anim.fade_in);
							Animation animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(),
									R.anim.fade_out);
							animFadeOut.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// Runs after the fade-out, so the splash frame is hidden
									// before its bitmaps are recycled and the image view no longer
									// shows one of them.
									flSplashScreen.setVisibility(View.GONE);
									ivAnimation.setImageBitmap(null);
									releaseEnterHideOutTransitionBitmaps();
								}
							});

							mainLayout.setVisibility(View.VISIBLE);
							mainLayout.startAnimation(animFadeIn);
							flSplashScreen.startAnimation(animFadeOut);
							// Sets the partner item again once the hideout becomes visible.
							setPartnerItem(gamestop);

						}
					});

				}
			}
		};
		Log.d(getClass().getName(), "waiting for loadAnimationImagesMutex START");
		synchronized (loadAnimationImagesMutex) {
			Log.d(getClass().getName(), "waiting for loadAnimationImagesMutex END");
			// Period 1000/15 is 66 ms in integer division, so 19 frames take about 1.25 s before
			// the finishing tick.
			timer.scheduleAtFixedRate(task, 0, 1000 / 15);
			Log.d(getClass().getName(), "enterTheHideOutClick END");
		}
	}

	/**
	 * Each slot is nulled after recycling so repeated calls, and the null checks during playback,
	 * skip it.
	 */
	private void releaseEnterHideOutTransitionBitmaps() {
		Log.d(getClass().getName(), "releaseEnterHideOutTransitionBitmaps START");
		try {
			for (int i = 0; i < bitmaps.length; ++i) {
				if (bitmaps[i] != null) {
					bitmaps[i].recycle();
					bitmaps[i] = null;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		} catch (Throwable e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}
		Log.d(getClass().getName(), "releaseEnterHideOutTransitionBitmaps END");
	}

	/**
	 * Fresh start of the intro: after 1 s, step 0 is shown and passed the 2 s delay it uses to
	 * schedule step 1.
	 */
	private void showSplashScreen() {
		Log.d("HideOutActivity", "SPLASHSCREEN::showSplashScreen()");
		Utils.setTypeFaceRecursively(flSplashScreen, ThiefApplication.getTypefaceAjenson());
		Utils.setTypeFaceRecursively(llOverlay, ThiefApplication.getTypefaceAjenson());
		flSplashScreen.setVisibility(View.VISIBLE);
		ivAnimation.setBackgroundColor(Color.BLACK);
		introTimerTask = new TimerTask() {

			@Override
			public void run() {
				showSplashScreen(0, INTRO_MULTI_LOGO_ANIM_SCREEN_DELAY);
			}
		};
		introTimer.schedule(introTimerTask, INTRO_MULTI_LOGO_ANIM_FIRST_SCREEN_DELAY);
	}

	private synchronized void showSplashScreen(final int screenIndex, final long delay) {
		// Steps run in increasing order only. A stale timer task carrying a lower index than the
		// current one is ignored, here and again on the main thread. The lock keeps the check and
		// the update below together against showEnterHideOut.
		if (screenIndex >= introScreenIndex && !introTimerCancelled) {
			Log.d("HideOutActivity", "SPLASHSCREEN::showSplashScreen(" + screenIndex + "," + delay + ")");
			introScreenIndex = screenIndex;
			animationHandler.post(new Runnable() {
				public void run() {
					if (screenIndex < introScreenIndex || introTimerCancelled) {
						return;
					}
					// Cancels whatever step is pending so only the step this branch schedules
					// stays queued.
					if (introTimerTask != null) {
						introTimerTask.cancel();
					}
					hideSplashScreenLogos();

					// Each branch shows its logos and schedules the next step using the delay it
					// was given; the task it schedules always hands on 2 s. Example: a resume at
					// step 0 passes 0, so step 1 follows at once and step 2 two seconds later.
					if (screenIndex == 0) {
						Log.d("HideOutActivity", "SPLASHSCREEN::showSplashScreen(" + screenIndex + "," + delay
								+ ")screenIndex==0");
						ivDualLogosImg1.setImageResource(R.drawable.logo_eidos);
						ivDualLogosImg2.setImageResource(R.drawable.logo_quanenia);
						rlDualLogosHorizontal.setVisibility(View.VISIBLE);
						if (introTimerTask != null) {
							introTimerTask.cancel();
						}
						introTimerTask = new TimerTask() {

							@Override
							public void run() {
								showSplashScreen(1, INTRO_MULTI_LOGO_ANIM_SCREEN_DELAY);
							}
						};
						introTimer.schedule(introTimerTask, delay);
					} else if (screenIndex == 1) {
						Log.d("HideOutActivity", "SPLASHSCREEN::showSplashScreen(" + screenIndex + "," + delay
								+ ")screenIndex==1");
						ivDualLogosImg1.setImageDrawable(null);
						ivDualLogosImg2.setImageDrawable(null);
						rlDualLogosHorizontal.setVisibility(View.GONE);

						ivSingleLogoImg.setImageResource(Localization.getStoreLogo(HideOutActivity.this));
						rlSingleLogo.setVisibility(View.VISIBLE);
						if (introTimerTask != null) {
							introTimerTask.cancel();
						}
						introTimerTask = new TimerTask() {

							@Override
							public void run() {
								showSplashScreen(2, INTRO_MULTI_LOGO_ANIM_SCREEN_DELAY);
							}
						};
						introTimer.schedule(introTimerTask, delay);
					} else if (screenIndex == 2) {
						Log.d("HideOutActivity", "SPLASHSCREEN::showSplashScreen(" + screenIndex + "," + delay
								+ ")screenIndex==2");
						rlSingleLogo.setVisibility(View.GONE);
						ivMultiLogoTopImg.setImageResource(R.drawable.logo_ign);
						ivMultiLogoBottomImg1.setImageResource(R.drawable.logo_darkhorse);
						ivMultiLogoBottomImg2.setImageResource(R.drawable.logo_titan);
						ivMultiLogoBottomImg3.setImageResource(R.drawable.logo_prima);
						llMultiLogo.setVisibility(View.VISIBLE);
						if (introTimerTask != null) {
							introTimerTask.cancel();
						}
						introTimerTask = new TimerTask() {

							@Override
							public void run() {
								showSplashScreen(3, INTRO_MULTI_LOGO_ANIM_SCREEN_DELAY);
							}
						};
						introTimer.schedule(introTimerTask, delay);
					} else if (screenIndex == 3) {
						Log.d("HideOutActivity", "SPLASHSCREEN::showSplashScreen(" + screenIndex + "," + delay
								+ ")screenIndex==3");
						if (introTimerTask != null) {
							introTimerTask.cancel();
						}
						llMultiLogo.setVisibility(View.GONE);
						// The last step schedules nothing; it starts the intro video, whose end
						// leads to the enter screen.
						onAnimationFinish();
					}
				}
			});
		} else {
			Log.d("HideOutActivity", "SPLASHSCREEN::showSplashScreen(" + screenIndex + "," + delay + ") => skipping");
		}
	}

	private void hideSplashScreenLogos() {
		rlDualLogosHorizontal.setVisibility(View.GONE);
		llMultiLogo.setVisibility(View.GONE);
		rlSingleLogo.setVisibility(View.GONE);

		// Stops the video as well, so onPause and every step change also halt playback.
		videoView.stopPlayback();
		videoView.setVisibility(View.GONE);
	}

	/**
	 * Sums the per-frame durations of frameAnimation; returns 0 while it is null.
	 */
	public int getTotalDuration() {
		int duration = 0;
		if (frameAnimation != null) {
			for (int i = 0; i < frameAnimation.getNumberOfFrames(); ++i) {
				duration += frameAnimation.getDuration(i);
			}
			return duration;
		}
		return duration;
	}

	private void onAnimationFinish() {
		// Plays the bundled intro video through an android.resource URI built from the package
		// name and raw resource id.
		Uri raw_uri = Uri.parse(("android.resource://" + getPackageName() + "/" + R.raw.intro_video));
		videoView.setVideoURI(raw_uri);
		videoView.start();
		videoView.setVisibility(View.VISIBLE);

		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.setVisibility(View.GONE);
				showEnterHideOut();
			}
		});

		videoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				boolean ret = false;
				// Only an error whose extra code equals Integer.MIN_VALUE is handled here by
				// skipping to the enter screen; any other error returns false and is left to
				// VideoView.
				if (extra == Integer.MIN_VALUE) {
					ret = true;
					// playback failed => skip video
					videoView.setVisibility(View.GONE);
					showEnterHideOut();
				}
				return ret;
			}
		});
	}

	private void showEnterHideOut() {
		// The static flag and index 4 together stop the intro: the index, set under the same lock
		// as showSplashScreen, makes every pending step fail its check.
		splashScreenShown = true;
		synchronized (this) {
			introScreenIndex = introScreensNumber;
		}
		flSplashScreen.setVisibility(View.VISIBLE);
		ivAnimation.setScaleType(ScaleType.CENTER_CROP);

		int[] dimensions = Utils.getBitmapDimensions(this, R.drawable.enter_background);
		float aspectRatio = (float)dimensions[0] / (float)dimensions[1];

		int finalH = DisplayInfo.getScreenHeight();
		int finalW = (int)(finalH * aspectRatio);

		// Decoded at a reduced sample size, then scaled to exactly finalW by finalH; with a 16:9
		// image and a 720 px screen that is 1280x720.
		Bitmap bmp = Utils.decodeSampledBitmapFromResource(getResources(), R.drawable.enter_background, finalW, finalH,
				false);
		bmp = Bitmap.createScaledBitmap(bmp, finalW, finalH, false);
		ivAnimation.setImageBitmap(bmp);

		llOverlay.setVisibility(View.VISIBLE);

	}

	private void showHideOut() {
		// Skips all transitions: hides the splash frame and shows the grid.
		flSplashScreen.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
	}

	@OnClick({ R.id.videos, R.id.artwork, R.id.characters, R.id.maps, R.id.comicbooks, R.id.wiki, R.id.soundtrack,
			R.id.miniart, R.id.gamestats, R.id.merchandise, R.id.gamestop })
	public void onHideoutItem(View view) {
		// do not launch activities when there is some PopupWindows showing
		if (popupLocked == null || !popupLocked.isShowing()) {
			Class<?> activity = null;
			// Locked ids open the popup and leave activity null, so nothing is started; an id not
			// listed also starts nothing.
			switch (view.getId()) {
				case R.id.videos:
					activity = VideosActivity.class;
					break;
				case R.id.artwork:
					activity = ArtworkActivity.class;
					break;
				case R.id.characters:
					activity = CharactersActivity.class;
					break;
				case R.id.maps:
					onLockedItem();
					break;
				case R.id.comicbooks:
					onLockedItem();
					break;
				case R.id.wiki:
					onLockedItem();
					break;
				case R.id.soundtrack:
					onLockedItem();
					break;
				case R.id.miniart:
					onLockedItem();
					break;
				case R.id.gamestats:
					onLockedItem();
					break;
				case R.id.merchandise:
					onLockedItem();
					break;
				case R.id.gamestop:
					activity = PreOrderActivity.class;
					break;
			}

			if (activity != null) {
				Intent i = new Intent(this, activity);
				startActivity(i);
			}
		}
	}

	@OnClick({ R.id.loot, R.id.settings, R.id.preorder })
	public void onMenuItem(View view) {
		switch (view.getId()) {
			case R.id.loot:
				startActivity(new Intent(this, LootActivity.class));
				break;

			case R.id.settings:
				onSettings();
				break;

			case R.id.preorder:
				// Pre-orders from this menu are logged with this activity's simple class name as
				// their origin.
				Analytics.logEvent("Pre-order", "Origin", getClass()
						.getSimpleName());
				startActivity(new Intent(this, PreOrderActivity.class));
				break;
		}
	}

	public void startAds() {
		// The field and the local point to the same handler; the field lets onDestroy remove its
		// callbacks. The first update runs at once, later ones every 6 s.
		final Handler handler = adsHandler = new Handler();
		Runnable r = new Runnable() {

			@Override
			public void run() {
				updateAd(); // changes the ad
				// Re-posts itself every 6 seconds on the main looper until onDestroy removes it.
				// Each run issues a new album request.
				handler.postDelayed(this, 6000);
			}
		};
		handler.post(r);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void updateAd() {
		// Shown only when connected and the country code is US or CA; otherwise the ad view is
		// hidden.
		if (Connectivity.isConnected(this)
				&& ("US".equals(Localization.getCountryCode(this)) || "CA".equals(Localization
						.getCountryCode(this)))) {
			ad.setVisibility(View.VISIBLE);
			final TextView adTitle = Views.findById(ad, R.id.title);
			final ImageView adImage = Views.findById(ad, R.id.thumb);

			new NetworkJsonRequest<PicasaAlbum>(HideOutActivity.this,
					PicasaAlbumRequest.get(PicasaAlbumRequest.ALBUM_ADS, 640),
					PicasaAlbum.getGson(),
					PicasaAlbum.class,
					new NetworkJsonRequest.NetworkRequestListener<PicasaAlbum>() {

						@Override
						public void onSuccess(PicasaAlbum response, JSONObject jsonObject) {
							final String info[];

							// Uniform pick in [0, size), e.g. 0 to 4 for five items.
							int randomIndex = (int)(Math.random() * response.getItems().size());
							final PicasaAlbum.PicasaAlbumItem item = response.getItems().get(randomIndex);
							// The description holds the title and the link separated by ';': the
							// first part becomes the title and the second the URL opened on tap.
							info = item.getDescription().split(";");
							adTitle.setText(info[0]);
							final ImageLoader imageLoader = new ImageLoader(NetworkJsonRequest
									.getRequestQueue(getBaseContext()), NetworkJsonRequest
									.getDiskLruCache(getBaseContext()));

							imageLoader.get(item.getMedia().getImage().getUrl(),
									ImageLoader.getImageListener(adImage, R.drawable.transparent, R.drawable.transparent));

							adImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Analytics.logEvent("BannerClicked", "Link", info[1]);

									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(info[1]));
									startActivity(browserIntent);
								}
							});

							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)ad.getLayoutParams();

							boolean hdPhone = false;
							// Counts as hdPhone when the screen is at most 640 dp wide and its
							// density ratio exceeds 2.9; such screens get smaller negative
							// margins.
							if (DisplayInfo.getScreenWidthInDp() <= 640 && DisplayInfo.getScreenDensityRatio() > 2.9F) {
								hdPhone = true;
							}

							int marginLeft = DisplayInfo.dpToPx(hdPhone ? -4 : -10);
							int marginTop = DisplayInfo.dpToPx(hdPhone ? -6 : -7);
							lp.setMargins(marginLeft, marginTop, 0, 0);

							// The ad box is 93% of the gamestop item's width with the same aspect
							// ratio. Example: 300x200 gives 279 wide and 279 / 1.5 = 186 high.
							float aspectRatio = (float)gamestop.getLayoutParams().width
									/ (float)gamestop.getLayoutParams().height;
							lp.width = (int)(gamestop.getLayoutParams().width * 0.93);
							lp.height = (int)(((float)lp.width / aspectRatio));

							// The image itself takes the full gamestop size while its container is
							// 93% of it.
							RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)adImage.getLayoutParams();
							imageParams.width = gamestop.getLayoutParams().width;
							imageParams.height = gamestop.getLayoutParams().height;

							adImage.setLayoutParams(imageParams);
							ad.setLayoutParams(lp);

						}

						@Override
						public void onException(Exception exception) {
							Log.d("Volley", "Volley exception");
						}

						@Override
						public void onError(VolleyError error) {
							Log.d("Volley", "Volley error");

						}

						@Override
						public void onAllRequestsDone() {

						}
					});
		} else {
			ad.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings({ "deprecation" })
	public void setItem(ViewGroup vg, int titleId, int drawableId, boolean locked) {
		TextView tvTitle = Views.findById(vg, R.id.title);
		// The gamestop item keeps its title from the layout; every other item gets its string
		// here.
		if (titleId != R.string.gamestopmenu) {
			tvTitle.setText(titleId);
		}

		// The soundtrack title shrinks to 10 on screens under 600 px high and under 1000 px wide.
		if (titleId == R.string.osoundtrackmenu && DisplayInfo.getScreenHeight() < 600
				&& DisplayInfo.getScreenWidth() < 1000) {
			tvTitle.setTextSize(10);
		}
		ImageView ivImage = Views.findById(vg, R.id.thumb);
		ivImage.setImageResource(drawableId);
		Drawable thumb = ivImage.getDrawable();

		if (locked) {
			ImageView overlay = Views.findById(vg, R.id.overlay);
			overlay.setVisibility(View.VISIBLE);
			overlay.setImageResource(R.drawable.icon_lock);
		}

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)vg.getLayoutParams();
		// getRules returns one slot per layout verb, holding the anchor view's id, or 0 when the
		// rule is absent.
		int[] rules = lp.getRules();

		int marginValue = -17;

		if (DisplayInfo.getScreenWidthInDp() <= 640 && DisplayInfo.getScreenDensityRatio() > 2.9F) {
			marginValue = -10;
		}

		// Only an item placed right of or below another gets the negative margin, so it overlaps
		// its neighbour; -17 dp, or -10 dp on hdPhone screens as in updateAd.
		int marginLeft = rules[RelativeLayout.RIGHT_OF] > 0 ? DisplayInfo.dpToPx(marginValue) : 0;
		int marginTop = rules[RelativeLayout.BELOW] > 0 ? DisplayInfo.dpToPx(marginValue) : 0;
		lp.setMargins(marginLeft, marginTop, 0, 0);
		// The item is sized to the thumbnail drawable's intrinsic size, which getIntrinsicHeight
		// later reads back.
		lp.width = thumb.getIntrinsicWidth();
		lp.height = thumb.getIntrinsicHeight();

		vg.setLayoutParams(lp);
	}

	public void setPartnerItem(ViewGroup vg) {
		// Sets the blank partner thumbnail and the store's small logo for the current locale.
		ImageView smallLogo = Views.findById(vg, R.id.small_logo);

		ImageView ivImage = Views.findById(vg, R.id.thumb);
		ivImage.setImageResource(R.drawable.hideout_thumb_exclusive_blank);

		smallLogo.setImageResource(Localization.getStoreSmallLogo(getBaseContext()));

	}

	public void setMargins(ViewGroup vg, int marginLeft, int marginTop, int marginRight, int marginBottom) {
		// Assumes the view's layout params support margins; any other kind fails at the cast.
		MarginLayoutParams lp = (MarginLayoutParams)vg.getLayoutParams();
		lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		vg.setLayoutParams(lp);
	}

	public int getIntrinsicHeight(ViewGroup vg) {
		// Reads the thumbnail set by setItem; an item without a drawable fails here.
		ImageView ivImage = Views.findById(vg, R.id.thumb);
		Drawable thumb = ivImage.getDrawable();

		return thumb.getIntrinsicHeight();
	}

	public void setItemTitle(ViewGroup item, int resId) {
		TextView tvTitle = Views.findById(item, R.id.title);
		tvTitle.setText(resId);
	}

	public void setItemImage(ViewGroup item, int resId) {
		ImageView ivImage = Views.findById(item, R.id.thumb);
		ivImage.setImageResource(resId);
	}

	public void onLockedItem() {
		// A new popup is built each time none is showing, and the mask is shown behind it until
		// dismissal.
		if (popupLocked == null || !popupLocked.isShowing()) {
			popupMask.setVisibility(View.VISIBLE);

			LayoutInflater layoutInflater = (LayoutInflater)getBaseContext().getSystemService(
					LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.popup_locked_feature, null);
			TextView tvPopupDescription = (TextView)popupView.findViewById(R.id.description);
			tvPopupDescription.setText(
					getString(R.string.locked_items_message_android, Localization.getReleaseDate(this)));
			// 400 dp wide, height fitted to its content.
			popupLocked = new PopupWindow(popupView, DisplayInfo.dpToPx(400), LayoutParams.WRAP_CONTENT);
			popupLocked.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popupMask.setVisibility(View.GONE);
				}
			});
			popupLocked.setAnimationStyle(R.style.popupAnimation);

			ViewGroup main = Views.findById(popupView, R.id.main);
			TextView ok = Views.findById(main, R.id.ok);
			ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupLocked.dismiss();

				}
			});
			Utils.setTypeFaceRecursively(main, ThiefApplication.getTypefaceAjenson());

			popupLocked.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
		}
	}

	public void onSettings() {
		if (popupSettings == null || !popupSettings.isShowing()) {
			popupMask.setVisibility(View.VISIBLE);
			LayoutInflater layoutInflater = (LayoutInflater)getBaseContext().getSystemService(
					LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.popup_settings, null);
			popupSettings = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupSettings.setAnimationStyle(R.style.popupSlideAnimation);

			//Settings
			ToggleButton musicSwitch = Views.findById(popupView, R.id.music_switch);
			// The toggle reflects whether the music service is bound now, not the stored
			// preference.
			musicSwitch.setChecked(isMusicServiceBound());
			musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unchecking unbinds the music and stores noMusic true; checking binds it and
					// stores false.
					if (!isChecked) {
						doUnbindService();
						Preferences.setBoolean(getBaseContext(), "noMusic", true);
					} else {
						doBindService();
						Preferences.setBoolean(getBaseContext(), "noMusic", false);
					}
				}
			});

			TextView tos = Views.findById(popupView, R.id.terms);
			tos.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.openUrlInBrowser(HideOutActivity.this, Localization.getTermsUrl(HideOutActivity.this));
				}
			});

			TextView privacy = Views.findById(popupView, R.id.privacy);
			privacy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.openUrlInBrowser(HideOutActivity.this, Localization.getPrivacyUrl(HideOutActivity.this));

				}
			});

			ImageView cross = Views.findById(popupView, R.id.close);
			cross.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupSettings.dismiss();
				}
			});

			TextView settings = Views.findById(popupView, R.id.settings);
			TextView music = Views.findById(popupView, R.id.music);

			tos.setPaintFlags(tos.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			tos.setTypeface(ThiefApplication.getTypefaceFormataRegular());
			music.setTypeface(ThiefApplication.getTypefaceAjenson());
			privacy.setPaintFlags(privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			privacy.setTypeface(ThiefApplication.getTypefaceFormataRegular());
			settings.setTypeface(ThiefApplication.getTypefaceAjenson());

			// The dismiss listener is set after the window is shown, so the mask is hidden on any
			// later dismissal.
			popupSettings.showAtLocation(mainLayout, Gravity.TOP | Gravity.LEFT, DisplayInfo.dpToPx(0),
					DisplayInfo.dpToPx(0));
			popupSettings.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popupMask.setVisibility(View.GONE);
				}
			});

			View change = Views.findById(popupView, R.id.change);
			// The language button is hidden, so its handler below runs only if the view is made
			// visible.
			change.setVisibility(View.GONE);
			change.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new Localization.LanguageDialogFragment(new Localization.LanguageDialogFragment.OnEidosLocaleChangedListener() {
						@Override
						public void onLocaleChanged() {

							// Clears both static flags so the restarted activity, opened with the
							// same intent, plays the intro again in the new locale.
							splashScreenShown = false;
							enterAnimationShown = false;
							final Intent intent = HideOutActivity.this.getIntent();
							HideOutActivity.this.finish();
							HideOutActivity.this.startActivity(intent);

						}
					}).show(getSupportFragmentManager(), null);
				}
			});

			TextView version = Views.findById(popupView, R.id.version);
			// The version label is hidden but still filled with the version name and code.
			version.setVisibility(View.GONE);
			String versionName = ThiefApplication.getVersionName();
			int versionCode = ThiefApplication.getVersionCode();
			version.setText(String.format("official:%s internal:%d", versionName, versionCode));
		}
	}
}
