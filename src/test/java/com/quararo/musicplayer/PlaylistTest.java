/*
 * Exercises playlists and favourites through the song panel's options dialog: adding songs to new
 * or stored playlists, refusing a blank name, removing a song or a whole playlist, toggling
 * favourites, and the built-in All Songs and Last Added lists. A new app on Host.SONGS is started
 * before each test. The options and addToPlaylist helpers drive the dialogs as a user would, and
 * results are read back from the playlist grid on page 3 and the panel rows through AppRunner.
 */
package com.quararo.musicplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    AppRunner app;

    @Before
    public void start() throws Exception {
        app = AppRunner.start(Host.SONGS);
    }

    /** Taps the option icon of a row of the song panel and returns the options dialog. */
    ShadowAlertDialog options(int row) {
        app.row(row).findViewById(R.id.imgOption).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Adds the panel's row to the playlist called name through the options, making it if it is new. */
    void addToPlaylist(int row, String name) {
        // Item 0 of the options dialog opens the playlist picker.
        options(row).clickOnItem(0);
        ShadowAlertDialog pick = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        CharSequence[] items = pick.getItems();
        // The picker's last item makes a new playlist, so the name search skips it and clicks a
        // stored name that matches.
        for (int i = 0; i < items.length - 1; i++) {
            if (items[i].toString().equals(name)) {
                pick.clickOnItem(i);
                return;
            }
        }
        // With no match, the last item opens a name dialog whose view is an EditText.
        pick.clickOnItem(items.length - 1);
        AlertDialog named = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(named).getView()).setText(name);
        named.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
    }

    @Test
    public void songAddedToNewPlaylistShowsInTabAndList() {
        app.tapCell(app.grid(0), 0);
        addToPlaylist(1, "Road Trip");
        GridView playlists = app.grid(3);
        // The grid holds the new playlist plus the built-in Last Added cell at the end.
        assertEquals(2, playlists.getAdapter().getCount());
        assertEquals("Road Trip", AppRunner.cell(playlists, 0, R.id.txtTitle));
        app.tapCell(playlists, 0);
        assertEquals("Road Trip", app.slideTitle());
        assertArrayEquals(new String[]{"Salt Wind"}, app.rows());
    }

    @Test
    public void emptyNameMakesNoPlaylistAndStoredOnesAreOffered() {
        app.tapCell(app.grid(0), 0);
        // A name of spaces only adds nothing, leaving just Last Added.
        addToPlaylist(0, "  ");
        assertEquals(1, app.grid(3).getAdapter().getCount());
        addToPlaylist(0, "Mix");
        app.tapCell(app.grid(0), 1);
        // The second add to Mix finds the stored name in the picker instead of making another
        // playlist.
        addToPlaylist(0, "Mix");
        app.tapCell(app.grid(3), 0);
        assertArrayEquals(new String[]{"Blue Harbour", "City Rain"}, app.rows());
    }

    @Test
    public void favouriteShowsUnderFavoritesSongsThenLeaves() {
        app.tapCell(app.grid(2), 1);
        ShadowAlertDialog dialog = options(0);
        // From an artist panel the options list has two items, and the second one's label follows
        // the favourite state.
        assertEquals("Add to Favorites", dialog.getItems()[1].toString());
        assertEquals(2, dialog.getItems().length);
        dialog.clickOnItem(1);
        // The drawer's favourites row opens a panel titled Favorites Songs.
        app.home.findViewById(R.id.layMFavoritesSongs).performClick();
        assertEquals("Favorites Songs", app.slideTitle());
        assertArrayEquals(new String[]{"City Rain"}, app.rows());

        dialog = options(0);
        assertEquals("Remove from Favorites", dialog.getItems()[1].toString());
        // Removing the song while that panel is shown empties it at once.
        dialog.clickOnItem(1);
        assertEquals(0, app.rows().length);
    }

    @Test
    public void drawerAllSongsShowsEverySong() {
        app.home.findViewById(R.id.layMAllSongs).performClick();
        assertEquals("All Songs", app.slideTitle());
        assertEquals(8, app.rows().length);
    }

    @Test
    public void songRemovedFromPlaylistLeavesIt() {
        app.tapCell(app.grid(0), 2);
        addToPlaylist(0, "Drive");
        // Rows 0 and 2 of album cell 2 are Highway Song and Morning Light.
        addToPlaylist(2, "Drive");
        app.tapCell(app.grid(3), 0);
        assertArrayEquals(new String[]{"Highway Song", "Morning Light"}, app.rows());
        ShadowAlertDialog dialog = options(0);
        // Inside a playlist panel the options gain a third item that removes the song; both the
        // open panel and the reopened playlist lose it.
        assertEquals("Remove from Playlist", dialog.getItems()[2].toString());
        dialog.clickOnItem(2);
        assertArrayEquals(new String[]{"Morning Light"}, app.rows());
        app.tapCell(app.grid(3), 0);
        assertArrayEquals(new String[]{"Morning Light"}, app.rows());
    }

    @Test
    public void playlistDeletedAfterYes() {
        app.tapCell(app.grid(0), 0);
        addToPlaylist(0, "A");
        addToPlaylist(0, "B");
        GridView playlists = app.grid(3);
        assertEquals(3, playlists.getAdapter().getCount());
        // The delete icon on cell 0 asks for confirmation, and the positive button deletes
        // playlist A.
        playlists.getAdapter().getView(0, null, playlists).findViewById(R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        assertEquals(2, playlists.getAdapter().getCount());
        // read again from the database
        ((Playlist_Fragment) app.home.pagerAdapter.getCurrentFragment(3)).callGetPlayList();
        AppRunner.idle();
        assertEquals(2, playlists.getAdapter().getCount());
        // Playlist A is gone from the stored data, and B now fills the first cell.
        assertEquals("B", AppRunner.cell(playlists, 0, R.id.txtTitle));
    }

    @Test
    public void tapDuringReloadOpensTheShownPlaylist() {
        GridView playlists = app.grid(3);
        // AsyncTasks are queued instead of run, so the reload started by switching pages is still
        // pending when the cell is tapped; the cell already shown, Last Added, must open.
        List<Runnable> pending = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        app.grid(2);
        app.tapCell(playlists, 0);
        assertEquals("Last Added", app.slideTitle());
        // Runs the queued tasks afterwards so that none are left pending.
        pending.forEach(Runnable::run);
    }

    @Test
    public void lastAddedListsNewestFirst() {
        GridView playlists = app.grid(3);
        // The last cell is Last Added, which lists songs newest first.
        app.tapCell(playlists, playlists.getAdapter().getCount() - 1);
        assertEquals("Last Added", app.slideTitle());
        assertArrayEquals(new String[]{"Short Intro", "Neon Streets", "City Rain", "Salt Wind", "Blue Harbour",
                "Last Mile", "Highway Song", "Morning Light"}, app.rows());
    }
}
