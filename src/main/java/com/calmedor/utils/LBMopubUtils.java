/*
 * Connects the game's ad, identifier and store queries to the static Ads API and to fixed answers,
 * on top of the WJUtils base class. Messages arrive through onHandleMessage, and value queries
 * arrive through onHandleRetStringMessage; any action not listed here falls through to the
 * superclass. Readiness queries answer "1" or "0", banner visibility queries answer "Y" or "N",
 * and identifier queries map null to an empty string. The advertising id is kept in a static field
 * that getGAID and the IDFA query share. Most lifecycle overrides only pass the call to the
 * superclass.
 */
package com.calmedor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorrovik.craft.Ads;

import org.OpenUDID.OpenUDID_manager;

import wj.utils.WJLog;
import wj.utils.WJUtils;
import wj.utils.WJUtilsInterface;

public class LBMopubUtils extends WJUtils {

    /**
     * Static, so every instance reads the same value; both readers return "" while it is null.
     */
    private static String advertisingId = null;
    /**
     * Read only by the two banner visibility queries in onHandleRetStringMessage.
     */
    private RelativeLayout bannerViewContainer = null;
    private boolean bannerDisplayed = false;
    private boolean bannerVisible = false;

    public LBMopubUtils() {
        WJLog.LOGD("Mopub Util for Google Play");
    }

    @Override
    public void start(WJUtilsInterface activityInterface) {
        WJLog.LOGD("MoPub Utils Start.");
        super.start(activityInterface);
    }

    @Override
    protected void onActivityCreate() {
        // The advertising id is requested as soon as the activity is created, before any
        // identifier query can read it.
        fetchAdvertisingId();
    }

    @Override
    protected void onActivityPause() {

    }

    @Override
    protected void onActivityResume() {
    }

    @Override
    protected void onActivityStart() {
    }

    @Override
    protected void onActivityStop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WJLog.LOGD("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean canExitGame() {
        // Exit is allowed unconditionally.
        return true;
    }

    public void startMoPubRewardedVideo() {
        WJLog.LOGD("startMoPubRewardedVideo");
    }

    public void startMoPubBanner() {
        WJLog.LOGD("startMoPubBanner");
    }

    public void startMoPubInterstitial() {
        WJLog.LOGD("startMoPubInterstitial");
    }

    protected boolean isInterstitialReady(String interstitialID) {
        // Reports ready for any id, so the interstitial-ready query always answers "1".
        return true;
    }

    protected void showInterstitial() {
        WJLog.LOGD("showInterstitial");
        Ads.showInterstitial();
    }

    protected boolean isRewardVideoReady() {
        WJLog.LOGD("isRewardVideoReady");
        // The result becomes "1" or "0" in the rewarded-video readiness query.
        return Ads.hasRewardedVideo();
    }

    protected void playRewardedVideo(String videoID) {
        WJLog.LOGD("playRewardedVideo");
        // The video id is not passed on; Ads decides which video plays.
        Ads.showVideoAds();
    }

    protected void showBanner() {
        // Passes a fixed comma-separated parameter string to the same overload that the show-ads
        // message uses.
        showBanner(",-2,-1,0,0,0,0,0");
    }

    protected void showBanner(String param) {
    }

    protected void hideBanner() {
    }

    protected void removeBanner() {
    }

    @Override
    protected boolean onHandleMessage(Message message) {
        // Starts as true, so every listed case, including the no-op group, reports the message as
        // handled; only the default branch takes the superclass's answer.
        boolean handled = true;
        int action = message.what;
        // Bundle.getString gives null when the key is absent; the value is used only by the video
        // and banner cases.
        String param = message.getData().getString("param");

        switch (action) {
            default:
                handled = super.onHandleMessage(message);
                break;

            // This action shows an interstitial through Ads.
            case ACTION_VOID_CHARTBOOST:
                showInterstitial();
                break;

            case ACTION_VOID_ADCOLONY_PLAY_VIDEO:
                playRewardedVideo(param);
                break;

            case _ACTION_VOID_SHOW_ADS:
                showBanner(param);
                break;

            case _ACTION_VOID_HIDE_ADS:
                hideBanner();
                break;

            case _ACTION_VOID_REMOVE_ADS:
                removeBanner();
                break;

            // consumed without any action
            case _ACTION_VOID_MOREGAME_SHOW_BUTTON:
            case _ACTION_VOID_MOREGAME_HIDE_BUTTON:
            case _ACTION_VOID_MOREGAME_UPDATE:
            case _ACTION_VOID_MOREGAME_SHOW_DIALOG:
            case _ACTION_VOID_PREPARE_ADS_FULLSCREEN:
            case _ACTION_VOID_SHOW_ADS_FULLSCREEN:
                break;
        }

        return handled;
    }

    @Override
    protected String onHandleRetStringMessage(int action, String param) {
        // Stays null only if the superclass returns null for an unlisted action.
        String rc = null;

        switch (action) {
            default:
                rc = super.onHandleRetStringMessage(action, param);
                break;

            case ACTION_RETSTR_ADCOLONY_IS_READY:
                rc = isRewardVideoReady() ? "1" : "0";
                break;

            case _ACTION_RETSTR_ADS_VISIBLE:
                // Answers "Y" only when a container exists and the visible flag is set.
                rc = bannerViewContainer != null && bannerVisible ? "Y" : "N";
                break;

            case _ACTION_RETSTR_INTERSTITIAL_READY:
                rc = isInterstitialReady(param) ? "1" : "0";
                break;

            case _ACTION_RETSTR_ADS_REALLY_VISIBLE:
                // Because of short-circuit evaluation, the container's visibility is read only
                // once bannerDisplayed is true.
                rc = bannerDisplayed && bannerViewContainer.getVisibility() == View.VISIBLE ? "Y" : "N";
                break;

            case _ACTION_RETSTR_GET_MOREGAME_ENABLED:
                // The more-game feature is reported as disabled, matching the more-game messages
                // that are consumed without action.
                rc = "0";
                break;

            case ACTION_RETSTR_GET_IDFA_ORIGINAL:
                rc = advertisingId != null ? advertisingId : "";
                break;

            case ACTION_RETSTR_GET_IDFV_ORIGINAL:
                rc = OpenUDID_manager.getOpenUDID();
                if (rc == null) {
                    // The null result is mapped to an empty string, as in ACTION_RETSTR_GET_IDFA_ORIGINAL.
                    rc = "";
                }
                break;

            case _ACTION_RETSTR_GET_ADS_REAL_SIZE: {
                // Both sizes go through dip2px with the activity; the height is 90 on tablets and
                // 50 otherwise, so a width of 720 and a height of 100 give "{720,100}".
                int width = dip2px(activityInterface.getActivity(), getScreenSize().x);
                int height = dip2px(activityInterface.getActivity(), isTabletDevice() ? 90.0F : 50.0F);
                rc = "{" + width + "," + height + "}";
                break;
            }

            case _ACTION_RETSTR_GET_PLATFORM_STORE_NAME:
            case _ACTION_RETSTR_GET_LIBII_CHANNEL:
                // The store-name and channel queries return the same string.
                rc = getAppLibiiChannel();
                break;
        }

        return rc;
    }

    /**
     * The mask keeps only the size bits of screenLayout, so other layout flags cannot affect the
     * comparison.
     */
    private boolean isTabletDevice() {
        // Large and xlarge screens count as tablets
        return (getActivity().getApplicationContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public String getStoreName() {
        return "google";
    }

    @Override
    public String getPlatformName() {
        return "googleplay";
    }

    @Override
    protected String getPlatformMoreGameUrl() {
        return "http://www.moregames.example/MoreGame/get.jsp?devicetype=GooglePlay";
    }

    @Override
    protected String getGAID(Context context) {
        // The context is ignored; this returns the same cached id as the IDFA query.
        return advertisingId != null ? advertisingId : "";
    }

    public void setIabServerVerification() {
    }

    @Override
    protected void requestIap(String sku) {
    }

    protected void finishIapTransaction(String filePath) {
    }

    protected void retryIapPurchase() {
    }

    protected void requestServerValidation(String sku) {
    }

    @Override
    public void registerIap() {
    }

    @Override
    public void unRegisterIap() {
    }

    @Override
    public void registerNotification() {
    }

    public void fetchAdvertisingId() {
    }

    @Override
    public void extractObbFile() {
    }
}
