package wj.utils;

public abstract class WJLog {

	static String TAG = "crazyWJUtils" + "_J";
	public static final boolean LOG_ENABLED = true;

	/**
	 * Both bodies are empty, so messages are dropped whatever LOG_ENABLED holds.
	 */
	public static void LOGD(String msg) {
	}

	public static void LOGE(String msg) {
	}
}
