/*
 * Stand-in for the Facebook SDK 3, a sign-in and sharing service that is not rebuilt here: no one
 * signs in and nothing is posted.
 */
package com.facebook;

public class Session {

	/**
	 * No sign-in service stands behind this stand-in, so no session is ever active.
	 */
	public static Session getActiveSession() {
		return null;
	}
}
