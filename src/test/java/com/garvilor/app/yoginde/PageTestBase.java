/*
 * Builds the device every page test runs on, plus the helpers they share. Before each test it
 * resets MainPage's static state, installs the Play services package, turns GPS on, marks the
 * guide as seen and sends AsyncTask work to a paused executor. Tests then call start() and feed
 * locations with fix(). Changes that MainPage should see while starting go before start(), and
 * controller holds the page from the latest start().
 */
package com.garvilor.app.yoginde;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.Window;

import com.android.internal.view.menu.MenuBuilder;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** A device with Play services installed, GPS on and the guide already seen, as MainPage meets it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PageTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected final ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	/**
	 * AsyncTask work waits here until runAll, so address lookups run only when fix() lets them.
	 */
	private final PausedExecutorService lookups = new PausedExecutorService();
	protected ActivityController<MainPage> controller;

	@Before
	public void device() throws Exception {
		for (Field field : MainPage.class.getDeclaredFields()) {//a new process, as onDestroy's kill leaves it
			if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
				field.setAccessible(true);
				// Booleans go to false and the rest to null; finals are skipped, since reflection
				// cannot set a static final field.
				field.set(null, field.getType() == boolean.class ? (Object) false : null);
			}
		}
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// GooglePlayServicesUtil, as given here, counts the services as present once a package
		// with this name is installed.
		shadowOf(app.getPackageManager()).installPackage(gms);
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The same preference GuidePage writes when closed, so start() goes straight to the map.
		app.getSharedPreferences("count", Context.MODE_PRIVATE).edit().putInt("count", 1).commit();
		ShadowPausedAsyncTask.overrideExecutor(lookups);
	}

	protected MainPage start() {
		controller = Robolectric.buildActivity(MainPage.class).setup();
		MainPage page = controller.get();
		shadowOf(page).setCurrentFocus(page.findViewById(R.id.addrEdit));
		return page;
	}

	/** Hands MainPage a fix and waits for its background address lookup. */
	protected void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		locations.simulateLocation(location);
		// The idle delivers the fix, runAll runs the lookup it started, and the second idle hands
		// the lookup's result back on the main thread; the marker is set only after all three
		// steps.
		shadowOf(getMainLooper()).idle();
		lookups.runAll();
		shadowOf(getMainLooper()).idle();
	}

	protected static GoogleMap map(MainPage page) {
		// getMap gives null while Play services are missing, so this needs the package installed.
		return ((SupportMapFragment) page.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** The options menu, as the window has MainPage fill it. */
	protected static Menu menu(MainPage page) {
		Menu menu = new MenuBuilder(page);
		page.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	protected String text(int id) {
		return app.getString(id);
	}
}
