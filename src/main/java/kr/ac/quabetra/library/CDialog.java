/*
 * Holds at most one non-cancelable spinner dialog in a static field. Each showLoading replaces any
 * earlier dialog, and the screen stays blocked until hideLoading runs.
 */
package kr.ac.quabetra.library;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

//로딩 중 회전 원
public class CDialog {

	private static Dialog loadingDialog;

	public static void showLoading(Activity act) {
		hideLoading();
		loadingDialog = new Dialog(act);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(new ProgressBar(act));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	/**
	 * Works when nothing is shown and clears the field in every case, so a later showLoading
	 * starts fresh.
	 */
	public static void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
}
