/*
 * Reads the SSID of the current Wi-Fi connection from the WifiManager of the given context's
 * application context.
 */
package kr.ac.quabetra.library;

import android.content.Context;
import android.net.wifi.WifiManager;

public class NetInfo {

	private final Context context;

	public NetInfo(Context context) {
		this.context = context;
	}

	//연결된 와이파이의 SSID
	public String getWiFiSSID() {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifiManager.getConnectionInfo().getSSID();
	}
}
