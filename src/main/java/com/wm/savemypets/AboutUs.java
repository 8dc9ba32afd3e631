/*
 * Shows a fixed about text and plays a remote video on demand. The VideoView is wired to a
 * MediaController for on-screen playback controls, ivPlay starts streaming, ivStop pauses, and
 * onDestroy stops playback when the screen closes. The action bar is replaced with a custom header
 * whose back area finishes the activity.
 */
package com.wm.savemypets;

import android.app.ActionBar;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.wm.savemypets.lazylist.Utils;

public class AboutUs extends Activity {

	ImageView ivPlay, ivStop, ivVideo;
	VideoView videoAbout;
	TextView txtAbout;
	MediaController mediaController;
	
	String videoUrl = "http://www.petapp-server.example/savemypet/video.mp4";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		
		ivStop = (ImageView) findViewById(R.id.ivStop);
		ivPlay = (ImageView) findViewById(R.id.ivPlay);
		txtAbout = (TextView) findViewById(R.id.txtAbout);
		ivVideo = (ImageView) findViewById(R.id.ivVideo);
		videoAbout = (VideoView) findViewById(R.id.videoAbout);
		// The controller and the VideoView are linked both ways below, so the controller's buttons
		// act on this video and it appears anchored over it.
		mediaController = new MediaController(AboutUs.this);
		
		Utils.TextStyle(getApplicationContext(), txtAbout);
		txtAbout.setText(getResources().getString(R.string.aboutUs));
		videoAbout.setMediaController(mediaController);
		mediaController.setMediaPlayer(videoAbout);
		mediaController.setAnchorView(videoAbout);
		
        // set header
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Swap the default action bar for the shared custom header layout; DISPLAY_SHOW_CUSTOM
        // makes it show only that custom view.
        getActionBar().setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.color.headercolor));
        View customNav = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_second, null);
        getActionBar().setCustomView(customNav);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        TextView txtHeader = (TextView) customNav.findViewById(R.id.txtHeader);
        Utils.TextStyle(getApplicationContext(), txtHeader);
        txtHeader.setText(getResources().getString(R.string.txtHeaderAbout));
        
        RelativeLayout mrl = (RelativeLayout) customNav.findViewById(R.id.mback);
        mrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	finish();
            } });
        
		ivPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only reacts when nothing is playing, so repeated taps don't restart a running
				// video. The URI is set again on each start, so play after ivStop reloads the
				// video from the beginning instead of resuming.
				if (!videoAbout.isPlaying()) {
					Uri uri = Uri.parse(videoUrl);
			        // Hides the placeholder image so the video surface beneath it is visible.
			        ivVideo.setVisibility(View.INVISIBLE);
			        videoAbout.setVideoURI(uri);
			        videoAbout.start();
				}
			}

		});
		
		ivStop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pausing only while playing keeps stray taps from acting on an idle player.
				if (videoAbout.isPlaying()) {
					videoAbout.pause();
				}
			}

		});
		
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
        videoAbout.stopPlayback();
    }
}
