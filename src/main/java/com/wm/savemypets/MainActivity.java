/*
 * Start screen that holds the posts list and opens each of the app's other screens from its own
 * button, each button wired through open.
 */
package com.wm.savemypets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Start screen: the shared posts list (HomeFragment) and a button for each screen of the app.
 */
public class MainActivity extends FragmentActivity {

	public static SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static so that HomeFragment can read Usertype from it; it is set before setContentView
		// so it is ready by the time the posts list reads it.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.activity_main);

		open(R.id.btnAbout, AboutUs.class);
		open(R.id.btnShelter, AnimalShelter.class);
		open(R.id.btnBarcode, BarcodeFragment.class);
		open(R.id.btnShopping, Shopping.class);
		open(R.id.btnVetMap, VetMap.class);
	}

	/**
	 * Makes the button start the given activity; screen is final because the anonymous listener
	 * captures it.
	 */
	private void open(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}
}
