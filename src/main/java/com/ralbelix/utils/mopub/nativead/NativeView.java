/*
 * Hosts one ATNativeAdView per renderer id and shows a loaded NativeInfo in it, placed in a parent
 * FrameLayout at a position and size given as JSON. Show stores its arguments and subscribes to
 * the NativeInfo; then, on the UI thread, it renders the ad, binds the close and no-ad buttons,
 * makes the view visible and places it. With auto refresh on, a timer forces a new load after 15
 * seconds, and the load callback calls Show again with the stored arguments, so the cycle repeats;
 * a failed load restarts the timer. onPause stops this cycle and onResume restarts it, and a
 * resume that follows a click can close the ad instead.
 */
package com.ralbelix.utils.mopub.nativead;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.ralbelix.utils.R;
import com.ralbelix.utils.activity.NativeFullActivity;
import com.ralbelix.utils.activity.TipTopActivityManager;
import com.ralbelix.utils.helper.Helper;
import com.ralbelix.utils.helper.ViewUtil;
import com.ralbelix.utils.mopub.AdManager;
import com.ralbelix.utils.mopub.AdUnityWapper;
import com.ralbelix.utils.mopub.renderer.NativeRenderer;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeView implements NativeInfo.NetworkListener {
    /**
     * 15 * 1000 = 15000 ms between one show or failed load and the next forced reload.
     */
    private static final long AUTO_REFRESH_TIME = 15 * 1000;

    NativeInfo nativeInfo;

    String _AdPosInfo = "";
    FrameLayout _viewParent = null;

    boolean enableAutoRefresh = false;
    boolean clicklimit = false;
    boolean closeAfterClick = false;
    boolean hasNoAd = false;
    String source;

    Handler mHandler = new Handler();
    /**
     * Forces a reload even though the current ad still counts as loaded. The result arrives in
     * onNativeAdLoaded or onNativeAdLoadFail below.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            nativeInfo.Load(true);
        }
    };

    boolean isClicked = false;

    ATNativeAdView nativeView = new ATNativeAdView(AdManager.GetContext());

    NativeRenderer anyThinkRender;
    public NativeView(int rendererId){
        // Starts hidden so IsShowing stays false until the first Show.
        nativeView.setVisibility(View.INVISIBLE);
        anyThinkRender = new NativeRenderer(nativeView.getContext(), rendererId,true);
    }

    public boolean IsShowing(){
        // Visibility is the only showing state. OnNativeClose sets it to GONE, which lets
        // NativeAdManager show into this renderer again.
        return nativeView != null && nativeView.getVisibility() == View.VISIBLE;
    }

    // Show native
    public void Show(final NativeInfo nativeInfo, final FrameLayout parentView, final String adPosInfo, boolean autoRefresh, boolean clicklimit, boolean closeAfterClick,boolean hasNoAd,String source ){
        if(nativeView == null || anyThinkRender == null){
            return;
        }
        // An ad that is not loaded is ignored, and no stored state is touched.
        if(!nativeInfo.isLoaded()){
            return;
        }
        if(nativeInfo != null){
            nativeInfo.SetNetworkListener(this);
        }

        // These fields are saved so onNativeAdLoaded can call Show again with the same placement
        // and options after a refresh.
        this.enableAutoRefresh = autoRefresh ;
        this.clicklimit = clicklimit;
        this.nativeInfo = nativeInfo;
        this._viewParent = parentView;
        this._AdPosInfo = adPosInfo;
        this.hasNoAd = hasNoAd;
        this.source = source;
        isClicked = false;
        this.closeAfterClick  = closeAfterClick;
        AdManager.RunOnUiThread(()->{
            try {
                // Runs before rendering. AddBanner then adds the view to parentView if it has no
                // parent, or only updates its layout if it still has one.
                ViewUtil.removeFromParent(nativeView);
                nativeInfo.nativeAd.renderAdView(nativeView, anyThinkRender);
                // clicklimit chooses which child views the renderer hands to the SDK as clickable.
                nativeInfo.nativeAd.prepare(nativeView, anyThinkRender.GetClickableViews(clicklimit),null);

                // Bind close btn
                TextView closeButton = nativeView.findViewById(R.id.btnClose);
                if(closeButton!=null)closeButton.setOnClickListener((v)->{
                    CloseSelf();
                });

                TextView noadButton = nativeView.findViewById(R.id.btnNoAd);

                if(noadButton!=null){
                    // With hasNoAd, the no-ad button takes the close button's place: it is shown,
                    // the close button is hidden but keeps its handler, and a tap passes source to
                    // BuyRemoveAd and then closes the view.
                    if(hasNoAd){
                        // if no ad btn exist -> then hide the close btn
                        if(closeButton!= null) closeButton.setVisibility(View.INVISIBLE);
                        noadButton.setVisibility(View.VISIBLE);
                        noadButton.setOnClickListener((v)->{
                            AdUnityWapper.BuyRemoveAd(source);
                            CloseSelf();
                        });
                    }else{
                        noadButton.setVisibility(View.GONE);
                    }
                }

                // Show native
                nativeView.setVisibility(View.VISIBLE);
                AddBanner(parentView,adPosInfo);

                // Starts the 15-second wait. The next wait is started by the Show that a refreshed
                // ad triggers.
                if(autoRefresh){
                    StartAutoRefresh();
                }
            }catch (Exception e){
                e.printStackTrace();
               CloseSelf();
            }

        });

    }

    /**
     * Checks the flag stored by Show, so calls from onResume or from a failed load do nothing for
     * views shown without auto refresh.
     */
    void StartAutoRefresh(){
        if(enableAutoRefresh){
            mHandler.postDelayed(refreshRunnable, AUTO_REFRESH_TIME);
        }
    }



    /**
     * Detaching the listener stops refreshed loads from showing this view again. The pending
     * refresh is removed only while the view is visible.
     */
    void StopAutoRefresh(){
        if(nativeInfo != null){
            nativeInfo.SetNetworkListener(null);
        }
        if( nativeView.getVisibility() == View.VISIBLE){
            mHandler.removeCallbacks(refreshRunnable);
        }
    }

    boolean CheckReShow(){
        if(nativeInfo.isLoading()){
            return  false;
        }else{
            return true;
        }
    }

    public void AddBanner(FrameLayout parentView, String AdPosInfo){
        Helper.logToast( AdManager.GetContext(), "AdPosInfo: "+AdPosInfo);
        try {
            // Expects the text built by NativeAdManager.CreateAdPosInfo, and getInt also accepts
            // numeric strings. A missing key or unparsable text is only logged, and the view is
            // not placed.
            JSONObject data = new JSONObject(AdPosInfo);
            // AdPosInfo is a JSON object with posX, posY, sizeX and sizeY
            AddBanner(parentView, data.getInt("posX"), data.getInt("posY"), data.getInt("sizeX"), data.getInt("sizeY"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Place the ad view in the parent at the given position and size
    public void AddBanner(FrameLayout parentView, int adPosX, int adPosY, int adsSizeX, int adsSizeY) {
        // For (10, 20, 300, 250), the view gets width 300, height 250, left margin 10 and top
        // margin 20, in pixels within the parent.
        try {
            if (nativeView != null && parentView != null) {
                FrameLayout.LayoutParams layoutParams;

                if (nativeView.getParent() == null) {
                    layoutParams = new FrameLayout.LayoutParams(adsSizeX, adsSizeY);
                    layoutParams.topMargin = adPosY;
                    layoutParams.leftMargin = adPosX;
                    parentView.addView(nativeView, layoutParams);
                } else {
                    // Reuses the current params when they are FrameLayout ones, so other settings
                    // on them are kept; otherwise it builds fresh ones.
                    if (nativeView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                        layoutParams = ((FrameLayout.LayoutParams) nativeView.getLayoutParams());
                        layoutParams.width = adsSizeX;
                        layoutParams.height = adsSizeY;
                    } else {
                        layoutParams = new FrameLayout.LayoutParams(adsSizeX, adsSizeY);
                    }
                    layoutParams.topMargin = adPosY;
                    layoutParams.leftMargin = adPosX;
                    nativeView.setLayoutParams(layoutParams);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Destroys the shown ad and resets its NativeInfo, hides the view, then stops refreshing. The
     * view may stay inside its parent while hidden and can be shown again.
     */
    public void CloseSelf(){

        if(nativeInfo!= null){
            nativeInfo.CloseAd();
        }
        OnNativeClose(true,true);
        StopAutoRefresh();
    }


    /**
     * Only destroy has an effect here. The view is hidden with GONE on the UI thread.
     */
    public void OnNativeClose(boolean showClose, boolean destroy ){
        AdManager.RunOnUiThread(()->{
            if(destroy){
                if(nativeView != null) Helper.logToast( AdManager.GetContext(), "OnNativeClose");
                nativeView.setVisibility(View.GONE);
            }
        });


    }
    public void onPause(){
        StopAutoRefresh();
    }

    /**
     * Always dismisses the loading indicator that onNativeClicked shows. After a click with
     * closeAfterClick set, it closes the full-screen activity if one exists, and otherwise this
     * view. Without such a click, a visible view subscribes again, undoing onPause, and restarts
     * its timer.
     */
    public void onResume(){
        Helper.HideLoading();
        if(isClicked &&closeAfterClick){
            isClicked = false;
            if(NativeFullActivity.getInstance() != null){
                NativeFullActivity.getInstance().CloseSelf();
            }else{
                this.CloseSelf();
            }
        } else {
            if (nativeView.getVisibility() == View.VISIBLE) {
                nativeInfo.SetNetworkListener(this);
                StartAutoRefresh();
            }
        }
    }

    @Override
    public void onNativeAdLoaded() {
        if(enableAutoRefresh){
            // Posted rather than called directly, so the re-show runs after the SDK callback
            // returns. Show then renders the newly loaded ad into this same view.
            mHandler.post(() -> Show(nativeInfo, _viewParent, _AdPosInfo, true, clicklimit, closeAfterClick,hasNoAd,source));
        }
    }

    @Override
    public void onNativeAdLoadFail() {
        // Schedules another attempt 15 seconds later, so while auto refresh is on a failed load
        // keeps retrying.
        StartAutoRefresh();
    }

    @Override
    public void onNativeClicked(String unitId) {
        // Read by onResume, which decides whether the click should close the ad.
        isClicked = true;

        Helper.ShowLoading( TipTopActivityManager.getInstance().getCurrentActivity(),"Loading...");
    }
}
