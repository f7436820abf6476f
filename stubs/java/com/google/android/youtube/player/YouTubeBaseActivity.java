// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity (YouTube player API, not served
// by any registry): the activity that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
