package kr.ac.quabetra.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.LibraryServer;

/** Starts the library server stand-in and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class LibraryTestCase {

	LibraryServer server;
	LibtechGlobal app;

	@Before
	public void startServer() throws Exception {
		server = new LibraryServer(Paths.get("stubs", "library-data.txt"));
		app = (LibtechGlobal) RuntimeEnvironment.getApplication();
		app.GLOBAL_STRING_LIBRARYURL = "http://127.0.0.1:" + server.start(0);
		Main.actList.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A user as Login stores one. */
	void storeUser(String id, String password, String name) {
		app.getSharedPreferences("LibtechUser", 0).edit().putString("userid", id)
				.putString("userpassword", password).putString("username", name).commit();
	}

	<T extends Activity> T start(Class<T> activityClass, Intent intent) {
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** The side menu that SimpleSideDrawer lays over the content. */
	static View sideMenu(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
	}

	/** The list once its rows have come from the server. */
	static ListView loadedList(Activity activity, int id) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(id);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Resumes the screen against a server that has no notices, once that load is done. */
	void resumeWithNoNotices(ActivityController<?> screen) throws Exception {
		Path data = Files.createTempFile("library-data", ".txt");
		Files.writeString(data, "setting\tg_clicker_l_flag_return_wifi_mac_address\ttrue\n");
		server.stop();
		server = new LibraryServer(data);
		Files.delete(data);
		app.GLOBAL_STRING_LIBRARYURL = "http://127.0.0.1:" + server.start(0);
		screen.pause().resume();
		waitFor(() -> "true".equals(app.Return_Wifi_Mac_Address));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the worker threads' results have arrived. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
