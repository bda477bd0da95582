package classes;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import backend.Backend;
import io.appful.a1831.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostContentTest {
    private final String data = System.getProperty("backend.data");
    private Backend backend;

    @After
    public void tearDown() {
        backend.stop();
        System.setProperty("backend.data", data);
    }

    /** Starts the backend on data whose app info the change edits, launches the app and returns Blog with its list. */
    private Activity blog(Consumer<JSONObject> change) throws Exception {
        if (change != null) {
            JSONObject d = new JSONObject(new String(Files.readAllBytes(new File(data).toPath()), StandardCharsets.UTF_8));
            change.accept(d.getJSONObject("apps").getJSONObject("YOUR_APP_ID").getJSONObject("info"));
            File f = File.createTempFile("data", ".json");
            f.deleteOnExit();
            Files.write(f.toPath(), d.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("backend.data", f.getPath());
        }
        org.robolectric.shadows.ShadowLog.stream = System.out;
        backend = Backend.start();
        Host.device();
        AppData.app_id = "YOUR_APP_ID";
        AppData.session_id = "";
        AppData.offset = 0;
        AppData.username = "";
        AppData.email = "";
        AppData.readLaterList.clear();
        Host.build(Host.launcher());
        Activity blog = Host.build(Host.next(30000));
        assertTrue(Host.until(() -> Blog.postList.list.getChildCount() > 0 && AppData.getContent("1") != null));
        return blog;
    }

    private static void design(JSONObject info, int id) {
        try {
            info.getJSONObject("design").put("id", id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Taps the view and builds the post screen it starts. */
    private static ActivityController<PostContent> open(View tap) {
        tap.performClick();
        Intent intent = Host.next(5000);
        assertEquals(PostContent.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PostContent.class, intent).setup();
    }

    private static String shown(WebView wv) {
        ShadowWebView.LoadDataWithBaseURL d = shadowOf(wv).getLastLoadDataWithBaseURL();
        return d == null ? null : d.baseUrl + " " + d.data;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void opensFromListShowsHeaderContentRelatedAndGoesBack() throws Exception {
        blog(null);
        ActivityController<PostContent> first = open(Blog.postList.list.getChildAt(1));
        PostContent pc = first.get();
        assertEquals("2", PostContent.post.getId());
        assertEquals("Morning routines", text(pc, R.id.title));
        assertTrue(text(pc, R.id.date).endsWith(pc.getString(R.string.time)));
        String cached = shown(PostContent.wv);
        assertTrue(cached, cached.startsWith("https://api.builder.example/p/2 ") && cached.contains("Morning routines: a placeholder"));
        assertTrue(Host.until(() -> PostContent.pager.getAdapter().getCount() == 14 && AppData.komItems.size() == 2));
        assertEquals(View.GONE, PostContent.contentRelatedLoading.getVisibility());
        assertEquals(View.INVISIBLE, pc.findViewById(R.id.adViewTop).getVisibility());
        assertEquals(0, pc.findViewById(R.id.adViewBottom).getLayoutParams().height);

        // A related post that is not cached: its content comes from posts/content.
        PostContent.pager.setCurrentItem(13);
        Host.step();
        View related = null;
        for (int i = 0; i < PostContent.pager.getChildCount(); i++)
            if (((TextView) PostContent.pager.getChildAt(i).findViewById(R.id.textView2)).getText().toString().equals("Last post of the year"))
                related = PostContent.pager.getChildAt(i);
        first.pause();
        ActivityController<PostContent> second = open(related);
        first.stop();
        assertEquals("25", PostContent.post.getId());
        assertEquals("Last post of the year", text(second.get(), R.id.title));
        assertTrue(Host.until(() -> shown(PostContent.wv) != null && shown(PostContent.wv).contains("Last post of the year: a placeholder")));
        assertTrue(Host.until(() -> PostContent.pager.getAdapter().getCount() == 7 && AppData.komItems.isEmpty()));

        second.get().onBackPressed();
        assertTrue(second.get().isFinishing());
        second.pause();
        first.restart().resume();
        second.stop().destroy();
        assertEquals("2", PostContent.post.getId());
        assertTrue(Host.until(() -> PostContent.pager.getAdapter().getCount() == 14 && AppData.komItems.size() == 2));
        // The server's error for an empty comment shows in this screen's banner.
        pc.senden.performClick();
        assertTrue(Host.until(() -> text(pc, R.id.textView5).equals("Please write a comment first")));

        // A swipe from the left edge closes the screen.
        pc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 300, 0));
        pc.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 260, 310, 0));
        assertTrue(pc.isFinishing());
    }

    @Test
    public void commentsShowThreadPageMoreAndSend() throws Exception {
        Activity blog = blog(null);
        View settings = Blog.settingsFragment.getView();
        ((android.widget.EditText) settings.findViewById(R.id.username)).setText("Ann");
        ((android.widget.EditText) settings.findViewById(R.id.email)).setText("ann@mail.example");
        ActivityController<PostContent> c = open(Blog.postList.list.getChildAt(0));
        PostContent pc = c.get();
        assertTrue(Host.until(() -> PostContent.kommentare.getChildCount() == 20));
        int indent = AppData.width / 12;
        for (int i = 0; i < 20; i++) {
            View row = PostContent.kommentare.getChildAt(i);
            int depth = AppData.komItems.get(i).getDiff();
            assertEquals(depth * indent, ((android.view.ViewGroup.MarginLayoutParams) row.findViewById(R.id.mainLayout).getLayoutParams()).leftMargin);
            assertEquals(depth > 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.imageView2).getVisibility());
        }
        assertEquals("A reply to comment 11.", ((TextView) PostContent.kommentare.getChildAt(2).findViewById(R.id.textView6)).getText().toString());
        assertEquals(1, AppData.komItems.get(2).getDiff());

        // Scrolling to the bottom brings the rest of the thread.
        View inner = pc.scrollView.getChildAt(0);
        pc.scrollView.scrollTo(0, inner.getBottom() - pc.scrollView.getHeight());
        assertTrue(Host.until(() -> PostContent.kommentare.getChildCount() == 21));
        assertEquals("And a reply to that reply.", AppData.komItems.get(20).getcontent());
        assertEquals(2, AppData.komItems.get(20).getDiff());

        assertEquals(View.GONE, PostContent.userdata.getVisibility());
        pc.kommentar.requestFocus();
        assertEquals(View.VISIBLE, PostContent.userdata.getVisibility());
        assertEquals("Ann", pc.username.getText().toString());
        assertEquals("ann@mail.example", pc.email.getText().toString());
        pc.kommentar.setText("  Nice post!  ");
        pc.senden.performClick();
        assertEquals("", pc.kommentar.getText().toString() + pc.username.getText() + pc.email.getText());
        assertEquals(View.GONE, PostContent.userdata.getVisibility());
        c.pause().resume();
        assertTrue(Host.until(() -> AppData.komItems.size() == 20 && AppData.komItems.get(0).getcontent().equals("Nice post!")));
        assertEquals("Ann", AppData.komItems.get(0).getTitle());
    }
}
