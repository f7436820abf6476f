/*
 * Wraps android.util.Log so that logging can be turned off in one place: each method forwards its
 * arguments unchanged to the android.util.Log method of the same name, but only when DEBUG is
 * true.
 */
package utils;

public class Log {
  /**
   * Because this is a compile-time constant set to false, every guarded call here is skipped. Set
   * it to true to send output to logcat again.
   */
  private static final boolean DEBUG = false;
  
	public static void i(String tag, String msg) {
		if (DEBUG) android.util.Log.i(tag, msg);
	}
	
	public static void v(String tag, String msg) {
		if (DEBUG) android.util.Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG) android.util.Log.d(tag, msg);
	}
	
	public static void d(String tag, String msg, Throwable e) {
		if (DEBUG) android.util.Log.d(tag, msg, e);
	}
	
	public static void w(String tag, String msg) {
		if (DEBUG) android.util.Log.w(tag, msg);
	}
	
	public static void w(String tag, String msg, Throwable e) {
		if (DEBUG) android.util.Log.w(tag, msg, e);
	}


	public static void e(String tag, String msg, Throwable e) {
		if (DEBUG) android.util.Log.e(tag, msg, e);
	}

	public static void e(String tag, String msg) {
		if (DEBUG) android.util.Log.e(tag, msg);
	}
}
