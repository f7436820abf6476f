/*
 * Saves raw response text in Preferences under its URL. The text is read back through
 * NetworkJsonRequest.getObjectfromJsonString, which maps its "data" field.
 */
package utils;

import android.content.Context;

import com.google.gson.Gson;

public class RequestCache {
	public static void put(Context context, String url, String responseStr) {
		Preferences.setString(context, url, responseStr);
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T get(Context context, String url, Class<?> toClass, Gson gson) {
		if (gson == null) gson = new Gson();
		
		String  cachedResponse = Preferences.getString(context, url);
		T       result = null;
		
		try {
	      // The cast to T is unchecked, so a wrong T fails only at the caller. Any parse exception
	      // is logged, and the method returns null.
	      result = (T) NetworkJsonRequest.getObjectfromJsonString(gson, cachedResponse, toClass);
    } catch (Exception e) {
    	Log.e("RequestCache", e.getMessage(), e);
    }
		
		return result;
	}
}
