/*
 * An implementation hands WJUtils its activity and overlay layout and receives answers through
 * unityCallback and iapSuccess. Through the onBefore and onShow methods it can step in on
 * messages, string answers and the AR picture steps.
 */
package wj.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.widget.RelativeLayout;

/**
 * What WJUtils needs from the activity that hosts it: the activity and its overlay, the way back
 * to the game scripts, and hooks that may take over an action before WJUtils handles it.
 */
public interface WJUtilsInterface {

	Activity getActivity();

	RelativeLayout getLayout();

	void unityCallback(int cb, String param, int errCode);

	boolean isUnity();

	void iapSuccess(String orderId);

	boolean onARCameraComplete(String filename);

	boolean onBeforeHandleMessage(Message message);

	String onBeforeHandleRetStringMessage(int action, String param);

	boolean onBeforeShowARDialogPrompt(String param);

	boolean onShowARCameraDialog(Uri uri, String param);
}
