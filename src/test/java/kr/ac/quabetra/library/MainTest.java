/*
 * Checks Main against the stub server. Covers the side menu's start state online and offline, the
 * stored-user view, and menu links that open SpongeWebView. Also covers the notice list, back-key
 * handling, logout, and the feedback and update actions.
 */
package kr.ac.quabetra.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends LibraryTestCase {

	/**
	 * Used only to read the searchpoint constants that the started intents carry.
	 */
	LCCommon LC = new LCCommon();

	@Test
	public void start() {
		Main main = start(Main.class, null);

		// The side menu starts hidden, and the menu button makes it visible.
		assertEquals(View.GONE, sideMenu(main).getVisibility());
		// Only the fixed release suffix of the version label is checked.
		assertTrue(((TextView) main.findViewById(R.id.txtVerNow)).getText().toString().endsWith(" 2021.12.01"));
		assertEquals("로그인하세요", ((TextView) main.findViewById(R.id.loginText)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.logoutBtn).getVisibility());

		click(main, R.id.sideMenuBtn);
		assertEquals(View.VISIBLE, sideMenu(main).getVisibility());
	}

	@Test
	public void offlineStartLeavesTheSideMenuAsLaidOut() {
		// A null active network makes Main report that there is no connection. The login label
		// then keeps its empty laid-out text.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Main main = start(Main.class, null);

		assertEquals("WiFi 또는 LTE 연결 상태를 확인해주세요", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) main.findViewById(R.id.loginText)).getText().toString());
	}

	@Test
	public void startWithStoredUser() {
		// A stored user replaces the login form with the user's name and a logout button.
		storeUser("maker01", "make1234", "김메이커");
		Main main = start(Main.class, null);

		assertEquals("김메이커 님", ((TextView) main.findViewById(R.id.loginText)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.logoutBtn).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.loginLayout).getVisibility());
	}

	@Test
	public void sideMenuItemLoadsItsPage() {
		Main main = start(Main.class, null);
		// Clicked without opening the side menu first, since performClick runs the listener even
		// for a hidden view.
		click(main, R.id.spaceLink);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SpongeWebView.class.getName(), intent.getComponent().getClassName());
		assertEquals("공간", intent.getStringExtra("title"));

		SpongeWebView web = start(SpongeWebView.class, intent);
		// Without a stored user the page URL carries no user parameters.
		assertEquals(app.GLOBAL_STRING_LIBRARYURL + "/MakerLibrarybooking/UserSpaceAction?Type=1",
				shadowOf(web.wv).getLastLoadedUrl());
		assertEquals("공간", web.webviewTitle.getText().toString());

		storeUser("maker01", "make1234", "김메이커");
		String url = shadowOf(start(SpongeWebView.class, intent).wv).getLastLoadedUrl();
		// With a stored user the URL carries the id in encrypted form, marked by
		// SpongeEncryptIdStart, and a UserPass parameter. The plain password must not appear.
		assertTrue(url, url.startsWith(app.GLOBAL_STRING_LIBRARYURL + "/MakerLibrarybooking/UserSpaceAction?Type=1&UserId=" + LCCommon.SpongeEncryptIdStart));
		assertTrue(url, url.contains("&UserPass="));
		assertFalse(url, url.contains("make1234"));
	}

	@Test
	public void noticesShowTheNewestFour() throws Exception {
		ActivityController<Main> screen = Robolectric.buildActivity(Main.class).setup();
		Main main = screen.get();
		ListView boardList = loadedList(main, R.id.boardList);
		// The list holds only four rows, even though the server has notices to give.
		assertEquals(4, boardList.getAdapter().getCount());
		View row = boardList.getAdapter().getView(0, null, boardList);
		assertEquals("연말 휴관일 안내", ((TextView) row.findViewById(R.id.listTitle)).getText().toString());

		// Tapping a row opens the board detail for that notice's id, 105 here, as a notice-board
		// URL.
		boardList.performItemClick(row, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(LC.BoardDetail, intent.getStringExtra("searchpoint"));
		assertEquals("105", intent.getStringExtra("id"));
		assertEquals(app.GLOBAL_STRING_LIBRARYURL + "/MakerLibraryBoard/Detail/105?n=notice",
				shadowOf(start(SpongeWebView.class, intent).wv).getLastLoadedUrl());

		// a later load with no notices leaves the rows shown
		resumeWithNoNotices(screen);
		assertEquals(4, boardList.getAdapter().getCount());
	}

	@Test
	public void moreAndMyPageOpenTheirPages() {
		Main main = start(Main.class, null);
		// The more link opens the board list screen.
		click(main, R.id.boardMoreGoTxt);
		assertEquals(LC.BoardMore, shadowOf(main).getNextStartedActivity().getStringExtra("searchpoint"));

		// Without a stored user, My Page starts nothing and asks for a login.
		click(main, R.id.myPageBtn);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		assertEquals("로그인 후 이용하시기 바랍니다.", ShadowToast.getTextOfLatestToast());

		storeUser("maker01", "make1234", "김메이커");
		// The same screen, with no restart, now opens My Page, so the stored user is read at click
		// time.
		click(main, R.id.myPageBtn);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("/MakerLibrary/MyMakerLibrary", intent.getStringExtra("url"));
		assertEquals("내정보", intent.getStringExtra("title"));
	}

	@Test
	public void doubleBackClosesTheOpenScreens() {
		Main main = start(Main.class, null);
		// A second open screen, which the final double back must also finish.
		SpongeWebView web = start(SpongeWebView.class, new Intent().putExtra("searchpoint", LC.BoardMore));

		click(main, R.id.sideMenuBtn);
		// With the side menu open, back only closes it and shows no toast.
		back(main);
		assertEquals(View.GONE, sideMenu(main).getVisibility());
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		back(main);
		assertEquals("'뒤로' 버튼 한번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast());
		// Waiting 2.1 s lets the double-back window pass, so the next back counts as a first press
		// again and closes nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back(main);
		assertFalse(web.isFinishing());

		// A second back inside the window finishes the other open screens as well.
		back(main);
		assertTrue(web.isFinishing());
	}

	static void back(Main main) {
		// Calls onKeyDown directly instead of dispatching the event, so only Main's own key
		// handling runs.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void logoutForgetsTheUser() {
		storeUser("maker01", "make1234", "김메이커");
		Main main = start(Main.class, null);
		// Logout clears the stored id and starts Main afresh.
		click(main, R.id.logoutBtn);

		assertEquals("", LC.GetUserRead(main, "userid"));
		assertEquals(Main.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackAndUpdate() {
		Main main = start(Main.class, null);
		// Feedback goes out as a send intent with the library's feedback address and a fixed
		// subject.
		click(main, R.id.callLayout);
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@library.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("예시 도서관 앱에 대한 개선사항입니다.", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// The upgrade item opens the store page by web address, while the update popup's positive
		// button uses the market scheme.
		click(main, R.id.upgradeLayout);
		assertEquals("https://market.android.com/details?id=kr.ac.quabetra.library", shadowOf(main).getNextStartedActivity().getDataString());

		main.ShowUpdatePopup();
		SpongeWebViewTest.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=kr.ac.quabetra.library", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
