// Stand-in for the device's geocoding service (a server that cannot be had here): a Robolectric shadow of
// android.location.Geocoder that answers from the place list in stubs/geocoder/places.tsv.
package geocoding;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {
	private static final double NEAR = 0.01;//degrees

	@Implementation
	protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
		List<Address> found = new ArrayList<Address>();
		for (String[] place : places())
			if (found.size() < maxResults && place[0].toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT)))
				found.add(address(place));
		return found;
	}

	/**
	 * Picks only a listed place within 0.01 degrees by flat distance; the real Geocoder asks a
	 * remote service and throws IllegalArgumentException for a latitude outside -90 to 90, which
	 * this stub does not check.
	 */
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		List<Address> found = new ArrayList<Address>();
		String[] nearest = null;
		double best = NEAR;
		for (String[] place : places()) {
			double distance = Math.hypot(Double.parseDouble(place[1]) - latitude, Double.parseDouble(place[2]) - longitude);
			if (distance <= best) {
				best = distance;
				nearest = place;
			}
		}
		if (nearest != null && maxResults > 0)
			found.add(address(nearest));
		return found;
	}

	private static List<String[]> places() throws IOException {
		List<String[]> places = new ArrayList<String[]>();
		List<String> lines = Files.readAllLines(Paths.get("stubs/geocoder/places.tsv"));
		for (String line : lines.subList(1, lines.size()))
			places.add(line.split("\t", -1));
		return places;
	}

	private static Address address(String[] place) {
		Address address = new Address(Locale.getDefault());
		address.setLatitude(Double.parseDouble(place[1]));
		address.setLongitude(Double.parseDouble(place[2]));
		address.setFeatureName(part(place[3]));
		address.setThoroughfare(part(place[4]));
		address.setSubLocality(part(place[5]));
		address.setLocality(part(place[6]));
		address.setAdminArea(part(place[7]));
		address.setCountryName(part(place[8]));
		return address;
	}

	private static String part(String value) {
		return value.isEmpty() ? null : value;
	}
}
