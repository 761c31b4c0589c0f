/*
 * Drives the real app under Robolectric for the tests: it installs a songs file through Host,
 * starts MainActivity, and then starts Home with the intent MainActivity launched. Its methods
 * switch tabs, tap grid cells, and read what the song panel shows. Every action ends with idle, so
 * queued main-looper work has finished before the test reads the screen.
 */
package com.quararo.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import host.Host;

/** Test helper: starts the app as a user would and reads what Home shows. */
class AppRunner {
    ActivityController<Home> controller;
    Home home;
    List<String> paths;

    static AppRunner start(String songsFile) throws Exception {
        AppRunner app = new AppRunner();
        // The paths Host.install returns are kept for the tests to compare with.
        app.paths = Host.install(songsFile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home is started with the very intent MainActivity launched, so whatever extras it
        // carries reach Home.
        Intent next = shadowOf(main).getNextStartedActivity();
        app.controller = Robolectric.buildActivity(Home.class, next).setup().visible();
        app.home = app.controller.get();
        idle();
        return app;
    }

    /** Recreates Home as a rotation does. */
    void recreate() {
        // The controller hands back a new Home instance, so home must be replaced.
        home = controller.recreate().get();
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper, such as posted work and fragment
        // transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    GridView grid(int tab) {
        // Clicking the tab, as a user would, moves the pager to that page.
        home.findViewById(new int[]{R.id.txtTab0, R.id.txtTab1, R.id.txtTab2, R.id.txtTab3}[tab]).performClick();
        idle();
        return (GridView) home.pagerAdapter.getCurrentFragment(tab).getView();
    }

    /** Title of a grid cell as the adapter shows it. */
    static String cell(GridView grid, int i, int id) {
        // Builds a fresh cell view from the adapter rather than reading one already on screen.
        View v = grid.getAdapter().getView(i, null, grid);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    void tapCell(GridView grid, int i) {
        // Uses the position i as both position and row id.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        idle();
    }

    ListView list() {
        return (ListView) home.findViewById(R.id.listView);
    }

    View row(int i) {
        return list().getAdapter().getView(i, null, list());
    }

    /** The titles of the song panel's rows. */
    String[] rows() {
        // Builds every row through the adapter, including rows that would be scrolled off screen.
        String[] titles = new String[list().getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) row(i).findViewById(R.id.txtTitle)).getText().toString();
        }
        return titles;
    }

    String slideTitle() {
        return ((TextView) home.findViewById(R.id.txtSlideTitle)).getText().toString();
    }
}
