package com.quararo.utils;

import android.app.Activity;
import android.content.Intent;

public class MyIntent {

    /**
     * Starts the activity class from the given activity.
     */
    public static void Goto(Activity activity, Class<?> mClass) {
        Intent intent = new Intent(activity, mClass);
        activity.startActivity(intent);
    }
}
