/*
 * Stand-in for Google Maps (Play services), a renderer that is not served: it keeps what the app
 * gives it and draws nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static final float HUE_RED = 0, HUE_ORANGE = 30, HUE_YELLOW = 60, HUE_GREEN = 120,
			HUE_CYAN = 180, HUE_AZURE = 210, HUE_BLUE = 240, HUE_VIOLET = 270, HUE_MAGENTA = 300,
			HUE_ROSE = 330;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
