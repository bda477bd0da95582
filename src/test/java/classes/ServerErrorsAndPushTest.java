/*
 * Drives the app under Robolectric against a freshly started backend to check what the user sees
 * when the server refuses a request (maintenance, a skewed clock, an ended session) and how push
 * messages are handled. Each test starts from the static state in AppData and Push that setUp
 * resets. tearDown stops whichever backend is current and restores the backend.data system
 * property, because the reload test points it at a changed copy. Tests either sign in through
 * DashboardTest's helpers and open an app row, or launch a single app by id. Push messages reach
 * GCMListener by building that service with an intent whose extras carry the message.
 */
package classes;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import backend.Backend;
import io.appful.a1831.R;

import static classes.DashboardTest.open;
import static classes.DashboardTest.signIn;
import static classes.DashboardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the user meets when the server says no (503, 401, non-ok replies), and push messages. */
@RunWith(RobolectricTestRunner.class)
public class ServerErrorsAndPushTest {

    /**
     * Two tests replace this with a new server mid-test, so tearDown always stops the current one.
     */
    private Backend backend;
    /**
     * The backend.data path as it was before the test, so tearDown can put it back after a test
     * swaps in a temp file.
     */
    private String data;

    @Before
    public void setUp() throws Exception {
        Host.device();
        // AppData and Push keep static values that outlive a test in the same JVM, so every value
        // a test relies on is reset here; the maintenance test expects to find this "-1" again
        // after returning to Login.
        AppData.app_id = "-1";
        AppData.session_id = "";
        AppData.offset = 0;
        AppData.appsList.clear();
        // All three settings on, matching the registration JSON that two tests compare against.
        AppData.importantOnly = AppData.news = AppData.videos = 1;
        // Cleared so a test only sees the token registered during its own run.
        Push.regId = null;
        // Read before the backend starts, so the original path is kept even if a test changes the
        // property.
        data = System.getProperty("backend.data");
        backend = DashboardTest.startBackend();
    }

    @After
    public void tearDown() {
        DashboardTest.settle();
        backend.stop();
        System.setProperty("backend.data", data);
    }

    /**
     * Clicks the given row of the signed-in app list, opens AppOverview and presses its button2.
     * It returns the overview so a test can press that button again; the caller opens whatever
     * screen comes next.
     */
    private static Activity openApp(int row) throws Exception {
        Login.list.performItemClick(null, row, 0);
        Activity overview = open(AppOverview.class);
        overview.findViewById(R.id.button2).performClick();
        return overview;
    }

    @Test
    public void maintenanceShowsDeathScreenWhoseExitReturnsToLogin() throws Exception {
        signIn();
        // Switched on only after sign-in, so the failure hits the request made when the app row is
        // opened.
        Backend.setMaintenance(true);
        openApp(0);
        Activity death = open(DeathScreen.class);
        assertEquals("Maintenance", text(death, R.id.textView1));
        assertEquals("The service is being updated. Please try again later.", text(death, R.id.textView2));
        assertEquals(View.VISIBLE, death.findViewById(R.id.button1).getVisibility());

        // Switched off before leaving, so the Login screen can load its two apps again.
        Backend.setMaintenance(false);
        death.findViewById(R.id.button1).performClick();
        open(Login.class);
        // Leaving the death screen puts the chosen app back to the dashboard id.
        assertEquals("-1", AppData.app_id);
        assertTrue(Host.until(() -> Login.list.getCount() == 2 && Login.list.getVisibility() == View.VISIBLE));
    }

    @Test
    public void wrongClockShowsBannerAndTheNextTryPasses() throws Exception {
        signIn();
        // A 600-second skew makes the one-time password fail, and the app is expected to adopt
        // that offset from the reply, to within one second.
        Backend.setSkew(600);
        Activity overview = openApp(0);
        assertTrue(Host.until(() -> AppOverview.fehler.getText().toString().equals("Invalid one-time password")));
        assertTrue(Math.abs(AppData.offset - 600) <= 1);

        // Pressing the same overview button again now passes with the corrected offset and reaches
        // Blog.
        overview.findViewById(R.id.button2).performClick();
        open(Blog.class);
    }

    @Test
    public void endedSessionOpensLoginLoggedOut() throws Exception {
        signIn();
        backend.stop();
        // A new server instance replaces the one signIn used, so the next request carries a
        // session the server is expected to treat as ended.
        backend = Backend.start();
        openApp(0);
        open(Login.class);
        assertTrue(Host.until(() -> AppData.session_id.isEmpty()));
        // The login form sits on screen (its top above the screen height) while the app list stays
        // hidden.
        assertTrue(Login.formLayout.getY() < AppData.height);
        assertEquals(View.GONE, Login.list.getVisibility());
    }

    @Test
    public void blogShowsTheServersError() throws Exception {
        AppData.app_id = "YOUR_APP_ID";
        Host.build(Host.launcher());
        Intent blog = Host.next(10000);
        // The intent the launcher led to is built only after the skew is set, so Blog's own
        // request is the one that fails.
        Backend.setSkew(600);
        Host.build(blog);
        assertTrue(Host.until(() -> Blog.fehler.getText().toString().equals("Invalid one-time password")));
    }

    @Test
    public void loginRegistersTheTokenAndSettingsReadItBack() throws Exception {
        signIn();
        // The token may reach the server after signIn returns, hence the wait before reading the
        // registration.
        assertTrue(Host.until(() -> backend.registration(Push.regId) != null));
        assertEquals("{\"importantOnly\":1,\"news\":1,\"videos\":1}", backend.registration(Push.regId).toString());

        // This device's stored settings say no videos; the server's registration says yes.
        AppData.videos = 0;
        // The device now stores videos=0; opening Blog must take the server's 1 into both the
        // checkbox and AppData.videos.
        AppData.updateSettings();
        openApp(0);
        Activity blog = open(Blog.class);
        CheckBox videos = (CheckBox) blog.findViewById(R.id.videoCheck);
        assertTrue(Host.until(videos::isChecked));
        assertEquals(1, AppData.videos);
    }

    @Test
    public void pushMessageNotifiesAndOpensThePost() throws Exception {
        AppData.app_id = "YOUR_APP_ID";
        Host.build(Host.launcher());
        open(Blog.class);
        assertTrue(Host.until(() -> backend.registration(Push.regId) != null));
        assertEquals("{\"importantOnly\":1,\"news\":1,\"videos\":1}", backend.registration(Push.regId).toString());

        // Extras as key/value pairs: the notification text and a post reference with id 3.
        deliver("message", "Street food guide is out", "post", "{\"id\":\"3\"}");
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Blog Reader", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Street food guide is out", shadowOf(shown.get(0)).getContentText().toString());

        // The intent wrapped in the notification's PendingIntent: it goes through SplashScreen
        // with showPost set to the post id.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("3", tap.getStringExtra("showPost"));
        Host.build(tap);
        Activity post = open(PostContent.class);
        assertEquals("3", PostContent.post.getId());

        // Sending without a comment is refused with an error text.
        post.findViewById(R.id.button1).performClick();
        assertTrue(Host.until(() -> PostContent.fehler.getText().toString().equals("Please write a comment first")));
    }

    @Test
    public void reloadPushLoadsTheAppInfoAgain() throws Exception {
        AppData.app_id = "YOUR_APP_ID";
        Host.build(Host.launcher());
        open(Blog.class);

        // The app's design is changed on the server.
        JSONObject changed = new JSONObject(new String(Files.readAllBytes(new File(data).toPath()), StandardCharsets.UTF_8));
        changed.getJSONObject("apps").getJSONObject("YOUR_APP_ID").getJSONObject("info").getJSONObject("design").put("id", 5);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), changed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", file.getPath());
        backend.stop();
        backend = Backend.start();

        // A status push is expected to reload the app info silently: design_id becomes "5" and no
        // notification is posted.
        deliver("status", "3");
        assertTrue(Host.until(() -> "5".equals(AppInfo.design_id)));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    /**
     * Extras must come in key, value order with an even count. The service is created and one
     * start command runs, which the GcmListenerService stub turns into a direct onMessageReceived
     * call.
     */
    private static void deliver(String... extras) {
        Intent intent = new Intent(Host.app(), GCMListener.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Robolectric.buildService(GCMListener.class, intent).create().startCommand(0, 1);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
