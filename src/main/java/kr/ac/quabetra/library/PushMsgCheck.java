/*
 * Sends the user's push choice to the library server on a worker thread. When the server reports
 * status "0", stores "push" locally as "false" for the cancle flag and "true" for any other flag.
 * Failures are only logged and leave the stored value unchanged.
 */
package kr.ac.quabetra.library;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

//푸시 수신 여부를 도서관 서버에 등록 (new: 로그인, add: 받기, cancle: 안 받기)
public class PushMsgCheck {

	LCCommon LC = new LCCommon();
	SharedPreference share = new SharedPreference();

	public void PushCheck(final Activity act, final String type) {
		// The user id is encrypted and then URL-encoded, while the uid is only encrypted.
		final String url = ((LibtechGlobal)act.getApplication()).GLOBAL_STRING_LIBRARYURL + "/Clicker/SetPushFlag?userid="
				+ LCCommon.TxtEncoder(LC.GetSpongeEncryptString(LC.GetUserRead(act, "userid")))
				+ "&uid=" + LC.GetSpongeEncryptString(LC.GetUsimRead(act)) + "&flag=" + type;

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONmethod().downloadUrl(url, act);
					if (json.getString("l_communication_status").equals("0")) {
						share.setSharedPreference(act, "push", type.equals("cancle") ? "false" : "true");
					}
				} catch (Exception e) {
					Log.d("PushCheck", e.toString());
				}
			}
		}).start();
	}
}
