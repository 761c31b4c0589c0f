/*
 * Fetches a color or a drawable by resource id, passing the context's theme on API 23 (M) and
 * later and using the theme-less calls below that.
 */
package com.quararo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Silences the deprecation warnings raised by the theme-less calls.
 */
@SuppressWarnings("deprecation")
public class GetResources {

    public static final int getColor(Context c, int colorId) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? c.getResources().getColor(colorId, c.getTheme()) : c.getResources().getColor(colorId);
    }

    public static final Drawable getDrawable(Context c, int drawableId) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? c.getResources().getDrawable(drawableId, c.getTheme()) : c.getResources().getDrawable(drawableId);
    }
}
