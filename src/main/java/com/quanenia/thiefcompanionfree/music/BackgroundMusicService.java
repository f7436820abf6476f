/*
 * Plays one looping ambient track while clients are bound, fading the volume in when playback
 * starts and out before pausing. Each bind starts the player created in onCreate; activities then
 * report pauses and resumes, and a pause only takes effect if no resume arrives within two
 * seconds, so the music carries on across screen changes. Fades and the delayed pause all run on
 * one handler and share the mVolume step counter, and onDestroy clears that handler before
 * releasing the player.
 */
package com.quanenia.thiefcompanionfree.music;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.quanenia.thiefcompanionfree.R;

import utils.Log;
import utils.Preferences;

public class BackgroundMusicService extends Service
{

    private static final int MAX_VOLUME = 100;

    private static final String TAG = BackgroundMusicService.class.getSimpleName();
    
    /**
     * Step counter from 0 to MAX_VOLUME that the fade runnables read and change; it is a step
     * index, not the volume handed to the player.
     */
    private int mVolume;
    
    private MediaPlayer mPlayer;
    
    private final IBinder mBinder = new LocalBinder();

    /**
     * Created with the service, so its runnables run on the service's main thread.
     */
    private Handler mHandler = new Handler();
    
    /**
     * Class used for the client Binder; it hands out this service instance directly.
     */
    public class LocalBinder extends Binder
    {
        public BackgroundMusicService getService()
        {
            return BackgroundMusicService.this;
        }
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }
    
    @Override
    public void onLowMemory()
    {
        
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        // Every bind restarts playback with a fresh fade-in.
        start();
        return mBinder;
    };

    @Override
    public void onCreate()
    {
        super.onCreate();
        //Thief app specific music
        mPlayer = MediaPlayer.create(this, R.raw.ambiance_thief);
        mPlayer.setLooping(true);
        mPlayer.setVolume(1.0f, 1.0f);
    }

    public void start()
    {
        mVolume = 0;
        mPlayer.setVolume(mVolume, mVolume);
        
        mPlayer.start();
        
        // Fade in on a logarithmic curve
        mHandler.post(new Runnable() 
        {         
             @Override
             public void run() 
             {
                  // Maps step s to 1 - ln(100 - s)/ln(100): s = 0 gives 0.0, s = 50 about 0.15, s
                  // = 90 gives 0.5 and s = 99 gives 1.0, so loudness rises slowly, then fast.
                  float volume = (float) (1 - (Math.log(MAX_VOLUME - mVolume) / Math.log(MAX_VOLUME)));
                  mVolume++;
                  mPlayer.setVolume(volume, volume);
                  if(mVolume < MAX_VOLUME)
                  {
                      // Reposts while steps remain: 100 steps 10 ms apart, about one second of
                      // fade.
                      mHandler.postDelayed(this, 10);  
                  }
                  
             }
        }); 
    }
    

    public void pause()
    {
        mVolume = MAX_VOLUME;
        
        // Fade out, then pause the player
        mHandler.post(new Runnable() 
        {         
             @Override
             public void run()
             {
                  // Steps down first, so the curve runs from step 99 (1.0) to step 0 (0.0) and
                  // ln(0) is never taken.
                  mVolume--;
                  float volume = (float) (1 - (Math.log(MAX_VOLUME - mVolume) / Math.log(MAX_VOLUME)));
                  mPlayer.setVolume(volume, volume);
                  if(mVolume > 0)
                  {
                      // 100 steps 5 ms apart, so the fade-out takes about half as long as the
                      // fade-in.
                      mHandler.postDelayed(this, 5); 
                  }
                  else
                  {
                      mPlayer.pause();
                  }
             }
        });
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        
    }

    
    public IBinder onUnBind(Intent intent) 
    {
        return null;
    }

    private Runnable mPauseRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            pause();
        };
    };
    
    public void activityPauses()
    {
        Log.v(TAG, "Music pause requested: " + System.currentTimeMillis());
        // Delayed 2000 ms so that a resume from the next activity can cancel it in
        // activityResumes.
        mHandler.postDelayed(mPauseRunnable, 2000);
    }
    
    public void activityResumes()
    {
        Log.v(TAG, "Music pause requested: " + System.currentTimeMillis());
        // Cancels the pause posted by activityPauses if its 2000 ms have not yet passed.
        mHandler.removeCallbacks(mPauseRunnable);
        // Restarts only if playback is stopped and the "noMusic" preference is off.
        if(!mPlayer.isPlaying() && !Preferences.getBoolean(getBaseContext(), "noMusic"))
        {
            start();
        }
    }
    
    public void onStop()
    {
    }

    public void onPause()
    {
    }
    
    @Override
    public void onDestroy()
    {
        // Pending fade steps and a pending pause would touch the released player.
        mHandler.removeCallbacksAndMessages(null);
        mPlayer.stop();
        mPlayer.release();
    }
}
