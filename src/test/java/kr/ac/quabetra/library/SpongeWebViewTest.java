/*
 * Exercises SpongeWebView's side menu, refresh and home buttons, the JavaScript alert and confirm
 * dialogs, the file chooser and link routing. Also covers back while offline and the attendance QR
 * URL. Most cases open the screen with a server-relative URL.
 */
package kr.ac.quabetra.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SpongeWebViewTest extends LibraryTestCase {

	LCCommon LC = new LCCommon();

	/**
	 * Opens a page by relative url with the SimpleUrl searchpoint; the screen adds the server
	 * address itself.
	 */
	SpongeWebView open(String url) {
		return start(SpongeWebView.class, new Intent().putExtra("searchpoint", LC.SimpleUrl).putExtra("url", url).putExtra("title", "공간"));
	}

	@Test
	public void sideMenu() {
		SpongeWebView web = open("/MakerLibrarybooking/UserSpaceAction?Type=1");
		View sideMenu = sideMenu(web);
		// The list button opens the side menu.
		click(web, R.id.listBtn);
		assertEquals(View.VISIBLE, sideMenu.getVisibility());

		// A menu item loads its page in the same WebView, retitles the screen and hides the menu.
		click(web, R.id.noticeBoardLayout);
		String noticeUrl = app.GLOBAL_STRING_LIBRARYURL + "/MakerLibraryBoard?n=notice";
		assertEquals(noticeUrl, shadowOf(web.wv).getLastLoadedUrl());
		assertEquals("공지사항", web.webviewTitle.getText().toString());
		assertEquals(View.GONE, sideMenu.getVisibility());

		// group1 toggles sub1, which starts shown, so the first click hides it.
		click(web, R.id.group1);
		assertEquals(View.GONE, web.findViewById(R.id.sub1).getVisibility());
		click(web, R.id.group1);
		assertEquals(View.VISIBLE, web.findViewById(R.id.sub1).getVisibility());

		// After moving on to a detail page, refresh reloads the last menu page rather than the
		// current URL.
		web.wv.loadUrl(app.GLOBAL_STRING_LIBRARYURL + "/MakerLibraryBoard/Detail/105?n=notice");
		click(web, R.id.refreshBtn);
		assertEquals(noticeUrl, shadowOf(web.wv).getLastLoadedUrl());

		// Home finishes this screen.
		click(web, R.id.homeBtn);
		assertTrue(web.isFinishing());
	}

	/**
	 * Taps a button on the newest AlertDialog, runs pending main-thread work and checks that the
	 * tap closed the dialog.
	 */
	static void press(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pageDialogs() {
		WebChromeClient chrome = shadowOf(open("/MakerLibraryBoard?n=qna").wv).getWebChromeClient();

		boolean[] confirmed = new boolean[1];
		JsResult alert = new JsResult(result -> confirmed[0] = result.getResult());
		// onJsAlert returns true, so the page's alert is handled by the app's dialog, which shows
		// the page's message.
		assertTrue(chrome.onJsAlert(null, "", "예약이 완료되었습니다.", alert));
		assertEquals("예약이 완료되었습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		// The positive button confirms the alert's JsResult.
		assertTrue(confirmed[0]);

		JsResult confirm = new JsResult(result -> { });
		chrome.onJsConfirm(null, "", "예약을 취소하시겠습니까?", confirm);
		// The negative button of a confirm dialog cancels its JsResult.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(shadowOf(confirm).wasCancelled());
	}

	@Test
	public void fileUpload() {
		SpongeWebView web = open("/MakerLibraryBoard?n=qna");
		WebChromeClient chrome = shadowOf(web.wv).getWebChromeClient();
		Uri[][] picked = new Uri[1][];
		Uri photo = Uri.parse("content://media/external/images/media/7");

		// A file request starts a chooser for a result. An OK result with a data Uri reaches the
		// page's callback as a one-element array.
		chrome.onShowFileChooser(web.wv, uris -> picked[0] = uris, null);
		Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
		assertArrayEquals(new Uri[] { photo }, picked[0]);

		chrome.onShowFileChooser(web.wv, uris -> picked[0] = uris, null);
		// A cancelled pick hands null to the callback.
		shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(picked[0]);
	}

	@Test
	public void links() {
		SpongeWebView web = open("/MakerLibraryBoard?n=qna");
		WebViewClient client = shadowOf(web.wv).getWebViewClient();

		// tel links go to the dialer instead of loading in the page.
		client.shouldOverrideUrlLoading(web.wv, "tel:0212345678");
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0212345678", dial.getDataString());

		// An intent URL for another package leads to that package's market page.
		client.shouldOverrideUrlLoading(web.wv, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end");
		assertEquals("market://details?id=com.example.scanner", shadowOf(web).getNextStartedActivity().getDataString());

		// An intent URL for this app's own package is started with the browsable category added.
		client.shouldOverrideUrlLoading(web.wv, "intent://guide#Intent;scheme=library;package=kr.ac.quabetra.library;end");
		assertTrue(shadowOf(web).getNextStartedActivity().hasCategory(Intent.CATEGORY_BROWSABLE));

		// Ordinary web links load inside the WebView and start no activity.
		client.shouldOverrideUrlLoading(web.wv, "https://www.example.org/guide");
		assertEquals("https://www.example.org/guide", shadowOf(web.wv).getLastLoadedUrl());
		assertNull(shadowOf(web).getNextStartedActivity());
	}

	@Test
	public void backWhenOfflineCloses() {
		// A disconnected mobile network makes back finish the screen instead of stepping back in
		// history.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		SpongeWebView web = open("/MakerLibraryBoard?n=qna");
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	@Test
	public void attendanceQrAddsTheUser() {
		storeUser("maker01", "make1234", "김메이커");
		String form = app.GLOBAL_STRING_LIBRARYURL + "/MakerLibrarySchedule/MakerLibraryScheduleAttendanceProcessing?id=7&AppUserId=";
		// An attendance form URL ending in AppUserId= arrives as the scanned text.
		SpongeWebView web = start(SpongeWebView.class, new Intent().putExtra("searchpoint", LC.ReadingQrcode).putExtra("qrcodeuid", form));

		String url = shadowOf(web.wv).getLastLoadedUrl();
		// The expected URL keeps the form up to id=7, then adds UserId with the encrypted id
		// between SpongeEncryptIdStart and SpongeEncryptIdStop. It carries no password.
		assertTrue(url, url.startsWith(app.GLOBAL_STRING_LIBRARYURL + "/MakerLibrarySchedule/MakerLibraryScheduleAttendanceProcessing?id=7&&UserId=" + LCCommon.SpongeEncryptIdStart));
		assertTrue(url, url.endsWith(LCCommon.SpongeEncryptIdStop));
		assertFalse(url, url.contains("UserPass"));
	}
}
