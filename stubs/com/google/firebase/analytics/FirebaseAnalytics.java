// Stand-in for Firebase Analytics (the SDK is not served here). With no analytics server, logEvent
// writes the event to the Android log (tag FirebaseAnalytics) while collection is enabled.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

	public static final class Param {
		public static final String ITEM_ID = "item_id";
		public static final String ITEM_NAME = "item_name";
		public static final String VALUE = "value";
		public static final String CONTENT_TYPE = "content_type";
	}

	public static final class Event {
		public static final String SELECT_CONTENT = "select_content";
	}

	private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

	private boolean enabled = true;

	public static FirebaseAnalytics getInstance(final Context context) {
		return INSTANCE;
	}

	public void logEvent(final String name, final Bundle params) {
		if (enabled) {
			Log.i("FirebaseAnalytics", name + " " + params);
		}
	}

	public void setAnalyticsCollectionEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Both session setters ignore their values here, while the SDK applies them to its session
	 * tracking.
	 */
	public void setMinimumSessionDuration(final long milliseconds) {
	}

	public void setSessionTimeoutDuration(final long milliseconds) {
	}
}
