package com.quararo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

@SuppressWarnings("deprecation")
public class GetResources {

    /**
     * On API 23 and later, the value is resolved against the context theme. Older releases use the
     * deprecated overload, hence the class-level suppression.
     */
    public static final int getColor(Context c, int drawableId) {
        return Build.VERSION.SDK_INT >= 23 ? c.getResources().getColor(drawableId, c.getTheme()) : c.getResources().getColor(drawableId);
    }

    public static final Drawable getDrawable(Context c, int drawableId) {
        return Build.VERSION.SDK_INT >= 23 ? c.getResources().getDrawable(drawableId, c.getTheme()) : c.getResources().getDrawable(drawableId);
    }
}
