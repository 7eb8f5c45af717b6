/*
 * Reads and writes string settings in one private preferences file named by PREF_NAME, which every
 * instance shares.
 */
package kr.ac.quabetra.library;

import android.content.Context;
import android.content.SharedPreferences;

//앱 설정값 로컬 저장
public class SharedPreference {

	private static final String PREF_NAME = "LibtechPreference";

	//저장된 값 읽기, 없으면 ""
	public String getSharedPreference(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}

	public void setSharedPreference(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes synchronously, so a read right after this call sees the new value.
		editor.commit();
	}
}
