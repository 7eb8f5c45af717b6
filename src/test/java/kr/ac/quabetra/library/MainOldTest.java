/*
 * Runs MainOld through its notice list, a side-menu link and a login. Then checks that a reload
 * with no notices keeps the rows already shown.
 */
package kr.ac.quabetra.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainOldTest extends LibraryTestCase {

	@Test
	public void noticesMenuAndLogin() throws Exception {
		ActivityController<MainOld> screen = Robolectric.buildActivity(MainOld.class).setup();
		MainOld main = screen.get();
		ListView boardList = loadedList(main, R.id.boardList);
		assertEquals(4, boardList.getAdapter().getCount());
		assertEquals("\u318d연말 휴관일 안내", ((TextView) boardList.getAdapter().getView(0, null, boardList).findViewById(R.id.listTitle)).getText().toString());

		click(main, R.id.sideMenuBtn);
		click(main, R.id.zoneLayout);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("3D 모델링 Zone", intent.getStringExtra("title"));
		// The zone item passes a server-relative url rather than a full address.
		assertEquals("/MakerLibrary/CommonShowHtml?html=/MakerLibrary/Users/Quabetra/Docs/3D_guide.cshtml", intent.getStringExtra("url"));

		((EditText) main.findViewById(R.id.edit_id)).setText("maker02");
		((EditText) main.findViewById(R.id.edit_pw)).setText("print&3d");
		// The password contains an ampersand, which must not break the login request.
		click(main, R.id.loginBtn);
		waitFor(() -> "[이창작]님 로그인에 성공하였습니다.".equals(ShadowToast.getTextOfLatestToast()));

		// Switches to a server whose data has no notices and resumes the screen; the four earlier
		// rows must stay.
		resumeWithNoNotices(screen);
		assertEquals(4, boardList.getAdapter().getCount());
	}
}
