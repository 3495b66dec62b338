package com.ralbelix.utils.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GameLaunchTest {
    @Test
    public void launcherStartsGameActivityWhichStartsSplash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ralbelix.utils");
        GameActivity game = Robolectric.buildActivity(GameActivity.class, launch).setup().get();

        ViewGroup content = game.findViewById(android.R.id.content);
        assertEquals(game.getUnityPlayer(), content.getChildAt(0));
        Intent started = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());

        Intent relaunch = new Intent(launch).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(Robolectric.buildActivity(GameActivity.class, relaunch).create().get().isFinishing());
    }
}
