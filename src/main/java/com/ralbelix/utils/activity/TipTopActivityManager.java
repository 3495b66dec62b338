/*
 * Tracks the app's most recently resumed activity through one shared lifecycle listener. register
 * attaches the listener to an activity's Application and seeds the current activity, each later
 * resume replaces it, and getCurrentActivity returns it, which is null until register runs.
 */
package com.ralbelix.utils.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class TipTopActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final TipTopActivityManager ourInstance = new TipTopActivityManager();
    private Application mApplication;
    private Activity mCurrentActivity;

    public static TipTopActivityManager getInstance() {
        return ourInstance;
    }

    public void register(Activity activity) {
        // Only a different Application triggers registration, so repeat calls from the same app
        // neither add the listener twice nor reset the current activity.
        if (mApplication != activity.getApplication()) {
            mApplication = activity.getApplication();
            mApplication.registerActivityLifecycleCallbacks(this);
            mCurrentActivity = activity;
        }
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume is the only callback that updates state.
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
