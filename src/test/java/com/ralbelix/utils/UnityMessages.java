package com.ralbelix.utils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** What the code sent to Unity (the stand-in logs each message under the tag "Unity"). */
public final class UnityMessages {
    /** The json of each message sent to "gameObject.method", in order, after the main looper has run what is due. */
    public static List<String> sent(String gameObjectMethod) {
        // Idling first logs the messages still posted on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        String prefix = "UnitySendMessage " + gameObjectMethod + " ";
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // The trailing space in the prefix stops a longer method name from matching. The log
            // is never cleared, so this returns every message sent so far in the test.
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }
}
