/*
 * Decides whether a new location fix should replace the current best one. It weighs the fixes'
 * timestamps, their accuracy radii, whether both came from the same provider, and the distance
 * between them in meters.
 */
package com.quararo.utils;

import android.location.Location;

public class CheckLocation {
	public static int TWO_MINUTES = 1000 * 60;

	public static double meterDistanceBetweenPoints(double lat_a,
			double lng_a, double lat_b, double lng_b) {

		// Dividing degrees by this factor converts them to radians; it is held as a float, so the
		// factor carries float precision.
		float pk = (float) (180.0/Math.PI);

		double a1 = lat_a / pk;
		double a2 = lng_a / pk;
		double b1 = lat_b / pk;
		double b2 = lng_b / pk;

		// Spherical law of cosines: t1 + t2 equals cos a1 cos b1 cos(a2 - b2), so acos of t1 + t2
		// + t3 is the central angle in radians, which the return scales by 6366000.
		double t1 = Math.cos(a1) * Math.cos(a2) * Math.cos(b1) * Math.cos(b2);
		double t2 = Math.cos(a1) * Math.sin(a2) * Math.cos(b1) * Math.sin(b2);
		double t3 = Math.sin(a1) * Math.sin(b1);
		double tt = Math.acos(t1 + t2 + t3);

		return (6366000 * tt);
	}

	public static boolean isBetterLocation(Location location,	Location currentBestLocation) {
		if (currentBestLocation == null) {
			return true;
		}

		long timeDelta = location.getTime() - currentBestLocation.getTime();
		// TWO_MINUTES holds 60,000, and getTime is in milliseconds, so a fix counts as newer only
		// when it is more than one minute later.
		boolean isNewer = timeDelta > TWO_MINUTES;
		
		// The int cast truncates toward zero: 20.7 against 20.0 gives 0, which is neither more nor
		// less accurate.
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		boolean isSameAccurate = location.getAccuracy() >= currentBestLocation.getAccuracy();
		
		boolean isFromSameProvider =  isSameProvider(location.getProvider(),currentBestLocation.getProvider());
		
		boolean isSameLocation = meterDistanceBetweenPoints(location.getLatitude(), location.getLongitude(), currentBestLocation.getLatitude(), currentBestLocation.getLongitude()) > 15 ? false : true;
		
		// Branches are tried in order; the third lets an equally or less accurate fix win when it
		// lies over 15 m away, e.g. 30 m accuracy against 20 m with the fixes 40 m apart.
		if(isMoreAccurate){
			return true;
		} else if(isNewer && !isLessAccurate) {
			return true;
		} else if(isSameAccurate && !isSameLocation){
			return true;
		} else if(isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
			return true;
		}
		
		return false;
	}
	/** Checks whether two providers are the same */
	public static boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}
}
