/*
 * The start: runs the app in its host, Robolectric. It installs the host's part (Host), starts
 * MainActivity as the launcher would, follows it to Home, prints what Home's tabs show and saves a
 * picture of the screen as target/home.png. Run it with: mvn -q test -Dtest=StartApp
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quararo.musicplayer.Home;
import com.quararo.musicplayer.MainActivity;
import com.quararo.musicplayer.PagerAdapter;
import com.quararo.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.install(Host.SONGS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("MainActivity started " + next.getComponent().getShortClassName()
                + (main.isFinishing() ? " and finished" : ""));
        Home home = Robolectric.buildActivity(Home.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = home.findViewById(R.id.viewPager);
        int[] tabs = {R.id.txtTab0, R.id.txtTab1, R.id.txtTab2, R.id.txtTab3};
        for (int i = tabs.length - 1; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + ((TextView) home.findViewById(tabs[i])).getText());
            GridView grid = (GridView) ((PagerAdapter) pager.getAdapter()).getCurrentFragment(i).getView();
            for (int c = 0; c < grid.getAdapter().getCount(); c++) {
                View cell = grid.getAdapter().getView(c, null, grid);
                System.out.println("  " + ((TextView) cell.findViewById(R.id.txtTitle)).getText()
                        + "  " + ((TextView) cell.findViewById(R.id.txtCount)).getText());
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(home, "target/home.png");
        System.out.println("Screen saved as target/home.png");
    }

    static void save(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
