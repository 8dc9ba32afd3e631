/*
 * Stand-in for Google Maps (Play services), a renderer that is not served: it keeps what the app
 * gives it and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
