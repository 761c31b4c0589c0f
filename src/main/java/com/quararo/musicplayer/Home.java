package com.quararo.musicplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quararo.DB.DBClass;
import com.quararo.utils.MySession;
import com.quararo.utils.SetStatusBar;
import com.quararo.utils.URLString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Main screen: the four tabs over the songs of the media store, the song list panel ("slide")
 * that a grid cell or a drawer row opens, and the player.
 */
public class Home extends AppCompatActivity {

    public static ArrayList<HashMap<String, String>> songDataList = new ArrayList<HashMap<String, String>>();

    View rootView;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    View laySlide;
    TextView txtSlideTitle;
    ListView listView;

    ArrayList<HashMap<String, String>> slideList = new ArrayList<HashMap<String, String>>();
    Song_List_Adapter song_list_adapter;
    String slideType = "";

    MediaPlayer mediaPlayer;
    String playingPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DBClass opens this file, so it is set before any screen uses the database.
        URLString.RootDatabaseCache = getDatabasePath(DBClass.D_Name).getPath();

        rootView = getLayoutInflater().inflate(R.layout.activity_home, null);
        setContentView(rootView);
        SetStatusBar.set(this, R.color.colorPrimaryDark);
        TempData.Activity_Array.add(Home.this);

        laySlide = findViewById(R.id.laySlide);
        txtSlideTitle = (TextView) findViewById(R.id.txtSlideTitle);
        listView = (ListView) findViewById(R.id.listView);

        loadSongs();

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        int[] tabs = {R.id.txtTab0, R.id.txtTab1, R.id.txtTab2, R.id.txtTab3};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(page);
                }
            });
        }

        DrawerAction.Config(rootView, this);
    }

    /**
     * Fills songDataList from the media store's music, leaving out songs under the hide limits of
     * MySession (0 hides none).
     */
    public void loadSongs() {
        long minBytes = MySession.getHideKB(this) * 1024L;
        long minMillis = MySession.getHideSecond(this) * 1000L;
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
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long duration = cursor.getLong(6);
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
                map.put("duration", String.format(Locale.US, "%d:%02d", duration / 60000, duration / 1000 % 60));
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
        HashMap<String, String> selected = TempData.SelectedType;
        String type = "" + selected.get("Type");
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
        if (type.equals("PLAYLIST")) {
            title = "" + selected.get(DBClass.C_P_PlayListName);
            DBClass db = new DBClass(this, null, null, 0);
            Cursor cursor = db.getSong("" + selected.get(DBClass.C_P_ID));
            while (cursor.moveToNext()) {
                String songId = cursor.getString(cursor.getColumnIndex(DBClass.C_PS_SongID));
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
        } else if (type.equals("LAST ADDED")) {
            title = "Last Added";
            for (HashMap<String, String> song : songDataList) {
                list.add(new HashMap<String, String>(song));
            }
            Collections.sort(list, new Comparator<HashMap<String, String>>() {
                @Override
                public int compare(HashMap<String, String> a, HashMap<String, String> b) {
                    return Long.compare(toLong(b.get("DATE_MODIFIED")), toLong(a.get("DATE_MODIFIED")));
                }
            });
        } else if (type.equals("Favorites Songs")) {
            title = type;
            for (HashMap<String, String> song : songDataList) {
                if (MySession.isFavorites(this, "" + song.get("songPath"))) {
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
            for (HashMap<String, String> song : songDataList) {
                list.add(new HashMap<String, String>(song));
            }
        }
        slideType = type;
        showSlide(title, list);
    }

    static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void showSlide(String title, ArrayList<HashMap<String, String>> list) {
        slideList = list;
        markPlayed();
        txtSlideTitle.setText(title);
        song_list_adapter = new Song_List_Adapter(this, slideList);
        listView.setAdapter(song_list_adapter);
        laySlide.setVisibility(View.VISIBLE);
    }

    void markPlayed() {
        for (HashMap<String, String> song : slideList) {
            song.put("IsPlayed", playingPath.equals(song.get("songPath")) ? "1" : "0");
        }
    }

    /**
     * Plays the song at position of the song panel, stopping the one playing before.
     */
    public void selectSongFromListView(int position) {
        HashMap<String, String> song = slideList.get(position);
        stopSong();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(song.get("songPath"));
            mediaPlayer.prepare();
            mediaPlayer.start();
            playingPath = song.get("songPath");
        } catch (Exception e) {
            e.printStackTrace();
            stopSong();
            Toast.makeText(this, "Can't play " + song.get("songTitle"), Toast.LENGTH_SHORT).show();
        }
        markPlayed();
        song_list_adapter.notifyDataSetChanged();
    }

    void stopSong() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingPath = "";
    }

    /**
     * Options of a song row: add it to a playlist, add it to or remove it from the favourites, and,
     * while the panel shows a playlist, remove it from that playlist.
     */
    public void openOptionDialog(final HashMap<String, String> song) {
        final String path = "" + song.get("songPath");
        final boolean isFavorite = MySession.isFavorites(this, path);
        ArrayList<String> items = new ArrayList<String>();
        items.add("Add to Playlist");
        items.add(isFavorite ? "Remove from Favorites" : "Add to Favorites");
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
                            if (slideType.equals("Favorites Songs")) {
                                callSetSlideData();
                            }
                        } else {
                            DBClass db = new DBClass(Home.this, null, null, 0);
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
        String[] items = names.toArray(new String[names.size() + 1]);
        items[names.size()] = "New Playlist";
        new AlertDialog.Builder(this)
                .setTitle("Add to Playlist")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
                        if (!name.equals("")) {
                            DBClass db = new DBClass(Home.this, null, null, 0);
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
        Playlist_Fragment playlists = (Playlist_Fragment) pagerAdapter.getCurrentFragment(3);
        if (playlists != null) {
            playlists.callGetAlbum();
        }
        Toast.makeText(this, "Added to " + name, Toast.LENGTH_SHORT).show();
    }

    public void deletePlayList(String id) {
        DBClass db = new DBClass(this, null, null, 0);
        db.deletePlaylist(id);
        db.CloseDB();
        db.close();
    }

    public void setRingTone() {
    }

    public void setBG() {
    }

    public void setSleepTimer() {
    }

    public void setHideDialog() {
    }

    public void setTheme() {
    }

    @Override
    public void onBackPressed() {
        if (!DrawerAction.isBack()) {
            return;
        }
        if (laySlide.getVisibility() == View.VISIBLE) {
            laySlide.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        stopSong();
        super.onDestroy();
    }
}
