package com.quararo.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class SetStatusBar {

    /**
     * Colours the status bar with the colour resource colorId. Below Lollipop the bar keeps its
     * colour.
     */
    public static void set(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(GetResources.getColor(activity, colorId));
        }
    }
}
