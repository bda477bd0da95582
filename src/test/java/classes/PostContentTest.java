/*
 * Tests the post screen against a local backend that each test starts through blog. blog can
 * rewrite the app info in the backend's data file, resets AppData's static session state, launches
 * the app through Host and waits until Blog's post list has rows. Tests then open posts by tapping
 * views, take the started intent from Host.next and build it. They check results through
 * PostContent's static fields, which the assertions expect to match the screen most recently set
 * up or resumed. Host.until polls against real time, so replies on request threads can arrive
 * between looper steps.
 */
package classes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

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

import backend.Backend;
import io.appful.a1831.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostContentTest {
    /**
     * Read once per test instance, before any blog call changes the property, so it holds the
     * original data path that tearDown puts back.
     */
    private final String data = System.getProperty("backend.data");
    private Backend backend;

    @After
    public void tearDown() {
        // Stops the backend that blog started, so the next test starts its own on fresh data.
        backend.stop();
        System.setProperty("backend.data", data);
    }

    /**
     * An edit to the app's info object; it may throw, since org.json getters throw JSONException
     * on a missing key.
     */
    private interface Change {
        void apply(JSONObject info) throws Exception;
    }

    /** Starts the backend on data whose app info the change edits, launches the app and runs Blog until its list shows. */
    private void blog(Change change) throws Exception {
        // With no change, the property is left alone and the backend runs on the original file.
        if (change != null) {
            // Always reads the original path in the field, not the current property, so an edit
            // starts from unchanged data rather than an earlier edit.
            JSONObject d = new JSONObject(new String(Files.readAllBytes(new File(data).toPath()), StandardCharsets.UTF_8));
            // The info object sits under apps, then YOUR_APP_ID; the change edits it in place
            // inside d, so d.toString below carries the edit.
            change.apply(d.getJSONObject("apps").getJSONObject("YOUR_APP_ID").getJSONObject("info"));
            // The edited copy goes to a temporary file removed when the JVM exits, and the
            // property points at it before the backend starts; tearDown restores the original
            // path.
            File f = File.createTempFile("data", ".json");
            f.deleteOnExit();
            Files.write(f.toPath(), d.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("backend.data", f.getPath());
        }
        // Guards a second blog call in one test, so two backends never run at once.
        if (backend != null) backend.stop();
        backend = Backend.start();
        // Frames are paused, so they advance only when Host.step idles the main looper.
        Host.device();
        // AppData keeps static state that the app reads; resetting the id, session, offset, user
        // fields and read-later list gives every test the same start, whatever an earlier test
        // left.
        AppData.app_id = "YOUR_APP_ID";
        AppData.session_id = "";
        AppData.offset = 0;
        AppData.username = "";
        AppData.email = "";
        AppData.readLaterList.clear();
        // The launcher screen starts the next screen within thirty real seconds; if none comes,
        // Host.next returns null and Host.build fails on it.
        Host.build(Host.launcher());
        Host.build(Host.next(30000));
        // Waits up to twenty real seconds for list rows and for content stored under key "1", so
        // tests can tap rows straight away.
        assertTrue(Host.until(() -> Blog.postList.list.getChildCount() > 0 && AppData.getContent("1") != null));
    }

    /** Taps the view and builds the post screen it starts. */
    private static ActivityController<PostContent> open(View tap) {
        // The tap must start PostContent within five real seconds, or the null intent fails the
        // test at the assertion.
        tap.performClick();
        Intent intent = Host.next(5000);
        assertEquals(PostContent.class.getName(), intent.getComponent().getClassName());
        // Returns the controller rather than the activity, so tests can drive pause, stop, restart
        // and destroy in Android's order.
        return Robolectric.buildActivity(PostContent.class, intent).setup();
    }

    /** The related post's page in the pager, once the related posts have come. */
    private static View related(String title) {
        // The pager holds pages only once the related posts have loaded, so the search waits for
        // the loading view to be gone first.
        assertTrue(Host.until(() -> PostContent.contentRelatedLoading.getVisibility() == View.GONE));
        // Searches only the pages the pager has created, matching the title view's text exactly;
        // no match throws an AssertionError carrying the title.
        for (int i = 0; i < PostContent.pager.getChildCount(); i++)
            if (((TextView) PostContent.pager.getChildAt(i).findViewById(R.id.textView2)).getText().toString().equals(title))
                return PostContent.pager.getChildAt(i);
        throw new AssertionError(title);
    }

    /**
     * Joins the base URL and the data of the last loadDataWithBaseURL call with a space, so one
     * string checks both; it returns null before any such load.
     */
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
        // Row 1 of the list is post 2.
        assertEquals("2", PostContent.post.getId());
        assertEquals("Morning routines", text(pc, R.id.title));
        assertTrue(text(pc, R.id.date).endsWith(pc.getString(R.string.time)));
        String cached = shown(PostContent.wv);
        assertTrue(cached, cached.startsWith("https://api.builder.example/p/2 ") && cached.contains("Morning routines: a placeholder"));
        // Waits for post 2's related pages and comments from the backend; the counts are the ones
        // its data gives.
        assertTrue(Host.until(() -> PostContent.pager.getAdapter().getCount() == 14 && AppData.komItems.size() == 2));
        assertEquals(View.GONE, PostContent.contentRelatedLoading.getVisibility());
        assertTrue(Host.until(() -> ((ImageView) pc.findViewById(R.id.background)).getDrawable() != null));
        // Unedited data has no admob info, so the top slot stays invisible and the bottom slot
        // takes no height.
        assertEquals(View.INVISIBLE, pc.findViewById(R.id.adViewTop).getVisibility());
        assertEquals(0, pc.findViewById(R.id.adViewBottom).getLayoutParams().height);

        // A related post that is not cached: its content comes from posts/content.
        PostContent.pager.setCurrentItem(13);
        // One step lets the pager create pages around item 13 before related searches them.
        Host.step();
        // The first screen pauses before the second starts and stops after it shows, the order
        // Android uses.
        first.pause();
        ActivityController<PostContent> second = open(related("Last post of the year"));
        first.stop();
        assertEquals("25", PostContent.post.getId());
        assertEquals("Last post of the year", text(second.get(), R.id.title));
        assertTrue(Host.until(() -> shown(PostContent.wv) != null && shown(PostContent.wv).contains("Last post of the year: a placeholder")));
        assertTrue(Host.until(() -> PostContent.pager.getAdapter().getCount() == 7 && AppData.komItems.isEmpty()));

        // Back finishes the second screen; then the second pauses, the first restarts and resumes,
        // and the second is destroyed, the order of Android's back navigation.
        second.get().onBackPressed();
        assertTrue(second.get().isFinishing());
        second.pause();
        first.restart().resume();
        second.stop().destroy();
        // Resuming the first screen sets the current post back to 2, and its related posts and
        // comments load again.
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
        blog(null);
        // Name and email typed into settings before the post opens are expected later in the
        // comment form.
        View settings = Blog.settingsFragment.getView();
        ((EditText) settings.findViewById(R.id.username)).setText("Ann");
        ((EditText) settings.findViewById(R.id.email)).setText("ann@mail.example");
        ActivityController<PostContent> c = open(Blog.postList.list.getChildAt(0));
        PostContent pc = c.get();
        // The first page of the thread has 20 comments.
        assertTrue(Host.until(() -> PostContent.kommentare.getChildCount() == 20));
        // Each depth level indents by a twelfth of the width: with width 480, a depth 2 reply gets
        // a left margin of 2 * 40 = 80 px.
        int indent = AppData.width / 12;
        for (int i = 0; i < 20; i++) {
            View row = PostContent.kommentare.getChildAt(i);
            int depth = AppData.komItems.get(i).getDepth();
            assertEquals(depth * indent, ((ViewGroup.MarginLayoutParams) row.findViewById(R.id.mainLayout).getLayoutParams()).leftMargin);
            // The marker image shows only on replies, never on top-level comments.
            assertEquals(depth > 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.imageView2).getVisibility());
        }
        assertEquals("A reply to comment 11.", ((TextView) PostContent.kommentare.getChildAt(2).findViewById(R.id.textView6)).getText().toString());
        assertEquals(1, AppData.komItems.get(2).getDepth());

        // Scrolling to the bottom brings the rest of the thread, also when a try without network failed.
        View inner = pc.scrollView.getChildAt(0);
        // With the network off, the load at the bottom fails, and the wait ends once the loading
        // flag clears.
        Host.network(false);
        pc.scrollView.scrollTo(0, inner.getBottom() - pc.scrollView.getHeight());
        assertTrue(Host.until(() -> !PostContent.loading));
        Host.network(true);
        // Scrolling up first makes the next scroll to the bottom a fresh move that starts a new
        // load, now with network.
        pc.scrollView.scrollTo(0, 0);
        pc.scrollView.scrollTo(0, inner.getBottom() - pc.scrollView.getHeight());
        assertTrue(Host.until(() -> PostContent.kommentare.getChildCount() == 21));
        assertEquals("And a reply to that reply.", AppData.komItems.get(20).getcontent());
        assertEquals(2, AppData.komItems.get(20).getDepth());

        assertEquals(View.GONE, PostContent.userdata.getVisibility());
        pc.kommentar.requestFocus();
        assertEquals(View.VISIBLE, PostContent.userdata.getVisibility());
        assertEquals("Ann", pc.username.getText().toString());
        assertEquals("ann@mail.example", pc.email.getText().toString());
        // Padded text; the later check expects the stored comment trimmed to "Nice post!".
        pc.kommentar.setText("  Nice post!  ");
        pc.senden.performClick();
        // The three fields joined give an empty string only if sending cleared all of them.
        assertEquals("", pc.kommentar.getText().toString() + pc.username.getText() + pc.email.getText());
        assertEquals(View.GONE, PostContent.userdata.getVisibility());
        // Pause and resume reload the comments; the new one comes first and the page still holds
        // 20.
        c.pause().resume();
        assertTrue(Host.until(() -> AppData.komItems.size() == 20 && AppData.komItems.get(0).getcontent().equals("Nice post!")));
        assertEquals("Ann", AppData.komItems.get(0).getTitle());

        // Comments closed: no comment controls.
        PostContent closed = open(Blog.postList.list.getChildAt(4)).get();
        // Row 4's post has comment status "0", so its comment controls are gone.
        assertEquals("0", PostContent.post.getCommentStatus());
        assertEquals(View.GONE, closed.findViewById(R.id.kommentieren).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.kommen).getVisibility());
    }

    @Test
    public void voteSendsAndShowsShares() throws Exception {
        // The edit sets the design id, and the assertions below expect vote controls under it.
        blog(info -> info.getJSONObject("design").put("id", 7));
        // No votes yet: both shares 0.
        assertEquals("0% Yes", text(open(Blog.postList.list.getChildAt(0)).get(), R.id.progressBarYesLabel));
        PostContent pc = open(Blog.postList.list.getChildAt(1)).get();
        assertEquals(View.VISIBLE, pc.findViewById(R.id.vote).getVisibility());
        assertEquals("70% Yes", text(pc, R.id.progressBarYesLabel));
        assertEquals("30% No", text(pc, R.id.progressBarNoLabel));
        // Bar width is width * 0.65 / 100 * share plus width / 100 * 2; with width 1000 and share
        // 70 that is 455 + 20 = 475 px.
        assertEquals((int) (AppData.width * 0.65f / 100f * 70 + AppData.width / 100f * 2), pc.findViewById(R.id.progressBarYes).getLayoutParams().width);
        assertEquals(1f, pc.findViewById(R.id.voteContainer).getAlpha(), 0);
        pc.findViewById(R.id.yes).performClick();
        // After a vote, the buttons fade out and the result fades in.
        assertTrue(Host.until(() -> pc.findViewById(R.id.voteContainer).getAlpha() == 0 && pc.findViewById(R.id.votedContainer).getAlpha() == 1));
        // A second tap on the faded buttons counts no second vote.
        pc.findViewById(R.id.yes).performClick();

        PostContent third = open(Blog.postList.list.getChildAt(2)).get();
        assertEquals("3", PostContent.post.getId());
        // Post 3 gets a no vote, which the later open of post 3 shows counted.
        third.findViewById(R.id.no).performClick();
        // Post 2 again, as the server now counts it, from the related posts: its result shows at once.
        PostContent again = open(related("Morning routines")).get();
        assertEquals("2", PostContent.post.getId());
        // 72% against 70% before shows the server counted the yes; the faded containers show it at
        // once, with no wait.
        assertEquals("72% Yes", text(again, R.id.progressBarYesLabel));
        assertEquals("28% No", text(again, R.id.progressBarNoLabel));
        assertEquals(0f, again.findViewById(R.id.voteContainer).getAlpha(), 0);
        assertEquals(1f, again.findViewById(R.id.votedContainer).getAlpha(), 0);
        // And post 3 from post 2's related posts, with the no vote counted.
        PostContent three = open(related("Street food guide")).get();
        assertEquals("3", PostContent.post.getId());
        // Post 3's share fell to 60% after the no vote.
        assertEquals("60% Yes", text(three, R.id.progressBarYesLabel));
        assertEquals(0f, three.findViewById(R.id.voteContainer).getAlpha(), 0);
    }

    @Test
    public void readLaterButtonAddsPostAndFades() throws Exception {
        blog(info -> info.getJSONObject("design").put("id", 7));
        View row = Blog.postList.list.getChildAt(1);
        PostContent pc = open(row).get();
        View button = pc.findViewById(R.id.readLaterButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The list holds the same post object, not a copy, and the stored "readLater" content
        // names the post.
        assertEquals(1, AppData.readLaterList.size());
        assertSame(PostContent.post, AppData.readLaterList.get(0));
        assertTrue(AppData.getContent("readLater").toString().contains("Morning routines"));
        assertTrue(Host.until(() -> button.getAlpha() == 0));
        // Opened again, the post already in the list gets no button.
        assertEquals(View.GONE, open(row).get().findViewById(R.id.readLaterButton).getVisibility());
    }

    /**
     * The share chooser wraps the send intent as EXTRA_INTENT; its text must be the post's URL.
     */
    private static void assertShared(Intent chooser, String url) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareButtonAndBarHandOnShareUrl() throws Exception {
        // The edit sets design id 9, under which the share bar with the author's name shows.
        blog(info -> info.getJSONObject("design").put("id", 9));
        PostContent pc = open(Blog.postList.list.getChildAt(0)).get();
        pc.findViewById(R.id.share).performClick();
        assertShared(Host.next(1000), "https://api.builder.example/p/1");
        View bar = pc.findViewById(R.id.shareFragment);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Ada Demo", ((TextView) bar.findViewById(R.id.author)).getText().toString());
        bar.performClick();
        assertShared(Host.next(1000), "https://api.builder.example/p/1");
    }

    @Test
    public void imageLinkOpensZoomableViewerThatSharesAndCloses() throws Exception {
        blog(null);
        // Slider rows come later than list rows, so the test waits for them.
        assertTrue(Host.until(() -> Blog.postList.slider.getChildCount() > 0));
        PostContent pc = open(Blog.postList.slider.getChildAt(0)).get();
        assertEquals(AppData.sliderItems.get(0).getId(), PostContent.post.getId());
        String url = "https://api.builder.example/images/thumb2.png";
        // Calls the web view's client as a tapped link would; true means the app handled the image
        // link itself.
        assertTrue(shadowOf(PostContent.wv).getWebViewClient().shouldOverrideUrlLoading(PostContent.wv, url));
        View viewer = pc.findViewById(R.id.imageViewer);
        assertEquals(View.VISIBLE, viewer.getVisibility());
        // A tap before the image has come shares nothing and leaves the button working.
        viewer.findViewById(R.id.shareButton).performClick();
        // A share tap before the image has come must leave the button clickable, so a later tap
        // can still share.
        assertTrue(viewer.findViewById(R.id.shareButton).isClickable());
        ImageView image = (ImageView) viewer.findViewById(R.id.image);
        assertTrue(Host.until(() -> image.getDrawable() instanceof GlideBitmapDrawable));
        // MATRIX scaling lets the viewer zoom and move the image.
        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        viewer.findViewById(R.id.shareButton).performClick();
        Intent send = Host.next(1000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        // The image is written to external storage and shared as a JPEG file URI; the file must
        // not be empty.
        assertEquals(Uri.parse("file:///sdcard/temporary_file.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg").length() > 0);
        viewer.findViewById(R.id.doneButton).performClick();
        assertTrue(Host.until(() -> viewer.getVisibility() == View.GONE));
    }

    @Test
    public void linksOpenOwnPostsInAppAndOthersOutside() throws Exception {
        blog(null);
        PostContent pc = open(Blog.postList.list.getChildAt(0)).get();
        WebViewClient client = shadowOf(PostContent.wv).getWebViewClient();
        // A link to one of the app's own posts sets the current post to 2 before the new screen is
        // built.
        assertTrue(client.shouldOverrideUrlLoading(PostContent.wv, "https://api.builder.example/p/2"));
        Intent intent = Host.next(5000);
        assertEquals("2", PostContent.post.getId());
        PostContent linked = (PostContent) Host.build(intent);
        assertEquals("Morning routines", text(linked, R.id.title));
        linked.onBackPressed();
        // Back on the linked screen brings the current post back to 1.
        assertEquals("1", PostContent.post.getId());

        // Post 999 is not among the posts, so the link leaves the app as an ACTION_VIEW intent for
        // that URL.
        String unknown = "https://api.builder.example/p/999";
        assertTrue(client.shouldOverrideUrlLoading(PostContent.wv, unknown));
        intent = Host.next(5000);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(unknown), intent.getData());
    }

    @Test
    public void adSlotsHoldAdViewsFromAppInfo() throws Exception {
        // org.json accepts the unquoted keys and single quotes here; size 0 is expected as BANNER
        // and size 2 as MEDIUM_RECTANGLE.
        blog(info -> info.put("admob", new JSONObject("{header:{id:'ca-app-pub-1/top',size:0},footer:{id:'ca-app-pub-1/bottom',size:2}}")));
        PostContent pc = open(Blog.postList.list.getChildAt(0)).get();
        ViewGroup top = (ViewGroup) pc.findViewById(R.id.adViewTop);
        ViewGroup bottom = (ViewGroup) pc.findViewById(R.id.adViewBottom);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Each slot holds one AdView, built from the header and footer entries.
        assertEquals("ca-app-pub-1/top", ((AdView) top.getChildAt(0)).getAdUnitId());
        assertSame(AdSize.BANNER, ((AdView) top.getChildAt(0)).getAdSize());
        assertEquals("ca-app-pub-1/bottom", ((AdView) bottom.getChildAt(0)).getAdUnitId());
        assertSame(AdSize.MEDIUM_RECTANGLE, ((AdView) bottom.getChildAt(0)).getAdSize());
    }
}
