package classes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run, done as a device and Android do it: a display that draws a frame
 * every 16 ms, a device id, the main looper running while the app's requests answer on their
 * threads, and the building of each screen the app starts.
 */
public final class Host {

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void device() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "host-device");
    }

    private static NetworkInfo network;

    /** Takes the device's network away, or gives it back. */
    public static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on && manager.getActiveNetworkInfo() != null) network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    /** The manifest's launcher activity, as a user's tap on the app icon starts it. */
    public static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** Builds the activity that an intent names, as Android does when the app starts it. */
    public static Activity build(Intent intent) throws Exception {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the app for up to the given real time and returns the next screen it starts, or null. */
    public static Intent next(long millis) {
        long end = realMillis() + millis;
        do {
            step();
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        } while (realMillis() < end);
        return null;
    }

    /** Runs the app until the condition holds, for at most twenty real seconds; returns whether it held. */
    public static boolean until(BooleanSupplier condition) {
        long end = realMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (realMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    /** The machine's clock: under Robolectric, System.currentTimeMillis reads the paused test clock. */
    private static long realMillis() {
        return java.time.Instant.now().toEpochMilli();
    }

    /** 100 ms of the main looper and its frames, with time for requests on other threads. */
    public static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
