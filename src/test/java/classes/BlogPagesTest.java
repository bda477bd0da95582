/*
 * Drives the app end to end under Robolectric: each test launches it against a local Backend fed
 * from the JSON file named by the backend.data property, waits for Blog to show posts, then taps
 * menu rows and asserts on the static fragments and AppData lists the app exposes. The helpers
 * share the blog and backend fields, so open has to run before menu or tap. setUp resets the
 * AppData statics the tests read, and tearDown stops the backend and restores the data path that
 * open may have pointed at a temporary copy.
 */
package classes;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.matthewtamlin.sliding_intro_screen_library.DotIndicator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import io.appful.a1831.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every page of the Blog menu, run as a user runs it on the backend stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class BlogPagesTest {

    /**
     * Read once when the class loads, so tearDown can put the original path back after a test has
     * redirected the property to an edited copy.
     */
    private static final String DATA = System.getProperty("backend.data");
    private Backend backend;
    private Blog blog;

    @Before
    public void setUp() {
        Host.device();
        // The statics are reset because AppData keeps them between tests in the same JVM; 1 for
        // importantOnly, news and videos is what makes all three settings controls start checked.
        AppData.app_id = "YOUR_APP_ID";
        AppData.session_id = "";
        AppData.offset = 0;
        AppData.importantOnly = AppData.news = AppData.videos = 1;
        AppData.username = AppData.email = "";
        AppData.fontSizeFactor = 1;
    }

    @After
    public void tearDown() {
        // backend is still null when a test failed before open, so the check avoids a
        // NullPointerException.
        if (backend != null) backend.stop();
        System.setProperty("backend.data", DATA);
    }

    /**
     * Reads the original file fresh on each call, so a test may edit the returned object freely
     * without touching the file.
     */
    private static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Walks apps, then YOUR_APP_ID, then info; the id matches the one setUp stores in
     * AppData.app_id.
     */
    private static JSONObject info(JSONObject data) throws Exception {
        return data.getJSONObject("apps").getJSONObject("YOUR_APP_ID").getJSONObject("info");
    }

    /** Launches the app (on the given data, or the default) and returns the Blog it opens, once its posts show. */
    private Blog open(JSONObject data) throws Exception {
        // A test may call open more than once, as the design loop does, so the previous backend is
        // stopped before the next one starts.
        if (backend != null) backend.stop();
        if (data != null) {
            // The edited data goes to a temp file, and backend.data is pointed at it before the
            // backend starts.
            File file = File.createTempFile("data", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("backend.data", file.getPath());
        }
        // Deleting the stored AppInfoContent file keeps the launch from reusing content saved by
        // an earlier test.
        Host.app().deleteFile("AppInfoContent");
        while (shadowOf(Host.app()).getNextStartedActivity() != null) ;
        // Activities started by earlier launches were drained just above, so the intent Host.next
        // returns belongs to this launch.
        backend = Backend.start();
        Host.build(Host.launcher());
        // The launch gets a wait argument of 60000, against 300 for later taps, and the activity
        // it starts has to be Blog.
        Intent intent = Host.next(60000);
        assertEquals(Blog.class.getName(), intent.getComponent().getClassName());
        blog = (Blog) Host.build(intent);
        // Returning only once the post list has rows means every test begins with the first page
        // loaded.
        waitFor(() -> Blog.postList.list.getChildCount() > 0);
        return blog;
    }

    private static void waitFor(BooleanSupplier condition) {
        // The result of Host.until is asserted, so a condition that never becomes true fails the
        // test instead of passing silently.
        assertTrue(Host.until(condition));
    }

    private static void steps(int n) {
        for (int i = 0; i < n; i++) Host.step();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the string, or null;
     * contentEquals compares against any CharSequence, spanned text included.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // The instanceof check sits in the loop condition, so a plain View simply yields no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The menu's rows of the active design. */
    private ViewGroup menu() {
        // Each design puts its menu in a different container; the first of these four ids whose
        // view has rows wins, and every id tried before it must still resolve to a view.
        for (int id : new int[]{R.id.listView2, R.id.listView7, R.id.linearLayout5, R.id.linearLayout4}) {
            ViewGroup list = blog.findViewById(id);
            if (list.getChildCount() > 0) return list;
        }
        throw new AssertionError("no menu rows");
    }

    /** Taps the menu row with this title. */
    private void tap(String title) {
        // Climbs from the matching label to the nearest ancestor with a click listener, since the
        // row and not the TextView handles taps; a title missing from the menu leaves row null and
        // the loop throws.
        View row = find(menu(), title);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // One step lets the work the click posted run before the caller checks the screen.
        Host.step();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Scrolls the scroll view to its very bottom, as a user's swipe does. */
    private static void bottom(ScrollView scrollView) {
        // Two steps let layout settle first so the bounds are current; a child bottom of 3000 in a
        // view 1000 high scrolls to y 2000, the last position.
        steps(2);
        scrollView.scrollTo(0, scrollView.getChildAt(0).getBottom() - scrollView.getHeight());
    }

    private static boolean shown(Fragment fragment) {
        // isShown is true only if the view and every ancestor are visible and attached, so a
        // hidden container counts as not shown.
        return fragment.getView().isShown();
    }

    @Test
    public void menuRowsAreThePageTitlesAndATapLoadsThatPageUnderItsTitle() throws Exception {
        open(null);
        JSONArray pages = AppInfo.pages;
        // The menu holds exactly one row per entry of AppInfo.pages, in the same order and with
        // the same titles.
        assertEquals(pages.length(), menu().getChildCount());
        for (int i = 0; i < pages.length(); i++) {
            assertEquals(pages.getJSONObject(i).getString("title"), text(menu().getChildAt(i), R.id.textView1));
        }

        tap("News");
        // News has nine posts, fewer than a full page of 20, so the spinner has to be hidden.
        waitFor(() -> Blog.postList.list.getChildCount() == 9);
        // currentPage is the index of the tapped page: 1 here for News, 0 below for Home.
        assertEquals(1, Blog.currentPage);
        assertTrue(find(Blog.headerFragment.getView(), "News").isShown());
        assertEquals(View.GONE, Blog.postList.loading.getVisibility());

        // Back on Home, a full first page shows the spinner again: there is more to load.
        tap("Home");
        waitFor(() -> Blog.postList.list.getChildCount() == 20);
        assertEquals(0, Blog.currentPage);
        assertEquals(View.VISIBLE, Blog.postList.loading.getVisibility());
    }

    @Test
    public void postPageShowsSliderAndRowsPagesToTheEndPreCachesAndOpensPosts() throws Exception {
        // The first post's thumbnail comes without its size.
        JSONObject data = data();
        // Removing width and height from the first post's large thumbnail checks that its row
        // still builds and its image still loads.
        JSONObject large = data.getJSONArray("posts").getJSONObject(0).getJSONObject("post").getJSONObject("thumbnails").getJSONObject("large");
        large.remove("width");
        large.remove("height");
        open(data);
        // The three slider items have to appear alike in AppData, in the slider adapter and in the
        // dot indicator.
        assertEquals(3, AppData.sliderItems.size());
        assertEquals(3, Blog.postList.slider.getAdapter().getCount());
        assertEquals(View.VISIBLE, Blog.postList.slider.getVisibility());
        DotIndicator dots = Blog.postList.getView().findViewById(R.id.dotIndicator);
        assertEquals(3, dots.getNumberOfItems());

        View row = Blog.postList.list.getChildAt(0);
        assertEquals("Getting started", text(row, R.id.title));
        // The row's date is the post time times 1000, so this expects a post time of 1718000000
        // seconds and a time string of "h".
        assertEquals(new SimpleDateFormat("dd. MMM - kk:mm").format(new Date(1718000000000L)) + " h", text(row, R.id.date));
        assertEquals("21", text(row, R.id.comments));
        ImageView thumb = row.findViewById(R.id.background);
        // Glide loads asynchronously, so the drawable is waited for rather than asserted at once.
        waitFor(() -> thumb.getDrawable() != null);

        // The listed posts' contents are fetched ahead, one cache file per post id.
        waitFor(() -> Arrays.asList(Host.app().fileList()).containsAll(Arrays.asList("1", "10", "20")));

        // The first bottom scroll fetches a second page of five posts, giving 25 rows; the second
        // finds no more, hides the spinner and leaves the count at 25.
        bottom(Blog.postList.scrollView);
        waitFor(() -> Blog.postList.list.getChildCount() == 25);
        assertEquals("Last post of the year", text(Blog.postList.list.getChildAt(24), R.id.title));
        bottom(Blog.postList.scrollView);
        waitFor(() -> Blog.postList.loading.getVisibility() == View.GONE);
        assertEquals(25, Blog.postList.list.getChildCount());

        // Clicking the fourth row goes through its click listener and opens PostContent with the
        // post whose id is 4.
        Blog.postList.list.getChildAt(3).performClick();
        assertEquals(PostContent.class.getName(), Host.next(300).getComponent().getClassName());
        assertEquals("4", PostContent.post.getId());

        // Switching the slider without animation and then stepping twice lets the dot indicator
        // catch up to item 1.
        Blog.postList.slider.setCurrentItem(1, false);
        steps(2);
        assertEquals(1, dots.getSelectedItem());
        // android:switcher:<pager id>:<position> is the tag FragmentPagerAdapter gives its page
        // fragments, so this finds the slider's second page.
        Fragment page = Blog.postList.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        page.getView().performClick();
        assertEquals(PostContent.class.getName(), Host.next(300).getComponent().getClassName());
        assertEquals(AppData.sliderItems.get(1), PostContent.post);
    }

    @Test
    public void readLaterKeepsLongPressedPostsAcrossARestartUntilTheTrash() throws Exception {
        open(null);
        // Rows 1, 2 and 3 are long-pressed, row 3 twice; two entries must remain, so a second long
        // press on a saved post removes it again.
        assertTrue(Blog.postList.list.getChildAt(1).performLongClick());
        Blog.postList.list.getChildAt(2).performLongClick();
        Blog.postList.list.getChildAt(3).performLongClick();
        Blog.postList.list.getChildAt(3).performLongClick();
        // Fifteen steps give the long-press work time to store the list before it is counted.
        steps(15);
        assertEquals(2, AppData.readLaterList.size());

        tap("Read later");
        assertEquals(2, Blog.readLaterFragment.list.getChildCount());
        assertFalse(Blog.readLaterFragment.placeHolder.getView().isShown());
        assertTrue(Blog.headerFragment.deleteReadLaterButton.isShown());
        // A long press on a read-later row removes it, which leaves only the post from row 2,
        // titled Street food guide.
        Blog.readLaterFragment.list.getChildAt(0).performLongClick();
        waitFor(() -> Blog.readLaterFragment.list.getChildCount() == 1);
        assertEquals("Street food guide", text(Blog.readLaterFragment.list.getChildAt(0), R.id.title));

        // A restart reads the list back from its file.
        AppData.readLaterList.clear();
        // Clearing the in-memory list before rebuilding Blog proves the entry with id 3 comes back
        // from storage and not from memory.
        blog = (Blog) Host.build(new Intent(Host.app(), Blog.class));
        waitFor(() -> Blog.postList.list.getChildCount() > 0);
        tap("Read later");
        assertEquals(1, Blog.readLaterFragment.list.getChildCount());
        assertEquals("3", AppData.readLaterList.get(0).getId());

        // The header's trash button empties the list, brings back the placeholder and stores an
        // empty payload array as readLater.
        Blog.headerFragment.deleteReadLaterButton.performClick();
        assertEquals(0, Blog.readLaterFragment.list.getChildCount());
        assertTrue(Blog.readLaterFragment.placeHolder.getView().isShown());
        assertEquals(0, AppData.getContent("readLater").getJSONArray("payload").length());
    }

    @Test
    public void readLaterLongPressWorksInDesigns3To6() throws Exception {
        // Each pass sets the design id, deletes the stored readLater file so earlier passes leave
        // no entries, and relaunches through open.
        for (int design = 3; design <= 6; design++) {
            JSONObject data = data();
            info(data).getJSONObject("design").put("id", design);
            Host.app().deleteFile("readLater");
            open(data);
            assertEquals(String.valueOf(design), AppInfo.design_id);
            String title = text(Blog.postList.list.getChildAt(1), R.id.title);
            assertTrue(Blog.postList.list.getChildAt(1).performLongClick());
            steps(15);
            tap("Read later");
            assertEquals("design " + design, 1, Blog.readLaterFragment.list.getChildCount());
            assertEquals(title, text(Blog.readLaterFragment.list.getChildAt(0), R.id.title));
            // Removing the entry at the end leaves AppData.readLaterList empty for the next
            // design's pass.
            Blog.readLaterFragment.list.getChildAt(0).performLongClick();
            waitFor(() -> Blog.readLaterFragment.list.getChildCount() == 0);
            assertTrue(AppData.readLaterList.isEmpty());
        }
    }

    @Test
    public void fullscreenSliderShowsItsPostsPageByPageWithDotsAndOpensOne() throws Exception {
        // A second slider page with two of the posts.
        JSONObject data = data();
        // Adds a page of type 4 with id 111 and tags posts 3 and 4 with it, so Pictures shows
        // exactly two slider posts.
        info(data).getJSONArray("pages").put(new JSONObject().put("id", "111").put("type", 4).put("title", "Pictures"));
        for (int i = 3; i < 5; i++) data.getJSONArray("posts").getJSONObject(i).getJSONArray("slider").put("111");
        open(data);
        tap("Pictures");
        waitFor(() -> AppData.fullscreenSliderItems.size() == 2);
        DotIndicator dots = Blog.fullscreenSliderFragment.rootView.findViewById(R.id.dotIndicator);
        assertEquals(2, dots.getNumberOfItems());

        // Gallery then replaces the list with its five posts, and both the pager and the dot
        // indicator have to follow the new count.
        tap("Gallery");
        waitFor(() -> AppData.fullscreenSliderItems.size() == 5);
        assertTrue(shown(Blog.fullscreenSliderFragment));
        assertFalse(shown(Blog.postList));
        ViewPager pager = Blog.fullscreenSliderFragment.slider;
        waitFor(() -> pager.getAdapter().getCount() == 5);
        assertEquals(5, dots.getNumberOfItems());
        // Each page change has to move the selected dot to the same index after one step.
        for (int i = 1; i < 5; i++) {
            pager.setCurrentItem(i, false);
            steps(1);
            assertEquals(i, dots.getSelectedItem());
        }
        Fragment last = Blog.fullscreenSliderFragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":4");
        assertEquals(AppData.fullscreenSliderItems.get(4).getTitle(), text(last.getView(), R.id.title));
        last.getView().performClick();
        assertEquals(PostContent.class.getName(), Host.next(300).getComponent().getClassName());
        assertEquals(AppData.fullscreenSliderItems.get(4), PostContent.post);

        // Without network, the page keeps the posts it has cached.
        Host.network(false);
        // Offline, switching to Pictures and back to Gallery must still end with five items in
        // both AppData and the pager.
        tap("Pictures");
        waitFor(() -> AppData.fullscreenSliderItems.size() == 2);
        tap("Gallery");
        steps(5);
        assertEquals(5, AppData.fullscreenSliderItems.size());
        assertEquals(5, pager.getAdapter().getCount());
    }

    @Test
    public void settingsShowAndStoreThePushChoicesAndDetailsAndRegisterThemAgain() throws Exception {
        open(null);
        tap("Settings");
        View root = Blog.settingsFragment.rootView;
        assertTrue(root.isShown());
        CheckBox articles = root.findViewById(R.id.articelCheck);
        CheckBox videos = root.findViewById(R.id.videoCheck);
        Switch important = root.findViewById(R.id.settingsSwitch);
        // With setUp's flags at 1 all three controls start checked, and the font size row stays
        // hidden outside design 7.
        assertTrue(articles.isChecked() && videos.isChecked() && important.isChecked());
        assertEquals(View.GONE, root.findViewById(R.id.fontSizeContainer).getVisibility());

        // Tapping the article row and the switch sets news and importantOnly to 0; the trailing
        // space in the email must be trimmed when it is stored.
        root.findViewById(R.id.item2Artikel).performClick();
        important.performClick();
        ((EditText) root.findViewById(R.id.username)).setText("Ann");
        ((EditText) root.findViewById(R.id.email)).setText("ann@example.org ");
        JSONObject file = AppData.getContent("settings");
        assertEquals(0, file.getInt("news"));
        assertEquals(0, file.getInt("importantOnly"));
        assertEquals(1, file.getInt("videos"));
        assertEquals("Ann", file.getString("username"));
        assertEquals("ann@example.org", file.getString("email"));

        // The backend holds the device's registration with the new choices (asked until the
        // registrations queued by the changes have all gone out).
        JSONObject payload = null;
        // Asks the backend at most 20 times until its reply shows news and importantOnly at 0;
        // reply and done are one-element arrays because the anonymous class can only capture
        // effectively final locals.
        for (int i = 0; i < 20 && (payload == null || payload.optInt("news") != 0 || payload.optInt("importantOnly") != 0); i++) {
            JSONObject[] reply = new JSONObject[1];
            boolean[] done = new boolean[1];
            HashMap<String, String> info = new HashMap<>();
            info.put("token", Push.regId);
            new PushInfoConnection(info, "Settings") {
                @Override
                protected void onPostExecute(JSONObject result) {
                    reply[0] = result;
                    done[0] = true;
                }
            }.execute();
            waitFor(() -> done[0]);
            // A null reply gives a null payload, which keeps the loop going.
            payload = reply[0] == null ? null : reply[0].optJSONObject("payload");
        }
        assertEquals(0, payload.getInt("news"));
        assertEquals(0, payload.getInt("importantOnly"));
        assertEquals(1, payload.getInt("videos"));
    }

    @Test
    public void settingsInDesign7OfferFiveFontSizes() throws Exception {
        JSONObject data = data();
        info(data).getJSONObject("design").put("id", 7);
        open(data);
        tap("Settings");
        View root = Blog.settingsFragment.rootView;
        assertTrue(root.findViewById(R.id.fontSizeContainer).isShown());
        int[] ids = {R.id.smallFontSize, R.id.mediumSmallFontSize, R.id.mediumFontSize, R.id.mediumBigFontSize, R.id.bigFontSize};
        // The five buttons map in order to factors 0.9 to 1.3; after each tap the stored factor
        // must match exactly and only the tapped button may have a background.
        double[] factors = {0.9, 1, 1.1, 1.2, 1.3};
        for (int i = 0; i < ids.length; i++) {
            root.findViewById(ids[i]).performClick();
            assertEquals(factors[i], AppData.getContent("settings").getDouble("fontSizeFactor"), 0);
            for (int j = 0; j < ids.length; j++) {
                assertEquals(i == j, root.findViewById(ids[j]).getBackground() != null);
            }
        }
    }

    @Test
    public void webPageLoadsItsUrlAndAboutShowsItsPost() throws Exception {
        open(null);
        tap("Website");
        assertTrue(shown(Blog.webViewFragment));
        // The Website page loads its URL into webViewFragment's WebView, which is read back
        // through the Robolectric shadow.
        assertEquals("https://api.builder.example/images/cover.png", shadowOf(Blog.webViewFragment.webView).getLastLoadedUrl());

        tap("About");
        // About loads HTML through loadDataWithBaseURL, so the test waits until that call is
        // recorded and then looks for the page's heading in the data.
        waitFor(() -> shadowOf(Blog.aboutFragment.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shown(Blog.aboutFragment));
        assertFalse(shown(Blog.webViewFragment));
        assertTrue(shadowOf(Blog.aboutFragment.webView).getLastLoadDataWithBaseURL().data.contains("<h2>About us</h2>"));
    }

    @Test
    public void twitterShowsTheAccountEveryTweetPagesAndFollows() throws Exception {
        open(null);
        tap("Twitter");
        // Twenty tweets form the first page; a bottom scroll adds four more to reach 24, and a
        // second one finds none and hides the progress bar.
        waitFor(() -> AppData.twitterList.size() == 20);
        Twitter twitter = Blog.twitterFragment;
        assertEquals("Demo News", twitter.name.getText().toString());
        assertEquals("demo_news", twitter.twittername.getText().toString());
        assertFalse(twitter.placeHolder.getView().isShown());
        ListView list = twitter.rootView.findViewById(R.id.listView);
        steps(2);
        assertEquals(20, list.getChildCount());

        ScrollView scroll = twitter.rootView.findViewById(R.id.scrollView);
        bottom(scroll);
        waitFor(() -> AppData.twitterList.size() == 24);
        steps(2);
        assertEquals(24, list.getChildCount());
        assertEquals("Tweet 24: news from the demo account.", AppData.twitterList.get(23).getMessage());
        bottom(scroll);
        waitFor(() -> twitter.progressBar.getVisibility() == View.GONE);

        twitter.follow.performClick();
        // Follow starts an ACTION_VIEW intent on the follow URL built from the account's screen
        // name.
        Intent follow = Host.next(300);
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        assertEquals("https://twitter.com/intent/follow?screen_name=demo_news", follow.getDataString());
    }

    @Test
    public void twitterWithoutAnAccountShowsThePlaceholder() throws Exception {
        JSONObject data = data();
        // Adds a type 7 page whose content names the account nobody; the test then waits for an
        // empty tweet list and a null user.
        info(data).getJSONArray("pages").put(new JSONObject("{\"id\":\"111\",\"type\":7,\"title\":\"Nobody\",\"content\":[{\"content\":\"nobody\"}]}"));
        open(data);
        tap("Twitter");
        waitFor(() -> AppData.twitterList.size() == 20);
        Twitter twitter = Blog.twitterFragment;
        ListView list = twitter.rootView.findViewById(R.id.listView);
        tap("Nobody");
        waitFor(() -> AppData.twitterList.isEmpty() && AppData.twitterUser == null);
        steps(2);
        assertTrue(shown(twitter));
        assertTrue(twitter.placeHolder.getView().isShown());
        assertTrue(twitter.background.isShown());
        assertEquals(0, list.getChildCount());
        // fehler stays empty, so an account without tweets is not reported as an error.
        assertEquals("", Blog.fehler.getText().toString());

        // Going back to Twitter has to hide the placeholder again and refill all 20 rows.
        tap("Twitter");
        waitFor(() -> AppData.twitterList.size() == 20);
        steps(2);
        assertFalse(twitter.placeHolder.getView().isShown());
        assertEquals(20, list.getChildCount());
    }

    @Test
    public void searchListsMatchingPostsLoadsMoreAndShowsThePlaceholderOnNone() throws Exception {
        open(null);
        tap("Search");
        EditText query = Blog.headerFragment.searchText;
        assertTrue(query.isShown());
        assertTrue(Blog.searchFragment.placeHolder.getView().isShown());

        // The padded query " a " still fills a first page of 20 results, and scrolling to the
        // bottom adds six more to reach 26.
        query.setText(" a ");
        query.onEditorAction(EditorInfo.IME_ACTION_GO);
        LinearLayout results = Blog.searchFragment.searchList;
        waitFor(() -> results.getChildCount() == 20);
        assertFalse(Blog.searchFragment.placeHolder.getView().isShown());
        bottom(Blog.searchFragment.rootView.findViewById(R.id.containerScrollView1));
        waitFor(() -> results.getChildCount() == 26);

        // train matches exactly one post, while zebra matches none and brings the placeholder
        // back.
        query.setText("train");
        query.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitFor(() -> results.getChildCount() == 1);
        assertEquals("Night trains", text(results.getChildAt(0), R.id.title));

        query.setText("zebra");
        query.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitFor(() -> results.getChildCount() == 0);
        assertTrue(Blog.searchFragment.placeHolder.getView().isShown());
    }

    @Test
    public void categoriesOpenTheirChildrenAndLeavesOpenTheirPostsWhichPage() throws Exception {
        JSONObject data = data();
        JSONArray cats = info(data).getJSONArray("pages").getJSONObject(9).getJSONArray("content");
        // Adds a Gadgets child under the first category of page 9, so that category lists three
        // subcategories.
        cats.getJSONObject(0).getJSONArray("childs").put(new JSONObject("{\"title\":\"Gadgets\",\"id\":\"c13\",\"childs\":null}"));
        // Every post is in Food, and one post less is in Asia.
        JSONArray posts = data.getJSONArray("posts");
        boolean asiaLeft = false;
        // Rebuilds each post's categories with Food (c3) first and the others kept, except that
        // the first Asia (c22) found in any post is dropped once, so Asia ends one post short.
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i).getJSONObject("post");
            JSONArray in = new JSONArray().put(new JSONObject().put("title", "Food").put("id", "c3"));
            JSONArray was = post.optJSONArray("categories");
            for (int j = 0; was != null && j < was.length(); j++) {
                JSONObject c = was.getJSONObject(j);
                if (c.getString("id").equals("c22") && !asiaLeft) asiaLeft = true;
                else if (!c.getString("id").equals("c3")) in.put(c);
            }
            post.put("categories", in);
        }
        open(data);
        tap("Categories");
        LinearLayout rows = Blog.filterFragment.categoriesList;
        assertTrue(shown(Blog.filterFragment));
        List<String> shown = Arrays.asList(text(rows.getChildAt(0), R.id.subTitle), text(rows.getChildAt(1), R.id.subTitle), text(rows.getChildAt(2), R.id.subTitle));
        // Parent rows show their child count as the subtitle, and the Food row shows 26 posts
        // because every post is now in it.
        assertEquals(Arrays.asList("3 subcategories", "2 subcategories", "26 posts"), shown);

        rows.getChildAt(1).performClick();
        Intent intent = Host.next(300);
        assertEquals("Travel", intent.getStringExtra("title"));
        // The Travel intent is built into a real Categories activity, whose filter has to list
        // Europe first and whose header has to show Travel.
        Categories travel = (Categories) Host.build(intent);
        LinearLayout children = ((Filter) travel.getSupportFragmentManager().findFragmentById(R.id.filterFragment)).categoriesList;
        assertEquals("Europe", text(children.getChildAt(0), R.id.categorieTitle));
        assertEquals("1 post", text(children.getChildAt(1), R.id.subTitle));
        assertTrue(find(travel.getWindow().getDecorView(), "Travel").isShown());

        // A leaf row opens Posts with its category id; the list pages from 20 to 26 rows, then
        // hides the spinner, and its last row is the post with id about.
        rows.getChildAt(2).performClick();
        intent = Host.next(300);
        assertEquals("c3", intent.getStringExtra("categoryId"));
        Posts food = (Posts) Host.build(intent);
        waitFor(() -> Posts.postList.list.getChildCount() == 20);
        assertTrue(find(food.getWindow().getDecorView(), "Food").isShown());
        bottom(Posts.postList.scrollView);
        waitFor(() -> Posts.postList.list.getChildCount() == 26);
        bottom(Posts.postList.scrollView);
        waitFor(() -> Posts.postList.loading.getVisibility() == View.GONE);
        Posts.postList.list.getChildAt(25).performClick();
        assertEquals(PostContent.class.getName(), Host.next(300).getComponent().getClassName());
        assertEquals("about", PostContent.post.getId());
    }

    @Test
    public void backWithoutASessionClosesTheAppThroughSplashScreen() throws Exception {
        open(null);
        assertFalse(blog.findViewById(R.id.exit).isShown());
        // Back on Blog starts SplashScreen with EXIT set and FLAG_ACTIVITY_CLEAR_TOP, and that
        // SplashScreen is already finishing once it is built.
        blog.onBackPressed();
        Intent intent = Host.next(300);
        assertEquals(SplashScreen.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("EXIT", false));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(Host.build(intent).isFinishing());
    }
}
