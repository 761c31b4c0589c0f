/*
 * The host's part of a run under Robolectric, shared by the start (StartApp) and the tests: the
 * stand-in media store filled from a songs file, the media player told those paths, the app's
 * permissions granted, and background tasks run in place so that their results are ready at once.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Host {

    public static final String SONGS = "stubs/host/songs.tsv";

    /**
     * Installs the host and fills the media store from the songs file (a tab-separated line per song:
     * title, artist, album, track, duration in ms, size in bytes, date modified, path). Returns the
     * paths in file order.
     */
    public static List<String> install(String songsFile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_PHONE_STATE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        List<String> paths = new ArrayList<>();
        List<String> albums = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(songsFile))) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\t");
            if (!albums.contains(f[2])) {
                albums.add(f[2]);
            }
            ContentValues v = new ContentValues();
            v.put(MediaStore.Audio.Media.TITLE, f[0]);
            v.put(MediaStore.Audio.Media.ARTIST, f[1]);
            v.put(MediaStore.Audio.Media.ALBUM, f[2]);
            v.put(MediaStore.Audio.Media.ALBUM_ID, albums.indexOf(f[2]) + 1);
            v.put(MediaStore.Audio.Media.TRACK, Integer.parseInt(f[3]));
            v.put(MediaStore.Audio.Media.DURATION, Long.parseLong(f[4]));
            v.put(MediaStore.Audio.Media.SIZE, Long.parseLong(f[5]));
            v.put(MediaStore.Audio.Media.DATE_MODIFIED, Long.parseLong(f[6]));
            v.put(MediaStore.Audio.Media.DATA, f[7]);
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f[7]),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(f[4]), 0));
            paths.add(f[7]);
        }
        return paths;
    }
}
