package utils.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanenia.thiefcompanionfree.localization.Localization;

/**
 * Watches for connectivity changes and initializes localization when the device comes online.
 */

public class ConnectivityReceiver extends BroadcastReceiver {

  public static final String TAG = ConnectivityReceiver.class.getSimpleName();
  /**
   * Static so the flag is shared across receiver instances between broadcasts.
   */
  public static boolean mAlreadyOnline = false;


  //callback runs on UI thread
  @Override public void onReceive(Context context, Intent intent) {


    if (Connectivity.isConnected(context)) {

      // only initialize once per online period
      if (!mAlreadyOnline) {
        Localization.init(context);
        mAlreadyOnline = true;
      }

    } else {
      // Going offline clears the flag, so the next reconnect runs Localization.init again.
      mAlreadyOnline = false;
    }
  }
}
