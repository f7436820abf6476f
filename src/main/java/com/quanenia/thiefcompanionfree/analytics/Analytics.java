/*
 * Wraps FlurryAgent in static helpers that open and close a session on a Context, log plain and
 * timed events, report errors and end timed events. The varargs forms take an event id followed by
 * key/value pairs, build a HashMap from the pairs and end in logEvent(eventId, map, timed), which
 * makes the one FlurryAgent.logEvent call.
 */
package com.quanenia.thiefcompanionfree.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import utils.Log;

public class Analytics {
    private static final boolean NO_ANALYTICS = false;

    public static final String SHARE = "Share";
    public static final String PRE_ORDER_FROM = "Pre-order from";
    public static final String PRE_ORDER = "Pre-order";

    public final static String 	TAG                        = Analytics.class
            .getSimpleName();

    public static void startSession( Context context ) {
        FlurryAgent.setReportLocation(false);
        FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
    }

    public static void stopSession( Context context ) {
        FlurryAgent.onEndSession(context);
    }

    /**
     * A single string picks this overload over the varargs one, since Java prefers the fixed-arity
     * match; the event is sent with an empty parameter map.
     */
    public static void logEvent( String eventId ) {
        FlurryAgent.logEvent(eventId, new HashMap<String, String>());
    }

    /**
     * Expects an odd count: params[0] is the event id and each following pair is key then value,
     * e.g. ("Share", "from", "menu") logs Share with {from=menu}. An even count, including none,
     * returns without logging; a repeated key keeps its last value.
     */
    public static void logEvent( String... params ) {
        if( params.length % 2 == 0 ) return;
        Map<String, String> paramsMap = new HashMap<String, String>((params.length-1)/2 );
        for(int i=1;i<params.length;i+=2){
            paramsMap.put(params[i], params[i+1] );
        }
        Analytics.logEvent(params[0], paramsMap);
    }
    /**
     * Same layout as the varargs logEvent, but the event is sent as timed, to be closed by
     * endTimedEvent with the same id; an even count only writes an error log.
     */
    public static void logTimedEvent( String... params ) {
        if( params.length % 2 != 0 ) {
            Map<String, String> paramsMap = new HashMap<String, String>((params.length-1)/2 );
            for(int i=1;i<params.length;i+=2){
                paramsMap.put(params[i], params[i+1] );
            }
            Log.v(TAG, String.format("Event:%s - params:%s", params[0], paramsMap.toString()));
            Analytics.logEvent(params[0], paramsMap, true );
        }else{
            Log.e(TAG, "params must start with eventId followed by key value pairs");
        }

    }

    public static void logEvent( String eventId, Map<String, String> parameters ) {
        Analytics.logEvent(eventId, parameters, false );
    }

    public static void logEvent( String eventId, Map<String, String> parameters, boolean timed ) {
        FlurryAgent.logEvent(eventId, parameters, timed);
    }

    public static void onError( String errorId, String message, String errorClass ) {
        FlurryAgent.onError(errorId, message, errorClass );
    }

    public static void logTimedEvent( String eventId, Map<String, String> parameters ) {
        FlurryAgent.logEvent(eventId,parameters,true );
    }
    public static void endTimedEvent( String eventId ) {
        Log.v(TAG, String.format("End time event:%s", eventId));
        FlurryAgent.endTimedEvent(eventId);
    }


}
