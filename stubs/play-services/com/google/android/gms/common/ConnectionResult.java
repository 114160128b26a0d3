// Stand-in for Google Play services (no reachable registry serves it): the result codes that MainPage reads.
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
}
