/*
 * Stand-in for the Facebook SDK 3, a sign-in and sharing service that is not rebuilt here: no one
 * signs in and nothing is posted.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
