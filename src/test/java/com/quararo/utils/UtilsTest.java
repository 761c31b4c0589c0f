/*
 * Unit-tests the com.quararo.utils helpers under Robolectric with native graphics at xhdpi:
 * MySession's stored settings and song lists, the rounded-corner transformation, image loading
 * into views, the zoom dialog's pinch gesture, location comparison and distance, and small
 * conversion and JSON helpers. Static helpers build solid bitmaps, PNG files, fixed-size image
 * views, two-finger touch events and location fixes, and loaded runs the main looper until an
 * asynchronous image load has set a bitmap.
 */
package com.quararo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quararo.musicplayer.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class UtilsTest {
    /**
     * The application context backs MySession's storage, so each test reads back the values it set
     * itself.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sessionSettingsRoundTripAndFallBack() {
        // Before anything is set, the getters return 5 minutes, theme "1" and 0 KB.
        assertEquals(5, MySession.getSleepTime(context));
        assertEquals("1", MySession.getTheme(context));
        assertEquals(0, MySession.getHideKB(context));
        MySession.setTheme(context, "3");
        MySession.setSleepTime(context, "20");
        // A size that is not a number reads back as 0.
        MySession.setHideKB(context, "abc");
        MySession.setHideSecond(context, "30");
        MySession.setIsShuffle(context, "1");
        MySession.setUserAccessToken(context, "token");
        assertEquals("3", MySession.getTheme(context));
        assertEquals(20, MySession.getSleepTime(context));
        assertEquals(0, MySession.getHideKB(context));
        assertEquals(30, MySession.getHideSecond(context));
        assertEquals("1", MySession.getIsShuffle(context));
        assertEquals("token", MySession.getUserAccessToken(context));
    }

    @Test
    public void sessionSongListsAreStoredAsJson() {
        // Adding the same path twice keeps it once, so two distinct paths give a size of 2.
        MySession.addFavorites(context, "/a.mp3");
        MySession.addFavorites(context, "/a.mp3");
        MySession.addFavorites(context, "/b.mp3");
        assertEquals(2, MySession.getFavouriteSongArray(context).size());
        assertTrue(MySession.isFavorites(context, "/a.mp3"));
        MySession.removeFavorites(context, "/a.mp3");
        assertFalse(MySession.isFavorites(context, "/a.mp3"));
        assertTrue(MySession.isFavorites(context, "/b.mp3"));

        HashMap<String, String> song = new HashMap<>();
        song.put("songTitle", "Salt Wind");
        ArrayList<HashMap<String, String>> songs = new ArrayList<>();
        songs.add(song);
        MySession.addSelectedSongsArray(context, songs);
        MySession.addPlayedSongArray(context, songs);
        assertEquals(songs, MySession.getSelectedSongsArray(context));
        // Clearing the played list leaves the selected list unchanged.
        MySession.clearPlayedSongArray(context);
        assertEquals(0, MySession.getPlayedSongArray(context).size());
        assertEquals(songs, MySession.getSelectedSongsArray(context));
    }

    /**
     * Returns a square ARGB bitmap filled with a single colour.
     */
    static Bitmap solid(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void roundedTransformationRoundsCornersInsideItsMargin() {
        // Radius 20 and margin 5: (50,6) lies just inside the margin and stays red, while (50,2)
        // in the margin band is transparent. The corner arc is centred at (25,25), so (7,7), about
        // 25.5 px away, is transparent and (25,25) is red. Keys match for equal radius and differ
        // when it changes.
        RoundedTransformation rounded = new RoundedTransformation(20, 5);
        Bitmap out = rounded.transform(solid(100, Color.RED));
        assertEquals(Color.RED, out.getPixel(50, 50));
        assertEquals(Color.RED, out.getPixel(50, 6));
        assertEquals(0, Color.alpha(out.getPixel(50, 2)));
        assertEquals(0, Color.alpha(out.getPixel(7, 7)));
        assertEquals(Color.RED, out.getPixel(25, 25));
        assertEquals(rounded.key(), new RoundedTransformation(20, 5).key());
        assertNotEquals(rounded.key(), new RoundedTransformation(10, 5).key());
    }

    /** Runs the clock until Picasso, which hands its results on in timed batches, has set a bitmap on the view. */
    static Bitmap loaded(ImageView view) throws InterruptedException {
        // Gives up after 500 rounds, about 5 s of real sleep plus 25 s of looper time; if no
        // bitmap arrived by then, the cast or getBitmap call below fails.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Gives the view a fixed 40 by 40 size by measuring and laying it out before any image is
     * loaded into it.
     */
    static ImageView sized(Context context) {
        ImageView view = new ImageView(context);
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 40, 40);
        return view;
    }

    static String savePng(File file, int color) throws Exception {
        // Creates any missing parent folders, then writes a 40 by 40 PNG of the colour and returns
        // its path.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(40, color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void setImageLoadsAFileAndABlankNameLoadsTemp() throws Exception {
        // The file sits under RootImagePathHide, and setCurvImage receives only the part of the
        // path after that root.
        savePng(new File(URLString.RootImagePathHide + "/cover.png"), Color.BLUE);
        ImageView curved = sized(context);
        SetImage.setCurvImage(context, "/cover.png", curved, R.drawable.playicongray);
        Bitmap bitmap = loaded(curved);
        assertEquals(Color.BLUE, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        // The curved variant leaves the corner pixel transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));

        ImageView blank = sized(context);
        // An empty name still produces a bitmap, whose centre pixel is checked against a fixed
        // colour value.
        SetImage.setImage(context, "", blank, R.drawable.playicongray);
        bitmap = loaded(blank);
        assertEquals(0xFF9E9E9E, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    static MotionEvent twoFingers(long down, int action, float left, float right) {
        // Pointer 0 keeps id 0 and pointer 1 gets id 1; both sit at y 300 at the given x
        // positions, sharing the gesture's down time.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = left;
        coords[1].x = right;
        coords[0].y = coords[1].y = 300;
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void zoomDialogShowsTheFileAndZoomsOnAScaleGesture() throws Exception {
        String path = savePng(new File(context.getCacheDir(), "zoom.png"), Color.GREEN);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageZoom_Dialog dialog = new ImageZoom_Dialog(activity, path);
        dialog.show();
        TouchImageView image = dialog.findViewById(R.id.img_fullscreen);
        // At 600 px square, the 40 px image fits at a scale of 15, the fitted value used below.
        image.layout(0, 0, 600, 600);
        assertNotNull(loaded(image));
        assertNotEquals(ImageView.ScaleType.MATRIX, image.getScaleType());

        long down = SystemClock.uptimeMillis();
        // The fingers start 200 px apart and move 40 px outward on each side per step; after ten
        // steps they are 1000 px apart, a five-fold spread. The scale must then exceed 1.5 times
        // the fitted 15, stay equal on both axes, and leave the view in MATRIX mode.
        MotionEvent first = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 300, 0);
        image.dispatchTouchEvent(first);
        image.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 400));
        for (int step = 1; step <= 10; step++) {
            image.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, 200 - 40 * step, 400 + 40 * step));
        }
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        float fitted = 600f / 40f;
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        assertTrue("scale " + values[Matrix.MSCALE_X], values[Matrix.MSCALE_X] > fitted * 1.5f);
        assertEquals(values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y], 0.001f);
    }

    /**
     * Builds a fix at longitude 10 with the given provider, time in ms, accuracy and latitude.
     */
    static Location fix(String provider, long time, float accuracy, double latitude) {
        Location location = new Location(provider);
        location.setTime(time);
        location.setAccuracy(accuracy);
        location.setLatitude(latitude);
        location.setLongitude(10);
        return location;
    }

    @Test
    public void checkLocationPicksTheBetterFixAndMeasuresDistance() {
        // One degree of latitude is about 111 km, so the distance is checked as 111100 m within
        // 100 m.
        assertEquals(111100, CheckLocation.meterDistanceBetweenPoints(45, 10, 46, 10), 100);
        Location best = fix("gps", 0, 20, 45);
        // Any fix beats having none.
        assertTrue(CheckLocation.isBetterLocation(best, null));
        // At the same time, a smaller accuracy radius wins.
        assertTrue(CheckLocation.isBetterLocation(fix("gps", 0, 10, 45), best));
        // older and less accurate, in the same place
        assertFalse(CheckLocation.isBetterLocation(fix("network", 0, 50, 45), best));
        // newer by more than the window, and no less accurate
        assertTrue(CheckLocation.isBetterLocation(fix("network", 61000, 20, 45), best));
        // as accurate, somewhere else
        assertTrue(CheckLocation.isBetterLocation(fix("network", 0, 20, 45.01), best));
    }

    @Test
    public void smallHelpersConvertAndWrap() throws Exception {
        // At xhdpi the density factor is 2, so 10 converts to 20.
        assertEquals(20, ConverPIXtoDPI.PIXtoDPI(context, 10));
        assertEquals("xhdpi", ConverPIXtoDPI.getDensityName(context));
        assertEquals(0xFF388E3C, GetResources.getColor(context, R.color.clr_theme3));
        assertNotNull(GetResources.getDrawable(context, R.drawable.playicongray));
        // SetData yields a JSON object string with ColumnName and ColumnData keys, and
        // SetParameter returns the same string for the same pair.
        JSONObject pair = new JSONObject(OB.SetData("Name", "Value"));
        assertEquals("Name", pair.getString("ColumnName"));
        assertEquals("Value", pair.getString("ColumnData"));
        assertEquals(OB.SetData("a", "b"), OB.SetParameter("a", "b"));
    }
}
