/*
 * Sets up process-wide state at startup: display metrics in landscape mode, the background music
 * service, localization, and three asset fonts kept in static fields that screens read through the
 * static getters. It then reads the installed version, calls onUpdate when the version code
 * exceeds the one saved under "current_version", and saves the current code. The getters return
 * null or the defaults until onCreate has run.
 */
package com.quanenia.thiefcompanionfree;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import com.quanenia.thiefcompanionfree.localization.Localization;
import com.quanenia.thiefcompanionfree.music.BackgroundMusicService;

import utils.DisplayInfo;
import utils.Preferences;

public class ThiefApplication extends Application
{
	
	public static final String PW_APP_ID = "YOUR_PUSHWOOSH_APP_ID";
	public static final String PW_SENDER_ID = "YOUR_GCM_SENDER_ID";
	
    private static Typeface tfAjenson;
    private static Typeface tfFormataLight;
    private static Typeface tfFormataRegular;
	/**
	 * Stays "0" and 0 if the package lookup throws, since the catch leaves both untouched.
	 */
	private static String currentVersionName="0";
  	private static int currentVersionCode=0;
    @Override
    public void onCreate() {
    	
    	
        super.onCreate();
        DisplayInfo.init(this, DisplayInfo.OrientationMode.LANDSCAPE);
        startService(new Intent(this, BackgroundMusicService.class));
        Localization.init(this);
        tfAjenson = Typeface.createFromAsset(getAssets(), "ajensonpro-regular.otf");
        tfFormataLight = Typeface.createFromAsset(getAssets(), "Formata-Light.otf");
        tfFormataRegular = Typeface.createFromAsset(getAssets(), "Formata-Regular.otf");
	/**
	 * check app version, and if it has increased since the last run then call onUpdate()
	 */
		try {
			currentVersionName=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			currentVersionCode=getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			
			if(currentVersionCode>Preferences.getInt(this, "current_version")){
				
				onUpdate();
				
			}

			// Saved after the comparison so the next launch compares against this run's code;
			// saving first would make the check never pass.
			Preferences.setInt(this, "current_version", currentVersionCode);
				
		}
		 catch (PackageManager.NameNotFoundException e) {
			
		}
	
    }
    
    public void onUpdate() {
		
	}
    public static Typeface getTypefaceAjenson() {
        return tfAjenson;
    }
    public static Typeface getTypefaceFormataLight() {
        return tfFormataLight;
    }
    public static Typeface getTypefaceFormataRegular() {
        return tfFormataRegular;
    }
    public static String getVersionName() {
    	
		return currentVersionName;
	}
	public static int getVersionCode() {
		
		return currentVersionCode;
	}
}
