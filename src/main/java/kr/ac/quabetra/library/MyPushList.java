/*
 * Shows the signed-in user's push messages as a list. onCreate checks for a stored user id and
 * builds a request URL with the encrypted id. A worker thread fetches the JSON, and a
 * SimpleAdapter is posted back to the main thread through a Handler. Without a stored id the
 * screen shows a toast and sets no adapter.
 */
package kr.ac.quabetra.library;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

//내 푸시 알림 목록
public class MyPushList extends Activity {

	LCCommon LC = new LCCommon();
	/**
	 * Created together with the activity on the main thread, so posted runnables run there, where
	 * views may be changed.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LC.MenuSetting(this);

		if (LC.isNullOrWhiteSpace(LC.GetUserRead(this, "userid"))) {
			Toast.makeText(this, "로그인 후 이용하시기 바랍니다.", Toast.LENGTH_SHORT).show();
			// Returning here skips the fetch, so the list never gets an adapter.
			return;
		}

		final String url = ((LibtechGlobal)getApplication()).GLOBAL_STRING_LIBRARYURL + "/Clicker/GetMyPushList?userid="
				+ LCCommon.TxtEncoder(LC.GetSpongeEncryptString(LC.GetUserRead(this, "userid")));

		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<HashMap<String, String>> pushArray = GetPushList(url);

				// The adapter is built on the main thread because views must not be changed from
				// the worker.
				handler.post(new Runnable() {
					@Override
					public void run() {
						ListView pushList = (ListView)findViewById(R.id.pushList);
						// Each map's l_id, l_title and l_date values fill the listId, listTitle
						// and listDate views of one row.
						pushList.setAdapter(new SimpleAdapter(MyPushList.this, pushArray, R.layout.listview_item,
								new String[] { "l_id", "l_title", "l_date" }, new int[] { R.id.listId, R.id.listTitle, R.id.listDate }));
					}
				});
			}
		}).start();
	}

	/**
	 * Returns an empty list when the request or the parsing fails. If an entry lacks one of the
	 * three fields, the entries read before it are still returned.
	 */
	private ArrayList<HashMap<String, String>> GetPushList(String url) {
		ArrayList<HashMap<String, String>> pushArray = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray jsonarray = new JSONmethod().downloadUrl(url, this).getJSONArray("PushDatas");

			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				HashMap<String, String> pushMap = new HashMap<String, String>();
				pushMap.put("l_id", jsonobject.getString("l_id"));
				pushMap.put("l_title", jsonobject.getString("l_title"));
				pushMap.put("l_date", jsonobject.getString("l_date"));
				pushArray.add(pushMap);
			}
		} catch (Exception e) {
			Log.d("GetMyPushList", e.toString());
		}
		return pushArray;
	}
}
