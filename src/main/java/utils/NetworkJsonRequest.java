/*
 * Sends GET requests for JSON through one shared Volley queue and reports each result to a
 * NetworkRequestListener. Gson turns the "data" field of each response into an object of the
 * requested class. A request starts as soon as the object is constructed. Instances hold no state
 * of their own; the queue, an image cache and the count of requests in flight are static and
 * shared by all instances. The static parse helpers are also used on stored response strings.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkJsonRequest<T> {
    /**
     * Shared by all instances. It is incremented per request and decremented when the request
     * ends, whether it succeeds, fails or cannot be read. onAllRequestsDone fires when it returns
     * to zero.
     */
    private static int requestCount = 0;
    private static RequestQueue queue;
    private static DiskLruImageCache imageCache;

    /**
     * Parses with a default Gson instance.
     */
    public NetworkJsonRequest(Context context, String url, Class<T> toClass, final NetworkRequestListener<T> l) {
        createRequest(context, url, null, toClass, l);
    }

    public NetworkJsonRequest(Context context, String url, Gson gson, Class<T> toClass, final NetworkRequestListener<T> l) {
        createRequest(context, url, gson, toClass, l);
    }

    /**
     * Volley delivers the callbacks after add returns, so the increment at the end already counts
     * this request when a callback decrements. Example: two requests raise the count to 2. The
     * first to finish brings it to 1, and the second brings it to 0, which calls onAllRequestsDone
     * once.
     */
    private void createRequest(Context context, final String url, Gson gson, final Class<T> toClass, final NetworkRequestListener<T> l) {
        if (gson == null) gson = new Gson();
        final Gson finalGson = (gson == null) ? new Gson() : gson;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // This tells the app that request was successful
                            T result = toClass.cast(getObjectfromJson(finalGson, response, toClass));
                            l.onSuccess(result, response);

                            requestCount -= 1;
                            if (requestCount == 0) l.onAllRequestsDone();

                        } catch (Exception e) {
                            // A parse or onSuccess failure skips the decrement above, so it is
                            // made here.
                            Log.e(this.getClass().getName(), e.getMessage(), e);
                            l.onException(e);
                            requestCount -= 1;
                            if (requestCount == 0) l.onAllRequestsDone();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This tells the app that request failed.
                l.onError(error);
                requestCount -= 1;
                if (requestCount == 0) l.onAllRequestsDone();
            }
        });

        // Add the request to the RequestQueue.
        getRequestQueue(context).add(jsObjRequest);
        requestCount += 1;
    }
    
    /**
     * Reads the value under the "data" key as a string and lets Gson map it to toClass. A response
     * without a "data" key throws JSONException.
     */
    public static Object getObjectfromJson(Gson gson, JSONObject jsonObject, Class<?> toClass) throws JsonSyntaxException, JSONException {
    	return gson.fromJson(jsonObject.getString("data"), toClass);
    }
    
    /**
     * Does the same as getObjectfromJson, but parses the raw text first, so text that is not a
     * JSON object also throws JSONException.
     */
    public static Object getObjectfromJsonString(Gson gson, String jsonString, Class<?> toClass) throws JsonSyntaxException, JSONException {
    	return gson.fromJson(new JSONObject(jsonString).getString("data"), toClass);
    }
    
    /**
     * A finished request calls onSuccess, onError or onException; if onSuccess throws, onException
     * follows it. Then onAllRequestsDone is called if the shared count has reached zero.
     */
    public interface NetworkRequestListener<T> {
        void onSuccess(T result, JSONObject response);
        void onError(VolleyError error);
        void onException(Exception e);
        void onAllRequestsDone();
    }

    /**
     * The queue is created from the first context passed in. Later calls return the same queue and
     * ignore their context.
     */
    public static com.android.volley.RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        return queue;
    }

    /**
     * Built once with "images", 10 * 1024 * 1024 (10,485,760), PNG format and 100. Later calls
     * return that same instance whatever context they pass.
     */
    public static ImageLoader.ImageCache getDiskLruCache(Context context) {
        if (imageCache == null) {
            imageCache = new DiskLruImageCache(context,"images", 10 * 1024 * 1024, Bitmap.CompressFormat.PNG, 100);
        }

        return imageCache;
    }

}
