/*
 * Displays a map fragment, configures its controls and places ten markers at random points near a
 * fixed centre, each with its own hue, then animates the camera to the last marker. initilizeMap
 * fetches the map lazily into the googleMap field. onCreate calls it before configuring the map,
 * and onResume calls it again so a map that was not ready the first time is retried. The custom
 * action bar back area finishes the activity, while the home menu item navigates up.
 */
package com.wm.savemypets;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class VetMap extends FragmentActivity {

	private GoogleMap googleMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vetmap);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(
				getBaseContext().getResources().getDrawable(
						R.color.headercolor));
		View customNav = LayoutInflater.from(this).inflate(
				R.layout.custom_actionbar_second, null);
		getActionBar().setCustomView(customNav);
		getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);

		RelativeLayout mrl = (RelativeLayout) customNav
				.findViewById(R.id.mback);
		// perform set on click listener event on back button
		mrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Any exception thrown during setup is printed and ends the setup early; the activity
		// stays open.
		try {
			// Loading map
			initilizeMap();

			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			googleMap.setMyLocationEnabled(true);
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.getUiSettings().setCompassEnabled(true);
			googleMap.getUiSettings().setRotateGesturesEnabled(true);
			googleMap.getUiSettings().setZoomGesturesEnabled(true);

			CameraPosition cameraPosition;
			// Markers fall within 0.001 degree of this centre in each axis, as computed by
			// createRandLocation.
			double centerLatitude = 17.385044;
			double centerLongitude = 78.486671;
			// Add random markers
			for (int i = 0; i < 10; i++) {
				double[] rand = createRandLocation(centerLatitude,
						centerLongitude);
				MarkerOptions marker = new MarkerOptions().position(
						new LatLng(rand[0], rand[1])).title(
						"Hello Maps " + i);
				// Each random position is logged at error level under the Random tag.
				Log.e("Random", "> " + rand[0] + ", " + rand[1]);

				// Changing marker icon
				if (i == 0) {
					// One distinct hue per index from 0 to 9, matching the ten passes of the loop.
					marker.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
				} else if (i == 1) {
					marker.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
				} else if (i == 2) {
					marker.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_CYAN));
				} else if (i == 3) {
					marker.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
				} else if (i == 4) {
					marker.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
				} else if (i == 5) {
					marker.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
				} else if (i == 6) {
					marker.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_RED));
				} else if (i == 7) {
					marker.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
				} else if (i == 8) {
					marker.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET));
				} else if (i == 9) {
					marker.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
				}

				googleMap.addMarker(marker);

				// Move the camera to last position with a zoom level
				if (i == 9) {
					// Only the last marker drives the camera: after the tenth is added, the view
					// animates to it at zoom 15.
					cameraPosition = new CameraPosition.Builder()
							.target(new LatLng(rand[0], rand[1])).zoom(15f)
							.build();
					googleMap.animateCamera(CameraUpdateFactory
							.newCameraPosition(cameraPosition));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		initilizeMap();
	}

	/**
	 * function to load map. If map is not created it will create it for you
	 * */
	private void initilizeMap() {
		// The map is looked up only while the field is null, so repeated calls from onResume reuse
		// the existing instance.
		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.vetmap)).getMap();

			// check if map is created successfully or not
			if (googleMap == null) {
				// getMap can return null when the map cannot be created yet. The toast reports it,
				// and the field stays null so the next call tries again.
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation goes to the parent activity declared for this one rather than simply
			// finishing.
			NavUtils.navigateUpFromSameTask(this);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/*
	 * creating random position around a location
	 */
	private double[] createRandLocation(double latitude, double longitude) {

		// Each coordinate gets (random - 0.5) / 500, an offset in [-0.001, 0.001); for a random
		// value of 0.75 that is 0.25 / 500 = +0.0005. The third element is 150 plus an offset in
		// [-5, 5).
		return new double[] {
				latitude + ((Math.random() - 0.5) / 500),
				longitude + ((Math.random() - 0.5) / 500),
				150 + ((Math.random() - 0.5) * 10) };
	}
}
