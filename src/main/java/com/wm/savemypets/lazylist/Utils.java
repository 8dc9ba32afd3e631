/*
 * Static helpers that set one shared typeface on text views, edit texts and buttons; the font is
 * read from the assets on first use and kept for the rest of the process.
 */
package com.wm.savemypets.lazylist;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Gives views the app's typeface, loaded once from the assets.
 */
public class Utils {

	private static Typeface typeface;

	private static Typeface getTypeface(Context context) {
		// Loaded lazily and cached in a static field, so only the first caller's context is used
		// to read the asset.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
		}
		return typeface;
	}

	public static void TextStyle(Context context, TextView textView) {
		textView.setTypeface(getTypeface(context));
	}

	public static void EdtStyle(Context context, EditText editText) {
		editText.setTypeface(getTypeface(context));
	}

	public static void btnStyle(Context context, Button button) {
		button.setTypeface(getTypeface(context));
	}
}
