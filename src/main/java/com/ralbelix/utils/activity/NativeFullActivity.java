/*
 * Shows a loaded native ad full screen, chosen by the intent's "key" extra, in a layout whose
 * resource name is built from the "layout" extra. If no ad is loaded for that key, or the root
 * view is missing, the activity closes at once. Every close goes through CloseSelf, which finishes
 * the activity and tells NativeVideoAd the layout id. A countdown held in TotalTime controls the
 * skip control, which closes the screen only once that value is negative.
 */
package com.ralbelix.utils.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralbelix.utils.R;
import com.ralbelix.utils.helper.Helper;
import com.ralbelix.utils.mopub.AdManager;
import com.ralbelix.utils.mopub.NativeVideoAd;
import com.ralbelix.utils.mopub.nativead.NativeAdManager;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class NativeFullActivity extends Activity {
    /**
     * Set to the newest instance in onCreate and not cleared anywhere in this class.
     */
    private static NativeFullActivity instance;
    private int _layoutId;
    private int[] backgrounds = {Color.parseColor("#E6E6E6")};
    private Random mRandom = new Random(System.currentTimeMillis());
    /**
     * Seconds left before skipping is allowed. -1 means the close controls work, and Init starts
     * it at 5 or -1.
     */
    int TotalTime = 5;
    /**
     * True from onPause until onResume. Timer ticks read it to hold the countdown while the screen
     * is not in front.
     */
    boolean isPause = false;

    public static NativeFullActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        String key;
        boolean clickLimit;
        String layoutName;
        super.onCreate(bundle);
        instance = this;
        Intent intent = getIntent();
        if (intent != null) {
            layoutName = intent.getStringExtra("layout");
            key = intent.getStringExtra("key");
            clickLimit = intent.getBooleanExtra("clicklimit", false);
        } else {
            // Without an intent, both the key and the layout name are empty strings.
            key = "";
            clickLimit = false;
            layoutName = key;
        }
        if (!NativeAdManager.getInstance().IsAdLoaded(key)) {
            CloseSelf();
            return;
        }
        // getIdentifier returns 0 when no layout has that name. For example, layout "a" looks up
        // layout_native_video_full_a.
        this._layoutId = getResources().getIdentifier("layout_native_video_full_" + layoutName, "layout", getPackageName());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_native_full);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout root = findViewById(R.id.root);
        if (root == null) {
            CloseSelf();
            return;
        }
        // The ad is placed at the top-left corner and given the screen width and height stored in
        // AdManager.
        NativeAdManager.getInstance().ShowNative(key, this._layoutId, root, NativeAdManager.CreateAdPosInfo(0, 0, AdManager.ScreenWidth, AdManager.ScreenHeight), false, clickLimit, true, false, "");
        Init(clickLimit);
    }

    protected void Init(final boolean clickLimit) {
        // With clickLimit, TotalTime starts at -1 and no timer is scheduled, so the close controls
        // work at once.
        this.TotalTime = clickLimit ? -1 : 5;
        View background = findViewById(R.id.background);
        if (background != null) {
            // The palette holds one colour, so nextInt(1) always picks it.
            background.setBackgroundColor(this.backgrounds[this.mRandom.nextInt(this.backgrounds.length)]);
        }
        final TextView closeButton = findViewById(R.id.btnClose);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Clicks are ignored while TotalTime is 0 or more. It turns negative only when
                    // the timer passes zero, or from the start with clickLimit.
                    if (NativeFullActivity.this.TotalTime < 0) {
                        NativeFullActivity.this.CloseSelf();
                    }
                }
            });
            closeButton.setText(clickLimit ? "" : "Skip ads after " + this.TotalTime);
        }
        ImageView closeBackground = findViewById(R.id.close_bg);
        if (closeBackground != null) {
            // In clickLimit mode this image is also a close control, with the same check on
            // TotalTime.
            closeBackground.setImageResource(clickLimit ? R.drawable.anythink_myoffer_btn_close_pressed : R.drawable.skip_btn_bg);
            if (clickLimit) {
                closeBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (NativeFullActivity.this.TotalTime < 0) {
                            NativeFullActivity.this.CloseSelf();
                        }
                    }
                });
            }
        }
        ImageView iconView = findViewById(R.id.icon);
        if (iconView != null) {
            iconView.setImageResource(getResources().getIdentifier("app_icon", "drawable", getPackageName()));
        }
        if (!clickLimit) {
            final Timer timer = new Timer();
            // Counts down once per second until the ad may be skipped
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on a background thread, so each tick is posted to the UI
                    // thread before it touches views.
                    NativeFullActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            updateCountdown();
                        }
                    });
                }

                void updateCountdown() {
                    // A tick that arrives while paused is dropped, not saved, so paused time does
                    // not count toward the countdown.
                    if (NativeFullActivity.this.isPause) {
                        return;
                    }
                    try {
                        // Tracing from 5: ticks one to five show 4, 3, 2, 1 and 0. Tick six sets
                        // -1, shows "Skip" and cancels the timer, so skipping opens about six
                        // seconds in if the screen is never paused.
                        if (NativeFullActivity.this.TotalTime == 0) {
                            NativeFullActivity.this.TotalTime = -1;
                            if (closeButton != null) {
                                closeButton.setText("Skip");
                            }
                            timer.cancel();
                            timer.purge();
                        } else {
                            NativeFullActivity.this.TotalTime--;
                            if (closeButton != null) {
                                closeButton.setText("Skip ads after " + NativeFullActivity.this.TotalTime);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000L, 1000L);
        }
    }

    /**
     * Does nothing when the view has no layout params yet; otherwise it writes the size back
     * through setLayoutParams.
     */
    public void SetLayoutSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Finishes first, then reports the close with the id resolved in onCreate. That id is still 0
     * if onCreate closed before resolving it.
     */
    public void CloseSelf() {
        finish();
        NativeVideoAd.OnNativeClose(this._layoutId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the focus state to Helper on every change so the system bar handling can follow
        // it.
        Helper.NavigationBarStatusBar(this, hasFocus);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.onPause();
        this.isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.onResume();
        this.isPause = false;
    }

    /**
     * Left empty, so the back key never leaves this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
