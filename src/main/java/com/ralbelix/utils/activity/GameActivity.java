/*
 * Hosts the Unity player and opens SplashActivity on top of it, finding that class by name when
 * the activity is created. Pause, stop and resume are passed on to AdManager, and each permission
 * result is sent to the Unity object "GameLaunch" as a message.
 */
package com.ralbelix.utils.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ralbelix.utils.mopub.AdManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class GameActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        // A launch that carries the brought-to-front flag finishes before super.onCreate runs, so
        // no second Unity player is built for it.
        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        super.onCreate(bundle);
        try {
            Class<?> cls = Class.forName("com.ralbelix.utils.activity.SplashActivity");
            if (cls != null) {
                startActivity(new Intent(this, cls));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unity gets "0" only when request code 1024 returns with every permission granted; any
        // other request code, or any denial, sends "1".
        if (requestCode != 1024 || !hasAllPermissionsGranted(grantResults)) {
            UnityPlayer.UnitySendMessage("GameLaunch", "OnPermissionsResult", "1");
        } else {
            UnityPlayer.UnitySendMessage("GameLaunch", "OnPermissionsResult", "0");
        }
    }

    /**
     * An empty result array counts as all granted, so code 1024 with no results reports "0".
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.onResume();
    }
}
