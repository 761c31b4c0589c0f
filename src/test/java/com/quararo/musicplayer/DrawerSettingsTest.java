/*
 * Drives the drawer's settings rows on the Home screen under Robolectric and checks what each row
 * leaves behind: the default ringtone, the stored theme with recoloured icons and rows, a sleep
 * timer that ends playback, a picked background image, the hide-short-songs filter, and the share
 * and rate intents. A new app is started from the Host.SONGS song list before every test. The
 * helpers click a drawer row, confirm a dialog or start a song from the artist grid, and idle the
 * main looper where needed so that dialogs, toasts and session values are in place before the
 * assertions read them.
 */
package com.quararo.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararo.utils.MySession;
import com.quararo.utils.URLString;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class DrawerSettingsTest {
    /**
     * Started app whose home activity, grids and panel rows the tests drive; a new one replaces it
     * before every test.
     */
    AppRunner app;

    @Before
    public void start() throws Exception {
        // The counts asserted below, such as seven songs left after hiding and the per-group song
        // counts, depend on the contents of the Host.SONGS fixture.
        app = AppRunner.start(Host.SONGS);
    }

    /**
     * Clicks the drawer row with the given view id, then idles so any dialog, toast or started
     * activity it triggers is in place before the caller inspects it.
     */
    void drawerRow(int id) {
        app.home.findViewById(id).performClick();
        AppRunner.idle();
    }

    /**
     * Presses the positive button and idles, so the setting it saves and any redraw it starts have
     * run before the caller asserts on them.
     */
    void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
    }

    /**
     * Opens the artist grid, taps its third cell to fill the panel with that artist's songs, then
     * taps the panel row at the given index to play it; no idle is run after that last click.
     */
    void playArtistSong(int row) {
        app.tapCell(app.grid(2), 2);
        app.row(row).findViewById(R.id.layContain).performClick();
    }

    @Test
    public void ringtoneIsTheSongPlaying() {
        // With nothing playing, the ringtone row only shows a toast and leaves the system ringtone
        // unset.
        drawerRow(R.id.layMSetRingtone);
        assertEquals("No song is playing", ShadowToast.getTextOfLatestToast());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app.home, RingtoneManager.TYPE_RINGTONE));

        // Once a song plays, the ringtone becomes the external media URI built from the playing
        // song's ID value.
        playArtistSong(0);
        drawerRow(R.id.layMSetRingtone);
        String id = app.home.playingSong.get("ID");
        assertEquals(Uri.parse("content://media/external/audio/media/" + id),
                RingtoneManager.getActualDefaultRingtoneUri(app.home, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void themeThreeRecoloursGridsAndPlayedRow() {
        // Playing the second panel row first marks that row as played, so its title colour can be
        // checked after the theme change.
        playArtistSong(1);
        drawerRow(R.id.layMChangeTheme);
        // The theme dialog is a plain list; choosing item index 2 stores theme "3", as the next
        // assertion shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AppRunner.idle();
        assertEquals("3", MySession.getTheme(app.home));
        GridView albums = app.grid(0);
        // Passing no convertView makes the adapter build a new cell, so the icon reflects the
        // theme that is now stored.
        ImageView icon = albums.getAdapter().getView(0, null, albums).findViewById(R.id.img);
        assertEquals(R.drawable.album_icon_theme3, shadowOf(icon.getDrawable()).getCreatedFromResId());
        TextView played = app.row(1).findViewById(R.id.txtTitle);
        // The played row's title takes the colour of the new theme.
        assertEquals(app.home.getColor(R.color.clr_theme3), played.getCurrentTextColor());
    }

    @Test
    public void sleepTimerStopsPlaybackWhenItsMinutesPass() {
        playArtistSong(0);
        drawerRow(R.id.layMSetSleepTime);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The sleep dialog's view is the EditText itself, prefilled with the default of 5 minutes.
        EditText minutes = (EditText) shadowOf(dialog).getView();
        assertEquals("5", minutes.getText().toString());
        minutes.setText("2");
        clickOk(dialog);
        assertEquals(2, MySession.getSleepTime(app.home));

        // Two minutes is 120 seconds. After 119 seconds the song still plays; 2 more seconds, 121
        // in total, pass the deadline, and then the player field is null and the first panel row's
        // IsPlayed flag is "0".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertTrue(app.home.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(app.home.mediaPlayer);
        assertEquals("0", app.home.slideList.get(0).get("IsPlayed"));
    }

    @Test
    public void pickedImageBecomesTheBackground() throws Exception {
        // Writes a 4 by 4 PNG to pick; its byte length is compared with the stored background file
        // below.
        File picked = new File(app.home.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        drawerRow(R.id.layMSetBackground);
        // The background row starts a chooser for a result, and the intent it wraps is a content
        // pick of any image type.
        Intent chooser = shadowOf(app.home).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Returning the file URI as a successful result leads the screen to write a file of the
        // same length at URLString.RootImageBG and use it as the home background.
        shadowOf(app.home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        File bg = new File(URLString.RootImageBG);
        assertEquals(picked.length(), bg.length());
        assertTrue(app.home.findViewById(R.id.layHome).getBackground() instanceof BitmapDrawable);
        // A newly built Home also shows a bitmap background, so the choice outlives the activity
        // that received it.
        Home next = Robolectric.buildActivity(Home.class).setup().get();
        assertTrue(next.findViewById(R.id.layHome).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void hidingShortSongsRedrawsTheGrids() {
        drawerRow(R.id.layMHideFile);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The hide dialog's view is a LinearLayout, and its second child is the seconds field,
        // which is set to 10 here.
        LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(1)).setText("10");
        clickOk(dialog);
        assertEquals(10, MySession.getHideSecond(app.home));
        // Ten seconds drops one of the eight fixture songs, and the album, track and artist grids
        // are redrawn with the smaller counts.
        assertEquals(7, Home.songDataList.size());
        assertEquals("2 Song's", AppRunner.cell(app.grid(0), 1, R.id.txtCount));
        assertEquals("1 Song's", AppRunner.cell(app.grid(1), 2, R.id.txtCount));
        assertEquals("2 Song's", AppRunner.cell(app.grid(2), 1, R.id.txtCount));
    }

    @Test
    public void shareAndRateStartTheirIntents() {
        drawerRow(R.id.layMShareApp);
        // Share starts a chooser wrapping an ACTION_SEND whose text ends with the app's store
        // details path.
        Intent chooser = shadowOf(app.home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.quararo.musicplayer"));

        // The intents that rate starts are read from the application shadow.
        Application application = RuntimeEnvironment.getApplication();
        drawerRow(R.id.layMRateApp);
        // With activity checks off, Robolectric records the market-scheme intent even though
        // nothing resolves it.
        assertEquals("market://details?id=com.quararo.musicplayer",
                shadowOf(application).getNextStartedActivity().getDataString());
        // no market app here, only a browser
        String web = "https://play.google.com/store/apps/details?id=com.quararo.musicplayer";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, the market intent has no handler, so the rate row falls back to
        // the web address that the registered browser entry answers, and the home activity stays
        // open.
        shadowOf(application).checkActivities(true);
        drawerRow(R.id.layMRateApp);
        assertEquals(web, shadowOf(application).getNextStartedActivity().getDataString());
        assertFalse(app.home.isFinishing());
    }
}
