/*
 * Checks that the manifest's launcher intent targets SplashScreen, and that once that activity is
 * set up its logo is square with each side a seventh of AppData.width.
 */
package classes;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.appful.a1831.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherOpensSplashScreenWithLogoSizedFromScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        // The class is loaded by name from the intent, as a launcher would, and setup runs the
        // activity through create, start and resume.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        ImageView logo = (ImageView) splash.findViewById(R.id.logo);
        assertTrue(AppData.width > 0);
        // Integer division: a width of 1080 pixels gives 154-pixel sides, with the remainder
        // dropped.
        assertEquals(AppData.width / 7, logo.getLayoutParams().width);
        assertEquals(AppData.width / 7, logo.getLayoutParams().height);
    }
}
