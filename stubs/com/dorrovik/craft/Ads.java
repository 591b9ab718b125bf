package com.dorrovik.craft;

/**
 * Stand-in for the ad network. None is linked, so no rewarded video is ever ready and a show
 * request only writes a line that says so.
 */
public class Ads {

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onDestroy() {
    }

    public static boolean hasRewardedVideo() {
        return false;
    }

    public static void showInterstitial() {
        System.out.println("Ads: no ad network, interstitial not shown");
    }

    public static void showVideoAds() {
        System.out.println("Ads: no ad network, rewarded video not shown");
    }
}
