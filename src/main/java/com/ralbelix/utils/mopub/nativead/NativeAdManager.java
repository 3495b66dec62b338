/*
 * Keeps one process-wide registry of native ads: one NativeInfo per unit id and one NativeView per
 * renderer id, each created the first time it is needed and then reused. Callers first LoadAD a
 * unit, then, once IsAdLoaded reports true, either ShowNative it into a renderer's view or
 * ShowFull it in NativeFullActivity; HideAD closes a view. Views are stored under the renderer id
 * written as a decimal string, so renderer 3 is kept under "3". onPause and onResume pass
 * lifecycle events on to every view created so far.
 */
package com.ralbelix.utils.mopub.nativead;

import android.content.Intent;
import android.os.Build;
import android.widget.FrameLayout;

import com.ralbelix.utils.activity.NativeFullActivity;
import com.ralbelix.utils.helper.Helper;
import com.ralbelix.utils.mopub.AdManager;

import java.util.HashMap;

public class NativeAdManager {

    /**
     * Maps a unit id to its ad state. Nothing in this class removes entries, so a unit's
     * NativeInfo and its ATNative request object are reused across loads.
     */
    private HashMap<String, NativeInfo> mNativeInfoDic = new HashMap<>();
    private HashMap<String, NativeView> mNativeRendererDic = new HashMap<>();

    public NativeInfo GetAdInfo(String unitId) {
        // getOrDefault exists only from API 24. The older branch gives the same answer, which is
        // null for an unknown unit.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? mNativeInfoDic.getOrDefault(unitId, null) :
                mNativeInfoDic.containsKey(unitId) ? mNativeInfoDic.get(unitId) : null;
    };

    public NativeView GetAdView(int rendererId) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? mNativeRendererDic.getOrDefault(rendererId + "", null) :
                mNativeRendererDic.containsKey(rendererId + "") ? mNativeRendererDic.get(rendererId + "") : null;
    }

    private static final NativeAdManager ourInstance = new NativeAdManager();
    public static NativeAdManager getInstance() {
        return ourInstance;
    }
    private NativeAdManager() {
    }

    /**
     * Refuses to start while a request is in flight or an ad is already waiting. To load again
     * after showing, the ad must first be closed, because closing resets its flags.
     */
    public void LoadAD(String unitId){
        if( IsAdLoaded(unitId) || IsAdLoading(unitId)) {
            Helper.logToast( AdManager.GetContext(), String.format("NativeAdManager LoadError: isLoaded():%s|| isLoading():%s",IsAdLoaded(unitId),IsAdLoading(unitId)));
            return;
        }

        NativeInfo ad = GetAdInfo(unitId);
        if(ad == null){
            ad = new NativeInfo(AdManager.GetContext(),unitId);
            mNativeInfoDic.put(unitId, ad);
        }
        ad.Load();

    }

    /**
     * Does nothing unless the unit has a loaded ad. Each renderer id gets one view, and a view
     * that is still visible is not reused, so HideAD must run before the same renderer shows
     * another ad.
     */
    public void ShowNative(String unitId, int rendererId, FrameLayout parentView, String adPosInfo, boolean enableAutoRefresh, boolean clicklimit, boolean closeAfterClick,boolean hasNoAd,String source )
    {
        if(IsAdLoaded(unitId) ){
            NativeInfo ad = GetAdInfo(unitId);
            NativeView view = GetAdView(rendererId);
            if(view == null){
                view = new NativeView(rendererId);
                mNativeRendererDic.put(rendererId + "",view);
            }
            if(view.IsShowing()){
                Helper.logToast( AdManager.GetContext(), String.format("NativeView :%s Show Faild: View Already Showed", ad._unitId ) );
                return;
            }
            Helper.logToast( AdManager.GetContext(), String.format("NativeInfo Start Show:%s", ad._unitId ) );
           view.Show(ad,parentView,adPosInfo,enableAutoRefresh,clicklimit, closeAfterClick,hasNoAd,source);
        }

    }

    /**
     * Expects id to hold three pipe-separated fields: unit id, layout and click-limit flag. For
     * example, "unitA|big|1" gives key unitA, layout big and clicklimit true, and any third field
     * other than "1" gives false. Fewer than three fields throws ArrayIndexOutOfBoundsException.
     */
    public void ShowFull(String id) {

        String[] ids = id.split("\\|");
        String key = ids[0];
        String layout = ids[1];
        boolean clicklimit = ids[2].equals("1");
        // must load before show
        if (IsAdLoaded(key)) {
            Intent intent;
            intent = new Intent(AdManager.GetContext(), NativeFullActivity.class);
            intent.putExtra("source","Main");
            intent.putExtra("layout",layout);
            intent.putExtra("key",key);
            intent.putExtra("clicklimit",clicklimit);
            AdManager.GetContext().startActivity(intent);
        }
    }


    /**
     * Unknown renderer ids are ignored. Closing the view also destroys the ad of the unit last
     * shown in it.
     */
    public void HideAD(int rendererId) {
        NativeView view = GetAdView(rendererId);
        if(view != null){
            view.CloseSelf();
        }

    }

    /**
     * A unit that was never loaded counts as not loading.
     */
    public boolean IsAdLoading(String unitId){
        NativeInfo ad = GetAdInfo(unitId);
        return ad != null ? ad.isLoading() : false ;
    }

    /**
     * A unit that was never loaded counts as not loaded.
     */
    public boolean IsAdLoaded(String unitId){
        NativeInfo ad = GetAdInfo(unitId);
        return ad != null ? ad.isLoaded() : false ;
    }

    public void onPause(){
        for (NativeView value : mNativeRendererDic.values()) {
           if(value != null){value.onPause();}
        }
    }

    public void onResume(){
        for (NativeView value : mNativeRendererDic.values()) {
            if(value != null){value.onResume();}
        }
    }

    /**
     * Packs a rectangle into the JSON text that NativeView.AddBanner parses back, using the same
     * four keys. The numbers are passed in as decimal text.
     */
    public static String CreateAdPosInfo(int posX,int posY,int sizeX,int sizeY){
        return Helper.ConvertKeyValue2JsonStr("posX",""+posX ,"posY",""+posY ,"sizeX",""+sizeX ,"sizeY",""+sizeY );
    }
}
