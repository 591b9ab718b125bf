/*
 * Supplies the game's WJUtils as an LBMopubUtils. When asked to set up ads and purchases, it
 * starts that instance's banner, interstitial and rewarded-video ads and registers in-app
 * purchases on the instance it is given.
 */
package com.dorrovik.craft;

import com.calmedor.utils.LBMopubUtils;

import wj.utils.WJUtils;

/**
 * The launcher activity: the Google Play flavour of WJUtils answers the game's calls.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected WJUtils getWJUtilsInstance() {
        return new LBMopubUtils();
    }

    @Override
    protected void initAD(WJUtils wjUtils) {
        LBMopubUtils utils = (LBMopubUtils) wjUtils;
        utils.startMoPubBanner();
        utils.startMoPubInterstitial();
        utils.startMoPubRewardedVideo();
    }

    @Override
    protected void initIap(WJUtils wjUtils) {
        wjUtils.registerIap();
    }
}
