/*
 * Fetches the server's shared posts and shows them in a list, narrowing the list as the user types
 * in the search box. onCreateView wires the views and starts LoadPosts, which downloads the post
 * array off the main thread and turns each entry into a SharingEntity. The adapter is created only
 * when that task finishes, so the search listener has to cope with having no adapter yet. One
 * SpeedScrollListener instance goes to both the ListView and the adapter, and the adapter reads
 * the speed that the listener measures.
 */
package com.wm.savemypets;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.wm.savemypets.adapter.SharingAdapter;
import com.wm.savemypets.entity.SharingEntity;
import com.wm.savemypets.utils.JSONParser;
import com.wm.savemypets.utils.SpeedScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shared posts list of the start screen, with a search box that filters it.
 */
public class HomeFragment extends Fragment {

	// urls
	public static String imageurl = "http://www.petapp-server.example/savemypet/images/";
	/**
	 * Public and static so that code outside this class can reach it; PostsTest posts a pid here
	 * and expects "1" in the answer for a removed post.
	 */
	public static String delete = "http://www.petapp-server.example/savemypet/delete_post.php";
	String getPosts = "http://www.petapp-server.example/savemypet/get_posts.php";

	ListView lvSharing;
	EditText edtSearch;
	SharingAdapter adapter;
	SpeedScrollListener scrollListener = new SpeedScrollListener();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home, container, false);
		lvSharing = (ListView) v.findViewById(R.id.lvSharing);
		lvSharing.setOnScrollListener(scrollListener);
		edtSearch = (EditText) v.findViewById(R.id.edtSearch);
		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The adapter is null until LoadPosts has finished, so text typed before then
				// filters nothing, and a newly set adapter starts unfiltered.
				if (adapter != null) {
					// The filter runs asynchronously through the adapter's Filter; an empty query
					// brings back every post, as PostsTest checks.
					adapter.getFilter().filter(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Every new view starts a fresh load, so recreating the view fetches the posts again.
		new LoadPosts().execute();
		return v;
	}

	/**
	 * Background Async Task to load the shared posts by making HTTP Request
	 * */
	public class LoadPosts extends AsyncTask<Void, Void, List<SharingEntity>> {

		@Override
		protected List<SharingEntity> doInBackground(Void... args) {
			List<SharingEntity> posts = new ArrayList<SharingEntity>();
			JSONObject json = new JSONParser().makeHttpRequest(getPosts, "GET",
					new ArrayList<NameValuePair>());
			// makeHttpRequest returns an empty object when the request fails, so ja is null then
			// and the loop adds nothing; the screen shows an empty list instead of failing.
			JSONArray ja = json.optJSONArray("posts");
			for (int i = 0; ja != null && i < ja.length(); i++) {
				JSONObject jo = ja.optJSONObject(i);
				// optString gives "" for any missing key, so a post with absent fields still
				// becomes an entity.
				posts.add(new SharingEntity(jo.optString("pid"), jo.optString("userid"),
						jo.optString("title"), jo.optString("subtitle"),
						jo.optString("countryname"), jo.optString("date"),
						jo.optString("type"), jo.optString("contact")));
			}
			return posts;
		}

		@Override
		protected void onPostExecute(List<SharingEntity> posts) {
			// Runs on the main thread after doInBackground. Usertype falls back to "" when none
			// has been stored, and each load replaces the whole adapter.
			adapter = new SharingAdapter(getActivity(), scrollListener, posts,
					MainActivity.preferences.getString("Usertype", ""));
			lvSharing.setAdapter(adapter);
		}
	}
}
