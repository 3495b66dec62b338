/*
 * Static bridge between the Unity activity and the ATSDK ad SDK. Init records the activity,
 * registers it with TipTopActivityManager, measures the screen and starts ATSDK; the SDK listener
 * then sets the shared isInited flag and reports the result to Unity through AdUnityWapper.
 * RefreshScreenSize, getNavigationBarHeight and the native hide methods read mContext directly, so
 * Init has to run before them.
 */
package com.ralbelix.utils.mopub;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKInitListener;
import com.ralbelix.utils.activity.NativeFullActivity;
import com.ralbelix.utils.activity.TipTopActivityManager;
import com.ralbelix.utils.helper.Helper;
import com.ralbelix.utils.mopub.nativead.NativeAdManager;
import com.unity3d.player.UnityPlayer;

public    class AdManager {
    /**
     * Physical pixel size written by RefreshScreenSize; both stay 0 until it has run once.
     */
    public static int ScreenHeight ;
    public static int ScreenWidth ;
    /**
     * Set only by the ATSDK listener, so it stays false while initialisation is still pending.
     */
    static private boolean isInited = false;
    private static Activity mContext;
    /**
     * If Init has not stored an activity yet, caches Unity's current activity on first use; the
     * result can still be null.
     */
    static public Activity GetContext()
    {
        if(mContext!=null)
            return  mContext;
        mContext=UnityPlayer.currentActivity;

        return UnityPlayer.currentActivity;
    }
    static public void RunOnUiThread(Runnable action){
        if(GetContext()!=null)
            GetContext().runOnUiThread(action);
    }
    /**
     * Runs the real Init on the UI thread, with Unity's current activity as the context.
     */
    static public void Init(String AppKey)
    {
        UnityPlayer.currentActivity.runOnUiThread(()->Init( AppKey,UnityPlayer.currentActivity));
    }
    static public void Init(String AppKey,Activity activity){
        mContext = activity;
        TipTopActivityManager.getInstance().register(activity);
        RefreshScreenSize();
        // The activity and screen size are refreshed on every call, but ATSDK is started only
        // while no success has been reported; after onFail the flag is false again, so a later
        // Init retries.
        if(isInited)
            return;
        // split takes a regex, so the pipe is escaped; "abc|xyz" gives app id "abc" and app key
        // "xyz", and ATSDK.init receives the key before the id.
        String[] keys = AppKey.split("\\|");

        if(keys.length == 2) {
            String appId = keys[0];
            String appKey = keys[1];
            ATSDK.init(mContext,appKey , appId ,atsdkInitListener);
            ATSDK.setNetworkLogDebug(true);
        } else{
            Helper.logToast(AdManager.GetContext(),"ADmanager Init faild with key :"+AppKey);
        }
    }
    static private ATSDKInitListener atsdkInitListener = new ATSDKInitListener() {
        @Override
        public void onSuccess() {
            Helper.logToast(mContext,"ATSDK init success");
            AdUnityWapper.InitFinish(true);
            isInited = true;
        }

        @Override
        public void onFail(String s) {
            Helper.logToast(mContext,"ATSDK init error:"+s);
            AdUnityWapper.InitFinish(false);
            isInited = false;
        }
    };
    static public boolean IsInited(){
        return  isInited;
    }

    static public void RefreshScreenSize()
    {
        // getRealSize includes the system bars; before KitKat getSize is used, which leaves them
        // out.
        WindowManager windowManager = (WindowManager) mContext.getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(screenSize);
        } else {
            display.getSize(screenSize);
        }
        ScreenWidth = screenSize.x;
        ScreenHeight = screenSize.y;
    }

    static public int getNavigationBarHeight(){
        Resources resources = mContext.getResources();
        // Looks up the platform's own "navigation_bar_height" dimension by name in the "android"
        // package.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }
    static public void HideBanner(String unitId)
    {
        BannerAD.Hide(unitId);
    }
    static public void HideNativeFull(String unitId)
    {
        // Closing happens on the UI thread and does nothing when no NativeFullActivity instance
        // exists.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(NativeFullActivity.getInstance()!=null)
                {
                    NativeFullActivity.getInstance().CloseSelf();
                }
            }
        });

    }
    static public void HideNativeBanner(String unitId)
    {

        mContext.runOnUiThread(NativeBannerAd::CloseSelf);

    }
    static public void HideNativeCard(String unitId)
    {
        mContext.runOnUiThread(NativeCardAd::CloseSelf);
    }
    /**
     * Forwards activity pause and resume to NativeAdManager so native ads can follow the
     * lifecycle.
     */
    public static void onPause(){
        NativeAdManager.getInstance().onPause();

    }

    public static void onResume(){

        NativeAdManager.getInstance().onResume();
    }
    public static void onStop(){
    }

}
