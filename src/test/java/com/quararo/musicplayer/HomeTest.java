/*
 * Checks the launch flow and the Home screen end to end under Robolectric: the permission request
 * in MainActivity, loading songs into Home.songDataList with their map keys, the hide filters by
 * length and size, the tab pager, the album, track, artist and playlist grids, the sliding song
 * panel they open, back-button order, playback from a panel row, and ad rows. Most tests start the
 * app from Host.SONGS through AppRunner; one writes its own tab-separated song file. Songs live in
 * the static Home.songDataList, which loadSongs refills and the grids read, so tests that change a
 * session filter call loadSongs before reading the grids again.
 */
package com.quararo.musicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.quararo.utils.MySession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launchAsksForPermissionsThenGoesHome() {
        // Building MainActivity through resume triggers the permission request; the test expects
        // request code 7 for seven permissions, with the activity still open while it waits.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertEquals(7, request.requestedPermissions.length);
        assertFalse(main.isFinishing());
        // a denial is not asked again at once
        main.onRequestPermissionsResult(7, request.requestedPermissions, new int[]{-1, -1, -1, -1, -1, -1, -1});
        // assertSame shows that no new request object was recorded after the all-denied result.
        assertSame(request, shadowOf(main).getLastRequestedPermission());
        assertFalse(main.isFinishing());

        // After these three are granted in the shadow, a result array of zeros, which is
        // PERMISSION_GRANTED, makes MainActivity start Home and finish.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        main.onRequestPermissionsResult(7, request.requestedPermissions, new int[7]);
        assertEquals(Home.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeLoadsSongsWithTheirKeys() throws Exception {
        AppRunner app = AppRunner.start(Host.SONGS);
        // The fixture holds eight songs.
        assertEquals(8, Home.songDataList.size());
        // sorted by title: "Blue Harbour" first
        assertEquals("Blue Harbour", Home.songDataList.get(0).get("songTitle"));
        assertEquals("The Lanterns", Home.songDataList.get(0).get("songArtist"));
        assertEquals("Harbour Lights", Home.songDataList.get(0).get("album"));
        assertEquals("1", Home.songDataList.get(0).get("songTrack"));
        // Duration is formatted as minutes and seconds, while thumb_url, DATE_MODIFIED and
        // songPath are kept as plain strings.
        assertEquals("4:00", Home.songDataList.get(0).get("duration"));
        assertEquals("2", Home.songDataList.get(0).get("thumb_url"));
        assertEquals("1700000400", Home.songDataList.get(0).get("DATE_MODIFIED"));
        assertEquals("/sdcard/Music/blue_harbour.mp3", Home.songDataList.get(0).get("songPath"));
        // the Playlists tab opens the playlist database in a real file
        app.grid(3);
        // RootDatabaseCache must exist as a regular file once the Playlists tab has been shown.
        assertTrue(new File(com.quararo.utils.URLString.RootDatabaseCache).isFile());
    }

    @Test
    public void hideFilterLeavesOutSmallAndShortSongs() throws Exception {
        AppRunner app = AppRunner.start(Host.SONGS);
        // Hiding songs shorter than 10 seconds removes one of the eight.
        MySession.setHideSecond(app.home, "10");
        app.home.loadSongs();
        assertEquals(7, Home.songDataList.size());
        // The seconds filter is reset to 0, so only the size filter applies on the second load.
        MySession.setHideSecond(app.home, "0");
        MySession.setHideKB(app.home, "4200");
        app.home.loadSongs();
        // 4200 KB is 4,300,800 bytes: the intro and two songs of 4.1 and 4.2 MB go
        assertEquals(5, Home.songDataList.size());
    }

    @Test
    public void tabLabelsSwitchThePager() throws Exception {
        AppRunner app = AppRunner.start(Host.SONGS);
        // grid(2) switches the pager to page 2, whose first artist cell is The Lanterns; grid(3)
        // then moves it to the playlists page.
        GridView artists = app.grid(2);
        assertEquals(2, app.home.viewPager.getCurrentItem());
        assertEquals("The Lanterns", AppRunner.cell(artists, 0, R.id.txtTitle));
        app.grid(3);
        assertEquals(3, app.home.viewPager.getCurrentItem());
    }

    @Test
    public void gridsCountSongsPerGroupWithAllSongsLast() throws Exception {
        AppRunner app = AppRunner.start(Host.SONGS);
        GridView albums = app.grid(0);
        // The album grid has one cell per album plus a final All Songs cell with an empty count,
        // four cells in all here.
        assertEquals(4, albums.getAdapter().getCount());
        assertEquals("Harbour Lights", AppRunner.cell(albums, 0, R.id.txtTitle));
        assertEquals("2 Song's", AppRunner.cell(albums, 0, R.id.txtCount));
        assertEquals("3 Song's", AppRunner.cell(albums, 1, R.id.txtCount));
        assertEquals("All Songs", AppRunner.cell(albums, 3, R.id.txtTitle));
        assertEquals("", AppRunner.cell(albums, 3, R.id.txtCount));
        GridView tracks = app.grid(1);
        assertEquals("3 Song's", AppRunner.cell(tracks, 0, R.id.txtCount));
        assertEquals("2 Song's", AppRunner.cell(tracks, 2, R.id.txtCount));

        // Tapping the All Songs cell shows the slide panel with all eight songs.
        app.tapCell(albums, 3);
        assertEquals(View.VISIBLE, app.home.laySlide.getVisibility());
        assertEquals("All Songs", app.slideTitle());
        assertEquals(8, app.rows().length);
    }

    @Test
    public void rescanStartedDuringAScanShowsEachArtistOnce() throws Exception {
        AppRunner app = AppRunner.start(Host.SONGS);
        app.grid(2);
        // Takes the artist fragment on page 2 so its scan can be started by hand.
        Artist_Fragment artists = (Artist_Fragment) app.home.pagerAdapter.getCurrentFragment(2);
        // Swaps in a copy of the list whose first get call starts a second artist scan from inside
        // the first one; the rescanned flag limits this to a single nested scan.
        Home.songDataList = new ArrayList<HashMap<String, String>>(Home.songDataList) {
            boolean rescanned;

            @Override
            public HashMap<String, String> get(int i) {
                if (!rescanned) {
                    rescanned = true;
                    // a second scan starts while this first one runs; its cancel(true) interrupts
                    // this thread, which then runs on
                    artists.callGetArtist();
                    // Clears the interrupt flag set by the second scan's cancel, so the first scan
                    // keeps reading the list.
                    Thread.interrupted();
                }
                return super.get(i);
            }
        };
        artists.callGetArtist();
        // Expects four cells after both scans, so no artist is shown twice.
        assertEquals(4, app.grid(2).getAdapter().getCount());
    }

    @Test
    public void gridsRefreshAfterTheScreenIsRecreated() throws Exception {
        AppRunner app = AppRunner.start(Host.SONGS);
        app.grid(2);
        // After recreate the fragments are new ones; refreshGrids has to reach them, which the
        // artist cell 1 count of 2 under the 10 second filter shows.
        app.recreate();
        MySession.setHideSecond(app.home, "10");
        app.home.loadSongs();
        app.home.refreshGrids();
        AppRunner.idle();
        assertEquals("2 Song's", AppRunner.cell(app.grid(2), 1, R.id.txtCount));
    }

    @Test
    public void albumCellShowsItsSongs() throws Exception {
        AppRunner app = AppRunner.start(Host.SONGS);
        // Tapping a cell titles the panel with the group's name and lists that group's songs in
        // title order.
        app.tapCell(app.grid(0), 0);
        assertEquals("Harbour Lights", app.slideTitle());
        assertArrayEquals(new String[]{"Blue Harbour", "Salt Wind"}, app.rows());
    }

    @Test
    public void trackCellShowsItsSongs() throws Exception {
        AppRunner app = AppRunner.start(Host.SONGS);
        // Track cells are titled by track number; cell 2 is track "3".
        app.tapCell(app.grid(1), 2);
        assertEquals("3", app.slideTitle());
        assertArrayEquals(new String[]{"Last Mile", "Short Intro"}, app.rows());
    }

    @Test
    public void artistCellShowsItsSongs() throws Exception {
        AppRunner app = AppRunner.start(Host.SONGS);
        app.tapCell(app.grid(2), 2);
        assertEquals("Ana Reyes", app.slideTitle());
        assertArrayEquals(new String[]{"Highway Song", "Last Mile", "Morning Light"}, app.rows());
    }

    @Test
    public void backClosesDrawerThenPanelThenLeaves() throws Exception {
        AppRunner app = AppRunner.start(Host.SONGS);
        app.tapCell(app.grid(0), 0);
        // Opens the drawer from the right without animation; the first back closes it, and idling
        // the looper and calling computeScroll let the close finish before isDrawerOpen is
        // checked.
        DrawerAction.mDrawerLayout.openDrawer(Gravity.RIGHT, false);
        app.home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerAction.mDrawerLayout.computeScroll();
        AppRunner.idle();
        assertFalse(DrawerAction.mDrawerLayout.isDrawerOpen(Gravity.RIGHT));
        assertEquals(View.VISIBLE, app.home.laySlide.getVisibility());
        // The second back hides the panel without leaving, and the third finishes the activity.
        app.home.onBackPressed();
        assertEquals(View.GONE, app.home.laySlide.getVisibility());
        assertFalse(app.home.isFinishing());
        app.home.onBackPressed();
        assertTrue(app.home.isFinishing());
    }

    @Test
    public void tappingASongPlaysItAndMarksItsRow() throws Exception {
        AppRunner app = AppRunner.start(Host.SONGS);
        app.tapCell(app.grid(2), 2);
        // Row 1 of the Ana Reyes panel is Last Mile, whose path becomes the player's data source.
        app.row(1).findViewById(R.id.layContain).performClick();
        MediaPlayer first = app.home.mediaPlayer;
        assertTrue(first.isPlaying());
        assertEquals(DataSource.toDataSource("/sdcard/Music/last_mile.mp3"), shadowOf(first).getDataSource());

        // Playing another row ends the first player and starts a new one; the new row's title
        // takes the theme 1 colour and the previous row returns to black.
        app.row(2).findViewById(R.id.layContain).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(app.home.mediaPlayer.isPlaying());
        int red = app.home.getColor(R.color.clr_theme1);
        assertEquals(red, ((TextView) app.row(2).findViewById(R.id.txtTitle)).getCurrentTextColor());
        assertEquals(app.home.getColor(R.color.clr_Black),
                ((TextView) app.row(1).findViewById(R.id.txtTitle)).getCurrentTextColor());
    }

    @Test
    public void adsShowOnEveryTenthRowWhenOnline() throws Exception {
        // Writes twelve tab-separated song lines that differ only in title, one numeric column and
        // path, and starts the app from that file.
        File songs = File.createTempFile("songs", ".tsv");
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            lines.add(String.format("Song %02d\tA\tB\t1\t60000\t2000000\t%d\t/sdcard/s%d.mp3", i, i, i));
        }
        Files.write(songs.toPath(), lines);
        AppRunner app = AppRunner.start(songs.getPath());
        // Album cell 1 opens a panel listing all twelve rows.
        app.tapCell(app.grid(0), 1);
        assertEquals(12, app.rows().length);
        for (int i = 0; i < 12; i++) {
            RelativeLayout ads = (RelativeLayout) app.row(i).findViewById(R.id.layAds);
            boolean shown = ads.getVisibility() == View.VISIBLE;
            // Ad slots are visible on rows 0 and 10 only, each holding a single
            // NativeExpressAdView, and empty on every other row.
            assertEquals("row " + i, i == 0 || i == 10, shown);
            assertEquals(shown ? 1 : 0, ads.getChildCount());
            if (shown) {
                assertTrue(ads.getChildAt(0) instanceof NativeExpressAdView);
            }
        }

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, opening the panel again hides the ad slot on row 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.tapCell(app.grid(0), 1);
        assertEquals(View.GONE, app.row(0).findViewById(R.id.layAds).getVisibility());
    }
}
