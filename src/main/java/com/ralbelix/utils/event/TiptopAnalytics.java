/*
 * Writes each event as one info line in the Android log, giving its name and the map's string
 * form.
 */
package com.ralbelix.utils.event;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TiptopAnalytics {
    private static final String TAG = "TiptopAnalytics";

    public static void logEvent(Context context, String eventName, Map<String, String> params) {
        Log.i(TAG, "logEvent: " + eventName + " " + params);
    }
}
