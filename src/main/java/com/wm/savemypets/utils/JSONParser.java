/*
 * The single path for the app's server calls: it encodes the params, sends a GET or POST over
 * HttpURLConnection, reads the whole body and parses it as one JSON object.
 */
package com.wm.savemypets.utils;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Makes HTTP requests to the server and reads its JSON answers.
 */
public class JSONParser {

	/**
	 * Sends the params in the query for GET and as a form for POST. Returns the JSON object of the
	 * response, or an empty one when the request or its parsing fails.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair param : params) {
				// Joins the encoded pairs with '&'; for example a pid of 3 and a name of "a b"
				// give pid=3&name=a+b, and UTF-8 encoding keeps non-ASCII text intact.
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			// Any method other than exactly "POST" is sent as a GET.
			boolean post = method.equals("POST");
			// No '?' is added when there are no params.
			HttpURLConnection conn = (HttpURLConnection) new URL(post || query.length() == 0
					? url : url + "?" + query).openConnection();
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// For an HTTP error status, getInputStream throws, so the caller also gets the empty
			// object.
			InputStream in = conn.getInputStream();
			// The \A delimiter makes the whole stream a single token; an empty body makes next()
			// throw, which also ends in the empty object below.
			String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return new JSONObject(json);
		} catch (Exception e) {
			Log.e("JSON Parser", "Error " + e.toString());
			// Callers can't tell a failure from an empty answer, because both give {}.
			return new JSONObject();
		}
	}
}
