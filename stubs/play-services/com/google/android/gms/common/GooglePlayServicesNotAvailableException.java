// Stand-in for Google Play services: thrown when the services are not installed on the device.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
