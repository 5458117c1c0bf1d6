/*
 * Robolectric tests of the bundler's launcher activity: start builds and resumes
 * BundleTestActivity before each test, and stop destroys it afterwards. The list offers an
 * install-all row ahead of one row per bundled game. A tap copies a game's asset into the download
 * folder and opens the package installer on the copy. Package-added broadcasts send reports to a
 * local ReportService and, once every bundled game is in, ask to uninstall the bundler itself.
 * nextStarted polls the application's queue of started activities, so starts that come a little
 * later are still caught.
 */
package com.dornedor.android.bundler.sportgames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.ReportService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BundlerTest {
	ActivityController<BundleTestActivity> controller;
	BundleTestActivity activity;
	ListView list;

	@Before
	public void start() {
		// setup() runs the activity through create, start and resume, so the list is filled before
		// any test reads it.
		controller = Robolectric.buildActivity(BundleTestActivity.class).setup();
		activity = controller.get();
		list = (ListView) activity.findViewById(R.id.apklist);
	}

	@After
	public void stop() {
		controller.destroy();
	}

	@Test
	public void startListsInstallAllThenEveryBundledGameWithItsIcon() throws Exception {
		// Three rows: install-all at position 0, then the two games; the click positions used
		// below depend on this order.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Install all", ((AppItem) list.getAdapter().getItem(0)).title);
		assertEquals("Sports Match", ((AppItem) list.getAdapter().getItem(1)).title);
		assertEquals("Football Dash", ((AppItem) list.getAdapter().getItem(2)).title);
		assertNotNull(((AppItem) list.getAdapter().getItem(0)).icon);
		// Each game's icon is checked by one pixel, sampled at (10, 10), against an expected ARGB
		// value.
		assertEquals(0xFF1565C0, ((AppItem) list.getAdapter().getItem(1)).icon.getPixel(10, 10));
		assertEquals(0xFFE65100, ((AppItem) list.getAdapter().getItem(2)).icon.getPixel(10, 10));

		// Renders the whole window into a bitmap and writes it under target/; NATIVE graphics mode
		// gives real drawing, and the target directory must exist for the stream to open.
		android.view.View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/sportgames-start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The next activity started by the app, from any of its contexts. */
	private Intent nextStarted() throws Exception {
		// Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
		// before returning null; the sleep gives other threads time to post their start.
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			// The application's shadow records starts made through any context, not only through
			// the activity.
			Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
			if (intent != null)
				return intent;
			Thread.sleep(10);
		}
		return null;
	}

	private void assertInstallerOpenedOn(String name) throws Exception {
		Intent intent = nextStarted();
		// The copy is expected at external storage/download/NAME.apk, and the intent must carry
		// its file Uri and the APK MIME type.
		File apk = new File(Environment.getExternalStorageDirectory(), "download/" + name + ".apk");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(Uri.fromFile(apk), intent.getData());
		// The game ships as the asset apks/NAME.mp3, and its available() byte count must equal the
		// length of the copy.
		try (InputStream in = activity.getAssets().open("apks/" + name + ".mp3")) {
			assertEquals(in.available(), apk.length());
		}
	}

	@Test
	public void tapOnAGameCopiesItOutAndOpensTheInstaller() throws Exception {
		// Position 2 is the second game; the progress dialog must already be showing when the
		// click returns.
		list.performItemClick(null, 2, 2);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Copying the game…", shadowOf(dialog).getMessage());
		// Null from a second nextStarted, after its full wait, shows that the tap opened the
		// installer only once.
		assertInstallerOpenedOn("sor_android_all_multilang");
		assertNull(nextStarted());
	}

	@Test
	public void tapOnInstallAllInstallsEveryBundledGame() throws Exception {
		// Install-all opens one installer per bundled game in no fixed order, so both paths are
		// looked for in one joined string.
		list.performItemClick(null, 0, 0);
		Intent first = nextStarted();
		Intent second = nextStarted();
		assertNotNull(second);
		String both = first.getData().getPath() + " " + second.getData().getPath();
		assertTrue(both, both.contains("lp_android_all_multilang.apk"));
		assertTrue(both, both.contains("sor_android_all_multilang.apk"));
	}

	private void packageAdded(String name) {
		// Idling after the broadcast lets the receivers run before the test checks their effects.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void installsAreReportedThenTheBundlerAsksToUninstallItself() throws Exception {
		// reportedPackages is static and outlives a test, so it is emptied for a fresh count.
		MyReceiver.reportedPackages.clear();
		File download = new File(Environment.getExternalStorageDirectory(), "download");
		download.mkdirs();
		File copied = new File(download, "lp_android_all_multilang.apk");
		// An empty file where the copy would be; the receiver must delete it once that game is
		// installed.
		copied.createNewFile();
		// A local report service on port 8080 that keeps each report as a map of its fields.
		ReportService service = new ReportService(8080);
		try {
			// A package that is not bundled produces no report.
			packageAdded("com.example.other");
			assertTrue(service.reports.isEmpty());

			// The first bundled install deletes its copy and sends exactly one report, but the
			// uninstaller is not started yet.
			packageAdded("sk.minotra.sportsmatch");
			assertFalse(copied.exists());
			assertEquals(1, service.reports.size());
			Map<String, String> report = service.reports.get(0);
			assertEquals("ANDROID_APP_INSTALL", report.get("event"));
			assertEquals("Sports Match", report.get("app"));
			assertEquals("0", report.get("version"));
			assertEquals("sk.minotra.sportsmatch", report.get("appid"));
			assertEquals(java.util.Locale.getDefault().getCountry(), report.get("locale"));
			assertEquals(android.os.Build.MODEL, report.get("device"));
			assertEquals("0", report.get("uid"));
			assertNull(nextStarted());

			// Once the second and last bundled game is installed, ACTION_DELETE is started on the
			// bundler's own package.
			packageAdded("sk.minotra.soccerrun");
			assertEquals(2, service.reports.size());
			Intent uninstall = nextStarted();
			assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
			assertEquals("package:com.dornedor.android.bundler.sportgames", uninstall.getDataString());
		} finally {
			// Stopping in finally frees port 8080 even when an assertion fails.
			service.stop();
		}
	}
}
