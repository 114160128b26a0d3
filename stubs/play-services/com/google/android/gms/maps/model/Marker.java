// Stand-in for Google Play services: a marker that stands on the map until it is removed.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
	public final MarkerOptions options;
	public boolean infoWindowShown;
	private final List<Marker> markers;

	public Marker(MarkerOptions options, List<Marker> markers) {
		this.options = options;
		this.markers = markers;
	}

	public void remove() {
		markers.remove(this);
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}
}
