/*
 * Drives ImagePagerActivity under Robolectric from the launcher through paging, its buttons, ads,
 * saving, sharing, wallpaper and recreation. Each test starts an in-process image host on
 * localhost and routes AsyncTask work to a paused executor, so background tasks run only when
 * runTasks flushes them. Stopping the host before launch turns every download into a failure. The
 * failure tests use this to check the error image and the failure toasts.
 */
package com.telnodex.ashura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import host.ImageHost;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PausedExecutorService executor = new PausedExecutorService();
	private HttpServer host;
	private ActivityController<ImagePagerActivity> controller;
	private ImagePagerActivity activity;

	@Before
	public void setUp() throws Exception {
		// With the paused executor, tasks wait in a queue until runAll. A test can therefore
		// inspect or cancel the progress dialog before the work runs.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		host = ImageHost.start();
	}

	@After
	public void tearDown() {
		host.stop(0);
		executor.shutdownNow();
		// Destroying the singleton loader makes isInited false again, so the next test configures
		// it afresh instead of reusing this test's state.
		ImageLoader.getInstance().destroy();
	}

	/** Starts the app as Android does, from the manifest's launcher, and follows it into the pager. */
	private void launch() {
		// Resolving the manifest's launcher checks that SplashScreen is the entry point. The
		// intent it starts, carrying position 0, is then replayed into a controller for the pager.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(SplashScreen.class, launcher).setup();
		controller = Robolectric.buildActivity(ImagePagerActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		activity = controller.get();
	}

	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 200 times with 50 ms sleeps, about 10 s. It idles the main looper each
		// round so that callbacks posted from loader threads get delivered; the final assert fails
		// the test on timeout.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling runs whatever the click posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void runTasks() {
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private ViewPager pager() {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	/** True once every page the pager holds shows its image from the host, its spinner hidden. */
	private boolean pagesLoaded(boolean failed) {
		ViewGroup pager = pager();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			ImageView image = (ImageView) page.findViewById(R.id.image);
			// With failed set, a page counts only if it shows the ic_error drawable; otherwise it
			// needs a decoded BitmapDrawable.
			boolean shown = failed
					? image.getDrawable() != null
							&& shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.ic_error
					: image.getDrawable() instanceof BitmapDrawable;
			if (!shown || page.findViewById(R.id.loading).getVisibility() != View.GONE) {
				return false;
			}
		}
		// An empty pager returns false, so waitFor cannot pass before any page is attached.
		return pager.getChildCount() > 0;
	}

	private File saved(String name) {
		// Page 0 saves as ashura1 and page 1 as ashura2, under the Muharram folder of external
		// storage.
		return new File(Environment.getExternalStorageDirectory(), "Muharram/" + name + ".jpg");
	}

	@Test
	public void startsFromTheLauncherOnTheFirstImage() {
		launch();
		// The counter is 1-based while pager items are 0-based, so item 0 shows "1".
		assertEquals("1", text(R.id.count));
		assertEquals(Integer.toString(app.getResources().getStringArray(R.array.telnoDex).length),
				text(R.id.counttotal));
	}

	@Test
	public void browsingLoadsImagesAndMovesTheCounter() throws Exception {
		launch();
		waitFor(() -> pagesLoaded(false));
		pager().setCurrentItem(2);
		assertEquals("3", text(R.id.count));
	}

	@Test
	public void previousAndNextStopAtTheEnds() {
		launch();
		click(R.id.previousButton);
		assertEquals(0, pager().getCurrentItem());
		assertEquals("1", text(R.id.count));
		// Four clicks from item 0 would reach 4 if nothing stopped them. Expecting 3 relies on
		// next halting at the last of four entries.
		for (int i = 0; i < 4; i++) {
			click(R.id.nextButton);
		}
		assertEquals(3, pager().getCurrentItem());
		assertEquals("4", text(R.id.count));
		click(R.id.previousButton);
		assertEquals(2, pager().getCurrentItem());
		assertEquals("3", text(R.id.count));
	}

	@Test
	public void backClosesThePager() {
		launch();
		click(R.id.backButton);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPageThatCannotLoadShowsTheErrorImage() throws Exception {
		host.stop(0);
		launch();
		waitFor(() -> pagesLoaded(true));
	}

	@Test
	public void recreationKeepsThePage() {
		launch();
		pager().setCurrentItem(2);
		// recreate rebuilds the activity from saved state, so the old reference is dropped and the
		// new instance is read.
		activity = controller.recreate().get();
		assertEquals(2, pager().getCurrentItem());
		assertEquals("3", text(R.id.count));
	}

	@Test
	public void adsLoadAtStartAndTheInterstitialShowsOnTheSeventhAndSixteenthChange() {
		launch();
		// The banner's loadAd logs once at start. Each shown interstitial adds one more "Ads"
		// entry.
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
		for (int change = 1; change <= 16; change++) {
			// change % 2 alternates 1, 0, 1, … from item 0, so every call is a real page change.
			// Subtracting the banner's entry gives the interstitial count: 0 for changes 1–6, 1
			// for 7–15 and 2 at 16.
			pager().setCurrentItem(change % 2);
			int shown = ShadowLog.getLogsForTag("Ads").size() - 1;
			assertEquals("after change " + change, change < 7 ? 0 : change < 16 ? 1 : 2, shown);
		}
	}

	@Test
	public void saveWritesEachPageToTheMuharramFolder() {
		launch();
		click(R.id.saveButton);
		// Runs the queued save, then idles so the toast, vibration and dialog dismissal are
		// visible.
		runTasks();
		assertEquals("Image Saved to SD Card Muharram Folder", ShadowToast.getTextOfLatestToast());
		assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		pager().setCurrentItem(1);
		click(R.id.saveButton);
		runTasks();
		// Both files decoding to width 320 shows that the second save did not overwrite the first.
		assertEquals(320, BitmapFactory.decodeFile(saved("ashura1").getPath()).getWidth());
		assertEquals(320, BitmapFactory.decodeFile(saved("ashura2").getPath()).getWidth());
	}

	@Test
	public void saveAndWallpaperReportAFailedDownload() {
		host.stop(0);
		launch();
		click(R.id.saveButton);
		runTasks();
		// The failed download is reported only through the toast text checked here.
		assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
		click(R.id.wallpaperButton);
		runTasks();
		assertEquals("Wallpaper could not be set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheSavedImage() {
		launch();
		click(R.id.imageShareButton);
		runTasks();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		assertEquals("Muharram ashura1", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The stream is the file URI of ashura1, so sharing page 0 writes it to the Muharram
		// folder first.
		assertEquals(Uri.fromFile(saved("ashura1")), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void setsThePageAsWallpaper() {
		launch();
		click(R.id.wallpaperButton);
		runTasks();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
		assertEquals(320, shadowOf(WallpaperManager.getInstance(app))
				.getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
	}

	@Test
	public void shareAppSendsTheStorePage() {
		launch();
		click(R.id.ShareBtn);
		// ShareBtn starts Example3Activity, and building it from that intent makes it start its
		// own chooser. The chooser's EXTRA_INTENT holds the send.
		Example3Activity share = Robolectric.buildActivity(Example3Activity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("market://details?id=com.telnodex.ashura"));
		assertTrue(share.isFinishing());
	}

	@Test
	public void cancellingTheProgressDialogCancelsTheTaskAndLeaves() {
		launch();
		click(R.id.saveButton);
		// Cancelling before runTasks means the task must be cancelled and the activity finished.
		// Running the queue afterwards checks that no toast appears and no file is written.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		runTasks();
		assertTrue(activity.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(saved("ashura1").exists());
	}
}
