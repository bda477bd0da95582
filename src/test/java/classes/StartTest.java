/*
 * Runs the start sequence of the default app while the backend serves a copy of its data with the
 * tutorial switched on. One test follows a first run through the tutorial to Blog and checks that
 * a later launch goes straight to Blog. The other covers the offline retry and the start from
 * cached app info. setUp and tearDown swap the backend.data system property to the temp copy and
 * back. The app id, session and clock offset in AppData are reset because they are static.
 */
package classes;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;
import io.appful.a1831.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Backend backend;
    private String defaultData;

    @Before
    public void setUp() throws Exception {
        Host.device();
        AppData.app_id = "YOUR_APP_ID";
        AppData.session_id = "";
        AppData.offset = 0;
        // The default app with its tutorial switched on.
        defaultData = System.getProperty("backend.data");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(defaultData)), StandardCharsets.UTF_8));
        // Only the tutorial flag changes; the rest of the default data stays as it is.
        data.getJSONObject("apps").getJSONObject("YOUR_APP_ID").getJSONObject("info").put("tutorial", true);
        // The temp copy is deleted when the JVM exits, and it is named in backend.data before
        // Backend.start so the server reads it.
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", file.getPath());
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        System.setProperty("backend.data", defaultData);
    }

    @Test
    public void firstRunShowsTutorialThenBlogWithFirstPageAndALaterRunOpensBlog() throws Exception {
        Host.build(Host.launcher());
        Intent tutorial = Host.next(5000);
        assertEquals(Tutorial.class.getName(), tutorial.getComponent().getClassName());

        Activity tutorialScreen = Host.build(tutorial);
        ((ViewPager) tutorialScreen.findViewById(R.id.pager)).setCurrentItem(2);
        Intent blog = Host.next(5000);
        assertEquals(Blog.class.getName(), blog.getComponent().getClassName());

        Host.build(blog);
        assertTrue(Host.until(() -> Blog.postList.list.getChildCount() == 20));
        assertEquals("Getting started", ((TextView) Blog.postList.list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals(3, AppData.sliderItems.size());

        // A second launch, with the tutorial already seen, must lead straight to Blog.
        Host.build(Host.launcher());
        Intent later = Host.next(5000);
        assertEquals(Blog.class.getName(), later.getComponent().getClassName());
    }

    @Test
    public void offlineStartTriesAgainAfterAPauseOrOpensTheCachedAppOnce() throws Exception {
        // With no cached app info, the first start depends entirely on the network.
        Host.app().deleteFile("AppInfoContent");
        Host.network(false);
        Host.build(Host.launcher());
        // Ten steps of 100 ms: one second of the app's clock with no screen while offline.
        assertNoScreenFor(10);
        // Back online, the next try waits out its pause (five seconds of the app's clock): no screen
        // in the first two seconds of that clock since the failed request.
        Host.network(true);
        assertNoScreenFor(10);
        assertEquals(Tutorial.class.getName(), Host.next(30000).getComponent().getClassName());

        // The app info is cached now: an offline start opens its first screen once.
        Host.network(false);
        Host.build(Host.launcher());
        assertEquals(Tutorial.class.getName(), Host.next(5000).getComponent().getClassName());
        // No second screen within 3000 ms: the cached start opens its screen once, not once per
        // retry.
        assertNull(Host.next(3000));
    }

    /** Runs the app for the given number of steps (100 ms of its clock each); no screen may start. */
    private static void assertNoScreenFor(int steps) {
        for (int i = 0; i < steps; i++) {
            Host.step();
            // getNextStartedActivity removes the intent it returns, so each step sees only the
            // starts made since the last check.
            assertNull(shadowOf(Host.app()).getNextStartedActivity());
        }
    }
}
