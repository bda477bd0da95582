package classes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;

import backend.Backend;
import io.appful.a1831.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard build (app id "-1"): Login, the apps list, AppOverview and an app opened from it. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        Host.device();
        AppData.app_id = "-1";
        AppData.session_id = "";
        AppData.offset = 0;
        AppData.appsList.clear();
        backend = startBackend();
    }

    @After
    public void tearDown() {
        settle();
        backend.stop();
    }

    /**
     * Starts the backend. Glide outlives a test, and a load whose answer was still queued when the
     * last test ended would hold every later load of that image: each test gets a new Glide. The
     * JVM's first, slow TLS connection is made here, not inside the app's first wait.
     */
    static Backend startBackend() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);
        Backend backend = Backend.start();
        new URL("https://api.builder.example/images/icon.png").openStream().close();
        return backend;
    }

    /**
     * Lets the app's requests end before the backend stops, so none reaches the next test's backend.
     * execute() runs them one after another on AsyncTask's serial executor, whose active task is
     * null only when none runs or waits; the pool's counts miss a task handed to a new thread.
     */
    static void settle() {
        Host.until(() -> serialActive() == null && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static Object serialActive() {
        try {
            Field active = AsyncTask.SERIAL_EXECUTOR.getClass().getDeclaredField("mActive");
            active.setAccessible(true);
            synchronized (AsyncTask.SERIAL_EXECUTOR) {
                return active.get(AsyncTask.SERIAL_EXECUTOR);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Activity open(Class<?> screen) throws Exception {
        Intent intent = Host.next(10000);
        assertNotNull("no screen started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Host.build(intent);
    }

    /** Launches the dashboard build and signs in as demo/demo: the Login screen with the apps list. */
    static void signIn() throws Exception {
        Host.build(Host.launcher());
        open(Login.class);
        Login.username.setText("demo");
        Login.password.setText("demo");
        Login.login.performClick();
        assertTrue(Host.until(() -> Login.list.getCount() == 2));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signInShowsAppsAndTheirOverview() throws Exception {
        Host.build(Host.launcher());
        Activity login = open(Login.class);

        Login.username.setText("demo");
        Login.password.setText("wrong");
        Login.login.performClick();
        assertEquals(login.getString(R.string.loading), Login.login.getText().toString());
        assertTrue(Host.until(() -> Login.fehler.getText().toString().equals("Wrong username or password")));
        assertEquals(login.getString(R.string.login), Login.login.getText().toString());

        Login.password.setText("demo");
        Login.login.performClick();
        assertTrue(Host.until(() -> Login.list.getCount() == 2 && Login.list.getVisibility() == View.VISIBLE));
        assertTrue(Host.until(() -> Login.list.getChildCount() == 2));
        View row = Login.list.getChildAt(0);
        assertEquals("Travel Notes", ((TextView) row.findViewById(R.id.appTitle)).getText().toString());
        assertEquals("1.2 Live", ((TextView) row.findViewById(R.id.appInfo)).getText().toString());
        ImageView icon = (ImageView) row.findViewById(R.id.appIcon);
        assertTrue(Host.until(() -> icon.getDrawable() != null));

        Login.list.performItemClick(row, 0, 0);
        Activity overview = open(AppOverview.class);
        assertEquals("2001", AppData.app_id);
        assertEquals("Travel Notes", text(overview, R.id.textView1));
        assertEquals("1.2 Live", text(overview, R.id.textView2));
        assertEquals("1520", text(overview, R.id.TextView03));
        assertEquals("310", text(overview, R.id.TextView04));
        assertEquals("12", text(overview, R.id.TextView05));
        ImageView logo = (ImageView) overview.findViewById(R.id.imageView2);
        assertTrue(Host.until(() -> logo.getDrawable() != null));
        // Laid out, the hidden error banner asks for no further layout pass.
        View banner = overview.findViewById(R.id.textView9);
        assertTrue(Host.until(() -> !banner.isLayoutRequested()));
        GradientDrawable dot = (GradientDrawable) overview.findViewById(R.id.view6).getBackground();
        assertEquals(Color.parseColor("#2a9d8f"), dot.getColor().getDefaultColor());

        overview.findViewById(R.id.button2).performClick();
        Activity blog = open(Blog.class);
        assertEquals("7", AppInfo.design_id);

        blog.onBackPressed();
        Activity again = open(Login.class);
        assertEquals("-1", AppData.app_id);
        assertTrue(Host.until(() -> Login.list.getCount() == 2 && Login.list.getVisibility() == View.VISIBLE));

        again.findViewById(R.id.button2).performClick();
        assertTrue(Host.until(() -> AppData.session_id.isEmpty() && Login.list.getVisibility() == View.GONE));
        assertTrue(Host.until(() -> Login.formLayout.getY() < AppData.height));
        assertEquals("", Login.username.getText().toString());
    }

    @Test
    public void restartResumesTheStoredSession() throws Exception {
        signIn();
        restart();
        Host.build(Host.launcher());
        open(Login.class);
        assertTrue(Host.until(() -> Login.list.getCount() == 2 && Login.list.getVisibility() == View.VISIBLE));
        assertTrue(Login.formLayout.getY() > AppData.height);

        Login.list.performItemClick(null, 1, 0);
        open(AppOverview.class).findViewById(R.id.button2).performClick();
        open(Blog.class);
        assertEquals("9", AppInfo.design_id);

        restart();
        Host.build(Host.launcher());
        Activity blog = open(Blog.class);
        assertEquals("2002", AppData.app_id);
        assertEquals("9", AppInfo.design_id);

        // After a logout, a restart shows the plain form and nothing else.
        blog.onBackPressed();
        Activity login = open(Login.class);
        settle();
        login.findViewById(R.id.button2).performClick();
        assertTrue(Host.until(() -> AppData.session_id.isEmpty() && Login.list.getVisibility() == View.GONE));
        restart();
        Host.build(Host.launcher());
        open(Login.class);
        settle();
        assertNull(Host.next(1000));
        assertEquals("", Login.fehler.getText().toString());
        assertTrue(Login.formLayout.getY() < AppData.height);
    }

    /** A new process: the old one's requests have ended, the statics are back at their build values, the stored files remain. */
    static void restart() {
        settle();
        AppData.app_id = "-1";
        AppData.session_id = "";
        AppData.appsList.clear();
        AppInfo.design_id = "";
    }
}
