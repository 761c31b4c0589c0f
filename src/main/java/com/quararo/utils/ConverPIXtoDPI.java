/*
 * Converts a dp value to whole pixels using the device's display metrics, and maps the display
 * density factor to an Android density bucket name.
 */
package com.quararo.utils;

import android.content.Context;
import android.util.TypedValue;

public class ConverPIXtoDPI {
    public static int PIXtoDPI(Context c, int Pixel) {
        // applyDimension multiplies by the density, so 10 at density 3.0 gives 30; the int cast
        // then drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Pixel, c.getResources().getDisplayMetrics());
    }
    public static String getDensityName(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density >= 4.0) {
            return "xxxhdpi";
        }
        if (density >= 3.0) {
            return "xxhdpi";
        }
        if (density >= 2.0) {
            return "xhdpi";
        }
        if (density >= 1.5) {
            return "hdpi";
        }
        if (density >= 1.0) {
            return "mdpi";
        }
        return "ldpi";
    }
}
