/*
 * Receives push notifications through the push library's base receiver, parses each message's JSON
 * payload with Gson into a PushwooshMessage and logs its title.
 */
package com.quanenia.thiefcompanionfree.notifications;

import android.content.Intent;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.google.gson.Gson;

import utils.Log;

public class PushWooshBroadcastReceiver extends BasePushMessageReceiver
{
    @Override
    protected void onMessageReceive(Intent intent)
    {
        //This extra contains the JSON payload of the push notification.
        PushwooshMessage msg = new Gson().fromJson(intent.getExtras().getString("pw_data_json_string"),
                PushwooshMessage.class);
        
        Log.d("PUSHWOOSH", "Message:" + msg.getTitle());
    }
}
