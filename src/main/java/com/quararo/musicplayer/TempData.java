/*
 * Static holders shared across the app: a list of activities, and the grid entry last tapped in
 * Track_Fragment.
 */
package com.quararo.musicplayer;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

public class TempData {
    public static ArrayList<Activity> Activity_Array = new ArrayList<Activity>();
    public static HashMap<String, String> SelectedType = new HashMap<>();
}
