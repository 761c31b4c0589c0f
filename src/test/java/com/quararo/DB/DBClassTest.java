/*
 * Runs DBClass under Robolectric against a fresh temporary database file, checking how playlists
 * are listed and numbered, that a song goes into one playlist only once, and how deleting a song
 * row or a playlist affects what remains.
 */
package com.quararo.DB;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.quararo.utils.URLString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBClassTest {

    /**
     * Collects one column of every row as strings and closes the cursor, so each call needs a
     * fresh query.
     */
    static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndex(name)));
        }
        cursor.close();
        return values;
    }

    @Test
    public void playlistsAndTheirSongs() throws Exception {
        // A new temporary file gives each run an empty database, since DBClass opens the path in
        // RootDatabaseCache.
        URLString.RootDatabaseCache = File.createTempFile("playlists", ".db").getPath();
        DBClass db = new DBClass(RuntimeEnvironment.getApplication(), null, null, 0);
        db.createTable();
        String b = db.addPlayList("B");
        String a = db.addPlayList("a");
        String upperA = db.addPlayList("A");
        // Names come back in character-code order, so uppercase "A" and "B" come before lowercase
        // "a".
        assertEquals(List.of("A", "B", "a"), column(db.getPlayList(), DBClass.C_P_PlayListName));
        // Ids are handed out 1, 2, 3 in the order the playlists were added, not in the listed
        // order.
        assertEquals(List.of("1", "2", "3"), List.of(b, a, upperA));

        // a song added twice to one playlist is stored once, and may still go into another
        db.addSong(b, "B", "42");
        db.addSong(b, "B", "42");
        db.addSong(b, "B", "7");
        db.addSong(a, "a", "42");
        assertEquals(List.of("42", "7"), column(db.getSong(b), DBClass.C_PS_SongID));
        assertEquals(List.of("42"), column(db.getSong(a), DBClass.C_PS_SongID));

        // a PlayListSong row goes by its own _ID
        String row = column(db.getSong(b), DBClass.C_PS_ID).get(0);
        // The delete returns the number of rows removed.
        assertEquals(1, db.deletePlayListSong(row));
        assertEquals(List.of("7"), column(db.getSong(b), DBClass.C_PS_SongID));

        // deleting a playlist leaves the others; an unknown id deletes nothing
        assertEquals(1, db.deletePlaylist(a));
        assertEquals(0, db.deletePlaylist("99"));
        assertEquals(List.of("A", "B"), column(db.getPlayList(), DBClass.C_P_PlayListName));
        db.CloseDB();
        db.close();
    }
}
