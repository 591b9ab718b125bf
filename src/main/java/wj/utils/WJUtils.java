/*
 * Connects a native game layer to the Android activity through numeric action codes. Calls without
 * a result enter through cpp_actionvoid or cpp_actionvoid_callback, which post a Message that
 * handleMessage dispatches on the handler's thread. Calls that need an answer go through
 * cpp_action_retstring, which replies at once on the caller's thread. Results go back out through
 * callbackPlatform, which tries a subclass hook and then, only when isUnity() is true, the
 * interface. The static fields handler, activityInterface, activityObj and singleInstance, and the
 * pending callback tags, are all set or used after start(), so start() must run before any other
 * entry point. Subclasses supply store, purchase and platform details through the abstract methods
 * and the onHandle* overrides.
 */
package wj.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualabex.game.dmnfs.xq2345.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.OpenUDID.OpenUDID_manager;

/**
 * Implements Handler.Callback so that the Handler built in start() delivers every posted action
 * message back to this object's handleMessage.
 */
public abstract class WJUtils implements Handler.Callback {
	
	/**
	 * onActivityCreate runs at the end of start(), once all static state and the overlay layout
	 * exist. onActivityResume runs from onResume before isPaused is cleared. onActivityPause runs
	 * from onPause after the pause callback has been sent and the cached dialogs have been
	 * dismissed.
	 */
	protected abstract void onActivityCreate();
	protected abstract void onActivityResume();
	protected abstract void onActivityPause();
	
	/**
	 * Forwarded unchanged from onStart and onStop.
	 */
	protected abstract void onActivityStart(); 
	protected abstract void onActivityStop(); 
	
	
	public abstract void registerIap();
	public abstract void unRegisterIap();
	
	public abstract void registerNotification();
	
	public abstract void extractObbFile();
	
	/**
	 * Checked by the ACTION_VOID_CONFIRM_QUIT branch of handleMessage. When it returns false, the
	 * quit dialog is not shown but the message is still consumed.
	 */
	protected abstract boolean canExitGame();
	
	/**
	 * The value returned here becomes the platform or devicetype query parameter in the URLs built
	 * by showAwardDialog and showForParentsDialog.
	 */
	public abstract String getPlatformName();
	public abstract String getStoreName();
	protected abstract String getPlatformMoreGameUrl();
	/**
	 * Called from handleMessage with the raw "param" string, after the current callback tag has
	 * been copied into lastIapCallbackTag. A subclass should finish by calling iapSuccess,
	 * iapOnlineSuccess or iapOnlineFailed so that the saved tag gets its answer.
	 */
	protected abstract void requestIap(String iapItemId);
	
	/**
	 * Action codes are compared with msg.what in handleMessage and with actionTag in
	 * cpp_action_retstring. The numbers must match what the caller passes, so changing one value
	 * changes which branch runs. ACTION_VOID_* and _ACTION_VOID_* codes go through the handler,
	 * and *_RETSTR_* codes are answered synchronously.
	 */
	public static final int ACTION_VOID_OPEN_URL = 1;
	public static final int ACTION_VOID_SENDMAIL = 2;
	public static final int ACTION_VOID_CALLBACK_DIALOG_YESNO = 3;
	/**
	 * Used only by callbackWithNotification, which sends it as the action with tag -1.
	 */
	private static final int _ACTION_BACK_WITH_NOTIFICATION = 56;
	public static final int ACTION_VOID_SHOWINFO = 4;
	public static final int ACTION_VOID_RESCAN_ALBUM = 6;
	public static final int ACTION_VOID_CALLBACK_DIALOG_OK = 7;
	public static final int ACTION_VOID_UPLOAD_PHOTO_FACEBOOK = 8;
	public static final int ACTION_VOID_DIALOG_SHOW_WAITING = 9;
	public static final int ACTION_VOID_DIALOG_HIDE_WAITING = 10;
	
	public static final int _ACTION_VOID_CALLBACK_INAPP_PURCHASE = 11;
	protected static final int _ACTION_VOID_SHOW_ADS = 12;
	protected static final int _ACTION_VOID_HIDE_ADS = 13;
	private static final int _ACTION_VOID_CALLBACK_INAPP_RESTORE = 37;
	protected static final int _ACTION_RETSTR_ISADSREMOVED = 39;
	protected static final int _ACTION_VOID_REMOVE_ADS = 35;
	private static final int _ACTION_VOID_REMOVE_UNUSED_TEXTURES = 15;
	
	public static final int ACTION_VOID_GAME_INIT_COMPLETE = 14;
	public static final int ACTION_VOID_RESCAN_MEDIA_FILE = 17;
	public static final int ACTION_VOID_CONFIRM_QUIT = 16;
	
	public static final int ACTION_VOID_CALLBACK_DIALOG_3BUTTONS = 27;
	private static final int _ACTION_RETSTR_GET_ASSETS_FOLDER_FILES = 28;
	
	private static final int _ACTION_VOID_MOREGAME_SET_FOLDER = 24;
	public static final int _ACTION_VOID_MOREGAME_SHOW_BUTTON = 19;
	public static final int _ACTION_VOID_MOREGAME_HIDE_BUTTON = 20;
	protected static final int _ACTION_VOID_MOREGAME_UPDATE = 21;
	protected static final int _ACTION_VOID_MOREGAME_SHOW_DIALOG = 25;
	
	private static final int ACTION_RETSTR_GET_UDID = 67;
	private static final int ACTION_VOID_IOS_SHARE_PHOTO = 71;	
	private static final int ACTION_RETSTR_TEMPORARY_PATH = 40;
	
	protected static final int _ACTION_VOID_PREPARE_ADS_FULLSCREEN = 41;
	
	private static final int _ACTION_RETSTR_CHECK_NETWORK_AVAILABLE = 64;
	
	private static final int ACTION_RETSTR_GET_IFA = 65;
	private static final int ACTION_RETSTR_GET_MAC = 66;
	public static final int ACTION_RETSTR_GET_DEVICE_MODEL = 26;
	public static final int ACTION_RETSTR_GET_ALBUM_PATH = 5;
	
	private static final int _ACTION_VOID_CALLBACK_CANDY_STORY_CLOSED = 76;
	
	private static final int ACTION_RETSTR_GET_DEVICE_ORIENTATION = 38;
	private static final int _ACTION_VOID_CANDY_STORY = 75;
	public static final int ACTION_RETSTR_GET_THISAPP_VERSION_NAME = 18;
	protected static final int _ACTION_VOID_SHOW_ADS_FULLSCREEN = 42;
	private static final int ACTION_VOID_UMENG = 43;
	private static final int ACTION_RETSTR_IOS_CACHE_PATH = 44;
	
	private static final int ACTION_RETSTR_GET_DEVICE_OS_VERSION = 72;
	/**
	 * These negative codes are sent only on the isUnity() path: the background code from onPause,
	 * and the foreground code from onResume after a pause.
	 */
	public static final int _UNITY_ACTION_VOID_APP_ENTER_BACKGROUND = -1000;
	public static final int _UNITY_ACTION_VOID_APP_ENTER_FOREGROUND = -1001;
	
	private static final int _ACTION_RETSTR_GET_ANDROID_PACKAGENAME = 73;
	
	protected static final int _ACTION_VOID_RATE_CHECK_ONSTARTUP = 22;
	protected static final int _ACTION_VOID_RATE_PROMPT = 23;

	protected static final int _ACTION_VOID_SET_MOREGAME_EVENT_CALLBACK_ON = 89;
	
	protected static final int _ACTION_VOID_CALLBACK_PLAY_VIDEO = 90;
	public static final int _ACTION_VOID_CALLBACK_OFFERWALL = 91; 
	public static final int _ACTION_VOID_SHOW_OFFERWALL = 92;
	public static final int _ACTION_RETSTR_IS_OFFERWALL_READY = 93;
	public static final int _ACTION_VOID_CALLBACK_PAUSE_SOUND = 94; 
	public static final int _ACTION_VOID_CALLBACK_RESUME_SOUND = 95; 
	protected static final int _ACTION_RETSTR_GET_APK_SIGNATURES = 77;
	
	/**
	 * These are the request codes passed to startActivityForResult. onActivityResult acts only on
	 * SELECT_PHOTO_FROM_ALBUM, CAMERA_GET_PICTURES and SELECT_PHOTO_FROM_CAMERA and returns early
	 * for any other code. shareMsg starts its chooser with REQUEST_CODE_SHARE_PHOTO.
	 */
	public static final int REQUEST_CODE_CAMERA_GET_PICTURES = 3001;
	public static final int REQUEST_CODE_GOOGLEPLAY_IAB = 3002;
	public static final int REQUEST_CODE_SELECT_PHOTO_FROM_ALBUM = 3003;
	public static final int REQUEST_CODE_SELECT_PHOTO_FROM_CAMERA = 3004;
	public static final int REQUEST_CODE_SHARE_PHOTO = 3005;
	protected static final int _ACTION_VOID_HUAWEI_SYNC_IAP = 110;
	
	protected static final String A4399_IAP_SYNC_SERVER = "http://iap.vendor.example/m4399";
	protected static final String HUAWEI_IAP_SYNC_SERVER = "http://iap.vendor.example/huawei";
	
	private static final String IAP_FOLDER_PATH = "store";
	private static final String IAP_FILE_NAME = "productInfo.plist";
	/**
	 * cpp_action_retstring answers the orientation query with "0", the same value as
	 * DEVICE_ORIENTATION_UNKNOWN.
	 */
	private static final String DEVICE_ORIENTATION_UNKNOWN = "0";
	private static final String DEVICE_ORIENTATION_FACEUP = "1";
	private static final String DEVICE_ORIENTATION_FACEDOWN = "2";
	private static final String DEVICE_ORIENTATION_LandscapeLeft = "3";
	private static final String DEVICE_ORIENTATION_LandscapeRight = "4";
	private static final String DEVICE_ORIENTATION_Portrait = "5";
	private static final String DEVICE_ORIENTATION_PortraitUpsideDown = "6";
	
	public static final int ACTION_RETSTR_GET_IDFA_ORIGINAL = 105;
	
	private static final int _ACTION_VOID_FORPARENTS_SHOW_DIALOG = 63;
	protected static final int _ACTION_RETSTR_GET_ADS_REAL_SIZE = 102;
	private static final int _ACTION_RETSTR_CHECK_WIFI_AVAILABLE = 104;
	public static final int ACTION_RETSTR_GET_COMPASSBI_STYLE_DEVICE = 107;
	
	protected static final int ACTION_RETSTR_GET_DEVICE_OS_FULLNAME = 106;
	
	public static final int _ACTION_VOID_GIFT_CODE_SHOW_DIALOG = 108;
	public static final int _ACTION_VOID_CALLBACK_GIFT_CODE_SUCCESS = 109;
	
	protected static final int _ACTION_RETSTR_GET_LOCALIZED_STR = 114;
	protected static final int _ACTION_RETSTR_GET_SYSTEM_LANGUAGE = 113;
	public static final int ACTION_RETSTR_GET_IDFV_ORIGINAL = 112;
	
	public static final int _ACTION_VOID_SHOW_SHOW_SUBSCRIPTION_INFO = 130;
	public static final int _ACTION_VOID_CALLBACK_SUBSCRIPTION = 127;
	public static final int _ACTION_VOID_CALLBACK_INAPP_PURCHASE_FAIL = 129;
	public static final int _ACTION_VOID_CALLBACK_INAPP_PURCHASE_ONLINE = 131;
	public static final int _ACTION_VOID_CALLBACK_INAPP_PURCHASE_ONLINE_SUCCESS = 132;
	public static final int _ACTION_VOID_CALLBACK_INAPP_PURCHASE_ONLINE_FAILED = 133;
	
	/**
	 * Bundle keys for the dialog title and body. handleMessage writes them into the message's data
	 * Bundle, and createDialog and showDialog3Buttons read them back.
	 */
	private static final String DIALOG_TITLE = "title";
	private static final String DIALOG_TEXT = "text";
	/**
	 * Dialog ids key dialogCacheMap and select the builder in createDialog. Each TITLE and
	 * NO_TITLE pair builds the same dialog; the pair only records whether handleMessage found a
	 * title field.
	 */
	private static final int DIALOG_ID_CONFIRM_QUIT = 6;
	private static final int DIALOG_ID_OK_NO_TITLE = 4;
	private static final int DIALOG_ID_YESNO_NO_TITLE = 2;
	private static final int DIALOG_ID_YESNO_TITLE = 1;
	private static final int DIALOG_ID_OK_TITLE = 3;
	private static final int DIALOG_ID_WAITING = 5;
	
	/**
	 * Created once in start(). Handler(Callback) binds to the Looper of the thread that calls
	 * start(), so every action posted by cpp_actionvoid_callback runs on that thread. Posting
	 * before start() fails because handler is still null.
	 */
	public static Handler handler = null;
	public static WJUtilsInterface activityInterface;
	public static Activity activityObj;
	/**
	 * Holds at most one dialog per dialog id. showDialog replaces an entry, hideDialog keeps it,
	 * and clearDialog, which onPause calls, dismisses every entry and empties the map.
	 */
	private static HashMap<Integer, Dialog> dialogCacheMap = new HashMap<>();

	/**
	 * A full-size overlay added on top of the content view in start(). onWindowFocusChanged raises
	 * it above its siblings.
	 */
	private RelativeLayout relativeLayout;
	private View splashView;
	/**
	 * Set to true by the _ACTION_VOID_SET_MOREGAME_EVENT_CALLBACK_ON action. Nothing in this class
	 * sets it back to false.
	 */
	private boolean isMoreGameEventCallbackEnabled = false;
	/**
	 * Assigned in start(). Until then, getInstance() returns null, and callbackPlatform and
	 * cpp_action_retstring cannot be used.
	 */
	private static WJUtils singleInstance = null;
	
	/**
	 * Set in onPause and cleared at the end of onResume. onResume reads it so that the foreground
	 * event is sent only after a real pause, not on the first resume after start().
	 */
	private static boolean isPaused = false;
	/**
	 * The tag supplied by the most recent cpp_actionvoid_callback. call_cpp_back(String), the
	 * login and user-info results, and the dialog answers all go to this tag. A value of -1 means
	 * no caller wants an answer.
	 */
	private static int lastCallbackTag = -1;
	/**
	 * A copy of lastCallbackTag taken when a purchase is dispatched. A later action that
	 * overwrites lastCallbackTag therefore cannot redirect the purchase result.
	 */
	private static int lastIapCallbackTag = -1;
	/**
	 * A copy of lastCallbackTag taken when the camera action is dispatched. ardialogCallback
	 * answers this tag and skips the answer while it is still -1.
	 */
	private static int lastCallbackArCameraTag = -1;
	public static final int _ACTION_RETSTR_GET_LIBII_CHANNEL = 126;
	private static final int _ACTION_VOID_LOCAL_NOTIFI_CLEARALL = 49;
	private static final int _ACTION_VOID_LOCAL_NOTIFI_ADD = 50;
	public static final int _ACTION_REGISTER_NOTIFICATION = 123;
	public static final int _ACTION_VOID_CALLBACK_ADS_CLICK = 122;
	protected static final int _ACTION_RETSTR_ADS_VISIBLE = 36;
	protected static final int _ACTION_RETSTR_ADS_REALLY_VISIBLE = 57;
	protected static final int _ACTION_RETSTR_BACK_PRESSED = 32;
	protected static final int _ACTION_VOID_CALLBACK_INTERSTITIAL_FAIL = 121;
	public static final int _ACTION_VOID_CALLBACK_INTERSTITIAL_STOP = 120;
	protected static final int _ACTION_VOID_CALLBACK_INTERSTITIAL_START = 119;
	protected static final int _ACTION_RETSTR_INTERSTITIAL_READY = 118;
	
	protected static final int _ACTION_VOID_VIBRATE = 117;
	protected static final int _ACTION_VOID_SHOW_HUAWEI_SIGNIN_BUTTON = 115;
	protected static final int _ACTION_VOID_HIDE_HUAWEI_SIGNIN_BUTTON = 116;
	
	public static final int _ACTION_VOID_CALLBACK_LOGIN = 134;
	
	public static final int _ACTION_VOID_CALLBACK_LOGIN_SUCCESS = 135;
	public static final int _ACTION_VOID_CALLBACK_LOGIN_FAILED = 136;
	
	public static final int _ACTION_VOID_CALLBACK_GETUSERINFO = 137;
	public static final int _ACTION_VOID_CALLBACK_GETUSERINFO_SUCCESS = 138;
	public static final int _ACTION_VOID_CALLBACK_GETUSERINFO_FAILED = 139;
	
	public static final int _ACTION_VOID_FIRST_TIME_RATE = 124;
	public static final int _ACTION_VOID_RICH_SHARE_PHOTO = 125;
	public static final int _ACTION_VOID_CHECK_SUBSCRIPTION = 128;
	public static final int _ACTION_VOID_CALLBACK_ADCOLONY_REWARD = 53;
	public static final int _ACTION_VOID_CALLBACK_ADCOLONY_VIDEO_START = 54;
	public static final int _ACTION_VOID_CALLBACK_ADCOLONY_VIDEO_STOP = 55;
	protected static final int ACTION_VOID_ADCOLONY_PLAY_VIDEO = 51;
	protected static final int ACTION_RETSTR_ADCOLONY_IS_READY = 52;

	public static final int _ACTION_VOID_CHECK_OFFERWALL_REWARD = 96; 
	
	protected static final int ACTION_VOID_CHARTBOOST = 31;
	public static final int ACTION_VOID_CALLBACK_TALKING_START_RECORD = 45;
	public static final int ACTION_VOID_TALKING_STOP_RECORD = 46;
	public static final int ACTION_VOID_CALLBACK_TALKING_START_PLAY = 47;
	public static final int ACTION_VOID_TALKING_STOP_PLAYING = 48;
	
	private static final int _ACTION_VOID_CALLBACK_ARCAMERA = 30;

	
	/**
	 * hideSplashView waits for splashViewDelay minus the time elapsed since splashStartTime. For
	 * example, a 3000 ms delay whose splash started 1200 ms ago posts the hide 1800 ms later.
	 */
	private static long splashViewDelay = 0L;
	private static long splashStartTime = 0L;
	private static boolean splashIsShowing = false;
	
	/**
	 * Set by showARDialogAlbum to the arguments of the album request it starts.
	 */
	private String lastARDialogPromptParams;
	
	public static WJUtils getInstance() {
		return singleInstance;
	}
	
	public WJUtilsInterface getInterface() {
		return activityInterface;
	}
	
	public boolean isAppPaused(){
		return isPaused;
	}
	
	/**
	 * Returns "0" while no instance exists. Otherwise it returns the subclass's onBackKeyPressed
	 * answer, which defaults to "0".
	 */
	public static String onBackPressed() {
		return singleInstance != null ? singleInstance.onBackKeyPressed(): "0";
	}
	
	public static void showMoreGameDialog(String json) {
	}
	
	public static void updateMoreGameData() {
	}
	
	public void updateMoreGameData(String param) {
	}
	
	/**
	 * Only logs the request in this class. Subclasses may hide this static method with their own
	 * behaviour.
	 */
	public static void promptForRating(String json) {
		WJLog.LOGD("promptForRating:" + json);
	}
	
	public static void checkRatingOnStartup(String json) {
		WJLog.LOGD("checkRatingOnStartup:" + json);
	}
	
	public static void hideMoreGameButton()
	{
	}
	
	public static void showMoreGameButton(int x, int y, int w, int h, String uid, String mGameUrl, char position) {
	}
	
	/**
	 * Expects at least seven comma-separated fields in the order x,y,w,h,position,uid,url. For
	 * "10,20,100,50,L,id,page", the position is 'L', and x, y, w and h become 10, 20, 100 and 50.
	 * Fewer fields throw ArrayIndexOutOfBoundsException, and a non-numeric coordinate throws
	 * NumberFormatException.
	 */
	public static void showMoreGameButton(String args) {
		String[] substr = args.split(",");
		showMoreGameButton(Integer.parseInt(substr[0]), Integer.parseInt(substr[1]), Integer.parseInt(substr[2]), Integer.parseInt(substr[3]),  substr[5], substr[6],substr[4].charAt(0));
	}
	
	/**
	 * The input is "eventId|value" or just "eventId".
	 */
	public static void umengEvent(String param) {
		// The bar is escaped because String.split takes a regular expression, in which a bare |
		// means alternation. For example, "level_done|5" sends the event with the value "5", and
		// "start" sends the event with no value.
		String[] substr = param.split("\\|");
		umengEvent(substr[0], substr.length > 1 ? substr[1] : null);
	}
	
	/**
	 * Reports through MobclickAgent using activityObj as the context, so start() must have run
	 * first.
	 */
	public static void umengEvent(String eventId, String value) {
		WJLog.LOGD("umengEvent:" + eventId + "," + value);
		if (value == null)
			MobclickAgent.onEvent(activityObj, eventId);
		else
			MobclickAgent.onEvent(activityObj, eventId, value);
	}
	
	/**
	 * Reads the title and text from string resources and shows them through the dialog cache.
	 * Choosing Yes leads to exitGame.
	 */
	private void confirmQuit() {
		Bundle args = new Bundle();
		args.putString(DIALOG_TITLE, activityObj.getResources().getString(R.string.quit_dialog_title));
		args.putString(DIALOG_TEXT, activityObj.getResources().getString(R.string.quit_dialog_text));
		showDialog(DIALOG_ID_CONFIRM_QUIT, args);
	}
	
	/**
	 * Only reports the quit to the platform side, with tag 0 and the ACTION_VOID_CONFIRM_QUIT
	 * action. Nothing here finishes the activity.
	 */
	protected void exitGame() {
		call_cpp_back(0, "",ACTION_VOID_CONFIRM_QUIT);
	}
	
	private void gameInitComplete() {
		hideSplashView();
	}
	
	
	private static final int ACTION_IOS_SAVEPHOTO_TO_ALBUM = 34;
	
	private static final int ACTION_RETSTR_GET_DEVICE_TYPE = 33;
	protected static final int _ACTION_RETSTR_GET_PLATFORM_STORE_NAME = 78;

	protected static final int _ACTION_RETSTR_GET_MOREGAME_ENABLED = 79;
	protected static final int _ACTION_RETSTR_SYSTEM_UPTIME = 80;
	
	protected static final int _ACTION_RETSTR_GET_TIME_ZONE = 111;
	
	

	public static void alert(String title, String text) {
		alert(activityObj, title, text);
	}	
	
	/**
	 * runOnUiThread makes this callable from any thread. The dialog is not stored in
	 * dialogCacheMap, so clearDialog does not dismiss it. Its only button has no listener, so
	 * closing it sends nothing back.
	 */
	public static void alert(Context context, final String title, final String text) {
		activityObj.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String btnText = activityObj.getApplicationContext().getString(R.string.ok_button_text);
				new AlertDialog.Builder(activityObj)                                                               
				.setTitle(title)                                                                                  
				.setMessage(text)                                                                                 
				.setNeutralButton(btnText, null)                                                                   
				.create()                                                                                          
				.show();
			}
			
		});
		
	}
	
	public static void showMsgDialog(final String msg)
	{
		// Posted to the handler so the split runs on the handler thread. alert then moves the
		// dialog itself to the UI thread. "Title|Text" gives a titled alert, and "Text" gives an
		// alert with a null title.
		handler.post(new Runnable() 
		{
		    public void run() 
		    {
		    	String[] substr= msg.split("\\|");
		    	if(substr.length > 1)
		    		alert(substr[0], substr[1]);
		    	else
		    		alert(null, substr[0]);
		    }
		});
	}
	
	
	/**
	 * Empty title or body strings become null so that the builder leaves that part out. When both
	 * are missing, the body is set to "" instead. Button 1 is always added. Buttons 2 and 3 are
	 * added only when their text is non-empty, and they answer "1", "2" or "3" to lastCallbackTag.
	 * This dialog is not cached, so clearDialog does not dismiss it.
	 */
	private void showDialog3Buttons(Bundle bundle) 
	{
		String dialogTitle = bundle.getString(DIALOG_TITLE);
		if("".equals(dialogTitle))
			dialogTitle = null;

		String dialogContent = bundle.getString(DIALOG_TEXT);
		if("".equals(dialogContent))
			dialogContent = null;

		if(dialogTitle == null && dialogContent == null)
		{
			dialogContent="";
		}
		String alertBtnText1= bundle.getString("btn1");
		String alertBtnText2= bundle.getString("btn2");
		String alertBtnText3= bundle.getString("btn3");
		AlertDialog.Builder tmpbuilder = new AlertDialog.Builder(activityObj)
		.setTitle(dialogTitle)                                                                                  
		.setMessage(dialogContent)                                                                                 
		.setPositiveButton(alertBtnText1, new DialogInterface.OnClickListener() {                  
			public void onClick(DialogInterface dialog, int whichButton) 
			{                                                                 
				call_cpp_back("1");   
			} 
		}); 
		
		
		if(alertBtnText2!=null &&!("".equals(alertBtnText2)) )
		{
			tmpbuilder.setNeutralButton(alertBtnText2, new       DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int whichButton) {                         
					call_cpp_back("2");   
				}                                                                                      
			});
		}                                          
		if(alertBtnText3!=null &&!("".equals(alertBtnText3))  )
		{
			tmpbuilder.setNegativeButton(alertBtnText3, new DialogInterface.OnClickListener() {                    
				public void onClick(DialogInterface dialog, int whichButton) {                         
					call_cpp_back("3");  	   
				}  
			});
			// Cancelling, for example with the back key, counts as the third button only when a
			// third button exists. Without a third button, a cancel sends no answer.
			tmpbuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
	          public void onCancel(DialogInterface dialog) {
	        	  call_cpp_back("3");     
	          }
	      	});
		}
		tmpbuilder.show();
	}
	
	
	public String onBackKeyPressed(){
		return "0";
	}
	
	public void requestIapServerValidation(String json){
	}
	
	/**
	 * Must run on the UI thread; handleMessage and confirmQuit call it from there. A dialog
	 * already cached under the same id is dismissed first, so a repeated action shows one fresh
	 * dialog instead of stacking a second one.
	 */
	private void showDialog(int dialogId, Bundle args) 
	{
		Dialog cached = dialogCacheMap.get(dialogId);
		if(cached != null)
		{
			if(cached.isShowing()){
				cached.dismiss();
			}
			dialogCacheMap.remove(cached);
		}
		
		Dialog dialog = createDialog(dialogId, args);
		dialogCacheMap.put(dialogId, dialog);
		dialog.show();
	}
	
	/**
	 * Called from onPause. After it runs, the waiting indicator and the Yes/No and OK dialogs are
	 * gone, and hideDialog finds nothing to hide until the next showDialog.
	 */
	private static void clearDialog()
	{
		Iterator<Integer> it = dialogCacheMap.keySet().iterator();
		while(it.hasNext())
		{
			Dialog dialog = dialogCacheMap.get(it.next());
			if(dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
		dialogCacheMap.clear();
	}
	
	/**
	 * Builds a dialog for a dialog id without showing it. Answers go to lastCallbackTag as one
	 * letter: "Y" or "N" for Yes/No, and "O" for OK. An unknown id throws RuntimeException.
	 */
	private Dialog createDialog(int id, Bundle args) 
	{
		String dialogTitle = args.getString(DIALOG_TITLE);
		String dialogContent = args.getString(DIALOG_TEXT);
		
		Dialog dialog = null;
		
		switch(id) {
		case DIALOG_ID_CONFIRM_QUIT: {
			// Yes leads to exitGame. No only closes the dialog and sends nothing back.
			dialog = new AlertDialog.Builder(activityObj)
			.setTitle(dialogTitle)                                                                                  
			.setMessage(dialogContent)                                                                                 
			.setPositiveButton(activityObj.getResources().getString(R.string.dialog_button_yes), new DialogInterface.OnClickListener() {                  
				public void onClick(DialogInterface dialog, int whichButton) {
					exitGame();
				}                                                              
			})
			.setNegativeButton(activityObj.getResources().getString(R.string.dialog_button_no), new DialogInterface.OnClickListener() {                      
				public void onClick(DialogInterface dialog, int whichButton) {
					
				}                                         
			})
			.create();
			break;
		}
		case DIALOG_ID_YESNO_TITLE:  
		case DIALOG_ID_YESNO_NO_TITLE: {                                                                                    
			
			dialog = new AlertDialog.Builder(activityObj)
			.setTitle(dialogTitle)                                                                                  
			.setMessage(dialogContent)                                                                                 
			.setPositiveButton(activityObj.getApplicationContext().getString(R.string.yes_button_text), new DialogInterface.OnClickListener() {                  
				public void onClick(DialogInterface dialog, int whichButton) {                                                                 
					call_cpp_back("Y");    
				}                                                              
			})
			.setNegativeButton(activityObj.getApplicationContext().getString(R.string.no_button_text), new DialogInterface.OnClickListener() {                      
				public void onClick(DialogInterface dialog, int whichButton) {
					call_cpp_back("N");   
				}                                         
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
	          public void onCancel(DialogInterface dialog) {
	        	  call_cpp_back("N");    
	          }
	        })
			.create();                                                                                          
			break;                                                                                               
		}
		case DIALOG_ID_OK_NO_TITLE:
		case DIALOG_ID_OK_TITLE: {                                                                                       
			dialog = new AlertDialog.Builder(activityObj)
			.setTitle(dialogTitle)                                                                                  
			.setMessage(dialogContent)                                                                                 
			.setPositiveButton(activityObj.getApplicationContext().getString(R.string.ok_button_text), new DialogInterface.OnClickListener() {                  
				public void onClick(DialogInterface dialog, int whichButton) {                                                                 
					call_cpp_back("O");   
				}                                                              
			})                                          
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
	          public void onCancel(DialogInterface dialog) {
	        	  call_cpp_back("O");    
	          }
	        })
			.create();                                                                                           
			break;                                                                                               
		}                                                                                                        
		case DIALOG_ID_WAITING: {                                                                                        
			// The waiting dialog cannot be cancelled by the user and sends no answer. It goes away
			// only through ACTION_VOID_DIALOG_HIDE_WAITING, a replacing showDialog, or clearDialog
			// on pause.
			ProgressDialog progressDialog = new ProgressDialog(activityObj);
			dialog = progressDialog;
			progressDialog.setTitle(dialogTitle);
			progressDialog.setMessage(dialogContent);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			break;                                                                                               
		}                                                                                                                                                                                                     
		default:                                                                                                 
			throw new RuntimeException("unimplement createDialog Id: " + id);                                    
		}
		
		return dialog;                                                                                           
	}
	
	public static void getUserInfoSuccess(String userJson) {
		// Login and user-info results use lastCallbackTag directly, so they reach whichever caller
		// made the most recent cpp_actionvoid_callback.
		call_cpp_back(lastCallbackTag, userJson ,_ACTION_VOID_CALLBACK_GETUSERINFO_SUCCESS);
	}
	
	public static void getUserInfoFailed(String msg) {
		call_cpp_back(lastCallbackTag, msg,_ACTION_VOID_CALLBACK_GETUSERINFO_FAILED);
	}
	
	public static void loginFailed(String msg) {
		call_cpp_back(lastCallbackTag, msg,_ACTION_VOID_CALLBACK_LOGIN_FAILED);
	}
	
	public static void loginSuccess(String token) {
		call_cpp_back(lastCallbackTag, token,_ACTION_VOID_CALLBACK_LOGIN_SUCCESS);
	}
	
	public static void iapSuccess(String prodId) {
		// The purchase flag is stored before the callback, so isPurchasedAnything is already true
		// when the caller handles the result.
		setPurchasedAnything(true);
		call_cpp_back(lastIapCallbackTag, prodId,_ACTION_VOID_CALLBACK_INAPP_PURCHASE);
	}
	public static void iapOnlineSuccess(String orderId) {
		setPurchasedAnything(true);
		call_cpp_back(lastIapCallbackTag, orderId,_ACTION_VOID_CALLBACK_INAPP_PURCHASE_ONLINE_SUCCESS);
	}
	
	public static void iapOnlineFailed(String msg) {
		// A failed online purchase leaves the stored purchase flag unchanged.
		call_cpp_back(lastIapCallbackTag, msg,_ACTION_VOID_CALLBACK_INAPP_PURCHASE_ONLINE_FAILED);
	}
	
	public static void onGiftCodeSuccess(String giftCode)
	{
		// Sent with tag 0 and the gift-code success action, without using any saved callback tag.
		callbackPlatform(0, giftCode, WJUtils._ACTION_VOID_CALLBACK_GIFT_CODE_SUCCESS);
	}
	
	
	@Override
	public boolean handleMessage(Message msg)
	{
		// Dispatch order: the interface hook, then the subclass hook, then the built-in actions.
		// The first hook that returns true stops handling.
		if(activityInterface.onBeforeHandleMessage(msg))
			return true;
		
		if (onHandleMessage(msg))
			return true;
		
		// Reads the argument that cpp_actionvoid_callback stored under "param". It is null for
		// actions posted with a null argument.
		String args = msg.getData().getString("param");
		
		// The four dialog actions skip this chain and go to the "title|text" parsing below. Any
		// other action that no branch here matches also reaches that parsing, finds no dialog
		// branch, and is consumed by the final return true.
		if(msg.what != ACTION_VOID_CALLBACK_DIALOG_YESNO && msg.what != ACTION_VOID_CALLBACK_DIALOG_OK && msg.what != ACTION_VOID_DIALOG_SHOW_WAITING && msg.what != ACTION_VOID_CALLBACK_DIALOG_3BUTTONS)
		{
			if (msg.what == ACTION_VOID_OPEN_URL)
			{
				openURL(args);
				return true;
			}
			else if (msg.what == ACTION_VOID_SENDMAIL)
			{
				sendMail(args);
				return true;
			}
			else if (msg.what == ACTION_VOID_SHOWINFO)
			{
				Toast.makeText(activityObj, args, Toast.LENGTH_LONG).show();
				return true;
			}
			else if (msg.what == ACTION_VOID_RESCAN_ALBUM || msg.what == ACTION_VOID_RESCAN_MEDIA_FILE)
			{
				return true;
			}
			else if (msg.what == ACTION_VOID_UPLOAD_PHOTO_FACEBOOK)
			{
				uploadPhotoToFacebook(args);
				return true;
			}
			else if (msg.what == ACTION_VOID_DIALOG_HIDE_WAITING)
			{
				// Hides the waiting dialog and keeps it in the cache.
				hideDialog(DIALOG_ID_WAITING);
				return true;
			}
			else if (msg.what == _ACTION_VOID_CALLBACK_INAPP_PURCHASE) {
				// The tag is copied before requestIap runs, so the purchase result still reaches
				// this caller if other actions change lastCallbackTag while the purchase is in
				// progress.
				lastIapCallbackTag = lastCallbackTag;
				requestIap(args);
				return true;
			}
			else if (msg.what == ACTION_VOID_GAME_INIT_COMPLETE)	
			{
				gameInitComplete();
				return true;
			}
			else if (msg.what == ACTION_VOID_CONFIRM_QUIT)
			{
				if(canExitGame())
					confirmQuit();
				return true;
			}
			else if (msg.what == _ACTION_VOID_MOREGAME_SHOW_BUTTON)
			{
				showMoreGameButton(args);
				return true;
			}
			else if (msg.what == _ACTION_VOID_MOREGAME_HIDE_BUTTON)
			{
				hideMoreGameButton();
				return true;
			}
			else if (msg.what == _ACTION_VOID_MOREGAME_UPDATE)
			{
				updateMoreGameData(args);
				return true;
			}
			else if (msg.what == _ACTION_VOID_RATE_CHECK_ONSTARTUP)
			{
				checkRatingOnStartup(args);
				return true;
			}
			else if(msg.what == _ACTION_VOID_RATE_PROMPT) 
			{
				promptForRating(args);
				return true;
			}
			else if (msg.what == _ACTION_VOID_MOREGAME_SHOW_DIALOG)
			{
				showMoreGameDialog(args);
				return true;
			}
			else if (msg.what == ACTION_VOID_AWARD_SHOW_DIALOG) {
				showAwardDialog(args);
				return true;
			}
			else if (msg.what == _ACTION_VOID_CALLBACK_ARCAMERA) {
				// The camera request keeps its own copy of the tag for the same reason, because
				// the photo result comes back much later through onActivityResult.
				lastCallbackArCameraTag = lastCallbackTag;
				showARDialogPrompt(args);
				return true;
			}
			else if (msg.what == ACTION_IOS_SAVEPHOTO_TO_ALBUM)
			{
				// Ignores args and shows a fixed message from resources.
				showMsgDialog(activityObj.getResources().getString(R.string.savetoalbum_msg));
				return true;
			}
			else if (msg.what == ACTION_VOID_UMENG) {
				umengEvent(args);
				return true;
			}
			else if (msg.what == _ACTION_VOID_FORPARENTS_SHOW_DIALOG) {
				showForParentsDialog(args);
				return true;
			}
			else if (msg.what == _ACTION_VOID_CANDY_STORY) {
				showCandyStory(args);
				return true;
			}
			else if (msg.what == _ACTION_VOID_SET_MOREGAME_EVENT_CALLBACK_ON) {
				this.isMoreGameEventCallbackEnabled = true;
				return true;
			}
			else if (msg.what == _ACTION_VOID_CALLBACK_PLAY_VIDEO)
			{
				playVideo(args);
				return true;
			}
			else if (msg.what == _ACTION_VOID_GIFT_CODE_SHOW_DIALOG) {
				showGiftCodeDialog(args);
				return true;
			}
			else if (msg.what == _ACTION_VOID_VIBRATE) {
				vibrateDevice();
				return true;
			}
			else if (msg.what == _ACTION_VOID_CALLBACK_INAPP_PURCHASE_ONLINE) {
				requestIapOnline(args);
				return true;
			}
		}
		
		// dialog actions carry "title|text" or just "text"
		String[] substr= args.split("\\|");
		String arg1 = null;
		String arg2;
		boolean isContainTitle = false;
		// For example, "Quit|Really quit?" gives the title "Quit" and the body "Really quit?" and
		// selects the titled dialog id. "Really quit?" gives a null title and the NO_TITLE id.
		if(substr.length >= 2)
		{
			arg1 = substr[0];//title
			arg2 = substr[1];//content
			isContainTitle = true;
		}
		else
		{
			arg2 = substr[0];
		}
		// The title and text are written into the same Bundle that came with the message, and that
		// Bundle is handed to showDialog or showDialog3Buttons.
		msg.getData().putString(DIALOG_TITLE, arg1);
		msg.getData().putString(DIALOG_TEXT, arg2);
		
		if (msg.what == ACTION_VOID_CALLBACK_DIALOG_YESNO)
		{	
			showDialog(isContainTitle ? DIALOG_ID_YESNO_TITLE : DIALOG_ID_YESNO_NO_TITLE, msg.getData());
		}
		else if(msg.what == ACTION_VOID_CALLBACK_DIALOG_OK)
		{
			showDialog(isContainTitle ? DIALOG_ID_OK_TITLE : DIALOG_ID_OK_NO_TITLE, msg.getData());
		}
		else if(msg.what == ACTION_VOID_DIALOG_SHOW_WAITING)
		{
			showDialog(DIALOG_ID_WAITING, msg.getData());
		}
		else if(msg.what == ACTION_VOID_CALLBACK_DIALOG_3BUTTONS)
		{
			// The three-button form needs at least three fields, "title|text|btn1", with an
			// optional btn2 and btn3 after them. "T|Q|Yes|Later|No" gives the buttons Yes, Later
			// and No, and "T|Q|OK" gives a single button.
			msg.getData().putString("btn1", substr[2]);
			if(substr.length >= 4)
			{
				msg.getData().putString("btn2", substr[3]);
			}
			if(substr.length >= 5)
			{
				msg.getData().putString("btn3", substr[4]);
			}
			showDialog3Buttons(msg.getData());
		}
		
		return true;
	}

	
	/**
	 * A subclass returns true to claim a message before the built-in actions see it. The default
	 * claims nothing.
	 */
	protected boolean onHandleMessage(Message msg)
	{
		return false;
	}
	
	/**
	 * Returning null means "not handled", so cpp_action_retstring goes on to the built-in answers.
	 */
	protected String onHandleRetStringMessage(int action,String args)
	{
		return null;
	}
	
	/**
	 * Returning true stops callbackPlatform from forwarding the result any further.
	 */
	protected boolean onHandleCallbackToPlatform(int tag, String info, int action)
	{
		return false;
	}
	
	public static void callbackWithNotification(String userInfo, String tag) {
		// Joins the two strings with a comma and sends them with tag -1. For example, userInfo
		// "gift" and tag "7" are sent as "gift,7".
		callbackPlatform(-1,userInfo + "," + tag, WJUtils._ACTION_BACK_WITH_NOTIFICATION);
	}
	
	
	public static void callbackPlatform(int tag, String info, int action)
	{
		// getInstance() must be non-null here, so start() has to have run. When no subclass claims
		// the result and isUnity() is false, nothing is forwarded.
		if(getInstance().onHandleCallbackToPlatform(tag,info, action)){
			return ;
		}
		
		if(activityInterface.isUnity()){
			activityInterface.unityCallback(tag,info,action);
		}
	}
	
	public static void call_cpp_back(String info)
	{
		// A negative tag means no caller asked for an answer, so the answer is dropped. For
		// example, with lastCallbackTag at -1 a dialog button sends nothing.
		if(lastCallbackTag >= 0){
			callbackPlatform(lastCallbackTag,info, -1);	
		}
	}
	
	public static void call_cpp_back(int tag, String info)
	{
		// Action -1 marks a plain tagged answer, not a named action.
		callbackPlatform(tag,info, -1);
	}
	
	public static void call_cpp_back(int tag, String info, int action)
	{
		callbackPlatform(tag,info, action);
	}
	
	
	
	public static void cpp_actionvoid(int actionTag, String arg) {
		// Reuses the current lastCallbackTag, so any answer this action produces goes to whoever
		// set that tag last.
		cpp_actionvoid_callback(actionTag, lastCallbackTag, arg);
	}
	
	public static void cpp_actionvoid_callback(int actionTag, int callback, String arg)
	{	
		// The tag is stored at once on the calling thread, before the message is handled. If two
		// calls arrive before the first is processed, the second call's tag wins for both of them.
		lastCallbackTag = callback;
		
		Message msg = new Message();
		msg.what = actionTag;

		Bundle  bundle = new Bundle();
		bundle.putString("param", arg); 
		msg.setData(bundle);
		// Handler.sendMessage may be called from any thread. The action runs later, on the thread
		// that called start().
		handler.sendMessage(msg);
	}
	/**
	 * Runs on the caller's thread without the handler, so the built-in answers do not touch views.
	 * Order: the interface hook, then the subclass hook, then the built-in table. An action tag
	 * that none of them knows returns null.
	 */
	public static String cpp_action_retstring(int actionTag, String arg) {
		String rc = null;

		String tmpPlatformRet = activityInterface.onBeforeHandleRetStringMessage(actionTag,arg);
		
		if(tmpPlatformRet != null)
			return tmpPlatformRet;
		
		tmpPlatformRet = getInstance().onHandleRetStringMessage(actionTag,arg);
		
		if(tmpPlatformRet != null)
			return tmpPlatformRet;
		
		if(actionTag == WJUtils._ACTION_RETSTR_IS_OFFERWALL_READY )
		{
			rc = "0";
		}
		else if(actionTag == WJUtils._ACTION_RETSTR_GET_MOREGAME_ENABLED )
		{
			rc = "0";
		}
		else if(actionTag == WJUtils._ACTION_RETSTR_CHECK_WIFI_AVAILABLE)
		{
			if (isWifiConnected()) {
				rc = "Y";
			}
			else 
			{
				rc = "N";
			}
		}
		else if(actionTag == WJUtils._ACTION_RETSTR_GET_ADS_REAL_SIZE)
		{
			// The size is returned as "{width,height}", which is "{0,0}" by default.
			rc = "{0,0}";
		}
		else if(actionTag == WJUtils.ACTION_RETSTR_GET_DEVICE_ORIENTATION )
		{
			rc = "0";
		}
		else if(actionTag == WJUtils._ACTION_RETSTR_BACK_PRESSED )
		{
			rc = "0";
		}
		else if(actionTag == WJUtils.ACTION_RETSTR_TEMPORARY_PATH)
		{
			// Builds a "tmp/" folder under external storage and creates it if it does not exist.
			rc = getSDCardPath("tmp/");
		}
		else if(actionTag == WJUtils._ACTION_RETSTR_ADS_VISIBLE) { 
			rc = "N";
		}
		else if(actionTag == WJUtils._ACTION_RETSTR_ADS_REALLY_VISIBLE) { 
			rc = "N";
		}
		else if(actionTag == WJUtils.ACTION_RETSTR_ADCOLONY_IS_READY){ 
			rc = "0";
		}
		else if(actionTag == WJUtils._ACTION_RETSTR_CHECK_NETWORK_AVAILABLE) 
		{
			rc = isInternetConnected() ? "Y" : "N";
		}
		else if(actionTag == WJUtils._ACTION_RETSTR_GET_PLATFORM_STORE_NAME){
			rc = getAppUmengChannel(); 
		}
		else if(actionTag == WJUtils.ACTION_RETSTR_GET_IFA) 
		{
			rc = "";
		}
		else if(actionTag == WJUtils.ACTION_RETSTR_GET_MAC) {
			rc = getMacSHA1();
		}
		else if(actionTag == WJUtils.ACTION_RETSTR_GET_UDID) 
		{
			// A null OpenUDID is returned as "" so that the caller always receives a string.
			rc = OpenUDID_manager.getOpenUDID() == null ? "" : OpenUDID_manager.getOpenUDID();
		}
		else if(actionTag == WJUtils.ACTION_RETSTR_GET_COMPASSBI_STYLE_DEVICE) {
			rc = getDeviceModelFullname();
		}
		else if (actionTag == WJUtils.ACTION_RETSTR_GET_DEVICE_MODEL) 
		{
			rc = getDeviceModel(); 
		}
		else if ( actionTag == WJUtils.ACTION_RETSTR_GET_DEVICE_OS_FULLNAME) {
			rc = "Android " + android.os.Build.VERSION.RELEASE;			
		}
		else if (actionTag == WJUtils._ACTION_RETSTR_GET_ANDROID_PACKAGENAME) 
		{
			rc = getPackageNameNoSuffix();
		}
		else if (actionTag == WJUtils._ACTION_RETSTR_GET_APK_SIGNATURES) 
		{
			rc = getApkSignatures(); 
		}
		else if (actionTag == WJUtils._ACTION_RETSTR_SYSTEM_UPTIME) 
		{
			 final long elapsedMilliSeconds = android.os.SystemClock.elapsedRealtime();
			 // the unit is second.
			 rc = "" + (elapsedMilliSeconds / 1000);
		}
		else if (actionTag == WJUtils.ACTION_RETSTR_GET_ALBUM_PATH) 
		{
			rc = getAlbumPath(arg);
		}
		else if (actionTag == WJUtils._ACTION_RETSTR_GET_LIBII_CHANNEL) 
		{
			rc = getAppLibiiChannel();
		}
		else if (actionTag == WJUtils.ACTION_RETSTR_GET_DEVICE_TYPE) 
		{
			rc = "Android";	
		}
		else if (actionTag == WJUtils._ACTION_RETSTR_GET_ASSETS_FOLDER_FILES)
		{
			rc = getAssetsFolderFiles(arg);
		}
		else if (actionTag ==WJUtils.ACTION_RETSTR_GET_THISAPP_VERSION_NAME) 
		{
			rc = getThisAppVersionName();	
		}
		else if (actionTag ==WJUtils._ACTION_RETSTR_GET_SYSTEM_LANGUAGE) 
		{
			// Locale.toString gives forms like "en_US", or just "en" when there is no country.
			rc = Locale.getDefault().toString();
		}
		else if (actionTag ==WJUtils._ACTION_RETSTR_GET_TIME_ZONE) 
		{
			// TimeZone.getDisplayName gives the long name in the default locale, not an offset or
			// an id.
			rc= TimeZone.getDefault().getDisplayName();
		}
		else if (actionTag ==WJUtils._ACTION_RETSTR_GET_LOCALIZED_STR) 
		{
			rc = getStringResourceByName(arg);
		}

		return rc;
	}
	
	/**
	 * arg must have the form "folder|extension", and a missing bar throws
	 * ArrayIndexOutOfBoundsException. Each matching file name is followed by "|". For example,
	 * "img|.png" over a.png, b.jpg and c.png gives "a.png|c.png|". The match is a plain suffix
	 * test. When nothing matches, or the listing fails, the result is "".
	 */
	private static String getAssetsFolderFiles(String arg)
	{
		String[] paramArray = arg.split("\\|");
		String rootAssetsFolder = paramArray[0];
		String assetsFileExtension = paramArray[1];
		AssetManager assetMgr = activityObj.getAssets();
		String[] filesInFolder = null;
		try {
			filesInFolder = assetMgr.list(rootAssetsFolder);
		} catch (IOException e) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		for(String tmp : filesInFolder){				
			if(tmp.endsWith(assetsFileExtension)){
				sb.append(tmp);
				sb.append("|");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Only the active network is checked. Any exception, such as a SecurityException when the
	 * permission is missing, is reported as false.
	 */
	@SuppressLint("MissingPermission")
	public static boolean isInternetConnected() {
		try{
			ConnectivityManager connectivity = (ConnectivityManager)activityObj.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * A connected mobile network returns false, because the active network must be of type Wi-Fi.
	 */
	@SuppressLint("MissingPermission")
	public static boolean isWifiConnected() {
		try{
			ConnectivityManager connectivity = (ConnectivityManager)activityObj.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
			return info != null && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_WIFI);
		} catch (Exception e) {
			return false;
		}
	}
		

	/**
	 * With an existing image file, the MIME type comes from the extension: ".png" gives image/png
	 * and anything else gives image/jpeg. The file is then scanned so that the chooser receives a
	 * content Uri, and the chooser starts inside the scan callback. The return after scanning
	 * keeps the text-only fallback from also starting a chooser.
	 */
	public void shareMsg(final String activityTitle, final String msgTitle, final String msgText, final String imgPath)
 	{
		 try {
		     final Intent intent = new Intent(Intent.ACTION_SEND);
		     intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		     intent.putExtra(Intent.EXTRA_TEXT, msgText);
		     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		     if (imgPath != null && !imgPath.equals("")) {
		         final File file = new File(imgPath);
		         if (file != null && file.exists() && file.isFile()) {
		             if (imgPath.endsWith(".png")) {
		                 intent.setType("image/png");
		             } else {
		                 intent.setType("image/jpeg");
		             }
		             MediaScannerConnection.scanFile(activityObj, new String[] {
		                 imgPath
		             }, null, new MediaScannerConnection.OnScanCompletedListener() {
		                 @Override
		                 public void onScanCompleted(String path, Uri uri) {
		                     intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		                     intent.putExtra(Intent.EXTRA_STREAM, uri);

		                     try {
		                         activityObj.startActivityForResult(Intent.createChooser(intent, activityTitle), REQUEST_CODE_SHARE_PHOTO);
		                     } catch (Exception e) {
		                         Toast.makeText(activityObj, activityObj.getApplicationContext().getString(R.string.no_app_for_action), Toast.LENGTH_SHORT).show();
		                     }
		                 }
		             });
		             return;
		         }
		     }
		     intent.setType("text/plain");
		     activityObj.startActivityForResult(Intent.createChooser(intent, activityTitle), REQUEST_CODE_SHARE_PHOTO);
		 }catch (Exception e)
		 {
		     Toast.makeText(activityObj, activityObj.getApplicationContext().getString(R.string.no_app_for_action), Toast.LENGTH_SHORT).show();
		 }
 	}
	
	/**
	 * A content Uri is preferred when a context is given. Otherwise the file path is used.
	 * Failures are printed and give null. The caller owns the returned stream and must close it.
	 */
	private static InputStream getInputStream(Context context, Uri uri, String filePath) {
		InputStream inputStream = null;
		if(context != null && uri != null) {
			try{inputStream = context.getContentResolver().openInputStream(uri);}catch(Exception e){e.printStackTrace();}
		}else if(filePath != null) {
			try{inputStream = new FileInputStream(filePath);}catch(Exception e){e.printStackTrace();}
		}
		return inputStream;
	}
	
	public static String readSharedPreferences(String key) {
		return readSharedPreferences(key,"");
	}
	
	public static String readSharedPreferences(String key,String defaultValue) {
		// Every preference helper uses the private "userdatas" file. This overload returns
		// defaultValue for a missing key.
		SharedPreferences preferences = activityObj.getSharedPreferences("userdatas", Context.MODE_PRIVATE);
		return preferences.getString(key, defaultValue);
	}
	
	/**
	 * Integers are stored as strings. A stored "12" returns 12, while a missing key, "" or "x"
	 * returns defValue.
	 */
	public static int readSharedPreferencesInt(String key,int defValue) {
		SharedPreferences preferences = activityObj.getSharedPreferences("userdatas", Context.MODE_PRIVATE);
		String val = preferences.getString(key, "");
		if(!"".equals(val)){
			try {
				defValue = Integer.parseInt(val);
			} catch (NumberFormatException e) {
				
			}
		}
		return defValue;
	}
	
	public static void writeSharedPreferences(String key, String value) {
		SharedPreferences userInfo = activityObj.getSharedPreferences("userdatas",Context.MODE_PRIVATE);
		SharedPreferences.Editor et = userInfo.edit();
		et.putString(key, value);
		// commit writes to disk synchronously on the calling thread, and its success result is
		// ignored.
		et.commit();
	}
	
	public static void writeSharedPreferencesInt(String key,int valInt) {
		// Stored in string form so that readSharedPreferencesInt can parse it back.
		writeSharedPreferences(key, String.valueOf(valInt));
	}
	
	@SuppressLint("MissingPermission")
	public static void vibrateDevice(){
		Vibrator vi = (Vibrator)activityObj.getSystemService(Context.VIBRATOR_SERVICE); 
		// Vibrates once for 500 ms.
		vi.vibrate(500);
	}	
	
	public static boolean isLandscape() {
		// Reads the requested orientation, not the current one. Only the exact
		// SCREEN_ORIENTATION_LANDSCAPE value counts, so sensor or reverse landscape returns false.
		return activityObj.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}
	
	public boolean hasCamera(){       
			return activityObj.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA); 
	}
	
	public static String getUrlFileName(String url) {
		// For example, "a/b/c.png" gives "c.png". A string with no slash is returned whole,
		// because lastIndexOf returns -1 and the substring starts at 0.
		return url.substring(url.lastIndexOf('/') + 1);
	}	
	
	public static String getPackageName() {
		return activityObj.getPackageName();
	}

	public static String getPackageNameNoSuffix() {
		// Returns the same full package name as getPackageName.
		return activityObj.getPackageName();
	}
	
	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}
	
	public static String getDeviceModelFullname() {
		String manufacturer = android.os.Build.MANUFACTURER;//返回设备的代工厂商名称，如三星
		String model = android.os.Build.MODEL;  //返回设备的型号
	    // The prefix test, which is case-sensitive, keeps the manufacturer from appearing twice.
	    // With manufacturer "Acme", the model "Acme X1" gives "Acme X1" and the model "X1" gives
	    // "Acme X1".
	    if (model.startsWith(manufacturer)) {
	    		return model;
	    } else {
	    		return manufacturer + " " + model;
	    }
	}
	
	public static Point getScreenSize() {
		Display display = activityObj.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// height correction for the original Kindle Fire
		if ("Kindle Fire".equals(getDeviceModel())) {
			// Only these two heights are changed: 600 becomes 580 and 1024 becomes 1004. Any other
			// height, and the width, are returned unchanged.
			if (height == 600) {
				height = 580;
			} else if (height == 1024) {
				height = 1004;
			}
		}
		return new Point(width, height);
	}
	
	public static String getWriteablePath() {
		// The internal files directory with a trailing slash, so callers can append a file name,
		// as onActivityResult does with "arcamera.jpg".
		return activityObj.getFilesDir().getAbsolutePath() + "/";
	}
	
	public static String getAlbumPath(String folderName) {
		String s = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		
		// An empty folderName returns the public Pictures directory itself. Any other name is
		// appended and the folder is created if it is missing.
		if (!"".equals(folderName)) {
			s+= "/"+folderName;
			File f = new File(s);
			if(!f.exists())
				f.mkdirs();
		}
		return s;
	}
	
	public static String getSDCardPath(String path) {
		// path is appended as it is, so "tmp/" gives a path ending in "/tmp/". The directories are
		// created when they are missing, and the result of mkdirs is not checked.
		String s = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + path;
		File f = new File(s);
		if(!f.exists())
			f.mkdirs();
		return s;
	}
	
	private static String getApkSignatures() {
		return "";
	}
	
	public static void sendMail(String args) {
		final String[] param = args.split("\\|");
		String mailto = null;
		String subject = null;
		String body = null;
		String attachmentFileName = null;
		if(!"".equals(param[0])){
			mailto = param[0];
		}
		if (param.length >= 2) {
			subject = param[1];
		}
		if (param.length >= 3) {
			body = param[2];
		}
		if (param.length >= 4) {
			attachmentFileName = param[3];
		}
		sendMail(mailto == null ? null :new String[]{mailto} , subject, body, attachmentFileName);
	}
	
	/**
	 * Starts the mail chooser. The attachment is left out when its file does not exist.
	 */
	public static void sendMail(String[] mailtoArr, String subject, String body, String attachmentFileName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that send mail. If the chooser cannot
		// start, a toast is shown instead.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, mailtoArr);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		if (attachmentFileName != null && new File(attachmentFileName).isFile())
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(attachmentFileName)));
		try {
			activityObj.startActivity(Intent.createChooser(intent, activityObj.getApplicationContext().getString(R.string.mail_title)));
		} catch (Exception e) {
			Toast.makeText(activityObj, activityObj.getApplicationContext().getString(R.string.no_app_for_action), Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void openURL(String url){
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);//语句相当于点击一个链接
			Uri localUri = Uri.parse(url);
			
			// Any URL that starts with "market" or "appmarket" is replaced by the store details
			// page for this package, and the rest of the URL is ignored. A matching package-name
			// suffix sends the intent to one store app through setPackage. Other suffixes leave
			// the choice to the system.
			if(url.startsWith("appmarket") || url.startsWith("market"))
			{
				localUri = Uri.parse("market://details?id="+getPackageName());
				if(getPackageName().endsWith("huawei")) {
					intent.setPackage("com.huawei.appmarket");
				} else if(getPackageName().endsWith("nearme.gamecenter")) {
					intent.setPackage("com.oppo.market");
				} else if(getPackageName().endsWith(".mi")) {
					intent.setPackage("com.xiaomi.market");
				} else if(getPackageName().endsWith(".vivo")) {
					intent.setPackage("com.bbk.appstore");
				}
			}
			
			intent.setData(localUri);
			activityObj.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("MissingPermission")
	public static String getMacSHA1() {
		WifiManager wifiMgr = (WifiManager) activityObj.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);

		if (wifiMgr == null) {
			return "";
		} else {
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			
			if (wifiInfo == null)
				return "";
			else {
				String info = wifiInfo.getMacAddress();
				if(info ==null || info.length()==0)
		            return "";
				
				info=info.replaceAll(":", "").toLowerCase();
				
				byte[] data=new byte[info.length()  /2];
				for(int i=0;i<=info.length()-2; i=i+2)
		        {
					data[i/2] = (byte)Integer.parseInt(info.substring(i, i+2), 16);
		        }
				
				try
                    {
                        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                        sha1.update(data);
                        byte[] digest = sha1.digest();

                        int len = digest.length;
                        StringBuilder builder = new StringBuilder(len * 2);
                        // Each digest byte is printed as two lowercase hex digits. A value of 5 is
                        // padded to "05", so the 20-byte digest always gives 40 characters.
                        for (int i = 0; i < len; i++)
                        {
                                //  byte[]   bytes   转换成16进制
                                int value = digest[i] & 0xFF;
                                String hexString = Integer.toString(value, 16);
                                if (hexString.length() == 1)
                                {
                                        builder.append('0');
                                }
                                builder.append(hexString);
                        }
                        
                        info=builder.toString();
                    }
                    catch (NoSuchAlgorithmException e) {
                    	info="";
                    }
				
				return info;
			}
		}
	}
	
	public void uploadPhotoToFacebook(String args) {
		WJLog.LOGD("uploadPhotoToFacebook, " + args);
		// Expects at least two '|' fields. The first field is ignored, the second is the image
		// path, and an optional third is the shared text. All of them are passed to shareMsg with
		// an empty subject.
		String[] substr = args.split("\\|");
		String picfilename = substr[1];
		
		String sharedText = "";
		if(substr.length >=3)
			sharedText = substr[2];
		
		shareMsg( activityObj.getApplicationContext().getString(R.string.share_title), "", sharedText, picfilename);
	}
	
	
	public Activity getActivity()
	{
		return activityObj;
	}
	
	
	public RelativeLayout getAbsLayout()
	{
		// The overlay created in start(). It is null before start() runs.
		return relativeLayout;
	}

	/**
	 * hide keeps the dialog cached. The next showDialog for the same id dismisses and replaces it,
	 * and clearDialog dismisses it on pause.
	 */
	private static void hideDialog(int dialogId) {
		Dialog dialog = dialogCacheMap.get(dialogId);
		if(dialog != null)
		{
			if(dialog.isShowing())
			{
				dialog.hide();//保留在hashmap里面
			}
		}
	}
	
	public static String getThisAppVersionName()
	{
		// This placeholder is returned only when the package lookup throws NameNotFoundException.
		String version = "unknow";

		try {
			version = activityObj.getPackageManager().getPackageInfo(activityObj.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return version;
	}
	
	protected void playVideo(String args)
	{
	}
	
	public static boolean isFire89()
	{
		String model = getDeviceModel();
		// Compares the exact model string, case-sensitively, against a fixed list of values.
		return model.equals("KFJWI") || model.equals("KFJWA") || model.equals("KFAPWA") || model.equals("KFAPWI") || model.equals("KFTHWA") || model.equals("KFTHWI") || model.equals("KFSOWI");
	}
	
	public static boolean isFireKFJWI()
	{
		return getDeviceModel().equals("KFJWI");
	}
	
	/**
	 * Order matters: the singleton and the static references are set first, so that everything
	 * started from here can use them. onActivityCreate runs last.
	 */
	public void start(WJUtilsInterface activity){
		
		singleInstance = this;
		
		activityInterface = activity;
		activityObj = activity.getActivity();
		
		if(activityInterface.isUnity()){
			WJLog.LOGD("start...for Unity.");
		}else{
			WJLog.LOGD("start...for Cocos.");
		}
		
		ViewGroup contentViewGroup = activityObj.findViewById(android.R.id.content);
		
		// The first child of the content view must be a FrameLayout, or the cast below throws
		// ClassCastException, so the activity must have set its content view before calling
		// start().
		View activityDecorView = contentViewGroup.getChildAt(0);
		relativeLayout = new RelativeLayout(activityObj);
		relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		((FrameLayout)activityDecorView).addView(relativeLayout);

		// The handler is created only once, even across repeated start() calls, so its messages
		// keep going to the instance that first created it.
		if(handler == null){
			handler = new Handler(this);
		}
		
		onActivityCreate();
	}
	
	public void onStart() {
		onActivityStart();
	}
	
	public void onStop() {
		onActivityStop();
	}
	
	public void onPause() {
		// The isUnity() path gets the background action. The other path gets a tagged "O" answer
		// with tag 15. Cached dialogs are then dismissed before the subclass hook runs.
		isPaused = true;
		if(!activityInterface.isUnity()) {
			callbackPlatform(15, "O", -1);
		} else {
			callbackPlatform(0, "", _UNITY_ACTION_VOID_APP_ENTER_BACKGROUND);
		}
		clearDialog();
		onActivityPause();
	}
	
	public void onResume() {
		// The foreground event is sent only after a pause. isPaused is cleared after
		// onActivityResume, so the subclass can still see isAppPaused() return true during that
		// call.
		if(isPaused && activityInterface.isUnity()) {
			callbackPlatform(0, "", _UNITY_ACTION_VOID_APP_ENTER_FOREGROUND);
		}
		onActivityResume();
		isPaused = false;
	}
	
	public void onDestroy() {
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		// Keeps the overlay above other content on every focus change. This fails if start() has
		// not created relativeLayout.
		relativeLayout.bringToFront();
	}
	
	public void showSplashView(int splashImageResId, boolean healthNotice, String gameCode) {
	}
	
	public void showCandyStory(String url){
		// Opens the URL in the web view dialog, titled with a string resource.
		showInnerWebView(url, activityObj.getApplicationContext().getString(R.string.candy_story_title));
	}
	
	public void showAwardDialog(String args){
		String title = activityObj.getApplicationContext().getString(R.string.award_dialog_title);
		String[] param = args.split("\\|");
		// A single field is used as the URL as it is. Otherwise the format is "appId|url", and the
		// query is extended with '?' or '&' depending on whether the URL already has one. For
		// example, "42|page" becomes "page?appId=42&platform=...", and "42|page?x=1" becomes
		// "page?x=1&appId=42&...".
		if(param.length == 1) {
			showInnerWebView(args,title);
		} else {
			String appId = param[0];
			String url = param[1];
			String pType = getPlatformName();
			String uuid = OpenUDID_manager.getOpenUDID();
			String mac = getMacSHA1();
			StringBuilder strBuilder = new StringBuilder(url);
			if(url.indexOf('?') < 0) {
				strBuilder.append("?");
			} else {
				strBuilder.append("&");
			}
			strBuilder.append("appId=").append(appId);
			strBuilder.append("&platform=").append(pType);
			strBuilder.append("&likeInfo.udid=").append(uuid);
			strBuilder.append("&likeInfo.mac=").append(mac);
			strBuilder.append("&lang=").append(Locale.getDefault().getLanguage());
			showInnerWebView(strBuilder.toString(),title);
		}
	}
	
	private static String getStringResourceByName(String arg) {
		String packageName = getPackageName();
		// An unknown name gives the resource id 0, and getString then throws
		// Resources.NotFoundException, so arg must name an existing string resource.
		int resId = activityObj.getResources().getIdentifier(arg, "string", packageName);
		return activityObj.getResources().getString(resId);
	}
		
	public static String getAppUmengChannel(){
		// Reads the UMENG_CHANNEL application meta-data through getMetaData, so a missing value
		// gives "".
		return getMetaData("UMENG_CHANNEL");
	}
	
	public static int px2dip(Context context, float pxValue) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before the int cast rounds half up for positive values. For example, 301 px
	    // at density 2.0 gives 150.5 + 0.5 = 151.
	    return (int) (pxValue / scale + 0.5f);
	   }
	
	
	public static int dip2px(Context context, float dip){
		float scale = context.getResources().getDisplayMetrics().density;  
        // For example, 10 dip at density 1.5 gives 15.0 + 0.5, which is truncated to 15.
        return (int)(dip*scale + 0.5f);
	}


	public void showForParentsDialog(String args){
		// Needs both fields of "appId|url". The appId, devicetype and os_lang parameters are
		// appended with '?' or '&', in the same way as in showAwardDialog.
		String[] param = args.split("\\|");
		String appId = param[0];
		String url = param[1];
		String pType = getPlatformName();
		String lang = Locale.getDefault().getLanguage();
		StringBuilder strBuilder = new StringBuilder(url);
		if(url.indexOf('?') < 0) {
			strBuilder.append("?");
		} else {
			strBuilder.append("&");
		}
		strBuilder.append("appId=").append(appId);
		strBuilder.append("&devicetype=").append(pType);
		strBuilder.append("&os_lang=").append(lang);
		showInnerWebView(strBuilder.toString(),activityObj.getApplicationContext().getString(R.string.for_parents_title));
	}
		
	/**
	 * Shows the page in a dialog under the title. Links open in the same web view.
	 */
	public void showInnerWebView(final String url,final String title){
		// Must run on the UI thread, because it creates a WebView. The dialog is not cached, so
		// clearDialog does not dismiss it.
		WebView webView = new WebView(activityObj);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		new AlertDialog.Builder(activityObj).setTitle(title).setView(webView).show();
	}
	
	public void showGiftCodeDialog(final String con) {
		
	}
	
	public void showARDialogAlbum(String args) {
		lastARDialogPromptParams = args;
		// Asks for any image through ACTION_GET_CONTENT. The result comes back under
		// REQUEST_CODE_CAMERA_GET_PICTURES, which onActivityResult handles like an album pick.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		activityObj.startActivityForResult(intent, WJUtils.REQUEST_CODE_CAMERA_GET_PICTURES);
	}
	
	/**
	 * The interface may take the camera request over. Otherwise the camera is started as for
	 * OPEN_CAMERA.
	 */
	public void showARDialogCamera(String args) {
		Uri imgUri = getCameraPictureUri();
		if (!activityInterface.onShowARCameraDialog(imgUri, args))
			openCamera(imgUri);
	}
	
	// Served by CameraPictureProvider: a plain file Uri handed to the camera app would be refused.
	private static Uri getCameraPictureUri() {
		return Uri.parse("content://" + activityObj.getPackageName() + ".camera/camera.jpg");
	}
	
	// The result arrives under REQUEST_CODE_SELECT_PHOTO_FROM_CAMERA.
	private void openCamera(Uri imgUri) {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
		try {
			// If no camera app can start, the exception is swallowed and no callback is made, so
			// the caller's tag gets no answer.
			activityObj.startActivityForResult(intent, WJUtils.REQUEST_CODE_SELECT_PHOTO_FROM_CAMERA);
		} catch (Exception e) {
		}
	}
	
	private boolean handleARCommand(String arguments) {
		// Needs at least seven '|' fields. The seventh is split by commas and must hold at least
		// two items, the first of which is the option. For example, "a|b|c|d|e|f|OPEN_CAMERA,1"
		// opens the camera. Any other option, or too few fields, returns false.
		String[] vParam = arguments.split("\\|");

		if (vParam.length < 7)
			return false;

		vParam = vParam[6].split(",");
		if(vParam.length < 2)
			return false;

		String option = vParam[0];
		if (option.equals("OPEN_CAMERA")) {
			// The photo is written to camera.jpg in this app's cache.
			openCamera(getCameraPictureUri());
			return true;
		} else if (option.equals("OPEN_ALBUM")) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			try {
				activityObj.startActivityForResult(intent, WJUtils.REQUEST_CODE_SELECT_PHOTO_FROM_ALBUM);
			} catch (Exception e) {
			}
			return true;
		}

		return false;
	}
	
	public void showARDialogPrompt(final String args) 
	{
		// Tries, in order: an explicit command, then the album directly for two listed models,
		// then the interface hook. Only after all of these does it show a two-button Photo/Album
		// dialog. That dialog has no cancel listener, so dismissing it sends nothing back.
		if (!handleARCommand(args)) {
			String model = getDeviceModel();
			if ("Kindle Fire".equals(model) || "KFOT".equals(model)) {
				showARDialogAlbum(args);
			} else {
				 if(!activityInterface.onBeforeShowARDialogPrompt(args)) {
					 new AlertDialog.Builder(activityObj) 
					 .setTitle(activityObj.getApplicationContext().getString(R.string.arcamera_option_title)) 
					 .setPositiveButton(activityObj.getApplicationContext().getString(R.string.arcamera_option_photo), new DialogInterface.OnClickListener() { 
						 public void onClick(DialogInterface paramDialogInterface, int paramInt) { 
							 showARDialogCamera(args); 
						 } 
					 })
					 .setNeutralButton(activityObj.getApplicationContext().getString(R.string.arcamera_option_album), new DialogInterface.OnClickListener() { 
						 public void onClick(DialogInterface paramDialogInterface, int paramInt) { 
							 showARDialogAlbum(args); 
						 } 
					 }) 
					 .show(); 
				 }
			}
		}
	}
	
	/**
	 * A null picturePath means the user cancelled, and nothing is sent. If the interface does not
	 * consume the result, it goes to the tag saved when the request was made, and only when that
	 * tag was set.
	 */
	public static void ardialogCallback(String picturePath)
	{
		
		WJLog.LOGD("ardialogcallback:" + lastCallbackArCameraTag);
		
		if(picturePath == null){//user cancel
			return ;
		}else{
			
			if(activityInterface.onARCameraComplete(picturePath)){
				
			}else{
				
				// A tag of -1 means no camera request saved a tag, so the path is not sent.
				if(lastCallbackArCameraTag != -1){
					call_cpp_back(lastCallbackArCameraTag, picturePath);	
				}
				
			}
			
		}
	}

	protected void syncIapInfoFromServer(String url){
	}
	
	public static boolean isPurchasedAnything() {
		// The flag is stored as the string "1" or "0". A missing value reads as 0, which means
		// false.
		return readSharedPreferencesInt("purchasedFlag", 0) == 1;
	}
	
	public static void setPurchasedAnything(boolean is) {
		writeSharedPreferencesInt("purchasedFlag", is ? 1 : 0);
	}
	
	public void hideSplashView(){
		WJLog.LOGD("hideSplash start");
		// The hide is posted after whatever remains of the splash delay. With no splash view, the
		// hide-waiting action is posted. On the isUnity() path the view is released at once.
		// Otherwise it fades out over 500 ms and is released when the animation ends. In every
		// case onSplashClosed follows.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(splashView == null){
					// Goes through cpp_actionvoid, so hiding the waiting dialog is a separate
					// message on the handler. That call also keeps lastCallbackTag unchanged.
					cpp_actionvoid(ACTION_VOID_DIALOG_HIDE_WAITING,null);
					onSplashClosed();
				}else if(activityInterface.isUnity()){
					releaseSplashView();
					onSplashClosed();
				}else{
					splashView.clearAnimation();
					
					AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
					alphaAnimation.setDuration(500L);
					Animation.AnimationListener listener = new Animation.AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							releaseSplashView();
							onSplashClosed();
						}
						@Override
						public void onAnimationRepeat(Animation arg0) {
						}
						@Override
						public void onAnimationStart(Animation arg0) {
						}
					};
					
					alphaAnimation.setAnimationListener(listener);
					
					splashView.startAnimation(alphaAnimation);
				}
			}
		}, splashViewDelay - (System.currentTimeMillis() - splashStartTime)); 
	}
	
	private void releaseSplashView() {
		if(splashView != null){
			// The view is only made invisible and is not removed from its parent. Clearing the
			// field makes a second release do nothing.
			splashView.setVisibility(View.INVISIBLE);
			splashView = null;
		}
	}
	
	private void onSplashClosed(){
		WJLog.LOGD("hideSplash complete");
		splashIsShowing = false;
	}
	
	public static String getAppLibiiChannel() {
		return "GOOGLE_PLAY";
	}
	
	/**
	 * A picture from the album or the camera is copied under getWriteablePath() and its path goes
	 * to ardialogCallback. A cancel, or a picture that cannot be read, is answered with null.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code other than the three photo codes returns at once, without calling
		// ardialogCallback.
		if (requestCode != REQUEST_CODE_SELECT_PHOTO_FROM_ALBUM && requestCode != REQUEST_CODE_CAMERA_GET_PICTURES && requestCode != REQUEST_CODE_SELECT_PHOTO_FROM_CAMERA)
			return;
		String picturePath = null;
		if (resultCode == Activity.RESULT_OK) {
			// A camera result is read from the fixed Uri passed as EXTRA_OUTPUT in openCamera.
			// Album results use the Uri returned in data, and a null data gives no picture.
			Uri picture = requestCode == REQUEST_CODE_SELECT_PHOTO_FROM_CAMERA ? getCameraPictureUri() : data != null ? data.getData() : null;
			InputStream in = getInputStream(activityObj, picture, null);
			if (in != null) {
				// Every result is written to the same "arcamera.jpg", so each picture replaces the
				// previous one.
				String path = getWriteablePath() + "arcamera.jpg";
				// try-with-resources closes both streams even when the copy fails. An IOException
				// leaves picturePath null, which ardialogCallback treats as a cancel.
				try (InputStream src = in; FileOutputStream out = new FileOutputStream(path)) {
					byte[] buffer = new byte[8192];
					for (int n; (n = src.read(buffer)) > 0; )
						out.write(buffer, 0, n);
					picturePath = path;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		ardialogCallback(picturePath);
	}
	
	public static Rect parseRectString(String rectStr)
	{
		// Expects "x,y,w,h" and converts the width and height to right and bottom edges. For
		// example, "10,20,100,50" gives Rect(10, 20, 110, 70).
		String[] substr = rectStr.split(",");
		int x=Integer.parseInt(substr[0]);
		int y=Integer.parseInt(substr[1]);
		
		int w=Integer.parseInt(substr[2]);
		int h=Integer.parseInt(substr[3]);
		
		return new Rect(x,y,x+w,y+h);
	}

	public static final int _ACTION_VOID_CALLBACK_MOREGAME_SHOW = 68;
	public static final int _ACTION_VOID_CALLBACK_MOREGAME_CLOSE = 69;
	public static final int _ACTION_VOID_CALLBACK_MOREGAME_SELECTED = 70;
	
	protected String getGAID(Context ctx){
		return "";
	}
	
	protected void requestIapOnline(String param) {
	}
	
	public void playLibiiSound()
	{
	}
	
	public static String getMetaData(final String key) 
	{
		ApplicationInfo appInfo = null;
		try 
		{
			appInfo = activityObj.getPackageManager().getApplicationInfo(activityObj.getPackageName(), PackageManager.GET_META_DATA);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			return "";
		}

		Bundle metaData = appInfo.metaData;
		if (metaData == null) 
		{
			return "";
		}

		// Tries a string value first. Bundle.getString returns null for a value stored as a
		// number, so an integer value is tried next. An integer -1 cannot be told apart from a
		// missing key, so both give "".
		String ret =  metaData.getString(key);

		if (ret == null) 
		{
			int value = metaData.getInt(key, -1);
			if (value != -1) 
			{
				ret = String.valueOf(value);
			}
			else
			{
				ret = "";
			}
		}

		return ret;
	
	}
	
	public static int getMetaDataInt(final String key, int defValue) 
	{
		ApplicationInfo appInfo = null;
		try{
			appInfo = activityObj.getPackageManager().getApplicationInfo(activityObj.getPackageName(), PackageManager.GET_META_DATA);
			}
		catch (PackageManager.NameNotFoundException e)
		{
			return defValue;
		}
		
		Bundle metaData = appInfo.metaData;
		if (metaData != null) {
			// Returns defValue when the package lookup fails, when there is no meta-data, or when
			// the key is missing.
			defValue = metaData.getInt(key, defValue);
		}
		
		return defValue;
	
	}
	
	public static String getMetaDataIntString(final String key) 
	{
		ApplicationInfo appInfo = null;
		try 
		{
			appInfo = activityObj.getPackageManager().getApplicationInfo(activityObj.getPackageName(), PackageManager.GET_META_DATA);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			return "";
		}

		Bundle metaData = appInfo.metaData;
		if (metaData == null) 
		{
			return "";
		}

		String ret = "";
		// Only integer values count. A string value, a missing key, or the integer -1 all give "".
		int value = metaData.getInt(key, -1);
		if (value != -1) 
		{
			ret = String.valueOf(value);
		}

		return ret;
	
	}

	/**
	 * Handled in handleMessage, where the argument is passed to showAwardDialog.
	 */
	public static final int ACTION_VOID_AWARD_SHOW_DIALOG = 29;
}
