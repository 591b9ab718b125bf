package org.OpenUDID;

import java.security.SecureRandom;

/**
 * Replacement for the OpenUDID library: a random 64-bit id in hex, made on first use and kept for
 * the life of the process.
 */
public class OpenUDID_manager {

	private static String openUDID;

	public static synchronized String getOpenUDID() {
		if (openUDID == null) {
			// New per process; OpenUDID stores its id.
			openUDID = String.format("%016x", new SecureRandom().nextLong());
		}
		return openUDID;
	}
}
