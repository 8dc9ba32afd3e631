/*
 * Robolectric tests of the posts list on the start screen, run against a local HttpServer that
 * serves the posts and accepts deletes. start stores a user before MainActivity is built, because
 * what the rows offer depends on the stored user, and then waits for LoadPosts to set the adapter.
 * The tests cover row content and colour, image loading, search filtering, the two share choices
 * and deleting. They also cover a delete that the server refuses because the post is already gone.
 */
package com.wm.savemypets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.widget.WebDialog;
import com.sun.net.httpserver.HttpServer;
import com.wm.savemypets.entity.SharingEntity;
import com.wm.savemypets.utils.JSONParser;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostsTest {

	HttpServer server;
	MainActivity main;
	ListView list;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void start(String userId, String userType) throws Exception {
		// commit writes synchronously, so MainActivity.onCreate sees these values.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("UserId", userId).putString("Usertype", userType).commit();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = (ListView) main.findViewById(R.id.lvSharing);
		// The adapter is set only in LoadPosts.onPostExecute, so a non-null adapter means the
		// posts have arrived.
		TestServer.idleUntil(() -> list.getAdapter() != null);
	}

	private View row(int position) {
		// Builds a fresh row with no recycled view, so each call reflects the adapter's current,
		// possibly filtered, data.
		return list.getAdapter().getView(position, null, list);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsTheServersPosts() throws Exception {
		start("", "");
		assertEquals(4, list.getAdapter().getCount());
		View row = row(1);
		assertEquals("Kayıp köpek", text(row, R.id.txtlistTitle));
		assertEquals("İstanbul", text(row, R.id.txtCountryName));
		// The expected text is built with the same pattern in the default time zone, so the check
		// holds wherever the test runs.
		assertEquals(DateFormat.format("dd/MM/yyyy  HH:mm", 1700100000000L).toString(), text(row, R.id.txtDate));
		assertEquals(main.getResources().getColor(R.color.kayip_calinti),
				((ColorDrawable) row.findViewById(R.id.mlinear).getBackground()).getColor());
		ImageView image = (ImageView) row.findViewById(R.id.imgleft);
		// Rows first show the loading image; the test waits until ImageFetcher swaps in the
		// downloaded bitmap, which is 32 pixels wide.
		TestServer.idleUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 32);
	}

	@Test
	public void searchFiltersRowsAndEmptyRestoresThem() throws Exception {
		start("", "");
		EditText search = (EditText) main.findViewById(R.id.edtSearch);
		search.setText("Ankara");
		// Filtering is asynchronous, so the test waits for the count instead of reading it
		// straight after setText.
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("Acil kan aranıyor", text(row(0), R.id.txtlistTitle));
		// getItemAtPosition shows that the list's items, and not only its row views, come from the
		// filtered data.
		assertEquals("Acil kan aranıyor", ((SharingEntity) list.getItemAtPosition(0)).getTitle());
		search.setText("");
		// An empty query brings back all four posts.
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 4);
	}

	@Test
	public void shareMailsTheImageLinkOrOpensTheFeed() throws Exception {
		start("", "");
		row(0).findViewById(R.id.ivshare).performClick();
		// button2 in the share dialog leads to mail; getNextStartedActivity returns the chooser,
		// whose EXTRA_INTENT holds the mail itself.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Sahiplendirilecek yavru kedi", email.getStringExtra(Intent.EXTRA_SUBJECT));
		Spanned body = (Spanned) email.getCharSequenceExtra(Intent.EXTRA_TEXT);
		URLSpan link = body.getSpans(0, body.length(), URLSpan.class)[0];
		assertEquals(HomeFragment.imageurl + "1700000000000", link.getURL());
		// The link starts where the subtitle ends, so the body is the subtitle followed by the
		// image link.
		assertEquals("Üç aylık, aşıları yapıldı".length(), body.getSpanStart(link));

		row(0).findViewById(R.id.ivshare).performClick();
		// button1 opens a feed WebDialog, whose text must include the post's contact.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		Dialog feed = ShadowDialog.getLatestDialog();
		assertTrue(feed instanceof WebDialog);
		assertTrue(shadowOf(feed.getWindow().getDecorView()).innerText().contains("Tel : 0555 000 00 11"));
	}

	@Test
	public void ownerDeletesOwnPostOnlyWhileTheServerHasIt() throws Exception {
		// User 7, of type personel, owns post 0 but not post 1, so only row 0 offers a delete.
		start("7", "personel");
		assertEquals(View.GONE, row(1).findViewById(R.id.ivDelete).getVisibility());
		View own = row(0);
		// Rows for the user's own posts hide the share icon.
		assertEquals(View.GONE, own.findViewById(R.id.ivshare).getVisibility());
		own.findViewById(R.id.ivDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A confirmed delete removes the row once the server agrees, and the server's own list
		// loses the post too.
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 3);
		assertFalse(posts().contains("Sahiplendirilecek yavru kedi"));

		// another client has removed post 3 meanwhile: the server refuses and the row stays
		delete("3");
		row(1).findViewById(R.id.ivDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until the latest dialog has closed, then checks that the refused delete left all
		// three rows.
		TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(3, list.getAdapter().getCount());
	}

	private String posts() {
		// Asks the server directly, without going through the app's screens, for its current
		// posts.
		return new JSONParser().makeHttpRequest("http://www.petapp-server.example/savemypet/get_posts.php",
				"GET", new ArrayList<NameValuePair>()).toString();
	}

	private void delete(String pid) {
		// Deletes directly on the server; the test counts an answer containing "1" as a successful
		// removal.
		assertTrue(new JSONParser().makeHttpRequest(HomeFragment.delete, "POST",
				Arrays.<NameValuePair>asList(new BasicNameValuePair("pid", pid))).toString().contains("\"1\""));
	}
}
