/*
 * Drives Main's side-menu login against the stub library server. Checks what a successful, a
 * rejected, an empty and an unreachable login leave behind.
 */
package kr.ac.quabetra.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends LibraryTestCase {

	/**
	 * Opens the side menu, fills the id and password fields and taps login. The server's answer
	 * arrives later, so callers wait for the resulting toast.
	 */
	Main loginAs(String id, String password) {
		Main main = start(Main.class, null);
		click(main, R.id.sideMenuBtn);
		((EditText) main.findViewById(R.id.edit_id)).setText(id);
		((EditText) main.findViewById(R.id.edit_pw)).setText(password);
		click(main, R.id.loginBtn);
		return main;
	}

	@Test
	public void knownUserLogsIn() throws Exception {
		// The spaces around the id are expected to be dropped, since the stored id is plain
		// maker01.
		Main main = loginAs(" maker01 ", "make1234");
		waitFor(() -> "[김메이커]님 로그인에 성공하였습니다.".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("maker01", main.LC.GetUserRead(main, "userid"));
		assertEquals("김메이커", main.LC.GetUserRead(main, "username"));
		assertEquals("일반", main.LC.GetUserRead(main, "strLoginUserLevel"));
		assertEquals("일반", main.LC.GetContextUserRead(main, "strLoginUserLevel"));
		assertEquals("maker01", new LoginDBAdapter(main).SelectLoginData("l_user_id"));
		// The loading spinner must be closed once the login finishes.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A successful login also registers the push flag "new" for the user with the server.
		waitFor(() -> "new".equals(server.pushFlag("maker01")));
	}

	@Test
	public void shortLineNumberStillLogsIn() throws Exception {
		// A seven-digit line number, readable once READ_PHONE_STATE is granted, must not stop the
		// login.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("1234567");
		loginAs("maker01", "make1234");
		waitFor(() -> "[김메이커]님 로그인에 성공하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void wrongPasswordStoresNothing() throws Exception {
		// The server rejects this password, so neither the preferences nor the login database
		// receive the id.
		Main main = loginAs("maker01", "make9999");
		waitFor(() -> "입력하신 아이디 혹은 비밀번호가 일치하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals("", main.LC.GetUserRead(main, "userid"));
		assertEquals("", new LoginDBAdapter(main).SelectLoginData("l_user_id"));
	}

	@Test
	public void emptyIdIsAskedFor() {
		// An id of only a space counts as empty and is caught before any request, so the toast is
		// checked without waiting.
		loginAs(" ", "make1234");
		assertEquals("아이디를 입력해주세요.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableServerHidesTheLoading() throws Exception {
		// Port 1 refuses the connection, so the request fails. The test only requires that the
		// spinner closes and no user is stored.
		app.GLOBAL_STRING_LIBRARYURL = "http://127.0.0.1:1";
		Main main = loginAs("maker01", "make1234");
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

		assertEquals("", main.LC.GetUserRead(main, "userid"));
	}
}
