/*
 * Stand-in for the Umeng social share and sign-in SDK (com.umeng.socialize), which is not available
 * here: SocializeException, the error type of a failed sign-in. No platform is reachable: every
 * share, sign-in and user-info call answers through the listener the app passes with a "not
 * available" status (not granted).
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String message) {
		super(message);
	}
}
