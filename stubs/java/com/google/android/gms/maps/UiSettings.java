/*
 * Stand-in for Google Maps (Play services), a renderer that is not served: it keeps what the app
 * gives it and draws nothing.
 */
package com.google.android.gms.maps;

public class UiSettings {

	boolean zoomControls, myLocationButton, compass, rotateGestures, zoomGestures;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}
}
