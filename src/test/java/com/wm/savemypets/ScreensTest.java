/*
 * Robolectric tests of the start screen's navigation and of each secondary screen: the about
 * video, the shelter lists by region, the order mail and the vet map. Each test builds its
 * activity through setup() and checks what the activity shows or starts, and none of them needs a
 * server.
 */
package com.wm.savemypets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.VideoView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void startOpensEveryScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The start screen must have a HomeFragment attached under R.id.home once it is created.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.home) instanceof HomeFragment);
		int[] buttons = { R.id.btnAbout, R.id.btnShelter, R.id.btnBarcode, R.id.btnShopping, R.id.btnVetMap };
		List<Class<?>> screens = Arrays.asList(AboutUs.class, AnimalShelter.class, BarcodeFragment.class, Shopping.class, VetMap.class);
		// buttons and screens are paired by index, in the same order that MainActivity wires them.
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked
			// against its own start.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void aboutPlaysAndStopsTheVideo() {
		AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
		VideoView video = (VideoView) about.findViewById(R.id.videoAbout);
		about.findViewById(R.id.ivPlay).performClick();
		// Play gives the video the URI in about.videoUrl, starts it and hides the still image.
		assertEquals(about.videoUrl, shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());
		assertEquals(View.INVISIBLE, about.findViewById(R.id.ivVideo).getVisibility());
		about.findViewById(R.id.ivStop).performClick();
		assertFalse(video.isPlaying());
		// The back control lives in the action bar's custom view, and clicking it finishes the
		// activity.
		about.getActionBar().getCustomView().findViewById(R.id.mback).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void shelterRegionListsItsSheltersAndShowsAnAddress() {
		AnimalShelter shelter = Robolectric.buildActivity(AnimalShelter.class).setup().get();
		ListView list = (ListView) shelter.findViewById(R.id.lvShelter);
		shadowOf(Looper.getMainLooper()).idle();
		// Before a region is chosen the list has no adapter; idling the main looper first lets any
		// pending spinner callback run.
		assertNull(list.getAdapter());

		((Spinner) shelter.findViewById(R.id.spinnerShelter)).setSelection(3);
		// Position 3 selects the Ankara lists, and idling delivers the selection callback.
		shadowOf(Looper.getMainLooper()).idle();
		String[] ankara = shelter.getResources().getStringArray(R.array.shelterankara);
		assertEquals(ankara.length, list.getAdapter().getCount());
		// Items come straight from the shelterankara array, in its order.
		assertEquals(ankara[1], list.getAdapter().getItem(1));

		// A click shows a dialog titled with the region, and its message is the address at the
		// same index of shelterankaraAdress.
		list.performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ankara", shadowOf(dialog).getTitle().toString());
		assertEquals(shelter.getResources().getStringArray(R.array.shelterankaraAdress)[1],
				shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void orderMailCarriesTheStoredName() {
		// Name and SurName are stored before the activity starts, so the order mail can read them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("Name", "Ali").putString("SurName", "Veli").commit();
		Shopping shopping = Robolectric.buildActivity(Shopping.class).setup().get();
		shopping.findViewById(R.id.btnOrder).performClick();
		Intent chooser = shadowOf(shopping).getNextStartedActivity();
		// The mail is wrapped in a chooser, and the mail itself is the chooser's EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Ali Veli"));
	}

	@Test
	public void vetMapPutsTenMarkersAndMovesToTheLast() {
		VetMap vetMap = Robolectric.buildActivity(VetMap.class).setup().get();
		GoogleMap map = ((MapFragment) vetMap.getFragmentManager().findFragmentById(R.id.vetmap)).getMap();
		// Ten markers are placed, and the camera must end up centred on the tenth.
		assertEquals(10, map.getMarkers().size());
		LatLng last = map.getMarkers().get(9).getPosition();
		assertEquals(last.latitude, map.getCameraPosition().target.latitude, 0);
		assertEquals(last.longitude, map.getCameraPosition().target.longitude, 0);
		// Checks the last marker's latitude within a tolerance of 0.001.
		assertEquals(17.385044, last.latitude, 0.001);
	}
}
