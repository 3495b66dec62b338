/*
 * Static helpers for an Android app's ad layer: a shared loading indicator, manifest meta-data
 * lookup, dp-to-pixel conversion, immersive system UI, native ad logging, runtime permission
 * checks and requests, and conversions between key/value strings, Bundles and JSON text. State
 * lives in two static fields: the lazily created loading manager and the list of missing
 * permissions. checkPermission must run before requestPermission, because requestPermission asks
 * only for what checkPermission recorded. The permission and ad-logging methods take their context
 * from AdManager.GetContext rather than from a parameter.
 */
package com.ralbelix.utils.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.mt.mtloadingmanager.LoadingManager;
import com.ralbelix.utils.mopub.AdManager;
import com.ralbelix.utils.mopub.NetworkType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Helper {
    private static final String LOGTAG = "TipTopHelper";
    /**
     * Created on the first ShowLoading call and reused afterwards, so it stays bound to the
     * context from that first call.
     */
    private static LoadingManager loadingManager;

    public static void ShowLoading(Context context,String text)
    {
        // A null context returns without showing anything and without creating the manager.
        if(context==null)
            return;
        if(loadingManager==null)
        {
            loadingManager = new LoadingManager(context);
        }
        loadingManager.show(text);
    }
    public static void HideLoading()
    {
        // If ShowLoading never created the manager, hiding does nothing.
        if(loadingManager!=null)
        {
            loadingManager.hide(null);
        }
    }

    public static String GetMetaData(Context context,String key)
    {
        // Uses an empty string as the default for keys that are missing.
        return GetMetaData(context, key, "");
    }
    public static String GetDeviceId(Context context) {

        // The context is cast to Activity, so callers must pass an Activity or the cast throws
        // ClassCastException.
        return GetDeviceId.getDeviceId((Activity) context);
    }
    public static String GetMacAddress(Context context) {

        return GetDeviceId.getLocalMac((Activity) context);
    }
    public static int dpToPx(Context context,int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 and rounds to 28.
        return Math.round(dp * density);
    }
    public static String GetMetaData(Context context,String key,String defaultValue)
    {
        ApplicationInfo appInfo=null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, the result stays empty even when defaultValue is given.
        String result="";
        if(appInfo!=null)
        {
            result = appInfo.metaData.getString(key, defaultValue);

        }
        return result;
    }
    public static void logToast(Context context, String message) {
        // Only writes a debug log under LOGTAG; the context is fetched but not used further.
        Log.d(LOGTAG, message);

        if (context != null) {
            context.getApplicationContext();
        }
    }

    public static int DayToInt() {

        long timeMillis = System.currentTimeMillis();
        Date date=new Date(timeMillis);
        final SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");
        String timeToString = formatter.format(date);
        // The yyyyMMdd pattern gives year times 10000 plus month times 100 plus day, so a later
        // day always yields a larger number.
        int today = Integer.parseInt(timeToString);
        return today;
    }
    static public void DebugNativeAd(CustomNativeAd mNativeAd) {
        // Defaults stay in place if a getter below throws, so the log still prints whatever was
        // read before the failure.
        String adTitle ="none";
        String  mMainImageUrl ="";
        String  mIconImageUrl ="";
        String  mVideoUrl ="";
        String  mClickUrl ="";


        String mImageLists = "";
        try {
            adTitle = mNativeAd.getTitle() + ", Platform:"+ NetworkType.fromValue(mNativeAd.getNetworkType()) ;
            mMainImageUrl= mNativeAd.getMainImageUrl();// 图片地址
            mIconImageUrl = mNativeAd.getIconImageUrl();// IconImage地址
            mVideoUrl = mNativeAd.getVideoUrl();// 视频地址
            mClickUrl = mNativeAd.getClickDestinationUrl();// 跳转地址

            // 多图
            if(mNativeAd.getImageUrlList() != null){
                for(int i = 0 ; i<mNativeAd.getImageUrlList().size();i++){
                    // Each image URL is wrapped in bars and put on its own line.
                    mImageLists = mImageLists + "|"+mNativeAd.getImageUrlList().get(i)+"|\n";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The star rating, price and advertiser labels are printed without values.
        String msg ="NativeAd Info:"
                +"\n"
                +"AdCacheId:" + mNativeAd.getAdCacheId()
                +"\n"
                +"adTitle:" + adTitle
                +"\n"
                +"mMainImageUrl :" + mMainImageUrl
                +"\n"
                +"mIconImageUrl :" + mIconImageUrl
                +"\n"
                +"mVideoUrl:" + mVideoUrl
                +"\n"
                +"mClickUrl:" + mClickUrl
                +"\n"
                +"mStarRating:"
                +"\n"
                +"mPrice:"
                +"\n"
                +"mAdvertiser:"
                +"\n"
                +"mImageLists:"+ mImageLists;

        Helper.logToast(AdManager.GetContext(),msg);
    }

    /**
     * 去除虚拟按键
     * @param immersiveModeConfirmedInBoolean
     */
    public static void NavigationBarStatusBar(Activity activity,boolean immersiveModeConfirmedInBoolean) {
        // The flag combination hides both bars and lets them reappear only temporarily after a
        // swipe; nothing is changed when the flag is false or below API 19.
        if (immersiveModeConfirmedInBoolean && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    /**
     * 设置虚拟按键，隐藏
     * @param visibility 8隐藏
     */
    public static void setNavigationBar(Activity activity,int visibility) {
        View decorView = activity.getWindow().getDecorView();
        // Only View.GONE is handled; other values leave the current system UI flags untouched
        // rather than restoring the bar.
        if (View.GONE == visibility) {
            //需要隐藏NavigationBar
            int option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
        }
    }
    public static boolean checkPermission() {
        Context context = AdManager.GetContext();
        // The list is cleared first so repeated checks do not keep permissions that have since
        // been granted.
        lackedPermission.clear();
        //phone
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                context.checkSelfPermission(
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        // sdcard
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                context.checkSelfPermission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // location
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                context.checkSelfPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (lackedPermission.size() == 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Filled by checkPermission and read by requestPermission; shared by every caller.
     */
    static List<String> lackedPermission = new ArrayList<String>();
    public static void requestPermission() {
        if (lackedPermission.size() == 0) {
            // Nothing is requested when the last check found no missing permissions, or when no
            // check has run yet.
            return;
        }
        Activity context = AdManager.GetContext();
        String[] requestPermissions = new String[lackedPermission.size()];
        lackedPermission.toArray(requestPermissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result arrives in the Activity's permission callback with request code 1024.
            context.requestPermissions(requestPermissions, 1024);
        }
    }

    public static String ConvertKeyValue2JsonStr(@Nullable String... Info) {
        JSONObject obj = new JSONObject();
        try {
            // Arguments are read as key, value pairs, so an odd count makes the last read run past
            // the array.
            for (int i = 0; i < Info.length; ) {
                String k = Info[i++];
                String v = Info[i++];
                System.out.println("dictionary key=" + k + "   value=" + v);
                // putOpt skips a pair whose key or value is null.
                obj.putOpt(k, v);
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
    public static String ConvertBundle2JsonStr(Bundle info) {
        JSONObject dicinfo = new JSONObject();
        for(String  k:info.keySet())
        {
            try {
                // A value JSONObject rejects raises JSONException and that key is left out.
                dicinfo.put(k, info.get(k));
            } catch (JSONException e) {
            }
        }
        return dicinfo.toString();
    }
    @Nullable
    public static Bundle ConvartJsonStr2Bundle(String msg)
    {
        // Stays null when msg is not valid JSON object text, so callers must check for null.
        Bundle info =null;
        try {
            JSONObject dicinfo = new JSONObject(msg);
            info=new Bundle();
            Iterator<String> it = dicinfo.keys();
            while(it.hasNext()) {
                String k = it.next();
                // getString coerces each value to text, so numbers and nested objects come back as
                // strings.
                info.putString(k,dicinfo.getString(k));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
