/*
 * Stand-in for Google Maps (Play services), a renderer that is not served: it keeps what the app
 * gives it and draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private final UiSettings uiSettings = new UiSettings();
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraPosition cameraPosition;
	private int mapType;
	private boolean myLocationEnabled;

	public void setMapType(int type) {
		mapType = type;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}
}
