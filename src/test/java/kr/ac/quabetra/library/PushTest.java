/*
 * Checks the push-setting checkbox and the push message list against the stub server. Every case
 * uses a stored user except the one that requires a login.
 */
package kr.ac.quabetra.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends LibraryTestCase {

	@Test
	public void uncheckingPushCancelsIt() throws Exception {
		storeUser("maker01", "make1234", "김메이커");
		Main main = start(Main.class, null);
		CheckBox pushCheck = (CheckBox) main.findViewById(R.id.PushCheck);
		// With nothing stored under "push", the box starts checked.
		assertTrue(pushCheck.isChecked());

		click(main, R.id.PushCheck);
		// Unchecking sends the cancle flag. The local value becomes "false" only after the server
		// answers, hence the wait.
		waitFor(() -> "false".equals(new SharedPreference().getSharedPreference(main, "push")));
		assertEquals("cancle", server.pushFlag("maker01"));

		// A freshly started Main reads the stored "false" and shows the box unchecked.
		assertFalse(((CheckBox) start(Main.class, null).findViewById(R.id.PushCheck)).isChecked());
	}

	@Test
	public void pushListShowsTheUsersMessages() throws Exception {
		storeUser("maker01", "make1234", "김메이커");
		Main main = start(Main.class, null);
		// The third main tab opens MyPushList.
		click(main, R.id.mainTab3);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MyPushList.class.getName(), intent.getComponent().getClassName());

		ListView pushList = loadedList(start(MyPushList.class, intent), R.id.pushList);
		// The stub server holds two messages for maker01, and the first row shows its title and
		// date.
		assertEquals(2, pushList.getAdapter().getCount());
		View row = pushList.getAdapter().getView(0, null, pushList);
		assertEquals("예약하신 3D 프린터 이용 시간이 다가왔습니다.", ((TextView) row.findViewById(R.id.listTitle)).getText().toString());
		assertEquals("2021-12-08", ((TextView) row.findViewById(R.id.listDate)).getText().toString());
	}

	@Test
	public void pushListNeedsALogin() {
		MyPushList list = start(MyPushList.class, null);
		assertEquals("로그인 후 이용하시기 바랍니다.", ShadowToast.getTextOfLatestToast());
		// onCreate returns before the fetch, so no adapter is ever set.
		assertNull(((ListView) list.findViewById(R.id.pushList)).getAdapter());
	}
}
