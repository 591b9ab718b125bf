package wj.utils;

import android.util.Log;

public abstract class WJLog {

	static String TAG = "crazyWJUtils_J";
	public static final boolean LOG_ENABLED = true;

	/**
	 * While LOG_ENABLED, messages go to android.util.Log under TAG.
	 */
	public static void LOGD(String msg) {
		if (LOG_ENABLED)
			Log.d(TAG, msg);
	}

	public static void LOGE(String msg) {
		if (LOG_ENABLED)
			Log.e(TAG, msg);
	}
}
