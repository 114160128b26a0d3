/*
 * Checks how MainPage places and shares addresses: from a GPS fix, from a typed search, from a map
 * tap, from the refresh item and under the Korean locale. Places come from the file-backed
 * geocoder shadow; a fix's lookup waits on PageTestBase's paused executor until fix() runs it,
 * while searches and taps are reached by idling the main looper for a fixed time. Most checks go
 * through assertMarker, which demands exactly one marker, so each new place must replace the old
 * marker rather than add to it.
 */
package com.garvilor.app.yoginde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import geocoding.ShadowPlaceGeocoder;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs that read addresses: places come from stubs/geocoder/places.tsv. */
public class LocationTest extends PageTestBase {
	/**
	 * Address lines as the page joins the geocoder's parts, smallest part first, each followed by
	 * a space; expected snippets and sent texts are built from them.
	 */
	private static final String EIFFEL = "5 Avenue Anatole France 7th arrondissement Paris Ile-de-France France ";
	private static final String BIG_BEN = "Big Ben Bridge Street Westminster London England United Kingdom ";
	private static final String CITY_HALL = "110 Sejong-daero Jung-gu Seoul Seoul South Korea ";

	/**
	 * Demands one marker at the given point with the given title, selected_addr before the address
	 * as its snippet, and its info window open, with the camera on it at the given zoom; only the
	 * camera's latitude is compared.
	 */
	private void assertMarker(GoogleMap map, double latitude, double longitude, int title, String address, float zoom) {
		assertEquals(1, map.markers.size());
		Marker marker = map.markers.get(0);
		assertEquals(latitude, marker.options.position.latitude, 1e-9);
		assertEquals(longitude, marker.options.position.longitude, 1e-9);
		assertEquals(text(title), marker.options.title);
		assertEquals(text(R.string.selected_addr) + address, marker.options.snippet);
		assertTrue(marker.infoWindowShown);
		assertEquals(latitude, map.target.latitude, 1e-9);
		assertEquals(zoom, map.zoom, 0);
	}

	/** The geocoding service, out of reach once offline is set. */
	@Implements(Geocoder.class)
	public static class OfflineGeocoder extends ShadowPlaceGeocoder {
		/**
		 * Static, so the test can switch the service off and on while the page keeps its own
		 * Geocoder.
		 */
		static boolean offline;

		@Override
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
			// Only reverse lookups from a point fail while offline; name searches still reach the
			// place list.
			if (offline)
				throw new IOException("offline");
			return super.getFromLocation(latitude, longitude, maxResults);
		}
	}

	/** Taps the marker's info window and Send in the dialog it asks with; returns the text sent. */
	private String sendFromInfoWindow(MainPage page, String address) {
		GoogleMap map = map(page);
		// Calls the listener the page set on the map, as a tap on the first marker's info window
		// would.
		map.infoWindowClickListener.onInfoWindowClick(map.markers.get(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's message is send_loc, a line break, then the marker's address.
		assertEquals(text(R.string.send_loc) + "\n" + address, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Returns the text of the activity the Send button started.
		return shadowOf(page).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void currentLocationMarksTheFixAndSendSharesIt() {
		MainPage page = start();
		fix(48.8585, 2.2946);
		// The fix closes the waiting dialog and sets an i_am_here marker at zoom 18.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertMarker(map(page), 48.8585, 2.2946, R.string.i_am_here, EIFFEL, 18);
		shadowOf(page).clickMenuItem(R.id.sendLocation);
		Intent sent = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// Sent text is msg_txt_head, the address, msg_txt_tail and a maps link with
		// q=latitude,longitude, each on its own line, here q=48.8585,2.2946.
		assertEquals(text(R.string.msg_txt_head) + "\n" + EIFFEL + "\n" + text(R.string.msg_txt_tail)
				+ "\nhttps://maps.google.com/maps?q=48.8585,2.2946", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void cancellingTheWaitingDialogExits() {
		MainPage page = start();
		// Cancelling the waiting dialog shown at start toasts exit and finishes the page.
		ShadowDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.showedToast(text(R.string.exit)));
		assertTrue(page.isFinishing());
	}

	@Test
	public void searchByButtonAndByDoneMarksThePlace() {
		MainPage page = start();
		EditText field = page.findViewById(R.id.addrEdit);
		field.setText("");
		page.findViewById(R.id.searchAddr).performClick();
		// Empty text gives search_empty, and a name with no listed place gives search_no_result;
		// both toasts are checked without idling.
		assertEquals(text(R.string.search_empty), ShadowToast.getTextOfLatestToast());
		field.setText("Atlantis");
		page.findViewById(R.id.searchAddr).performClick();
		assertEquals(text(R.string.search_no_result), ShadowToast.getTextOfLatestToast());
		field.setText("eiffel");
		page.findViewById(R.id.searchAddr).performClick();
		// 1400 ms of looper time lets the search finish; a search marker sits at the place's own
		// point, 48.8584,2.2945, at zoom 15.
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		assertMarker(map(page), 48.8584, 2.2945, R.string.selected_addr_title, EIFFEL, 15);
		field.setText("big ben");
		// Done on the keyboard searches like the button, and Big Ben replaces the Eiffel marker.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		assertMarker(map(page), 51.5007, -0.1246, R.string.selected_addr_title, BIG_BEN, 15);
	}

	@Test
	@Config(shadows = OfflineGeocoder.class)
	public void mapTapMarksThePointAndATapWithNoAddressGoesBack() {
		MainPage page = start();
		GoogleMap map = map(page);
		map.mapClickListener.onMapClick(new LatLng(37.5664, 126.9781));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		// A tap marks the point with the City Hall address, and the camera keeps zoom 1 from the
		// start.
		assertMarker(map, 37.5664, 126.9781, R.string.selected_addr_title, CITY_HALL, 1);
		assertTrue(sendFromInfoWindow(page, CITY_HALL).endsWith(CITY_HALL + "\n" + text(R.string.msg_txt_tail)
				+ "\nhttps://maps.google.com/maps?q=37.5664,126.9781"));
		OfflineGeocoder.offline = true;
		map.mapClickListener.onMapClick(new LatLng(48.8585, 2.2946));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		// With the service offline, the tap leaves the City Hall marker where it was.
		assertMarker(map, 37.5664, 126.9781, R.string.selected_addr_title, CITY_HALL, 1);
		OfflineGeocoder.offline = false;
		map.mapClickListener.onMapClick(new LatLng(10, 10));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		// Online again, no listed place lies near 10,10, so the marker also stays.
		assertMarker(map, 37.5664, 126.9781, R.string.selected_addr_title, CITY_HALL, 1);
		assertTrue(sendFromInfoWindow(page, CITY_HALL).endsWith("q=37.5664,126.9781"));
		((EditText) page.findViewById(R.id.addrEdit)).setText("Atlantis");
		page.findViewById(R.id.searchAddr).performClick();
		// A failed search likewise keeps City Hall as the point that is shared.
		assertTrue(sendFromInfoWindow(page, CITY_HALL).endsWith("q=37.5664,126.9781"));
	}

	@Test
	public void refreshGoesBackToTheCurrentLocation() {
		MainPage page = start();
		shadowOf(page).clickMenuItem(R.id.refreshLocation);
		// Before any fix, refresh has no position and toasts position_err.
		assertEquals(text(R.string.position_err), ShadowToast.getTextOfLatestToast());
		fix(48.8585, 2.2946);
		((EditText) page.findViewById(R.id.addrEdit)).setText("big ben");
		page.findViewById(R.id.searchAddr).performClick();
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		shadowOf(page).clickMenuItem(R.id.refreshLocation);
		// After the search moved the marker, refresh brings back the fix's i_am_here marker at
		// zoom 18, and both the send item and the info window then share the fix.
		assertMarker(map(page), 48.8585, 2.2946, R.string.i_am_here, EIFFEL, 18);
		shadowOf(page).clickMenuItem(R.id.sendLocation);
		assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("q=48.8585,2.2946"));
		assertTrue(sendFromInfoWindow(page, EIFFEL).endsWith("q=48.8585,2.2946"));
	}

	@Test
	@Config(qualifiers = "ko")
	public void koreanLocaleStartsOverKoreaAndReadsFromTheCountryDown() {
		MainPage page = start();
		GoogleMap map = map(page);
		// Korean resources start the camera at zoom 5 over latitude 36.4114587, and addresses read
		// from the country down to the number.
		assertEquals(5, map.zoom, 0);
		assertEquals(36.4114587, map.target.latitude, 1e-9);
		map.mapClickListener.onMapClick(new LatLng(37.5664, 126.9781));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(text(R.string.selected_addr) + "South Korea Seoul Seoul Jung-gu Sejong-daero 110 ",
				map.markers.get(0).options.snippet);
	}
}
