/*
 * Hosts the Unity player and runs a WJUtils helper alongside it; a subclass supplies the helper
 * and sets up its ads and in-app purchases. onCreate builds and starts the helper, and every later
 * lifecycle callback forwards to it, to Ads and to MobclickAgent in a fixed order. The activity
 * also serves as the helper's WJUtilsInterface, giving it this activity, the helper's own layout
 * and a route back into Unity.
 */
package com.dorrovik.craft;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayerActivity;

import wj.utils.LBLibraryAndroidUnity;
import wj.utils.WJUtils;
import wj.utils.WJUtilsInterface;

public abstract class BaseActivity extends UnityPlayerActivity implements WJUtilsInterface {

    /**
     * Set only in onCreate, and the lifecycle methods dereference it, so none of them may run
     * before onCreate.
     */
    private WJUtils wjutils;

    protected abstract WJUtils getWJUtilsInstance();

    protected abstract void initAD(WJUtils wjUtils);

    protected abstract void initIap(WJUtils wjUtils);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wjutils = getWJUtilsInstance();
        // The helper must be started with this activity before initAD and initIap receive it.
        wjutils.start(this);
        initAD(wjutils);
        initIap(wjutils);
    }

    @Override
    protected void onDestroy() {
        // Ads is torn down before the activity itself; after that, purchases are unregistered and
        // then the helper is destroyed.
        Ads.onDestroy();
        super.onDestroy();
        wjutils.unRegisterIap();
        wjutils.onDestroy();
    }

    @Override
    protected void onPause() {
        // The helper pauses before the activity, then Ads and analytics; onResume uses the same
        // order.
        wjutils.onPause();
        super.onPause();
        Ads.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        wjutils.onResume();
        super.onResume();
        Ads.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The helper starts after the activity does and stops before it does.
        wjutils.onStart();
    }

    @Override
    protected void onStop() {
        wjutils.onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        wjutils.onWindowFocusChanged(hasFocus);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RelativeLayout getLayout() {
        return wjutils.getAbsLayout();
    }

    @Override
    public void unityCallback(int cb, String param, int errCode) {
        // Every callback goes to Unity unchanged through LBLibraryAndroidUnity.
        LBLibraryAndroidUnity.android_callback(cb, param, errCode);
    }

    @Override
    public boolean isUnity() {
        return true;
    }

    @Override
    public void iapSuccess(String orderId) {
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Results go only to the helper; super.onActivityResult is not called.
        wjutils.onActivityResult(request, result, data);
    }

    @Override
    public boolean onARCameraComplete(String filename) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // "1" means the back press was consumed by the game
        String ret = WJUtils.onBackPressed();
        // Any other result, including null, leads to the default back behaviour; calling equals on
        // the literal avoids a null dereference.
        if (!"1".equals(ret)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onBeforeHandleMessage(Message message) {
        return false;
    }

    @Override
    public String onBeforeHandleRetStringMessage(int action, String param) {
        return null;
    }

    @Override
    public boolean onBeforeShowARDialogPrompt(final String param) {
        return false;
    }

    @Override
    public boolean onShowARCameraDialog(final Uri uri, final String param) {
        return false;
    }
}
