// Plain stand-in for Unity's player view (the Unity engine is the host and is not rebuilt):
// a FrameLayout that marks its activity as current, and UnitySendMessage prints one line a message.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = "UnitySendMessage " + gameObject + "." + method + " " + message;
        System.out.println(line);
        Log.i("Unity", line);
    }
}
