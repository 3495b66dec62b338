/*
 * Shows an ATSplashAd before the game, after reading the splash ad unit id, app id and app key
 * from the manifest meta-data. If any of them is empty, a toast lists them with the key masked,
 * and the activity ends. Otherwise it initialises AdManager, asks for permissions when Helper
 * reports them missing, and builds the splash ad. The ad's listener finishes the activity when no
 * ad is available or the ad is dismissed, and onDestroy releases the ad.
 */
package com.ralbelix.utils.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.ralbelix.utils.R;
import com.ralbelix.utils.event.TiptopAnalytics;
import com.ralbelix.utils.helper.Helper;
import com.ralbelix.utils.mopub.AdManager;

import java.util.HashMap;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    ATSplashAd splashAd = null;
    String gameActivityClass = "";

    @Override
    protected void onCreate(Bundle bundle) {
        String appKey;
        String appId;
        ApplicationInfo applicationInfo;
        super.onCreate(bundle);
        Log.d(TAG, "onCreate: ");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final FrameLayout adContainer = findViewById(R.id.splash_ad_container);
        try {
            applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            applicationInfo = null;
        }
        String splashUnitId = "";
        if (applicationInfo != null) {
            Bundle metaData = applicationInfo.metaData;
            splashUnitId = metaData.getString("SplashAdUnitId", "");
            appId = metaData.getString("UPARPU_APPID", "");
            appKey = metaData.getString("UPARPU_APPKEY", "");
            this.gameActivityClass = metaData.getString("GameActivity", "com.ralbelix.utils.activity.GameActivity");
        } else {
            // With no application info, every value stays empty, so the check below finishes the
            // activity.
            appKey = "";
            appId = appKey;
        }
        final String adUnitId = splashUnitId;
        if (adUnitId.isEmpty() || appId.isEmpty() || appKey.isEmpty()) {
            // The toast shows the unit id and app id as read, and "***" in place of a non-empty
            // key, so the key itself is never shown.
            Helper.logToast(this, adUnitId + "," + appId + "," + (appKey.isEmpty() ? "" : "***"));
            finish();
            return;
        }
        ImageView iconView = findViewById(R.id.icon);
        if (iconView != null) {
            iconView.setImageResource(getResources().getIdentifier("app_icon", "drawable", getPackageName()));
        }
        // AdManager gets the key and id joined by "|". For example, key k1 and id a2 give "k1|a2".
        AdManager.Init(appKey + "|" + appId, this);
        final TextView skipView = findViewById(R.id.splash_ad_skip);
        findViewById(R.id.logo);
        // Permissions are requested only when Helper reports they are missing, and before the
        // splash ad is created.
        if (!Helper.checkPermission()) {
            Helper.requestPermission();
        }
        // The listener finishes the activity on both onNoAdError and onAdDismiss, so the splash
        // closes whether or not an ad is shown.
        this.splashAd = new ATSplashAd(this, adContainer, skipView, adUnitId, new ATSplashAdListener() {
            @Override
            public void onAdClick(ATAdInfo aTAdInfo) {
            }

            @Override
            public void onAdLoaded() {
                Helper.logToast(SplashActivity.this, "onAdLoaded: ");
            }

            @Override
            public void onNoAdError(AdError adError) {
                Helper.logToast(SplashActivity.this, "onNoAdError: " + adError.getDesc());
                SplashActivity.this.finish();
            }

            @Override
            public void onAdShow(ATAdInfo aTAdInfo) {
                Helper.logToast(SplashActivity.this, "onAdShow: " + aTAdInfo.printInfo());
                // Each shown ad logs AD_ShowSPLASH with the ad unit id and the source "splash".
                // The double-brace map is an anonymous HashMap subclass.
                TiptopAnalytics.logEvent(SplashActivity.this, "AD_ShowSPLASH", new HashMap<String, String>() {
                    {
                        put("adunit", adUnitId);
                        put("source", "splash");
                    }
                });
            }

            @Override
            public void onAdDismiss(ATAdInfo aTAdInfo) {
                Helper.logToast(SplashActivity.this, "onAdDismiss: " + aTAdInfo.printInfo());
                SplashActivity.this.finish();
            }

            @Override
            public void onAdTick(long millisLeft) {
                Helper.logToast(SplashActivity.this, "onAdTick: " + millisLeft);
                // The skip label shows whole seconds left, rounded down; for example, 4500 ms
                // shows 4.
                skipView.setText(String.valueOf(millisLeft / 1000));
            }
        }, 5000L);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Left empty, so the back key does not close the splash.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // splashAd stays null when onCreate returned early because of missing config, which is why
        // it is checked here.
        if (this.splashAd != null) {
            this.splashAd.onDestory();
        }
        super.onDestroy();
    }
}
