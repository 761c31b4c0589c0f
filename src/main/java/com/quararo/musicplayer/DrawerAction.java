/*
 * Wires the right-hand navigation drawer of the Home screen and offers helpers for closing
 * activities. Config must run first. It stores the activity and its application context in static
 * fields, finds the drawer and attaches the click handlers. Each handler closes the drawer and
 * then does one of three things: fills TempData.SelectedType and calls Home.callSetSlideData,
 * calls a Home dialog method, or starts a share or store intent. isBack and isCallActivity read
 * the same static fields later, and closeActivity finishes entries of TempData.Activity_Array.
 */
package com.quararo.musicplayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quararo.DB.DBClass;

import java.util.ArrayList;
import java.util.HashMap;

public class DrawerAction {
    /**
     * Application context, used for the package name, resources and store intents; null until
     * Config runs.
     */
    public static Context mContext = null;
    /**
     * The last activity passed to Config. The All Songs, Favorites and Share handlers and
     * isCallActivity read this field at call time, so a later Config call redirects them too.
     */
    public static Activity mActivity = null;
    /**
     * Null until Config runs; isBack and every handler dereference it.
     */
    public static DrawerLayout mDrawerLayout;

    /**
     * The view must contain every RelativeLayout looked up below, because their listeners are set
     * without a null check; only the two menu icons are optional. activity must be a Home for the
     * casts in the handlers to succeed.
     */
    public static void Config(View v, final Activity activity) {
        mContext = activity.getApplicationContext();
        mActivity = activity;

        ImageView imgRight1 = (ImageView) v.findViewById(R.id.imgRight1);
        ImageView imgPBMenu = (ImageView) v.findViewById(R.id.imgPBMenu);

        // mDrawerLayout is assigned only further down, but these listeners read the static field
        // at click time, after Config has returned.
        if (imgRight1 != null)
            imgRight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }
            });
        if (imgPBMenu != null)
            imgPBMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }
            });

        mDrawerLayout = (DrawerLayout) v.findViewById(R.id.drawer_layout);

        LinearLayout right_drawer = (LinearLayout) v.findViewById(R.id.right_drawer);

        RelativeLayout layMAllSongs = (RelativeLayout) v.findViewById(R.id.layMAllSongs);
        RelativeLayout layMFavoritesSongs = (RelativeLayout) v.findViewById(R.id.layMFavoritesSongs);

        RelativeLayout layMSetRingtone = (RelativeLayout) v.findViewById(R.id.layMSetRingtone);
        RelativeLayout layMChangeTheme = (RelativeLayout) v.findViewById(R.id.layMChangeTheme);
        RelativeLayout layMSetSleepTime = (RelativeLayout) v.findViewById(R.id.layMSetSleepTime);
        RelativeLayout layMSetBackground = (RelativeLayout) v.findViewById(R.id.layMSetBackground);
        RelativeLayout layMHideFile = (RelativeLayout) v.findViewById(R.id.layMHideFile);

        RelativeLayout layMShareApp = (RelativeLayout) v.findViewById(R.id.layMShareApp);
        RelativeLayout layMRateApp = (RelativeLayout) v.findViewById(R.id.layMRateApp);

        // Clearing the playlist id and name and setting album to the label gives the same key set
        // as a playlist entry built by Playlist_Fragment, with Type telling them apart.
        layMAllSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put(DBClass.C_P_ID, "");
                map1.put(DBClass.C_P_PlayListName, "");
                map1.put("ID", "");
                map1.put("songPath", "");
                map1.put("songTitle", "");
                map1.put("songArtist", "");
                map1.put("songTrack", "");
                map1.put("album", "All Songs");
                map1.put("duration", "");
                map1.put("thumb_url", "");
                map1.put("DATE_MODIFIED", "");

                // The map is replaced rather than edited, so the Type put below cannot alter an
                // entry held in Playlist_Fragment's list.
                TempData.SelectedType = map1;
                TempData.SelectedType.put("Type", "ALLSONGS");
                ((Home) mActivity).callSetSlideData();
            }
        });
        layMFavoritesSongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put(DBClass.C_P_ID, "");
                map1.put(DBClass.C_P_PlayListName, "");
                map1.put("ID", "");
                map1.put("songPath", "");
                map1.put("songTitle", "");
                map1.put("songArtist", "");
                map1.put("songTrack", "");
                // Same map as All Songs except album and Type, which both carry the label.
                map1.put("album", "Favorites Songs");
                map1.put("duration", "");
                map1.put("thumb_url", "");
                map1.put("DATE_MODIFIED", "");

                TempData.SelectedType = map1;
                TempData.SelectedType.put("Type", "Favorites Songs");
                ((Home) mActivity).callSetSlideData();
            }
        });

        // The remaining entries close the drawer and hand off to a Home method; they use the
        // activity parameter captured here instead of the static mActivity.
        layMSetRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                ((Home) activity).setRingTone();
            }
        });
        layMSetBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                ((Home) activity).setBG();
            }
        });
        layMSetSleepTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                ((Home) activity).setSleepTimer();
            }
        });
        layMHideFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                ((Home) activity).setHideDialog();
            }
        });
        layMChangeTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                ((Home) activity).setTheme();
            }
        });

        layMShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                // The share text ends with the store page for this app's package name, and
                // createChooser lets the user pick the target app.
                final String appPackageName = mContext.getPackageName();
                Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
                txtIntent.setType("text/plain");
                String txt = "Hey, Download " + mContext.getResources().getString(R.string.app_name)
                        + " Android App From : \nhttps://play.google.com/store/apps/details?id="
                        + appPackageName;
                txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, txt);
                txtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(Intent.createChooser(txtIntent, "Share"));
            }
        });
        layMRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                }
                String appPackageName = mContext.getPackageName();

                // The store app's scheme is tried first; when no installed app handles it,
                // startActivity throws ActivityNotFoundException and the same page is opened as a
                // web address instead.
                try {
                    Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + appPackageName));
                    // FLAG_ACTIVITY_NEW_TASK is required here because mContext is the application
                    // context, not an activity.
                    i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i1);
                } catch (ActivityNotFoundException anfe) {
                    Intent i1 = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + appPackageName));
                    i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i1);
                }
            }
        });
    }

    /**
     * For the back key: returns false when it has just closed an open right drawer, meaning the
     * press is used up, and true when the drawer was already closed so normal back handling can go
     * on. Config must have run.
     */
    public static boolean isBack() {
        boolean r = true;
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            r = false;
        }
        return r;
    }


    /**
     * With isAll true, finishes every tracked activity without a transition and then replaces the
     * list with an empty one. Otherwise finishes each activity whose local class name contains
     * ActivityName as a substring and leaves it in the list; e.g. "Home" matches any class name
     * containing "Home". An exception from one activity is printed and the loop moves on.
     */
    public static void closeActivity(String ActivityName, boolean isAll) {

        for (int i = 0; i < TempData.Activity_Array.size(); i++) {

            // This local shadows the static mActivity, which stays unchanged.
            Activity mActivity = TempData.Activity_Array.get(i);

            if (isAll) {
                try {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Log.e("Class 1", "-" + ActivityName);
                    Log.e("Class 2", "-" + mActivity.getLocalClassName());
                    if (mActivity.getLocalClassName().contains(ActivityName)) {
                        mActivity.finish();
                        mActivity.overridePendingTransition(0, 0);
                        Log.e("Class 3", "-" + mActivity.getLocalClassName());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (isAll) {
            // A new list is assigned rather than the old one cleared, so any reference still held
            // to the old list keeps the finished activities.
            TempData.Activity_Array = new ArrayList<Activity>();
        }
    }

    /**
     * Returns false when the activity stored by Config has a local class name containing Name, and
     * true otherwise; e.g. Name "Home" gives false while Home is the stored activity.
     */
    public static boolean isCallActivity(String Name) {
        boolean r = true;

        if (mActivity.getLocalClassName().contains(Name)) {
            r = false;
        }

        return r;
    }
}
