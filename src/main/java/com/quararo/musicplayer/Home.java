package com.quararo.musicplayer;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quararo.DB.DBClass;
import com.quararo.utils.MySession;
import com.quararo.utils.SetStatusBar;
import com.quararo.utils.URLString;

import java.util.ArrayList;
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
        if (key != null) {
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
        showSlide(title, list);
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

    public void openOptionDialog(HashMap<String, String> song) {
    }

    public void deletePlayList(String id) {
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
