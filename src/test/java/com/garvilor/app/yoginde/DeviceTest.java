/*
 * Drives MainPage on PageTestBase's simulated device through the events it answers: the GPS dialog
 * and its two buttons, having no usable provider, leaving and returning to the foreground, the
 * map-type item, the capture item, the back key and provider switches. Provider states that
 * MainPage should see while it starts are set before start(). Dialogs, toasts, started activities
 * and process kills are read back through Robolectric shadows. Timed steps are reached by idling
 * the main looper for fixed spans, so each span must stay longer than the delay it waits out.
 */
package com.garvilor.app.yoginde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

/** Jobs that answer the device: GPS, providers, the map type, capture and the back key. */
public class DeviceTest extends PageTestBase {
	/** Starts with GPS off and the network on, and answers the GPS dialog with the given button. */
	private MainPage answerGpsDialog(int button) {
		// GPS off with the network on is the case that brings up the GPS dialog, and start() must
		// come after these calls because the dialog is already up when it returns.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		MainPage page = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.gps_alert), shadowOf(dialog).getTitle().toString());
		// Not cancelable, so the only way out of the dialog is one of its buttons.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(button).performClick();
		// Runs the work the click posted, so the caller sees the button's effect.
		ShadowLooper.idleMainLooper();
		return page;
	}

	@Test
	public void gpsOffAsksToOpenTheSettingsOrFinishes() {
		MainPage page = answerGpsDialog(DialogInterface.BUTTON_POSITIVE);
		// Positive opens the system location settings and leaves a progress dialog up, waiting for
		// a fix, while the page stays open.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(page.isFinishing());
		page.currentAPIVersion = 16;//back from the settings with no fix, on an older device
		// Restart and resume bring the page back from the settings; with no fix given, it must
		// place no marker.
		controller.pause().stop().restart().resume();
		assertTrue(map(page).markers.isEmpty());
		// A fresh start with the same providers shows the dialog again, and Negative finishes the
		// page.
		assertTrue(answerGpsDialog(DialogInterface.BUTTON_NEGATIVE).isFinishing());
	}

	@Test
	public void noProviderToastsAndEndsTheProcess() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		// start() itself is expected to throw, so fail() flags a run where it returns.
		try {
			start();
			fail();
		} catch (IllegalArgumentException expected) {
			// On a device the process is gone before requestLocationUpdates gets the null provider.
		}
		// The toast and the kill are recorded before the throw, so both can still be checked here.
		assertTrue(ShadowToast.showedToast(text(R.string.net_prob)));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void locationUpdatesStopInTheBackgroundAndComeBack() {
		MainPage page = start();
		fix(48.8585, 2.2946);
		controller.pause().stop();
		// Stopping drops the page from every provider's listeners.
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
		controller.restart().resume();
		// Resuming registers the page itself again on both GPS and network.
		assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(page));
		assertTrue(locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).contains(page));
	}

	@Test
	public void satelliteItemFlipsTheMapTypeIconAndTitle() {
		MainPage page = start();
		// The item comes from a menu filled by menu() and goes straight to onOptionsItemSelected,
		// so no window menu is needed.
		MenuItem item = menu(page).findItem(R.id.modeChange);
		// Each selection toggles the item: normal goes to hybrid with icon earth1 and the
		// satellite_on title, and a second selection returns to normal with earth and
		// satellite_off.
		page.onOptionsItemSelected(item);
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, map(page).mapType);
		assertEquals(R.drawable.earth1, shadowOf(item.getIcon()).getCreatedFromResId());
		assertEquals(text(R.string.satellite_on), item.getTitle().toString());
		page.onOptionsItemSelected(item);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(page).mapType);
		assertEquals(R.drawable.earth, shadowOf(item.getIcon()).getCreatedFromResId());
		assertEquals(text(R.string.satellite_off), item.getTitle().toString());
	}

	/**
	 * Native graphics, so the map bitmap is really drawn and compressed into image bytes that can
	 * be read back.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void captureFlashesSavesTheMapAndSendsIt() throws Exception {
		// Mounted external storage, under which the page writes its LocationScreenshots folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainPage page = start();
		View flash = page.findViewById(R.id.screenshotEffect);
		shadowOf(page).clickMenuItem(R.id.capture);
		// The flash view shows at once and is gone after 1100 ms of looper time, by which point
		// the file is on disk.
		assertEquals(View.VISIBLE, flash.getVisibility());
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, flash.getVisibility());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "LocationScreenshots").listFiles();
		// Exactly one saved file, whose first two bytes are 0xFF and 0xD8.
		assertEquals(1, saved.length);
		try (FileInputStream in = new FileInputStream(saved[0])) {
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());//JPEG
		}
		// 400 ms more, 1500 ms in all, lets the share step run: a chooser wrapping an ACTION_SEND
		// of type image/jpg that streams the saved file's Uri.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backTwiceWithinItsTimeExits() {
		MainPage page = start();
		page.onBackPressed();
		assertEquals(text(R.string.exit_txt), ShadowToast.getTextOfLatestToast());
		// After 1900 ms a second back press shows the toast again instead of exiting, so the exit
		// window is shorter than 1900 ms.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		// Clears the recorded toasts, so the next assert sees a new toast and not the first one.
		ShadowToast.reset();
		page.onBackPressed();
		assertEquals(text(R.string.exit_txt), ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		// This third press comes right after the second, inside the window, so the page finishes
		// and kills its own process.
		page.onBackPressed();
		assertTrue(page.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void providerOffAndOnAreToasted() {
		start();
		// Switching a provider off and on after start is toasted, gps_off and then gps_on, once
		// the main looper has run each change.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ShadowLooper.idleMainLooper();
		assertEquals(text(R.string.gps_off), ShadowToast.getTextOfLatestToast());
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ShadowLooper.idleMainLooper();
		assertEquals(text(R.string.gps_on), ShadowToast.getTextOfLatestToast());
	}
}
