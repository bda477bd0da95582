/*
 * Walks each design id through the screens a user sees and checks which layout each view was
 * inflated from, along with colours, visibility and click targets. start() writes a copy of the
 * backend data with the design id switched and posts 2 to 6 altered, then launches the app up to
 * Blog. walk() then calls menu, rows, slider and post in that order, and they share the Blog
 * activity held in a field. layoutOf() names a layout by the ids found inside a view. pixel() and
 * badgeUnder() render a view to a bitmap and read back one colour.
 */
package classes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;
import io.appful.a1831.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each design id (AppInfo.design_id, from the app info) as a user meets it: Blog's menu and each
 * of its rows, the post rows, the slider pages, the headers and a post opened from a row. The
 * default data is switched to the design; posts 2-4 get content types 2-4 (Instagram, Twitter,
 * Facebook link) and post 5 has no thumbnail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignsTest {

    /**
     * Expected fills: C0 for pills and bars, C1 for the design-4 row date, C2 for the design-5
     * count badge.
     */
    static final int C0 = Color.parseColor("#2a6f97"), C1 = Color.parseColor("#61a5c2"), C2 = Color.parseColor("#f1f1f1");
    /**
     * Indexed by Blog.currentPage: pages 0 and 1 both show the post list, and page 4 is the
     * settings page that header() checks.
     */
    static final int[] FRAGMENTS = {R.id.postListFragment, R.id.postListFragment, R.id.readLaterFragment, R.id.fullscreenSliderFragment,
            R.id.settingsFragment, R.id.webViewFragment, R.id.twitterFragment, R.id.searchFragment, R.id.aboutFragment, R.id.filterFragment};

    /**
     * Read when the test object is built, so stop() can put the property back after start() points
     * it at a temporary copy.
     */
    private final String defaultData = System.getProperty("backend.data");
    private Backend backend;
    private FragmentActivity blog;

    @Before
    public void reset() {
        AppData.app_id = "YOUR_APP_ID";
        AppData.session_id = "";
        AppData.offset = 0;
        // Cleared because several checks expect exactly one read-later entry after a single click.
        AppData.readLaterList.clear();
    }

    @After
    public void stop() {
        // The backend is null if the test failed before start() reached Backend.start.
        if (backend != null) backend.stop();
        System.setProperty("backend.data", defaultData);
    }

    @Test
    public void design2() throws Exception {
        // Arguments: the design id, then the expected layout of row 0, of the slider page, and of
        // the post header.
        walk("2", "2", "s2", "s2");
    }

    @Test
    public void design3() throws Exception {
        walk("3", "3", "s3", "s3");
    }

    @Test
    public void design4() throws Exception {
        walk("4", "4", "s4", "c4");
    }

    @Test
    public void design5() throws Exception {
        walk("5", "5", "s5", "s5");
    }

    @Test
    public void design6() throws Exception {
        walk("6", "6", "s6", "c6");
    }

    @Test
    public void design7() throws Exception {
        walk("7", "7", "s2", "c7");
    }

    @Test
    public void design8() throws Exception {
        // Row 0 reads as "8f" because layoutOf finds a linkBox in it before any other id.
        walk("8", "8f", "s2", "8f");
    }

    @Test
    public void design9() throws Exception {
        walk("9", "9", "s2", "9");
    }

    /** An id the code doesn't know falls back to design 2's menu, rows, slider and header. */
    @Test
    public void unknownDesignFallsBackToDesign2() throws Exception {
        walk("10", "2", "s2", "s2");
    }

    /**
     * The order matters: start() fills the blog field and the data, and menu() ends back on page 0
     * with rows and slider loaded for rows() and slider(). Index 0 is a post with a thumbnail;
     * index 4 is post 5, which has none.
     */
    private void walk(String d, String row, String slide, String postHeader) throws Exception {
        start(d);
        menu(d);
        rows(d, row);
        slider(d, slide);
        post(d, 0, postHeader);
        post(d, 4, postHeader);
        // Designs 8 and 9 also open posts 2 and 3 (Instagram and Twitter). Design 8 expects
        // headers "8i" and "8t" for them, while design 9 keeps its single "9" header.
        if (d.equals("8") || d.equals("9")) {
            post(d, 1, d.equals("8") ? "8i" : "9");
            post(d, 2, d.equals("8") ? "8t" : "9");
        }
    }

    /** Launches the app with the default data switched to design d, up to Blog with its rows. */
    private void start(String d) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(defaultData).toPath()), StandardCharsets.UTF_8));
        // The id is written as a number, so "10" becomes 10 and tests the fallback.
        data.getJSONObject("apps").getJSONObject("YOUR_APP_ID").getJSONObject("info").getJSONObject("design").put("id", Integer.parseInt(d));
        JSONArray posts = data.getJSONArray("posts");
        for (int t = 2; t <= 4; t++) {
            posts.getJSONObject(t - 1).getJSONObject("post").put("content_type", t).put("interactions", 40 + t)
                    .put("type", t == 4 ? "link" : "photo").put("hostname", "example.org");
        }
        // Post 5 loses its thumbnails; it is row index 4 and the no-image row in rows().
        posts.getJSONObject(4).getJSONObject("post").remove("thumbnails");
        // Post 6 loses its author, which the 24-hour time check in rows() relies on.
        posts.getJSONObject(5).getJSONObject("post").remove("author");
        File file = File.createTempFile("design" + d, ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Set before Backend.start; stop() restores the original path.
        System.setProperty("backend.data", file.getPath());
        backend = Backend.start();
        Host.device();
        Host.build(Host.launcher());
        Intent intent = Host.next(10000);
        // The launcher's first started screen must be Blog, with no login in between.
        assertEquals(Blog.class.getName(), intent.getComponent().getClassName());
        blog = (FragmentActivity) Host.build(intent);
        assertEquals(d, AppInfo.design_id);
        // Host.until's result is asserted, so a timeout fails here rather than in a later check.
        assertTrue(Host.until(() -> Blog.postList.list.getChildCount() >= 20 && Blog.postList.slider.getChildCount() == 3));
    }

    /** The design's menu opens from the menu button and each of its rows switches to its page. */
    private void menu(String d) {
        int pages = AppInfo.pages.length();
        // Designs 3 and 6 use the circle menu and 5 the drop-down; every other id uses a drawer.
        boolean circle = d.equals("3") || d.equals("6"), dropDown = d.equals("5");
        // The container per design: for example "7" uses listView7, "9" uses menuItems, and "2",
        // "4", "8" and "10" use listView2.
        LinearLayout rows = blog.findViewById(circle ? R.id.linearLayout5 : dropDown ? R.id.linearLayout4
                : d.equals("7") ? R.id.listView7 : d.equals("9") ? R.id.menuItems : R.id.listView2);
        // The drop-down's extra row at index 0 is why later lookups add one to the page.
        assertEquals(dropDown ? pages + 1 : pages, rows.getChildCount());
        View first = rows.getChildAt(0);
        switch (d) {
            case "5":
                assertEquals(View.GONE, blog.findViewById(R.id.left_drawer).getVisibility());
                assertEquals(View.VISIBLE, first.findViewById(R.id.closeMenu).getVisibility());
                break;
            case "7":
                assertEquals(View.GONE, blog.findViewById(R.id.menuView2).getVisibility());
                assertEquals(View.VISIBLE, blog.findViewById(R.id.menuView7).getVisibility());
                assertNotNull(((ImageView) first.findViewById(R.id.menuItemImage)).getDrawable());
                break;
            case "9":
                assertEquals(blog.findViewById(R.id.left_drawer).getWidth(), ((ViewGroup) blog.findViewById(R.id.menuView)).getChildAt(0).getWidth());
                break;
            default:
                // In the default branch, designs 2, 8 and 10 check the first row's background, and
                // 3 and 6 check that the circle is shown.
                if (!circle && !d.equals("4")) {
                    assertEquals(Color.parseColor("#f4f3f3"), ((ColorDrawable) first.findViewById(R.id.textView1).getBackground()).getColor());
                }
                if (circle) assertEquals(View.VISIBLE, blog.findViewById(R.id.menuCircle).getVisibility());
        }
        for (int page = 0; page < pages; page++) {
            Blog.menuButton.performClick();
            // The wait's result is ignored here; the next line asserts with a message naming the
            // page.
            Host.until(() -> menuOpen(d));
            assertTrue("menu opens before row " + page, menuOpen(d));
            // Only on the first pass, for circle designs and 4: the current row is a C0 pill and
            // the next one is white.
            if (page == 0 && (circle || d.equals("4"))) {
                assertEquals(C0, pixel(first.findViewById(R.id.textView1)));
                assertEquals(Color.WHITE, pixel(rows.getChildAt(1).findViewById(R.id.textView1)));
            }
            View row = rows.getChildAt(dropDown ? page + 1 : page);
            TextView text = row.findViewById(R.id.textView1);
            // Scrolls the row into view, then menuOpen draws a frame so the new position is laid
            // out before it is measured.
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            menuOpen(d);
            Rect seen = new Rect();
            // A visible height equal to the row's height means no part of the row is clipped, and
            // the row must also be at least as tall as its text.
            assertTrue("row " + page + " can be brought fully on screen", row.getGlobalVisibleRect(seen)
                    && seen.height() == row.getHeight() && row.getHeight() >= text.getTextSize());
            assertEquals(AppData.menuItems.get(dropDown ? page + 1 : page), text.getText().toString());
            (circle || dropDown || d.equals("4") ? text : row).performClick();
            Host.until(() -> !menuOpen(d));
            assertEquals(page, Blog.currentPage);
            assertEquals(View.VISIBLE, blog.getSupportFragmentManager().findFragmentById(FRAGMENTS[page]).getView().getVisibility());
            // Page 4 is the settings fragment, where the header is checked.
            if (page == 4) header(d);
        }
        Blog.menuButton.performClick();
        Host.until(() -> menuOpen(d));
        // Back to page 0, which is row 1 in the drop-down, so the lists are reloaded for rows()
        // and slider().
        View home = rows.getChildAt(dropDown ? 1 : 0);
        (circle || dropDown || d.equals("4") ? home.findViewById(R.id.textView1) : home).performClick();
        assertTrue(Host.until(() -> Blog.postList.list.getChildCount() >= 20 && Blog.postList.slider.getChildCount() == 3 && !menuOpen(d)));
        if (circle) {
            // the current row is the pill in colour 0 with white text, the others white with black text
            assertEquals(Color.WHITE, ((TextView) rows.getChildAt(0).findViewById(R.id.textView1)).getCurrentTextColor());
            assertEquals(Color.BLACK, ((TextView) rows.getChildAt(1).findViewById(R.id.textView1)).getCurrentTextColor());
        }
        // Design 9 marks the current row with white text and greys the others.
        if (d.equals("9")) {
            assertEquals(Color.WHITE, ((TextView) rows.getChildAt(0).findViewById(R.id.textView1)).getCurrentTextColor());
            assertEquals(Color.parseColor("#B8B8B8"), ((TextView) rows.getChildAt(1).findViewById(R.id.textView1)).getCurrentTextColor());
        }
    }

    /** Whether the menu is open, after a frame is drawn (the drawer slides as it is drawn). */
    private boolean menuOpen(String d) {
        View decor = blog.getWindow().getDecorView();
        // Drawing the whole window advances the drawer's slide, so the state read below is the
        // current one.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        // Design 5 counts as open once its scroll view has height, 3 and 6 once their list has
        // width, and the rest ask the DrawerLayout.
        if (d.equals("5")) return blog.findViewById(R.id.menuScrollView).getHeight() > 0;
        if (d.equals("3") || d.equals("6")) return blog.findViewById(R.id.menuScrollView6).getVisibility() == View.VISIBLE && ((View) Blog.menuList6).getWidth() > 0;
        return Blog.drawer.isDrawerOpen(blog.findViewById(R.id.left_drawer));
    }

    /** The settings page shows the Blog header in the design's look. */
    private void header(String d) {
        View header = Blog.headerFragment.getView();
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("Settings", ((TextView) header.findViewById(R.id.headerTitle)).getText().toString());
        int bar = ((ColorDrawable) header.findViewById(R.id.headerView).getBackground()).getColor();
        // Bar colour: white for 3 and 6, a light grey for 7, C0 otherwise; design 4 is not checked
        // here.
        if (!d.equals("4")) assertEquals(d.equals("3") || d.equals("6") ? Color.WHITE : d.equals("7") ? Color.parseColor("#f4f4f4") : C0, bar);
        assertEquals(d.equals("4") ? View.VISIBLE : View.GONE, header.findViewById(R.id.triangleView).getVisibility());
        // Designs 3, 4 and 6 draw the title on a grey pill; the others give it no background.
        if (d.equals("3") || d.equals("4") || d.equals("6")) {
            assertEquals(Color.parseColor("#c6c6c6"), pixel(header.findViewById(R.id.headerTitle)));
        } else {
            assertNull(header.findViewById(R.id.headerTitle).getBackground());
        }
    }

    /** Rows of the design with their date, comment count, image and tags; the row without image too. */
    private void rows(String d, String layout) throws Exception {
        LinearLayout list = Blog.postList.list;
        // Waits until layout has settled and row 4 has been measured, since its height is checked
        // below.
        assertTrue(Host.until(() -> !list.isLayoutRequested() && list.getChildAt(4).getHeight() > 0));
        View row = list.getChildAt(0);
        assertEquals(layout, layoutOf(row));
        // Design 9 rows show the profile image where the others show the background.
        assertTrue(Host.until(() -> ((ImageView) list.getChildAt(0).findViewById(
                d.equals("9") ? R.id.profileImage : R.id.background)).getDrawable() != null));
        TextView title = row.findViewById(R.id.title);
        assertEquals("Getting started", title.getText().toString());
        String date = ((TextView) row.findViewById(d.equals("9") ? R.id.authorDate : R.id.date)).getText().toString();
        // Two digits, a dot and a month word, with an optional " - hh:mm" part; design 9 puts the
        // author's name and a bar before it.
        assertTrue(date, date.matches(d.equals("9") ? "Ada Demo \\| \\d\\d\\. \\w+" : "\\d\\d\\. \\w+( - \\d\\d:\\d\\d.*)?"));
        if (d.equals("9")) {
            // A post without an author shows its time of day, in 24-hour form.
            Date time = new Date(Long.parseLong(AppData.postList.get(5).getTime()) * 1000);
            assertEquals(new SimpleDateFormat("dd. MMM - kk:mm").format(time), ((TextView) list.getChildAt(5).findViewById(R.id.authorDate)).getText().toString());
        }
        // d is a single digit or "10", so contains() matches only 2 to 5; "10" must be tested on
        // its own because it is not a substring of "2345".
        if ("2345".contains(d) || d.equals("10")) {
            assertEquals("21", ((TextView) row.findViewById(R.id.comments)).getText().toString());
        }
        View noImage = list.getChildAt(4);
        TextView noImageTitle = noImage.findViewById(R.id.title);
        // The title's inner height, without compound padding, must fit one line of text.
        assertTrue("room for the title's text", noImageTitle.getHeight() - noImageTitle.getCompoundPaddingTop()
                - noImageTitle.getCompoundPaddingBottom() >= noImageTitle.getTextSize());
        // In designs 2, 3, 7 and 10 the missing image collapses to zero height.
        if ("237".contains(d) || d.equals("10")) assertEquals(0, noImage.findViewById(R.id.background).getLayoutParams().height);
        switch (d) {
            case "4":
                assertEquals(View.VISIBLE, noImage.findViewById(R.id.noBack).getVisibility());
                assertEquals(C1, pixel(row.findViewById(R.id.date)));
                break;
            case "5":
                assertEquals("count on its badge", C2, badgeUnder(row.findViewById(R.id.triangle), row.findViewById(R.id.comments)));
                // In design 5 the row without an image uses the S16 text size.
                assertEquals(blog.getResources().getDimension(R.dimen.S16), ((TextView) noImage.findViewById(R.id.title)).getTextSize(), 0.01);
                break;
            case "6":
                assertEquals(View.VISIBLE, noImage.findViewById(R.id.noBack).getVisibility());
                assertEquals(View.GONE, row.findViewById(R.id.comments).getVisibility());
                break;
            case "3":
                assertEquals(C0, pixel(row.findViewById(R.id.comments)));
                assertEquals("Ada Demo", ((TextView) row.findViewById(R.id.author)).getText().toString());
                break;
            case "7":
                assertEquals(1, ((ViewGroup) row.findViewById(R.id.tagHolder)).getChildCount());
                assertEquals("MOBILE", ((TextView) ((ViewGroup) row.findViewById(R.id.tagHolder)).getChildAt(0)).getText().toString());
                assertEquals(1, ((ViewGroup) row.findViewById(R.id.mediaTypes)).getChildCount());
                row.findViewById(R.id.readLaterContainer).performClick();
                // Exactly one entry, because reset() cleared the list before the test.
                assertEquals(1, AppData.readLaterList.size());
                ((ViewGroup) row.findViewById(R.id.tagHolder)).getChildAt(0).performClick();
                Intent posts = Host.next(500);
                // The tag click starts Posts for its category; that screen is built to check its
                // rows and its header.
                assertEquals("c11", posts.getStringExtra("categoryId"));
                Host.build(posts);
                assertTrue(Host.until(() -> Posts.postList.list.getChildCount() > 0));
                assertEquals("7", layoutOf(Posts.postList.list.getChildAt(0)));
                assertEquals("MOBILE", ((TextView) Posts.headerFragment.getView().findViewById(R.id.headerTitle)).getText().toString());
                break;
            case "8":
            case "9":
                // Rows 1 to 3 carry content types 2 to 4, so each of them takes its type's layout.
                assertEquals(d.equals("9") ? "9" : "8f", layoutOf(noImage));
                assertEquals("8i", layoutOf(list.getChildAt(1)));
                assertEquals("8t", layoutOf(list.getChildAt(2)));
                assertEquals("8f", layoutOf(list.getChildAt(3)));
                assertEquals("42", ((TextView) list.getChildAt(1).findViewById(R.id.interactionCount)).getText().toString());
                assertEquals("example.org", ((TextView) list.getChildAt(3).findViewById(R.id.hostname)).getText().toString());
                // Only the link post (row 3) keeps a non-zero linkBox.
                assertTrue(list.getChildAt(3).findViewById(R.id.linkBox).getLayoutParams().height != 0);
                if (d.equals("8")) {
                    assertEquals(View.VISIBLE, noImage.findViewById(R.id.noThumbSeperator).getVisibility());
                    assertEquals(0, noImage.findViewById(R.id.linkBox).getLayoutParams().height);
                } else {
                    row.findViewById(R.id.readLaterContainer).performClick();
                    assertEquals(1, AppData.readLaterList.size());
                    // Design 9 shows a cover header with the blog's title above the list.
                    View cover = Blog.postList.getView().findViewById(R.id.header);
                    assertEquals(View.VISIBLE, cover.getVisibility());
                    assertEquals("Demo Blog", ((TextView) cover.findViewById(R.id.headerTitle)).getText().toString());
                }
                break;
            default:
        }
        // Designs 2 to 6 and 10 add to read-later on a long click, while 7 and 9 use the container
        // click above.
        if ("23456".contains(d) || d.equals("10")) {
            assertTrue(row.performLongClick());
            assertEquals(1, AppData.readLaterList.size());
        }
    }

    /** The slider pages are the design's and open their post. */
    private void slider(String d, String layout) {
        ViewPager pager = Blog.postList.slider;
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Finds the page for post 1 by its title, whatever its position in the pager.
            if (((TextView) pager.getChildAt(i).findViewById(R.id.title)).getText().toString().equals("Getting started")) page = pager.getChildAt(i);
        }
        assertEquals(layout, layoutOf(page));
        TextView title = page.findViewById(R.id.title);
        // The title's text must start right of the screen edge.
        assertTrue("title off the screen edge", title.getLeft() + title.getPaddingLeft() > 0);
        Rect dots = rect(Blog.postList.getView().findViewById(R.id.dotIndicator));
        for (int id : new int[]{R.id.comments, R.id.triangle}) {
            // The dot indicator must not overlap the page's count or triangle, where the page has
            // them.
            if (page.findViewById(id) != null) assertFalse("dots clear of the page's count", Rect.intersects(dots, rect(page.findViewById(id))));
        }
        if (d.equals("7")) {
            Rect logo = rect(Blog.postList.getView().findViewById(R.id.greenPeaceLogo));
            for (int id : new int[]{R.id.date, R.id.title}) assertFalse("logo clear of the slider's text", Rect.intersects(logo, rect(page.findViewById(id))));
        }
        ImageView image = page.findViewById(R.id.background);
        assertTrue(Host.until(() -> image.getDrawable() != null));
        switch (layout) {
            case "s2":
            case "s4":
                assertEquals(C0, pixel(page.findViewById(R.id.date)));
                break;
            case "s3":
                assertEquals(C0, pixel(page.findViewById(R.id.comments)));
                break;
            case "s5":
                assertEquals("count on its badge", C2, badgeUnder(page.findViewById(R.id.triangle), page.findViewById(R.id.comments)));
                break;
            default:
                // Design 6's page ("s6") is checked by its date's text colour, not by a rendered
                // pixel.
                assertEquals(C0, ((TextView) page.findViewById(R.id.date)).getCurrentTextColor());
        }
        page.performClick();
        Intent post = Host.next(500);
        assertEquals(PostContent.class.getName(), post.getComponent().getClassName());
        // The click sets PostContent's static post before the screen is built, so its id can be
        // read from the intent's target alone.
        assertEquals("1", PostContent.post.getId());
    }

    /** The post of row `index` opens with the design's header and extras. */
    private void post(String d, int index, String header) throws Exception {
        Blog.postList.list.getChildAt(index).performClick();
        Intent intent = Host.next(1000);
        Post post = PostContent.post;
        // Rows follow post order, so row i opens the post with id i + 1.
        assertEquals(String.valueOf(index + 1), post.getId());
        Activity screen = Host.build(intent);
        assertTrue(Host.until(() -> screen.findViewById(R.id.scrollView1).getHeight() > 0));
        // One more step after the scroll view is measured lets the header finish its layout.
        Host.step();
        ViewGroup top = screen.findViewById(R.id.postContentHeader);
        // The header is the first child of postContentHeader when that is shown, otherwise the
        // parent of the title.
        View shown = top.getVisibility() == View.VISIBLE ? top.getChildAt(0) : (View) screen.findViewById(R.id.title).getParent();
        assertEquals(header, layoutOf(shown));
        assertTrue(shown.isShown());
        TextView title = shown.findViewById(R.id.title);
        assertEquals(post.getTitle(), title.getText().toString());
        TextView date = shown.findViewById(R.id.date);
        assertTrue(date.getText().toString(), date.getText().toString().matches("\\d\\d\\. \\w+.*"));
        boolean thumb = post.getThumb() != null;
        ImageView image = shown.findViewById(R.id.background);
        if (thumb) assertTrue(Host.until(() -> image.getDrawable() != null));
        View share = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.shareFragment).getView();
        switch (d) {
            case "2":
                assertEquals(thumb, ((ImageView) shown.findViewById(R.id.imageView2)).getDrawable() != null);
                if (!thumb) assertEquals(C0, ((ColorDrawable) shown.findViewById(R.id.imageView2).getBackground()).getColor());
                break;
            case "3":
                assertEquals(post.getAuthor(), ((TextView) shown.findViewById(R.id.author)).getText().toString());
                View count = shown.findViewById(R.id.comments);
                // The count is hidden exactly when the comment status is "0".
                assertEquals(post.getCommentStatus().equals("0"), count.getVisibility() == View.GONE);
                if (count.isShown()) assertEquals(C0, pixel(count));
                if (count.isShown()) assertFalse("count clear of the share icon", Rect.intersects(rect(count), rect(screen.findViewById(R.id.share))));
                break;
            case "4":
            case "6":
                assertEquals(C0, pixel(date));
                break;
            case "5":
                assertEquals(View.GONE, shown.findViewById(R.id.triangle).getVisibility());
                assertTrue(date.getText().toString().endsWith(" | " + post.getAuthor()));
                break;
            case "7":
                LinearLayout tags = shown.findViewById(R.id.tagHolder);
                assertEquals(post.getCategoriesObjects().length(), tags.getChildCount());
                assertEquals(AppData.width / 2, shown.findViewById(R.id.greenPeaceLogo).getLayoutParams().width);
                assertEquals(View.GONE, screen.findViewById(R.id.share).getVisibility());
                assertTrue(((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.vote).getView().isShown());
                assertTrue(share.isShown());
                tags.getChildAt(0).performClick();
                assertEquals(Posts.class.getName(), Host.next(500).getComponent().getClassName());
                break;
            case "9":
                // Only a post with the "9" header is checked further; walk() passes "9" for every
                // design 9 post.
                if (!header.equals("9")) break;
                assertTrue(share.isShown());
                assertEquals(post.getAuthor(), ((TextView) share.findViewById(R.id.author)).getText().toString());
                TextView back = (TextView) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.backButton).getView();
                assertTrue(back.isShown());
                // The back text is white over a thumbnail and black over a plain background.
                assertEquals(thumb ? Color.WHITE : Color.BLACK, back.getCurrentTextColor());
                back.performClick();
                assertTrue(screen.isFinishing());
                break;
            default:
        }
        // Designs other than 7 and 9 hide the share fragment.
        if (!d.equals("7") && !d.equals("9")) assertEquals(View.GONE, share.getVisibility());
        // Finishing the screen and stepping leaves Blog in front for the next post() call.
        screen.finish();
        Host.step();
    }

    /** Which layout a row, slider page or post header was inflated from, told by the ids only it has. */
    static String layoutOf(View v) {
        // A row's parent is the list, and a slider page's parent is the pager. The prefix is ""
        // for rows, "s" for slider pages and "c" for anything else.
        boolean row = ((View) v.getParent()).getId() == R.id.list;
        String kind = row ? "" : v.getParent() instanceof ViewPager ? "s" : "c";
        // The first id found decides, so the order of these checks matters: a view with both
        // linkBox and triangle reads as "8f".
        if (has(v, R.id.authorDate)) return "9";
        if (has(v, R.id.linkBox)) return "8f";
        if (has(v, R.id.noThumbSeperator)) return "8t";
        if (has(v, R.id.typeIcon)) return "8i";
        if (has(v, R.id.readLaterIndicator)) return "2";
        if (has(v, R.id.mediaTypes)) return "7";
        if (has(v, R.id.triangleTop)) return "4";
        if (has(v, R.id.author)) return row ? "3" : "s3";
        if (has(v, R.id.triangle)) return row ? "5" : "s5";
        // A row with none of the ids above is design 6.
        if (row) return "6";
        if (has(v, R.id.tagHolder)) return "c7";
        if (has(v, R.id.imageView2)) return "s2";
        if (has(v, R.id.triangleBottom)) return kind + "4";
        // Without any id, a view directly under postContentHeader is "9"; otherwise it is "s6" or
        // "c6". For example, a slider page with triangleBottom reads as "s4".
        return ((View) v.getParent()).getId() == R.id.postContentHeader ? "9" : kind + "6";
    }

    static boolean has(View v, int id) {
        return v.findViewById(id) != null;
    }

    static Rect rect(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Screen coordinates, so rectangles from different parents can be compared.
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** The colour drawn a few pixels in from the left edge at half height: a tinted pill's fill. */
    static int pixel(View v) {
        // For example, a view 40 high is sampled at (3, 20).
        return pixel(v, 3, v.getHeight() / 2);
    }

    static int pixel(View v, int x, int y) {
        // The view is drawn into a bitmap of its own size, so x and y are relative to the view.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /** The badge's colour under the middle of the count. */
    static int badgeUnder(View badge, View count) {
        Rect b = rect(badge), c = rect(count);
        // Moves the count's centre into the badge's coordinates: a badge whose left edge is at 100
        // and a count centred at 130 gives x = 30.
        return pixel(badge, c.centerX() - b.left, c.centerY() - b.top);
    }
}
