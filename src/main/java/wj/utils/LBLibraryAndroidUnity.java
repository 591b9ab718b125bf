/*
 * Relays Unity requests to WJUtils and sends results back to Unity. The three android_callaction
 * methods pass an action id and a string payload to WJUtils and return only its string result, if
 * any. android_callback sends messages to the Unity GameObject "_LBLibraryUnity_".
 */
package wj.utils;

import com.unity3d.player.UnityPlayer;

public class LBLibraryAndroidUnity {

	static String TAG = "crazyLBLibraryAndroidUnity";
	
	public static String android_callaction_retstring(int action, String data) {
		return WJUtils.cpp_action_retstring(action, data);
	}
	
	public static void android_callaction_void(int action, String data) {
		WJUtils.cpp_actionvoid(action, data);
	}

    /**
     * Passes callbackid through to WJUtils unchanged, alongside the action and data.
     */
    public static void android_callaction_void_callback(int action, int callbackid, String data) {
		WJUtils.cpp_actionvoid_callback(action, callbackid, data);
	}
    
    /**
     * Extdata values _UNITY_ACTION_VOID_APP_ENTER_BACKGROUND and _UNITY_ACTION_VOID_APP_ENTER_FOREGROUND
     * are reserved for lifecycle events, which send Unity no callbackid or data.
     */
    public static void android_callback(int callbackid, String data, int extdata) {
 		// Lifecycle extdata values are checked first, so they never reach Native_Callback.
 		if (extdata == WJUtils._UNITY_ACTION_VOID_APP_ENTER_BACKGROUND) {
 			UnityPlayer.UnitySendMessage("_LBLibraryUnity_", "ApplicationDidEnterBackground", "");
 		} else if (extdata == WJUtils._UNITY_ACTION_VOID_APP_ENTER_FOREGROUND) {
 			UnityPlayer.UnitySendMessage("_LBLibraryUnity_", "ApplicationWillEnterForeground", "");
 		} else {
 	        // Joins the three fields with "#$#", so callbackid 7, data "ok" and extdata 0 become
 	        // "7#$#ok#$#0". Java string concatenation turns null data into "null".
 	        UnityPlayer.UnitySendMessage("_LBLibraryUnity_", "Native_Callback", callbackid + "#$#" + data + "#$#" + extdata);
 	    }
	}

}
