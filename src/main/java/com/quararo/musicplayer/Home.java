/*
 * Runs the music player's main screen, built from the songs that loadSongs reads out of the media
 * store into songDataList, which the song panel and the playlist matching read from.
 * callSetSlideData turns the current TempData.SelectedType into a list of copied song maps and
 * hands it to showSlide, which shows it in the panel. selectSongFromListView plays a panel row,
 * and markPlayed flags the playing row in slideList by its songPath. The dialogs change playlists
 * through DBClass, favourites, hide limits, theme and sleep timer through MySession, then rebuild
 * the panel or the pager's grids that are affected.
 */
package com.quararo.musicplayer;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.text.format.DateUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quararo.DB.DBClass;
import com.quararo.utils.MySession;
import com.quararo.utils.SetStatusBar;
import com.quararo.utils.URLString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * Main screen: the four tabs over the songs of the media store, the song list panel ("slide")
 * that a grid cell or a drawer row opens, and the player.
 */
public class Home extends AppCompatActivity {

    /**
     * Replaced as a whole by loadSongs rather than cleared, so a list reference taken earlier
     * keeps the old songs.
     */
    public static ArrayList<HashMap<String, String>> songDataList = new ArrayList<HashMap<String, String>>();

    /**
     * Kept so DrawerAction.Config can be given the whole inflated layout.
     */
    View rootView;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    View laySlide;
    TextView txtSlideTitle;
    ListView listView;

    /**
     * Rows of the song panel; every row is a copy of a songDataList map, so the IsPlayed and
     * playlist-row keys written here never reach songDataList.
     */
    ArrayList<HashMap<String, String>> slideList = new ArrayList<HashMap<String, String>>();
    Song_List_Adapter song_list_adapter;
    /**
     * Type of the selection the panel shows: "PLAYLIST" adds the Remove from Playlist option, and
     * "Favorites Songs" makes a favourite change rebuild the panel.
     */
    String slideType = "";

    /**
     * Request code that onActivityResult matches to know the picked content is a background image.
     */
    static final int REQUEST_BG = 1;

    /**
     * Null whenever nothing plays; stopSong releases it before a new one is made.
     */
    MediaPlayer mediaPlayer;
    /**
     * The panel row being played, compared by songPath in markPlayed; null when stopped or when
     * starting failed.
     */
    HashMap<String, String> playingSong;
    /**
     * Runs the sleep runnable on the main thread, where the player and the list are touched.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DBClass opens this file, so it is set before any screen uses the database.
        URLString.RootDatabaseCache = getDatabasePath(DBClass.D_Name).getPath();

        // Inflated by hand so the root view can be passed to DrawerAction.Config below.
        rootView = getLayoutInflater().inflate(R.layout.activity_home, null);
        setContentView(rootView);
        SetStatusBar.set(this, R.color.colorPrimaryDark);
        TempData.Activity_Array.add(Home.this);

        laySlide = findViewById(R.id.laySlide);
        txtSlideTitle = (TextView) findViewById(R.id.txtSlideTitle);
        listView = (ListView) findViewById(R.id.listView);

        // songDataList is filled before the pager adapter is set.
        loadSongs();

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        int[] tabs = {R.id.txtTab0, R.id.txtTab1, R.id.txtTab2, R.id.txtTab3};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i for the listener, so tab i opens pager page i.
            final int page = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(page);
                }
            });
        }

        DrawerAction.Config(rootView, this);
        // Shows a background saved by an earlier setBG, if its file exists.
        showBG();
    }

    /**
     * Fills songDataList from the media store's music, leaving out songs under the hide limits of
     * MySession (0 hides none).
     */
    public void loadSongs() {
        // The long literals make the products long; a limit of 100 KB becomes 102400 bytes and a
        // limit of 30 s becomes 30000 ms.
        long minBytes = MySession.getHideKB(this) * 1024L;
        long minMillis = MySession.getHideSecond(this) * 1000L;
        // The loop reads these columns by index 0 to 9, so inserting a column shifts every index
        // after it.
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TRACK,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DATE_MODIFIED,
                MediaStore.Audio.Media.SIZE};
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // Only rows flagged as music are returned, sorted by title, which becomes the order of
        // songDataList and of All Songs.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        // A null cursor leaves the list empty, so songDataList ends up with no songs.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long duration = cursor.getLong(6);
                // Either limit hides the song: with a 100 KB limit a 90 KB song is skipped however
                // long it is.
                if (cursor.getLong(9) < minBytes || duration < minMillis) {
                    continue;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("ID", cursor.getString(0));
                map.put("songPath", cursor.getString(1));
                map.put("songTitle", cursor.getString(2));
                map.put("songArtist", cursor.getString(3));
                map.put("songTrack", cursor.getString(4));
                map.put("album", cursor.getString(5));
                // Minutes and zero-padded seconds: 245000 ms gives 245000 / 60000 = 4 and 245000 /
                // 1000 % 60 = 5, so "4:05".
                map.put("duration", String.format(Locale.US, "%d:%02d", duration / 60000, duration / 1000 % 60));
                // This key holds the album id, not a URL.
                map.put("thumb_url", cursor.getString(7));
                map.put("DATE_MODIFIED", cursor.getString(8));
                list.add(map);
            }
            cursor.close();
        }
        songDataList = list;
    }

    /**
     * Shows the songs of TempData.SelectedType in the song panel.
     */
    public void callSetSlideData() {
        // The selection's "Type" picks the case; "" + turns a missing value into "null", so the
        // equals calls below never see null.
        HashMap<String, String> selected = TempData.SelectedType;
        String type = "" + selected.get("Type");
        // Only ALBUM, TRACK and ARTIST set a key; the other types leave it null and fall through
        // to the later branches.
        String key = null;
        String title = "All Songs";
        if (type.equals("ALBUM")) {
            key = "album";
        } else if (type.equals("TRACK")) {
            key = "songTrack";
        } else if (type.equals("ARTIST")) {
            key = "songArtist";
        }
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        // Rows follow the order db.getSong returns; a stored song id with no match in
        // songDataList, such as a hidden song, adds no row.
        if (type.equals("PLAYLIST")) {
            title = "" + selected.get(DBClass.C_P_PlayListName);
            DBClass db = new DBClass(this, null, null, 0);
            Cursor cursor = db.getSong("" + selected.get(DBClass.C_P_ID));
            while (cursor.moveToNext()) {
                String songId = cursor.getString(cursor.getColumnIndex(DBClass.C_PS_SongID));
                // Every playlist row scans the whole song list, so the cost grows with rows times
                // songs.
                for (HashMap<String, String> song : songDataList) {
                    if (songId.equals(song.get("ID"))) {
                        HashMap<String, String> map = new HashMap<String, String>(song);
                        // The PlayListSong row, which Remove from Playlist deletes.
                        map.put(DBClass.C_PS_ID, cursor.getString(cursor.getColumnIndex(DBClass.C_PS_ID)));
                        list.add(map);
                    }
                }
            }
            cursor.close();
            db.CloseDB();
            db.close();
        } else if (type.equals("Favorites Songs")) {
            title = type;
            // Read once, rather than once per song as MySession.isFavorites would.
            HashSet<String> favorites = new HashSet<String>();
            for (HashMap<String, String> favorite : MySession.getFavouriteSongArray(this)) {
                favorites.add(favorite.get("songPath"));
            }
            for (HashMap<String, String> song : songDataList) {
                if (favorites.contains("" + song.get("songPath"))) {
                    list.add(new HashMap<String, String>(song));
                }
            }
        } else if (key != null) {
            // Grouped as the grids group them, songs without the key under "null".
            title = "" + selected.get(key);
            for (HashMap<String, String> song : songDataList) {
                if (title.equals("" + song.get(key))) {
                    list.add(new HashMap<String, String>(song));
                }
            }
        } else {
            // Any type not matched above, including LAST ADDED, starts from every song in title
            // order, and the title stays "All Songs" unless it is LAST ADDED.
            for (HashMap<String, String> song : songDataList) {
                list.add(new HashMap<String, String>(song));
            }
            // Last Added is every song, the newest first.
            if (type.equals("LAST ADDED")) {
                title = "Last Added";
                Collections.sort(list, new Comparator<HashMap<String, String>>() {
                    @Override
                    public int compare(HashMap<String, String> a, HashMap<String, String> b) {
                        // b before a gives descending order: a modification time of 1700 comes
                        // before 1600; a value that won't parse counts as 0 and sinks to the end.
                        // The sort is stable, so equal times keep title order.
                        return Long.compare(toLong(b.get("DATE_MODIFIED")), toLong(a.get("DATE_MODIFIED")));
                    }
                });
            }
        }
        // Set only after the list is built, so the option dialog's checks match the rows now
        // shown.
        slideType = type;
        showSlide(title, list);
    }

    /**
     * Returns 0 for null or non-numeric text, since Long.parseLong throws NumberFormatException
     * for both.
     */
    static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A new adapter is made for each list, and markPlayed runs first so the rows are drawn with
     * the right playing mark.
     */
    void showSlide(String title, ArrayList<HashMap<String, String>> list) {
        slideList = list;
        markPlayed();
        txtSlideTitle.setText(title);
        song_list_adapter = new Song_List_Adapter(this, slideList);
        listView.setAdapter(song_list_adapter);
        laySlide.setVisibility(View.VISIBLE);
    }

    void markPlayed() {
        // Each row's "IsPlayed" is rewritten, so the mark moves off the song that played before.
        for (HashMap<String, String> song : slideList) {
            boolean played = playingSong != null && playingSong.get("songPath").equals(song.get("songPath"));
            song.put("IsPlayed", played ? "1" : "0");
        }
    }

    /**
     * Plays the song at position of the song panel, stopping the one playing before.
     */
    public void selectSongFromListView(int position) {
        // position indexes slideList, the list the panel's adapter was built on.
        HashMap<String, String> song = slideList.get(position);
        // The previous player is released before a new one is made, so only one plays.
        stopSong();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(song.get("songPath"));
            // prepare loads the file synchronously on the main thread before start.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Set only once start returns, so a failed song never shows as playing.
            playingSong = song;
        } catch (Exception e) {
            e.printStackTrace();
            // Releases the half-set-up player and clears playingSong before telling the user.
            stopSong();
            Toast.makeText(this, "Can't play " + song.get("songTitle"), Toast.LENGTH_SHORT).show();
        }
        markPlayed();
        song_list_adapter.notifyDataSetChanged();
    }

    /**
     * With no player it only clears playingSong, so it can be called in any state.
     */
    void stopSong() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingSong = null;
    }

    /**
     * Options of a song row: add it to a playlist, add it to or remove it from the favourites, and,
     * while the panel shows a playlist, remove it from that playlist.
     */
    public void openOptionDialog(final HashMap<String, String> song) {
        final String path = "" + song.get("songPath");
        // Read once when the dialog opens; both the label and the action of item 1 use this value.
        final boolean isFavorite = MySession.isFavorites(this, path);
        ArrayList<String> items = new ArrayList<String>();
        items.add("Add to Playlist");
        items.add(isFavorite ? "Remove from Favorites" : "Add to Favorites");
        // Items are 0 playlist, 1 favourite, and 2 only for a playlist panel, so the final else
        // branch is reached only there.
        if (slideType.equals("PLAYLIST")) {
            items.add("Remove from Playlist");
        }
        new AlertDialog.Builder(this)
                .setTitle("" + song.get("songTitle"))
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openPlaylistDialog(song);
                        } else if (which == 1) {
                            if (isFavorite) {
                                MySession.removeFavorites(Home.this, path);
                            } else {
                                MySession.addFavorites(Home.this, path);
                            }
                            // Rebuilds the favourites panel so a removed song leaves it at once.
                            if (slideType.equals("Favorites Songs")) {
                                callSetSlideData();
                            }
                        } else {
                            DBClass db = new DBClass(Home.this, null, null, 0);
                            // C_PS_ID was put on the row by callSetSlideData's playlist branch and
                            // names the PlayListSong row, not the song.
                            db.deletePlayListSong("" + song.get(DBClass.C_PS_ID));
                            db.CloseDB();
                            db.close();
                            slideList.remove(song);
                            song_list_adapter.notifyDataSetChanged();
                        }
                    }
                }).show();
    }

    /**
     * Lists the stored playlists and a last item that names a new one; the song goes into the
     * chosen playlist.
     */
    void openPlaylistDialog(final HashMap<String, String> song) {
        // ids and names are parallel: index i of one belongs with index i of the other.
        final ArrayList<String> ids = new ArrayList<String>();
        final ArrayList<String> names = new ArrayList<String>();
        DBClass db = new DBClass(this, null, null, 0);
        Cursor cursor = db.getPlayList();
        while (cursor.moveToNext()) {
            ids.add(cursor.getString(cursor.getColumnIndex(DBClass.C_P_ID)));
            names.add(cursor.getString(cursor.getColumnIndex(DBClass.C_P_PlayListName)));
        }
        cursor.close();
        db.CloseDB();
        db.close();
        // The array gets one slot more than there are names; with two playlists it has length 3
        // and slot 2 becomes "New Playlist".
        String[] items = names.toArray(new String[names.size() + 1]);
        items[names.size()] = "New Playlist";
        new AlertDialog.Builder(this)
                .setTitle("Add to Playlist")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With two playlists, which 0 or 1 picks one, and which 2 equals
                        // ids.size() and opens the new-playlist dialog.
                        if (which < ids.size()) {
                            addToPlaylist(ids.get(which), names.get(which), song);
                        } else {
                            openNewPlaylistDialog(song);
                        }
                    }
                }).show();
    }

    void openNewPlaylistDialog(final HashMap<String, String> song) {
        final EditText edtName = new EditText(this);
        edtName.setHint("Playlist name");
        new AlertDialog.Builder(this)
                .setTitle("New Playlist")
                .setView(edtName)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = edtName.getText().toString().trim();
                        // A blank or all-space name closes the dialog without creating anything.
                        if (!name.equals("")) {
                            DBClass db = new DBClass(Home.this, null, null, 0);
                            // addPlayList returns the new playlist's id, used right away to add
                            // the song.
                            String id = db.addPlayList(name);
                            db.CloseDB();
                            db.close();
                            addToPlaylist(id, name, song);
                        }
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    void addToPlaylist(String id, String name, HashMap<String, String> song) {
        DBClass db = new DBClass(this, null, null, 0);
        db.addSong(id, name, "" + song.get("ID"));
        db.CloseDB();
        db.close();
        // The playlist grid is refreshed only when its fragment exists; otherwise
        // getCurrentFragment returns null and nothing is redrawn.
        Playlist_Fragment playlists = (Playlist_Fragment) pagerAdapter.getCurrentFragment(3);
        if (playlists != null) {
            playlists.callGetPlayList();
        }
        Toast.makeText(this, "Added to " + name, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only deletes the row from the database; nothing on screen is refreshed here.
     */
    public void deletePlayList(String id) {
        DBClass db = new DBClass(this, null, null, 0);
        db.deletePlaylist(id);
        db.CloseDB();
        db.close();
    }

    /**
     * Makes the song now playing the phone's default ringtone. Where the app may not write system
     * settings, the screen that grants it opens instead.
     */
    public void setRingTone() {
        if (playingSong == null) {
            Toast.makeText(this, "No song is playing", Toast.LENGTH_SHORT).show();
            return;
        }
        // From Android M the app needs the user's grant to write system settings; after granting
        // it the user must choose the action again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
            return;
        }
        // Builds the content URI of the song from its media id; a non-numeric id becomes 0.
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, toLong(playingSong.get("ID")));
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
        Toast.makeText(this, playingSong.get("songTitle") + " is your ringtone", Toast.LENGTH_SHORT).show();
    }

    /**
     * Picks an image with the system picker; onActivityResult makes it the background.
     */
    public void setBG() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The chooser lets the user pick from any app that returns an image.
        startActivityForResult(Intent.createChooser(intent, "Set Background"), REQUEST_BG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data, changes nothing.
        if (requestCode == REQUEST_BG && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picked image is copied into one fixed file, so each pick replaces the previous
            // background; the parent directory is created first.
            File file = new File(URLString.RootImageBG);
            file.getParentFile().mkdirs();
            // try-with-resources closes both streams even when copying fails.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Can't read that image", Toast.LENGTH_SHORT).show();
            }
            // Runs after a failed copy too, showing whatever the file now holds.
            showBG();
        }
    }

    /**
     * Shows the background image of URLString.RootImageBG, when there is one.
     */
    void showBG() {
        // createFromPath returns null when the file is missing or can't be decoded, leaving the
        // layout's own background.
        Drawable bg = Drawable.createFromPath(URLString.RootImageBG);
        if (bg != null) {
            findViewById(R.id.layHome).setBackground(bg);
        }
    }

    /**
     * Asks for the minutes after which playback stops.
     */
    public void setSleepTimer() {
        final EditText edtMinutes = new EditText(this);
        edtMinutes.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Prefilled with the stored minutes.
        edtMinutes.setText("" + MySession.getSleepTime(this));
        new AlertDialog.Builder(this)
                .setTitle("Sleep Timer (minutes)")
                .setView(edtMinutes)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is stored and then read back, so the delay uses the value
                        // MySession parses, not the raw text.
                        MySession.setSleepTime(Home.this, edtMinutes.getText().toString());
                        int minutes = MySession.getSleepTime(Home.this);
                        // Cancels any pending stop, so only the latest timer runs.
                        handler.removeCallbacks(sleep);
                        // The int minutes times a long constant gives a long: 30 minutes is 30 ×
                        // 60000 = 1800000 ms.
                        handler.postDelayed(sleep, minutes * DateUtils.MINUTE_IN_MILLIS);
                        Toast.makeText(Home.this, "Music stops in " + minutes + " minutes", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * Stops playback and clears the playing marks; the adapter is null if the panel was never
     * opened.
     */
    final Runnable sleep = new Runnable() {
        @Override
        public void run() {
            stopSong();
            markPlayed();
            if (song_list_adapter != null) {
                song_list_adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Asks for the size in KB and the length in seconds under which songs are hidden, then reloads
     * the songs and the grids.
     */
    public void setHideDialog() {
        final EditText edtKB = new EditText(this);
        edtKB.setHint("KB");
        edtKB.setText("" + MySession.getHideKB(this));
        final EditText edtSecond = new EditText(this);
        edtSecond.setHint("Seconds");
        edtSecond.setText("" + MySession.getHideSecond(this));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(edtKB);
        layout.addView(edtSecond);
        new AlertDialog.Builder(this)
                .setTitle("Hide songs under (KB, seconds)")
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both limits are stored before loadSongs reads them back; a song panel
                        // already open keeps its rows until it is opened again.
                        MySession.setHideKB(Home.this, edtKB.getText().toString());
                        MySession.setHideSecond(Home.this, edtSecond.getText().toString());
                        loadSongs();
                        refreshGrids();
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * Rebuilds the grids that exist, so they show the current songs and theme.
     */
    void refreshGrids() {
        // Pages 0 to 3 are album, track, artist and playlist; the casts depend on the pager
        // placing the fragments in that order, and a page not yet created is skipped.
        if (pagerAdapter.getCurrentFragment(0) != null) {
            ((Album_Fragment) pagerAdapter.getCurrentFragment(0)).callGetAlbum();
        }
        if (pagerAdapter.getCurrentFragment(1) != null) {
            ((Track_Fragment) pagerAdapter.getCurrentFragment(1)).callGetTrack();
        }
        if (pagerAdapter.getCurrentFragment(2) != null) {
            ((Artist_Fragment) pagerAdapter.getCurrentFragment(2)).callGetArtist();
        }
        if (pagerAdapter.getCurrentFragment(3) != null) {
            ((Playlist_Fragment) pagerAdapter.getCurrentFragment(3)).callGetPlayList();
        }
    }

    /**
     * Picks theme 1 to 4; the grids and the song list are drawn again in it.
     */
    public void setTheme() {
        new AlertDialog.Builder(this)
                .setTitle("Change Theme")
                .setItems(new String[]{"Theme 1", "Theme 2", "Theme 3", "Theme 4"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item index 0 to 3 is stored as theme "1" to "4".
                        MySession.setTheme(Home.this, "" + (which + 1));
                        refreshGrids();
                        // Only rebuilt if a panel was shown before; a new adapter makes every row
                        // be drawn again.
                        if (song_list_adapter != null) {
                            song_list_adapter = new Song_List_Adapter(Home.this, slideList);
                            listView.setAdapter(song_list_adapter);
                        }
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // When DrawerAction.isBack returns false, the press stops here and goes no further.
        if (!DrawerAction.isBack()) {
            return;
        }
        // An open song panel closes before the activity itself can be left.
        if (laySlide.getVisibility() == View.VISIBLE) {
            laySlide.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes a pending sleep stop so it can't run after the activity is gone, then releases
        // the player.
        handler.removeCallbacks(sleep);
        stopSong();
        super.onDestroy();
    }
}
