// Stand-in for com.flurry.android.FlurryAgent (Flurry analytics; the served package lacks
// onStartSession(Context, String)): keeps sessions, events, timed events and errors in memory and logs them.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	/** One logged event; a timed one is open until endTimedEvent names it. */
	public static class Event {
		public final String name;
		public final Map<String, String> params;
		public final boolean timed;
		public boolean ended;

		Event(String name, Map<String, String> params, boolean timed) {
			this.name = name;
			this.params = params;
			this.timed = timed;
		}
	}

	/** Sessions started and not yet ended. */
	public static int openSessions;
	public static boolean reportLocation = true;
	public static final List<Event> events = new ArrayList<Event>();
	/** Each error as "errorId: message (errorClass)". */
	public static final List<String> errors = new ArrayList<String>();

	public static void setReportLocation(boolean report) {
		reportLocation = report;
	}

	public static void onStartSession(Context context, String apiKey) {
		openSessions++;
		Log.i(TAG, "session start " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		openSessions--;
		Log.i(TAG, "session end " + context.getClass().getSimpleName());
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		logEvent(eventId, parameters, false);
	}

	public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		events.add(new Event(eventId, parameters, timed));
		Log.i(TAG, "event " + eventId + " " + parameters + (timed ? " timed" : ""));
	}

	public static void endTimedEvent(String eventId) {
		for (int i = events.size() - 1; i >= 0; i--) {
			Event e = events.get(i);
			if (e.timed && !e.ended && e.name.equals(eventId)) {
				e.ended = true;
				Log.i(TAG, "event end " + eventId);
				return;
			}
		}
	}

	public static void onError(String errorId, String message, String errorClass) {
		errors.add(errorId + ": " + message + " (" + errorClass + ")");
		Log.e(TAG, "error " + errors.get(errors.size() - 1));
	}
}
