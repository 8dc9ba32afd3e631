/*
 * Looks up a registered pet and its owner from a scanned tag. Tapping the barcode image plays a
 * flip animation, swaps it for its back image and then opens ZBarScannerActivity if the device has
 * a camera. onActivityResult takes the third '/'-separated segment of the scan as the tag id, puts
 * it in edtBarcode and runs searchPet, which queries the server on a background thread and keeps
 * the pet and owner fields in the activity's String fields. onPostExecute then fills or clears the
 * result TextViews from those fields. A looping animation on ivSearch runs while the screen is
 * visible and is cancelled in onStop.
 */
package com.wm.savemypets;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wm.savemypets.barcode.ZBarScannerActivity;
import com.wm.savemypets.lazylist.Utils;
import com.wm.savemypets.utils.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BarcodeFragment extends FragmentActivity{
	
	/**
	 * Both request codes are handled the same way in onActivityResult; the scanner is only
	 * launched with ZBAR_SCANNER_REQUEST.
	 */
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int ZBAR_QR_SCANNER_REQUEST = 1;
	EditText edtBarcode;
	ImageView readBarcode, readBarcodeBack;
	RelativeLayout RlBarcodeResult;

	ImageView ivSearch;
	Animation anim, bounceAnim;
	TextView tv_pet_name, tv_pet_genus, tv_pet_birthday, tv_owner_name,
	tv_owner_address, tv_owner_phone, tv_owner_email, tvisregistered;
	TextView txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8;
	/**
	 * Written by searchPet on its background thread and read in onPostExecute on the UI thread
	 * after the task finishes.
	 */
	String owner_address, owner_email, owner_name, owner_phone, pet_id, pet_name, pet_photo,
	pet_birthday, pet_genus;

	// JSON parser for server requests
	JSONParser Parser;

	// url 
	String searchPetOwner = "http://www.petapp-server.example/savemypet/search_my_pet.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_barcode);

		initUI();
	}

	@Override
	protected void onStart() {
		// do animation
		RlBarcodeResult.setAnimation(bounceAnim);
		super.onStart();
	}
	
	private void initUI(){

		// set header
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Swap the default action bar for the shared custom header layout, whose back area
        // finishes the activity.
        getActionBar().setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.color.headercolor));
        View customNav = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_second, null);
        getActionBar().setCustomView(customNav);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        TextView txtHeader = (TextView) customNav.findViewById(R.id.txtHeader);
        Utils.TextStyle(getApplicationContext(), txtHeader);
        txtHeader.setText(getResources().getString(R.string.txtHeaderBarcode));
        
        RelativeLayout mrl = (RelativeLayout) customNav.findViewById(R.id.mback);
        mrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	finish();
            } 
        });

		ivSearch = (ImageView) findViewById(R.id.ivSearch);
		edtBarcode = (EditText) findViewById(R.id.edtBarcode);
		Utils.EdtStyle(getApplicationContext(), edtBarcode);
		readBarcode = (ImageView) findViewById(R.id.ivBarcode);
		readBarcodeBack = (ImageView) findViewById(R.id.ivBarcodeback);
		
		bounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		// initialize scale animation
		anim = new MyAnimation(ivSearch, 50);
		anim.setDuration(2000);
		anim.setFillAfter(true);
		ivSearch.startAnimation(anim);
		
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Restarts the animation each time it ends, so it repeats until onStop cancels it.
				animation.startNow();
			}
		});
		
		RlBarcodeResult = (RelativeLayout) findViewById(R.id.RlBarcodeResult);
		
		readBarcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The scan is timed in steps: a 1000 ms flip on readBarcode, then a swap to the
				// back image once the delay passes, then the scanner is launched 100 ms later.
				Toast.makeText(getApplicationContext(), "Pet barkodunu kameraya okutunuz.", Toast.LENGTH_LONG).show();
				final ObjectAnimator flip = (ObjectAnimator)AnimatorInflater.loadAnimator(getApplicationContext(),R.anim.flip);

				//set Target for Animation
				flip.setTarget(readBarcode);

				//set Time duration.
				flip.setDuration(1000);

				//start Animation.
				flip.start();
				
				// Created inside the click handler on the UI thread, so both delayed runnables run
				// on that thread and may touch views.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						//Do something after 1000ms
						readBarcode.setVisibility(View.INVISIBLE);
						readBarcodeBack.setVisibility(View.VISIBLE);
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								gotoBarcode();
							}
						}, 100);
					}
				}, 1000);
				
			}

		});
		tv_pet_name = (TextView) findViewById(R.id.pet_name);
		tv_pet_genus = (TextView) findViewById(R.id.pet_genus);
		tv_pet_birthday = (TextView) findViewById(R.id.pet_birthday);
		tv_owner_name = (TextView) findViewById(R.id.owner_name);
		tv_owner_address = (TextView) findViewById(R.id.owner_address);
		tv_owner_phone = (TextView) findViewById(R.id.owner_phone);
		tv_owner_email = (TextView) findViewById(R.id.owner_email);
		tvisregistered = (TextView) findViewById(R.id.isregistered);

		txt1 = (TextView) findViewById(R.id.txt1);
		txt2 = (TextView) findViewById(R.id.txt2);
		txt3 = (TextView) findViewById(R.id.txt3);
		txt4 = (TextView) findViewById(R.id.txt4);
		txt5 = (TextView) findViewById(R.id.txt5);
		txt6 = (TextView) findViewById(R.id.txt6);
		txt7 = (TextView) findViewById(R.id.txt7);
		txt8 = (TextView) findViewById(R.id.txt8);

		Utils.TextStyle(getApplicationContext(), tv_pet_name);
		Utils.TextStyle(getApplicationContext(), tv_pet_genus);
		Utils.TextStyle(getApplicationContext(), tv_pet_birthday);
		Utils.TextStyle(getApplicationContext(), tv_owner_address);
		Utils.TextStyle(getApplicationContext(), tv_owner_phone);
		Utils.TextStyle(getApplicationContext(), tv_owner_email);
		Utils.TextStyle(getApplicationContext(), tv_owner_name);
		Utils.TextStyle(getApplicationContext(), tvisregistered);
		Utils.TextStyle(getApplicationContext(), txt1);
		Utils.TextStyle(getApplicationContext(), txt2);
		Utils.TextStyle(getApplicationContext(), txt3);
		Utils.TextStyle(getApplicationContext(), txt4);
		Utils.TextStyle(getApplicationContext(), txt5);
		Utils.TextStyle(getApplicationContext(), txt6);
		Utils.TextStyle(getApplicationContext(), txt7);
		Utils.TextStyle(getApplicationContext(), txt8);
	}
	
	public void gotoBarcode(){
		// Without a camera the scanner is not started and only a toast is shown.
		if(isCameraAvailable()) {
			Intent intent = new Intent(getApplicationContext(), ZBarScannerActivity.class);
			startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
		} else {
			Toast.makeText(getApplicationContext(), "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
		}
	}
	
	// stop scaling animation when the activity stops
	@Override
	public void onStop() {
		anim.cancel();
		super.onStop();
	}

	public boolean isCameraAvailable() {
		PackageManager pm = getApplicationContext().getPackageManager();
		// PackageManager.FEATURE_CAMERA reports a rear-facing camera, which matches the toast
		// text.
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ZBAR_SCANNER_REQUEST:
		case ZBAR_QR_SCANNER_REQUEST:
			// A successful scan yields a tag id or an empty field; an empty field launches the
			// scanner again, so scanning repeats until a usable value is read or the user cancels.
			if (resultCode == RESULT_OK) {
				try{
					// tag id is the third segment of the scanned value
					String[] id = data.getStringExtra("SCAN_RESULT").split("/");
					// For a scan of "x/y/TAG1", split gives ["x","y","TAG1"] and the field becomes
					// "TAG1". A value with fewer than three segments, or missing intent data,
					// throws and ends in the catch that clears the field.
					edtBarcode.setText(id[2]);
				}catch(Exception e){
					edtBarcode.setText("");
				}
				if(!edtBarcode.getText().toString().equals("")){
					new searchPet().execute(edtBarcode.getText().toString());
				}
				else{
					gotoBarcode();
				}
			} else if(resultCode == RESULT_CANCELED && data != null) {
				String error = data.getStringExtra("ERROR_INFO");
				if(!TextUtils.isEmpty(error)) {
					edtBarcode.setText("Error parsing");
				}
			}
			// Runs for both request codes whatever the result, putting back the front image that
			// the click handler hid.
			readBarcode.setVisibility(View.VISIBLE);
			readBarcodeBack.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Background Async Task to search pet data by making HTTP Request
	 * */
	public class searchPet extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}


		@Override
		protected Boolean doInBackground(String... args) {

			// Gets the tag id from edtBarcode; onActivityResult only runs the task when that text
			// is not empty.
			String num = args[0];
			// A new parser is created on every search.
			Parser = new JSONParser();
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>(1);
			// The tag id is sent inside single quotes as the tag_id parameter of a GET request.
			params.add(new BasicNameValuePair("tag_id", "'"+num+"'"));

			// getting JSON Object
			JSONObject jProfObject = Parser.makeHttpRequest(searchPetOwner,
					"GET", params);

			Boolean isFound;
			// read pet details from the response
			try {
				// Only the first element of the "petdetail" array is used; an empty array means
				// the tag is not registered.
				JSONArray JA = jProfObject.getJSONArray("petdetail");
				if(JA.length()>0){
					JSONObject jo = JA.getJSONObject(0);
					pet_name = jo.getString("pet_name");
					pet_genus = jo.getString("pet_genus");
					pet_birthday = jo.getString("pet_birthday");
					pet_photo = jo.getString("pet_photo");

					owner_name = jo.getString("owner_name");
					owner_address = jo.getString("owner_address");
					owner_phone = jo.getString("owner_phone");
					owner_email = jo.getString("owner_email");
					isFound = true;
				} else {
					isFound = false;
				}
			}
			catch (Exception e) {
				// Any failure, such as a null response or a missing key, is reported as not found,
				// so onPostExecute clears the fields.
				isFound = false;
			}
			return isFound;
		}

		@Override
		protected void onPostExecute(Boolean isFound) {
			// Runs on the UI thread, so the views can be updated directly from the fields
			// searchPet filled.
			if(isFound){
				tv_pet_name.setText(pet_name);
				tv_pet_genus.setText(pet_genus);
				tv_pet_birthday.setText(pet_birthday);
				tv_owner_name.setText(owner_name);
				tv_owner_address.setText(owner_address);
				tv_owner_phone.setText(owner_phone);
				tv_owner_email.setText(owner_email);
				tvisregistered.setText("Kayıtlı");
			}
			else{
				// Clears any earlier result so data from a previous pet is not left on screen.
				tv_pet_name.setText("");
				tv_pet_genus.setText("");
				tv_pet_birthday.setText("");
				tv_owner_name.setText("");
				tv_owner_address.setText("");
				tv_owner_phone.setText("");
				tv_owner_email.setText("");
				tvisregistered.setText("Sistemizde  kayıtlı değildir!");
				Toast.makeText(getApplicationContext(), "Sistemizde  kayıtlı değildir!",
						Toast.LENGTH_LONG).show();
			}
			
			super.onPostExecute(isFound);
		}
	}
}
