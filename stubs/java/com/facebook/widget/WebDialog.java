/*
 * Stand-in for the Facebook SDK 3, a sign-in and sharing service that is not rebuilt here: no one
 * signs in and nothing is posted.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * Shows the feed's name, caption, description and picture plainly; closing it cancels.
 */
public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	WebDialog(Context context, Bundle params, final OnCompleteListener listener) {
		super(context);
		setTitle("Facebook");
		TextView feed = new TextView(context);
		feed.setText(params.getString("name") + "\n" + params.getString("caption") + "\n"
				+ params.getString("description") + "\n" + params.getString("picture"));
		setContentView(feed);
		setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onComplete(null, new FacebookOperationCanceledException());
				}
			}
		});
	}

	public static class FeedDialogBuilder {

		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			this.context = context;
			this.params = params;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, params, listener);
		}
	}
}
