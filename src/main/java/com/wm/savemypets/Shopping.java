/*
 * Shows a static ordering screen whose single button composes an email order. onCreate styles the
 * views and replaces the action bar with a custom layout whose back area closes the activity. It
 * also wires the order button, which reads the stored name and surname from default shared
 * preferences and hands an ACTION_SEND intent to a chooser.
 */
package com.wm.savemypets;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wm.savemypets.lazylist.Utils;

public class Shopping extends Activity {

	/**
	 * Static, so every onCreate reassigns it and other classes can still read it after this
	 * activity ends.
	 */
	public static SharedPreferences preferences;
	Button btnOrder;
	TextView txtMheader, txtsubtext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		txtMheader = (TextView) findViewById(R.id.txtMheader);
		txtsubtext = (TextView) findViewById(R.id.txtsubtext);
		btnOrder = (Button) findViewById(R.id.btnOrder);
		Utils.btnStyle(getApplicationContext(), btnOrder);
		Utils.TextStyle(getApplicationContext(), txtMheader);
		Utils.TextStyle(getApplicationContext(), txtsubtext);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(
				getBaseContext().getResources().getDrawable(
						R.color.headercolor));
		View customNav = LayoutInflater.from(this).inflate(
				R.layout.custom_actionbar_second, null);
		getActionBar().setCustomView(customNav);
		// Showing only the custom view hides the default title and icon, so the inflated layout
		// supplies both the header text and the back control.
		getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		TextView txtHeader = (TextView) customNav
				.findViewById(R.id.txtHeader);
		Utils.TextStyle(getApplicationContext(), txtHeader);
		txtHeader.setText(getResources().getString(R.string.txtbugtag));
		RelativeLayout mrl = (RelativeLayout) customNav
				.findViewById(R.id.mback);
		// perform set on click listener event on back button
		mrl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes this activity, which returns to whatever activity sits below it in the
				// back stack.
				finish();
			}
		});

		btnOrder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both values default to empty.
				String name = preferences.getString("Name", "");
				String surname = preferences.getString("SurName", "");
				
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "orders@shop.example" });
				email.putExtra(Intent.EXTRA_SUBJECT, name+" "+surname+" Savemypets tag sipari\u015fi");
				email.putExtra(Intent.EXTRA_TEXT,
						"L\u00fctfen ileti\u015fim bilgilerinizi ve a\u00e7\u0131klama yaz\u0131n\u0131z.");
				// The rfc822 type limits the chooser to apps that handle mail. With both
				// preferences empty, the subject starts with two spaces before the fixed text.
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email,
						"E mail g\u00f6nderme arac\u0131 se\u00e7iniz."));

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.shopping, menu);
		return true;
	}

}
