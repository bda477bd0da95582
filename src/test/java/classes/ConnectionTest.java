/*
 * Drives the app's Connection against a local Backend and checks what comes back and what it
 * starts: the post list paged by start date, a clock skew that is refused once and then passes, an
 * unknown session that opens Login, and maintenance that opens DeathScreen. setUp gives every test
 * the same AppData statics and a new backend. tearDown clears the backend's static skew and
 * maintenance switches before stopping it, so no later test starts out refused.
 */
package classes;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules every request rests on, through the app's own Connection. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    private Backend backend;

    @Before
    public void setUp() {
        Host.device();
        AppData.context = Host.app();
        AppData.lang = "en";
        AppData.udid = "host-device";
        AppData.app_id = "YOUR_APP_ID";
        AppData.session_id = "";
        // The offset starts at zero so the skew test can see the refusal make it positive.
        AppData.offset = 0;
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        Backend.setSkew(0);
        Backend.setMaintenance(false);
        backend.stop();
    }

    private static JSONObject call(String path, String... keysAndValues) throws Exception {
        HashMap<String, String> info = new HashMap<>();
        // Arguments alternate key, value; an odd count reads one past the end of the array and
        // throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            info.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Waits at most ten seconds for the task's JSON result and fails with a timeout past that.
        return new Connection("https://api.blogplatform.example/v1/" + path, info, "Blog").execute().get(10, TimeUnit.SECONDS);
    }

    @Test
    public void postsPageByStartDate() throws Exception {
        JSONObject first = call("posts/list", "page_id", "101").getJSONObject("payload");
        JSONArray posts = first.getJSONArray("posts");
        assertEquals(20, posts.length());
        assertTrue(first.getJSONArray("slider").length() > 0);

        // The 20th post's time becomes start_date, so the next page holds only the 5 remaining
        // posts, each older than it, and no slider.
        long last = posts.getJSONObject(19).getLong("time");
        JSONObject next = call("posts/list", "page_id", "101", "start_date", String.valueOf(last)).getJSONObject("payload");
        assertEquals(5, next.getJSONArray("posts").length());
        for (int i = 0; i < 5; i++) {
            assertTrue(next.getJSONArray("posts").getJSONObject(i).getLong("time") < last);
        }
        assertTrue(next.isNull("slider"));
    }

    @Test
    public void otpMismatchIsAnsweredWithServertimeAndTheNextRequestPasses() throws Exception {
        Backend.setSkew(3600);
        JSONObject refused = call("app/info");
        assertTrue(refused.has("servertime"));
        // The refusal leaves a positive offset behind, and the repeated call below is accepted
        // with it.
        assertTrue(AppData.offset > 0);

        assertEquals("ok", call("app/info").getString("status"));
    }

    @Test
    public void unknownSessionOpensLogin() throws Exception {
        AppData.session_id = "ended";
        JSONObject refused = call("posts/list", "session_id", "ended", "page_id", "101");
        // A refused session gives neither servertime nor payload, and Login is the next activity
        // started.
        assertFalse(refused.has("servertime"));
        assertFalse(refused.has("payload"));
        Intent login = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void maintenanceOpensDeathScreenWithTheServersTexts() throws Exception {
        Backend.setMaintenance(true);
        JSONObject error = call("app/info").getJSONObject("error");
        // The server's title and message are held in Connection's static fields, and DeathScreen
        // is the next activity started.
        assertEquals(error.getString("title"), Connection.errorTitle);
        assertEquals(error.getString("message"), Connection.errorMessage);
        Intent death = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(DeathScreen.class.getName(), death.getComponent().getClassName());
    }
}
