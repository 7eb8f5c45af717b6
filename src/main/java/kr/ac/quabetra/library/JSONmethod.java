/*
 * Sends a GET request with the app's User-Agent, reads the whole response body as UTF-8 and parses
 * it as one JSON object.
 */
package kr.ac.quabetra.library;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONmethod {

	//url의 JSON 응답 받아오기 (GET)
	public JSONObject downloadUrl(String strUrl, Activity act) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
		try {
			conn.setRequestProperty("User-Agent", new LCCommon().SetUserAgent(act));

			// For an error status such as 404, getInputStream throws IOException, so such
			// responses never reach the parser.
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			// Lines are joined without their line breaks, which JSON parsing does not need.
			while ((line = reader.readLine()) != null) {
				body.append(line);
			}
			reader.close();

			return new JSONObject(body.toString());
		} finally {
			// Runs both on success and when an exception is thrown, so the connection is released
			// either way.
			conn.disconnect();
		}
	}
}
