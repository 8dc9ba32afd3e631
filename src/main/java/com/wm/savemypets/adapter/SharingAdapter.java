/*
 * Backs a list of shared posts, binding each SharingEntity into a recycled row with a colour-coded
 * header, a thumbnail loaded through an ImageFetcher with a memory cache, a formatted date, and
 * share or delete icons. Two lists drive it: originalData holds every post, while the static
 * filteredData is what the rows show. Both start as the same list; the filter rebuilds
 * filteredData from originalData, and a confirmed delete removes the post from both. The delete
 * icon appears only on the signed-in user's own posts, opens a confirmation, then posts the id to
 * the server in a background task. The share icon offers a Facebook feed dialog or an email
 * chooser.
 */
package com.wm.savemypets.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.wm.savemypets.HomeFragment;
import com.wm.savemypets.MainActivity;
import com.wm.savemypets.R;
import com.wm.savemypets.bitmapfun.util.ImageCache;
import com.wm.savemypets.bitmapfun.util.ImageFetcher;
import com.wm.savemypets.entity.SharingEntity;
import com.wm.savemypets.utils.GPlusListAdapter;
import com.wm.savemypets.utils.JSONParser;
import com.wm.savemypets.utils.SpeedScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class SharingAdapter extends GPlusListAdapter implements Filterable {
	int searchType;
	SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyyHH:mm", Locale.US);

	private static final String IMAGE_CACHE_DIR = "thumbs";
	private LayoutInflater mInflater;
	/**
	 * Static, so every adapter instance shares it; each constructor and every filter result
	 * replaces it.
	 */
	public static List<SharingEntity> filteredData = null;
	/**
	 * Full unfiltered list; filtering always reads from it and never changes it.
	 */
	public List<SharingEntity> originalData;
	private ImageFetcher mImageFetcher;
	public static SharedPreferences preferences;
	/**
	 * Read once from preferences in the constructor and compared with each post's owner id to
	 * decide whether to show the delete icon.
	 */
	String UserId = "";
	public String Usertype;
	String[] ArrAnnouncetype;
	Activity context;
	private int mImageThumbSize;
	Animation animation;
	JSONParser Parser;

	public SharingAdapter(FragmentActivity fragmentActivity,
			SpeedScrollListener scrollListener, List<SharingEntity> mdata,
			String usertype) {
		super(fragmentActivity, scrollListener, mdata);
		Usertype = usertype;
		context = fragmentActivity;
		originalData = mdata;
		// Both fields start as the same list, so until a filter runs, removing an item from one
		// removes it from the other.
		filteredData = mdata;

		mInflater = LayoutInflater.from(fragmentActivity);

		mImageFetcher = new ImageFetcher(fragmentActivity, mImageThumbSize);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				fragmentActivity, IMAGE_CACHE_DIR);
		// adding memory for cache .25 for 25 percent of available memory
		// used
		cacheParams.setMemCacheSizePercent(0.25f);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		// The memory share is set on the params before they are handed over here, so the 25
		// percent limit applies to the attached cache.
		mImageFetcher.addImageCache(
				fragmentActivity.getSupportFragmentManager(), cacheParams);

		ArrAnnouncetype = fragmentActivity.getResources().getStringArray(
				R.array.AnnounceType);

		preferences = PreferenceManager
				.getDefaultSharedPreferences(fragmentActivity);
		UserId = preferences.getString("UserId", "");

	}

	/**
	 * Counts list items
	 */
	@Override
	public int getCount() {
		// Counts the filtered list, so after a filter only matching posts produce rows.
		return filteredData.size();
	}

	/**
	 * Gets the item
	 * 
	 * @param position
	 *            the position
	 * @return the item
	 */
	@Override
	public Object getItem(int position) {

		return filteredData.get(position);
	}

	/**
	 * Gets the item id
	 * 
	 * @param position
	 *            the position
	 * @return the item id
	 */
	@Override
	public long getItemId(int position) {
		// The id is the position in the filtered list, so it changes when a filter or a delete
		// shifts items.
		return position;
	}

	/**
	 * Gets row view.
	 * 
	 * @param position
	 *            the position
	 * @param convertView
	 *            the convert view
	 * @param parent
	 *            the parent
	 * @return the row view
	 */
	@SuppressLint("SimpleDateFormat")
	protected View getRowView(final int position, View convertView,
			ViewGroup parent) {

		final ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. Its child views are found
		// once and kept in the tag so later binds skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.list_item, null);
			holder.Title = (TextView) convertView
					.findViewById(R.id.txtlistTitle);
			holder.txtsubtitle = (TextView) convertView
					.findViewById(R.id.txtsubtitle);
			holder.txtCountryName = (TextView) convertView
					.findViewById(R.id.txtCountryName);
			holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			holder.preview = (ImageView) convertView.findViewById(R.id.imgleft);
			holder.myl = (LinearLayout) convertView.findViewById(R.id.mlinear);
			holder.ivDelete = (ImageView) convertView
					.findViewById(R.id.ivDelete);
			holder.ivShare = (ImageView) convertView.findViewById(R.id.ivshare);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {

			// A type that is not an integer throws here; the catch below logs it and skips the
			// rest of the binding for this row.
			prepHeader(filteredData.get(position).getType(), holder.myl);

			// Listeners are set on every bind because a recycled row would otherwise act on the
			// post it showed before. The click reads filteredData at click time using the captured
			// position.
			holder.ivShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SharingEntity mentity = filteredData.get(position);
					sharefromsocieal(mentity);
				}
			});

			// Own posts, for a user whose type is personel, show delete and hide share; all other
			// posts show share only.
			if (UserId.equals(filteredData.get(position).getUserId())
					&& Usertype.equals("personel")) {
				holder.ivDelete.setVisibility(View.VISIBLE);
				holder.ivShare.setVisibility(View.GONE);

				holder.ivDelete.setVisibility(View.VISIBLE);
				holder.ivDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showAlertDialog(filteredData.get(position));
					}
				});

			} else {
				holder.ivDelete.setVisibility(View.GONE);
				holder.ivShare.setVisibility(View.VISIBLE);

			}
			holder.Title.setText(filteredData.get(position).getTitle());
			String date = filteredData.get(position).getDate();

			// The date string doubles as the image name: the thumbnail URL is
			// HomeFragment.imageurl followed by it unchanged, fraction included.
			mImageFetcher.loadImage(HomeFragment.imageurl + date,
					holder.preview);

			holder.txtsubtitle.setText(filteredData.get(position).getSubtitle());
			holder.txtCountryName.setText(filteredData.get(position)
					.getCountryName());
			Calendar cal = Calendar.getInstance(Locale.ENGLISH);
			// The date is epoch milliseconds and may carry a fraction, so only the part before the
			// first dot is parsed.
			String d = date.split("\\.")[0];
			cal.setTimeInMillis(Long.valueOf(d));
			// Formats in the device's default time zone, with two spaces between date and time.
			String mdate = DateFormat.format("dd/MM/yyyy  HH:mm", cal)
					.toString();

			holder.txtDate.setText(mdate);

		} catch (Exception e1) {

			Log.e("Error", e1.toString());
		}

		return convertView;
	}

	/**
	 * Parses the type and colours the header for types 1 to 4. Any other integer leaves the
	 * background as it was, and a non-numeric type throws NumberFormatException to the caller.
	 */
	private void prepHeader(String string, LinearLayout v) {
		int value = Integer.parseInt(string);
		Resources res = context.getResources();
		switch (value) {
		case 1:
			v.setBackgroundColor(res.getColor(R.color.standart));
			break;
		case 2:
			v.setBackgroundColor(res.getColor(R.color.sahiplendirme));
			break;
		case 3:
			v.setBackgroundColor(res.getColor(R.color.acil_durum));
			break;
		case 4:

			v.setBackgroundColor(res.getColor(R.color.kayip_calinti));
			break;
		}

	}

	/**
	 * The Class ViewHolder.
	 */
	private class ViewHolder {

		/** The preview. */
		public ImageView preview;

		/** The ivDelete. */
		public ImageView ivDelete;

		/** The myl. */
		public LinearLayout myl;

		/** The ivshare. */
		public ImageView ivShare;

		/** The text fields. */
		public TextView txtsubtitle, txtCountryName, txtDate, Title;

	}

	/* (non-Javadoc)
	 * @see android.widget.Filterable#getFilter()
	 */
	@Override
	public Filter getFilter() {
		// Reads the stored search setting, -1 when absent, each time a filter is requested, and
		// returns a fresh filter.
		searchType = MainActivity.preferences.getInt("search", -1);
		return new ItemFilter();
	}

	/**
	 * The Class ItemFilter.
	 */
	@SuppressLint("DefaultLocale")
	private class ItemFilter extends Filter {

		/* (non-Javadoc)
		 * @see android.widget.Filter#performFiltering(java.lang.CharSequence)
		 */
		@SuppressLint("DefaultLocale")
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// Case-insensitive substring match on country name, title and subtitle. A constraint
			// of cat keeps a post titled Black Cat, and an empty constraint keeps every post
			// because every string contains the empty string.
			String filterString = constraint.toString().toLowerCase();

			FilterResults results = new FilterResults();

			// Always starts from the full list, so a shorter query widens the results again
			// instead of filtering an already filtered list.
			final List<SharingEntity> list = originalData;

			int count = list.size();
			final ArrayList<SharingEntity> nList = new ArrayList<SharingEntity>(
					count);

			SharingEntity filterableArticle;

			for (int i = 0; i < count; i++) {
				filterableArticle = list.get(i);

				if (filterableArticle.getCountryName().toLowerCase()
						.contains(filterString)
						|| filterableArticle.getTitle().toLowerCase()
								.contains(filterString)
						|| filterableArticle.getSubtitle().toLowerCase()
								.contains(filterString)) {
					nList.add(filterableArticle);
				}
			}

			results.values = nList;
			results.count = nList.size();

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// Runs on the UI thread, swapping in the new list and redrawing; originalData is
			// untouched.
			filteredData = (ArrayList<SharingEntity>) results.values;
			notifyDataSetChanged();

		}
	}

	/**
	 * Show alert dialog.
	 * 
	 * @param entity
	 *            the entity
	 */
	public void showAlertDialog(final SharingEntity entity) {

		// The dialog cannot be dismissed with back or an outside tap, so only one of its two
		// buttons closes it; the positive one starts the delete.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		// set title
		alertDialogBuilder.setTitle("");

		// set dialog message
		alertDialogBuilder
				.setMessage(context.getString(R.string.txtdeleteMsg))
				.setCancelable(false)
				.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						new DeleteItem().execute(entity);
					}
				})
				.setNegativeButton("Hay\u0131r",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * The Class DeleteItem.
	 */
	public class DeleteItem extends AsyncTask<SharingEntity, Void, Boolean> {

		/** The pb. */
		ProgressDialog pb;

		/** The post the server deleted, taken out of the lists on the UI thread. */
		SharingEntity deleted;

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			// The progress dialog stays up until onPostExecute dismisses it, whether or not the
			// delete succeeded.
			pb = new ProgressDialog(context);
			pb.show();
			pb.setTitle("Siliniyor ...");
			pb.setMessage("L\u00fctfen bekleyiniz...");
			pb.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pb.show();

			super.onPreExecute();
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Boolean doInBackground(SharingEntity... params) {
			boolean result=false;
			Parser = new JSONParser();

			List<NameValuePair> args = new ArrayList<NameValuePair>();

			// Only the post's pid is sent to the server.
			args.add(new BasicNameValuePair("pid", params[0].getPid()));

			JSONObject response = Parser.makeHttpRequest(HomeFragment.delete,
					"POST", args);

			try {
				// Success requires the success field to be the string 1; any other value leaves
				// result false and deleted null.
				if (response.getString("success").equals("1")) {
					deleted = params[0];
					result=true;
				} 

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return result;
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Removal from both lists is needed once a filter has run, since they are then
			// different objects; before that, the second call finds nothing to remove.
			if (result) {
				filteredData.remove(deleted);
				originalData.remove(deleted);
			}
			// The list is redrawn even when the delete failed.
			notifyDataSetChanged();
			pb.dismiss();
		}

	}

	/**
	 * Share via social media.
	 * 
	 * @param entity entity which will share
	 */
	public void sharefromsocieal(final SharingEntity entity) {
		// custom dialog
		final Dialog d = new Dialog(context);
		// Presents two buttons, button1 for the Facebook feed dialog and button2 for email, each
		// dismissing the dialog after acting.
		d.setContentView(R.layout.dialog_social);
		d.setTitle("Payla\u015f");
		Button facebook = (Button) d.findViewById(R.id.button1);
		Button email = (Button) d.findViewById(R.id.button2);
		facebook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				publishFeedDialog(entity);
				d.dismiss();
			}

		});

		email.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append(entity.getSubtitle());
				// The span covers exactly the URL. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
				// edge out of the link.
				int start = builder.length();
				// With a subtitle of Lost dog, start is 8 and end is 8 plus the URL length, so the
				// span covers only the appended URL.
				builder.append(HomeFragment.imageurl + entity.getDate());
				int end = builder.length();
				builder.setSpan(new URLSpan(HomeFragment.imageurl
						+ entity.getDate()), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, entity.getTitle());
				// The builder is passed as a CharSequence, so the URL span travels with the text
				// to the mail app.
				i.putExtra(android.content.Intent.EXTRA_TEXT, builder);
				// If no app can take the intent, the exception is swallowed and the dialog is
				// still dismissed.
				try {
					context.startActivity(Intent.createChooser(i,
							"Send mail..."));
				} catch (ActivityNotFoundException ex) {

				}
				d.dismiss();
			}

		});

		d.show();

	}

	/**
	 * Post feeds on facebook
	 * 
	 * @param entitiy
	 *            the entity to post on the facebook wall
	 */
	@SuppressWarnings("deprecation")
	private void publishFeedDialog(SharingEntity entitiy) {
		// Fills the Facebook feed fields from the post: title, contact number with a Tel prefix,
		// subtitle, and the same image URL the list row loads.
		Bundle params = new Bundle();
		params.putString("name", entitiy.getTitle());
		params.putString("caption", "Tel : " + entitiy.getContact());
		params.putString("description", entitiy.getSubtitle());

		params.putString("picture", HomeFragment.imageurl + entitiy.getDate());

		// The dialog is built on the currently active Facebook session.
		WebDialog feedDialog = new WebDialog.FeedDialogBuilder(context,
				Session.getActiveSession(), params)
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					public void onComplete(Bundle values,
							FacebookException error) {
						if (error == null) {
							// When the story is posted, read the post Id.
							final String postId = values.getString("post_id");
							if (postId != null) {

							} else {
								// User clicked the Cancel button

							}
						} else if (error instanceof FacebookOperationCanceledException) {
							// User clicked the "x" button

						} else {
							// Generic, ex: network error

						}
					}

				}).build();
		feedDialog.show();
	}

}
