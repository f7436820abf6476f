package utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.ActionBarActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;
import com.google.gson.Gson;
import com.quanenia.thiefcompanionfree.HideOutActivity;
import com.quanenia.thiefcompanionfree.R;
import com.quanenia.thiefcompanionfree.analytics.Analytics;
import com.quanenia.thiefcompanionfree.music.BackgroundMusicService;
import com.quanenia.thiefcompanionfree.notifications.PushwooshMessage;
import com.quanenia.thiefcompanionfree.preorder.PreOrderActivity;

/**
 * Base for screens that share the auto-hiding action bar, share and pre-order buttons, background
 * music binding and push message receivers. Subclasses supply only the share intent.
 */
public abstract class BaseActivity extends ActionBarActivity {
	
	private Handler mHandler;
	private GestureDetector mGestureDetector;
	/**
	 * Time the header was last shown. Pending hide runnables compare against it, so a hide
	 * scheduled for an earlier showing is skipped.
	 */
	private long mHeaderShowingSince = 0;
	
	public static final long HEADER_HIDE_DELAY = 5000;
	public static final long HEADER_ANIMATION_DURATION = 500;
	
	/**
	 * The action bar starts hidden and only appears through showHeader.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hide default action-bar background
		getSupportActionBar().setBackgroundDrawable(null);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().hide();
		
		mHandler = new Handler();
		mGestureDetector = new GestureDetector(getApplicationContext(), new ImageGestureListener());
		
		// Clears push-related extras from the launch intent so they are not handled again later.
		checkMessage(getIntent());
	}
	
	
    public void onHideout(View v) {
      Intent intent = new Intent(this, HideOutActivity.class);
      // CLEAR_TOP returns to an existing HideOutActivity by finishing the activities stacked above
      // it.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
	
    @Override
    protected void onPause() {
      // Cleared before unbinding so that a connection arriving after the pause does not call
      // activityResumes.
      mIsVisible = false;
      super.onPause();
      unregisterReceivers();
      if (isMusicServiceBound()) doUnbindService();
    }

    @Override
    protected void onResume() {
      super.onResume();
      // The push receivers hear broadcasts only while the screen is in front.
      registerReceivers();
      // With the "noMusic" preference set, the service is never bound and mIsVisible stays false.
      if (!Preferences.getBoolean(this, "noMusic")) {
        mIsVisible = true;
        doBindService();
      }
    }
	
	/**
	 * Implement in your activity to return an Intent object with text and 
	 * image to share depending on which activity this is
	 * @return
	 */
	public abstract Intent getShareIntent();
	
	
	public void onShare(View v) {
		Analytics.logEvent("Share", "Origin", this.getClass().getSimpleName());
		
		// Failure to find a share target is caught and only logged, which prints nothing while
		// Log.DEBUG is false.
		try {
			startActivity(Intent.createChooser(getShareIntent(), getString(R.string.nav_share_btn)));
		} catch (ActivityNotFoundException ex) {
			Log.e(this.getClass().getName(), ex.getMessage(), ex);
		}
	}
	
	
	public void onBack(View v) {
		onBackPressed();
	}


	public void onPreorder(View v) {
		Analytics.logEvent("Pre-order from", "Origin", this.getClass().getSimpleName());
		startActivity(new Intent(this, PreOrderActivity.class));
	}
	
    public class ImageTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// The view handles the event first and its result is returned. The detector only
			// observes taps and never consumes them.
			boolean ret = view.onTouchEvent(motionEvent);
			mGestureDetector.onTouchEvent(motionEvent);
			return ret;
		}
	}
	
	private BackgroundMusicService mBoundService;
	private boolean mIsBound;
	public boolean mIsVisible;
	
    protected boolean isMusicServiceBound() {
    	return mIsBound;
    }
    
	protected BackgroundMusicService getMusicService() {
		return mBoundService;
	}

	private ServiceConnection mConnection = new ServiceConnection() {
	  @Override
	  public void onServiceConnected(ComponentName className, IBinder service) {
	    // This is called when the connection with the service has been
	    // established, giving us the service object we can use to
	    // interact with the service.  Because we have bound to a explicit
	    // service that we know is running in our own process, we can
	    // cast its IBinder to a concrete class and directly access it.
	    mBoundService = ((BackgroundMusicService.LocalBinder)service).getService();
	    // The resume is forwarded only if the activity is still visible. The flag is then cleared
	    // so the same resume is not forwarded twice.
	    if (mIsVisible) {
	      mBoundService.activityResumes();
	      mIsVisible = false;
	    }
	    mIsBound = true;
	  }

	  @Override
	  public void onServiceDisconnected(ComponentName className) {
	    // This is called when the connection with the service has been
	    // unexpectedly disconnected -- that is, its process crashed.
	    mBoundService = null;
	    mIsBound = false;
	  }
	};

	/**
	 * The connection arrives asynchronously. mIsBound is set by the bind itself, so a pause before
	 * onServiceConnected still unbinds.
	 */
	protected void doBindService() {
	  // Establish a connection with the service.  We use an explicit
	  // class name because we want a specific service implementation that
	  // we know will be running in our own process (and thus won't be
	  // supporting component replacement by other applications).
	  mIsBound = bindService(new Intent(BaseActivity.this, BackgroundMusicService.class), mConnection, ActionBarActivity.BIND_AUTO_CREATE);
	  mIsVisible = true;
	}

	protected void doUnbindService() {
	  // Guarded by mIsBound, so the repeated call from onDestroy after onPause does nothing.
	  if (mIsBound) {
	    // Detach our existing connection. Before it has arrived there is no service to tell.
	    if (mBoundService != null) mBoundService.activityPauses();

	    unbindService(mConnection);
	    mIsBound = false;
	    mBoundService = null;
	  }
	}

  @Override
  protected void onStart() {
    super.onStart();
    Analytics.startSession(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    Analytics.stopSession(this);
  }

  @Override
  protected void onDestroy() {
      super.onDestroy();
      // Does nothing if onPause already unbound.
      doUnbindService();
  }
  
	//returns status bar size
	public int getStatusBarHeight() {
		// Returns 0 when the platform defines no status_bar_height dimension.
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	

	public  void registerReceivers() {
		// Both actions are prefixed with the package name, so broadcasts must use the same prefix.
		IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

		registerReceiver(mReceiver, intentFilter);
		registerReceiver(mBroadcastReceiver,new IntentFilter(getPackageName() + "." + "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
	}

	public  void unregisterReceivers() {
		// Unregistering a receiver that was never registered throws. That case is ignored, so this
		// can be called at any time.
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			// not registered.
		}

		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			// not registered.
		}
	}
	
	BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver() {
		@Override
		public void onRegisterActionReceive(Context context, Intent intent) {
			checkMessage(intent);
		}
	};
	
	private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
		@Override
		protected void onMessageReceive(Intent intent) {
			Gson g = new Gson();
			// The push payload arrives as JSON in the "pw_data_json_string" extra. Only its title
			// is shown.
			showMessage(g.fromJson(intent.getExtras().getString("pw_data_json_string"), PushwooshMessage.class));
		}
	};

	private void checkMessage(Intent intent) {
		// A null intent is ignored. resetIntentValues reads getIntent(), not the argument.
		if (null != intent) {
			resetIntentValues();
		}
	}
	
	/**
	* Will check main Activity intent and if it contains any Pushwoosh data, will clear it
	 */
	private void resetIntentValues() {
		Intent mainAppIntent = getIntent();

		// The else-if chain removes at most one event extra per call.
		if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
			mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
		} else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
			mainAppIntent.removeExtra("REGISTER_EVENT");
		} else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
			mainAppIntent.removeExtra("UNREGISTER_EVENT");
		} else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
			mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
		} else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
			mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
		}

		setIntent(mainAppIntent);
	}
	
	private void showMessage(PushwooshMessage message) {
		  Toast.makeText(this, message.getTitle(), Toast.LENGTH_LONG).show();
	}
	
	private void showMessage(String message) {
		  Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
	}
	
	public class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
		
        @SuppressLint("NewApi")
        @Override
        public boolean onDoubleTap(MotionEvent e) {
        	return false;
		}
        
		@SuppressLint("NewApi")
		@Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        	return false;
        }
        
    	@Override
    	public boolean onDown(MotionEvent e) {
    		// Returning true here lets the detector track the gesture through to the tap
    		// callbacks.
    		return true;
    	}
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        	return false;
        }
    	
        @Override
        public void onLongPress(MotionEvent e) {
        	
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
        	// Called only after the double-tap timeout has passed without a second tap.
        	showHeader(HEADER_ANIMATION_DURATION);
        	return true;
        }
        
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//update current activity intent call
		setIntent(intent);
		checkMessage(intent);
		// reset intent for cases like onResume is called after this method
		setIntent(new Intent());
	}
	
	/**
	 * Show the appbar, then hides it after the default delay. Multiple calls
	 * to this method will reset the delay to hide the bar.
	 * 
	 * @param duration Animation duration
	 */
	public void showHeader(final long duration) {
		mHandler.post(new Runnable() {

            @Override
            public void run() {
            	// If the bar is hidden, it is shown and a hide is scheduled after
            	// HEADER_HIDE_DELAY. If it is already showing, a zero delay always passes the
            	// elapsed-time check, so a tap hides it at once.
            	if (! getSupportActionBar().isShowing()) {
        			mHeaderShowingSince = System.currentTimeMillis();
            		getSupportActionBar().show();
            		hideHeader(duration);
            	} else {
            		hideHeader(duration, 0);
            	}
            }
        });
	}
	
	/**
	 * Hide header after the default delay
	 * @param duration Animation duration
	 */
	public void hideHeader(final long duration) {
		hideHeader(duration, HEADER_HIDE_DELAY);
	}
	
	/**
	 * Hides the header after the supplied delay
	 * @param duration Animation duration
	 */
	public void hideHeader(final long duration, final long delay) {
		mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
            	// Example: shown at 0 ms, hidden by a tap at 2000, shown again at 3000. The first
            	// runnable fires at 5000, sees 2000 ms elapsed, which is less than 5000, and
            	// leaves the bar up.
            	if (getSupportActionBar().isShowing() && System.currentTimeMillis() - mHeaderShowingSince >= delay) {
            		getSupportActionBar().hide();
            	}
            }
        }, delay);
	}
	
	/**
	 * Sets gesture detector for showing/hiding header
	 */
	public void setHeaderGestureDetector(View view) {
		view.setOnTouchListener(new ImageTouchListener());
		// Schedules the standard delayed hide in case the bar is already showing.
		hideHeader(HEADER_ANIMATION_DURATION);
	}
}
