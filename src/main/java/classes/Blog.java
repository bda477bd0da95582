/*
 * Builds the app's main screen. It creates a navigation menu from the pages in AppInfo.pages,
 * styled in one of several layouts picked by AppInfo.design_id, and switches between content
 * fragments that are all declared in one layout. onCreate picks the start page, looks up the
 * fragments, sends the first post request and ends with setContent. Later, each menu tap writes
 * currentPage and then calls loadConnection, which starts the request for that page's type and
 * calls setContent. setContent then activates only the matching fragment and sets up the header.
 * Fragments, views and currentPage are kept in static fields so the static methods setContent,
 * loadConnection and fehler can reach them.
 */
package classes;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.appful.a1831.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Blog extends FragmentActivity {

    /**
     * Fragment references looked up once in onCreate. They are static so the static setContent and
     * loadConnection can call reload on them, and each stays null until onCreate has run.
     */
    public static Header headerFragment;
    public static PostList postList;
    public static Fullscreenslider fullscreenSliderFragment;
    public static WebviewFragment webViewFragment;
    public static Twitter twitterFragment;
    public static Settings settingsFragment;
    public static WebviewFragment aboutFragment;
    public static Filter filterFragment;
    public static Search searchFragment;
    public static ReadLater readLaterFragment;
    /**
     * analytics and tracker are assigned in onCreate only when a tracker id is configured or the
     * app is a test app; in any other case onCreate leaves them untouched.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    /**
     * Set to this activity in onCreate; fehler uses it to post its work onto the UI thread.
     */
    public static Activity ac;

    /**
     * Banner that fehler slides into view. A layout listener in onCreate keeps it parked above the
     * parent's top edge with a negative top margin equal to its own height.
     */
    public static TextView fehler;

    public LinearLayout menuItemListView;
    public RelativeLayout menuView;
    public ImageView menuLogo;
    private LinearLayout menuItemListView7;

    /**
     * Navigation drawer that the menu button opens in most designs. Designs 5, 6 and 3 lock it
     * closed and use their own menus instead.
     */
    public static DrawerLayout drawer;

    public static ImageView menuButton;
    public static LinearLayout menuList;
    private Button exit;
    public static RelativeLayout menuCircleContainer;
    public static ImageView branding;
    public static ScrollView menuDesign5;
    private SimpleCircle circle;
    /**
     * Circle that openMenu6 and closeMenu6 grow and shrink for designs 6 and 3.
     */
    public static SimpleCircle circle2;

    public static LinearLayout menuList6;
    private ImageView menu6Logo;
    private ImageView menu6branding;
    private View backCircle;

    public static ClippedScrollView scrollViewMenu6;
    /**
     * Index of the active page in AppInfo.pages. Except in design 5, it is also the index of that
     * page's row in AppData.menuItems. Each menu tap writes it before calling loadConnection,
     * because setContent reads currentPage and not the position passed to loadConnection.
     */
    public static int currentPage = 0;

    private RelativeLayout menuView4;
    private ImageView menu4Logo;
    private ImageView menu4Branding;
    private ScrollView menu4ScrollView;
    private LinearLayout menu4List;
    private ScrollView menuView7;

    private ScrollView menuView2;
    public static RelativeLayout menuButtonContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);

        // Picks the first page whose type string equals 1, ignoring case, as the start page. If no
        // page matches, currentPage keeps its existing value, which is 0 on first load. A page
        // that throws a JSONException is printed and skipped, and the search goes on.
        for (int i = 0; i < AppInfo.pages.length(); i++) {
            try {
                if (AppInfo.pages.getJSONObject(i).getString("type").equalsIgnoreCase("1")) {
                    currentPage = i;
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AppData.setLoginStep(1);
        AppData.saveContent("joinFile", new JSONObject());
        ac = this;

        // Every view is looked up here, before setMenu runs, because setMenu sizes and wires these
        // views for the chosen design.
        fehler = (TextView) findViewById(R.id.textView4);

        menuLogo = (ImageView) findViewById(R.id.imageView1);
        menuItemListView = (LinearLayout) findViewById(R.id.listView2);
        drawer = (DrawerLayout) findViewById(R.id.DrawerLayout);
        menuView = (RelativeLayout) findViewById(R.id.left_drawer);
        menuButton = (ImageView) findViewById(R.id.button1);

        exit = (Button) findViewById(R.id.exit);
        menuCircleContainer = (RelativeLayout) findViewById(R.id.menuCircleContainer);
        branding = (ImageView) findViewById(R.id.brandingIcon);
        menuDesign5 = (ScrollView) findViewById(R.id.menuScrollView);
        menuList = (LinearLayout) findViewById(R.id.linearLayout4);
        this.circle = (SimpleCircle) findViewById(R.id.menuCircle);
        circle2 = (SimpleCircle) findViewById(R.id.circle2);
        menuList6 = (LinearLayout) findViewById(R.id.linearLayout5);
        scrollViewMenu6 = (ClippedScrollView) findViewById(R.id.menuScrollView6);
        menu6Logo = (ImageView) findViewById(R.id.menu6Logo);
        menu6branding = (ImageView) findViewById(R.id.menu6branding);
        menuView4 = (RelativeLayout) findViewById(R.id.menuContainer4);
        menu4Logo = (ImageView) findViewById(R.id.menu4Logo);
        menu4Branding = (ImageView) findViewById(R.id.menu4branding);
        menu4ScrollView = (ScrollView) findViewById(R.id.menu4ScrollView);
        menu4List = (LinearLayout) findViewById(R.id.menuList4);
        backCircle = findViewById(R.id.backCircle);
        menuButtonContainer = (RelativeLayout) findViewById(R.id.menuButtonContainer);
        menuView7 = (ScrollView) findViewById(R.id.menuView7);
        menuItemListView7 = (LinearLayout) findViewById(R.id.listView7);
        menuView2 = (ScrollView) findViewById(R.id.menuView2);

        // Chooses the post row layout for the design. Design 8 uses the 8f layout, and any id not
        // listed here, including 9, falls back to the design 2 layout.
        if (AppInfo.design_id.equalsIgnoreCase("2")) {
            AppData.listItemId = R.layout.post_list_item_2;
        } else if (AppInfo.design_id.equalsIgnoreCase("3")) {
            AppData.listItemId = R.layout.post_list_item_3;
        } else if (AppInfo.design_id.equalsIgnoreCase("5")) {
            AppData.listItemId = R.layout.post_list_item_5;
        } else if (AppInfo.design_id.equalsIgnoreCase("6")) {
            AppData.listItemId = R.layout.post_list_item_6;
        } else if (AppInfo.design_id.equalsIgnoreCase("4")) {
            AppData.listItemId = R.layout.post_list_item_4;
        } else if (AppInfo.design_id.equalsIgnoreCase("7")) {
            AppData.listItemId = R.layout.post_list_item_7;
        } else if (AppInfo.design_id.equalsIgnoreCase("8")) {
            AppData.listItemId = R.layout.post_list_item_8f;
        } else {
            AppData.listItemId = R.layout.post_list_item_2;
        }

        // Analytics is set up only when AppInfo.trackerId is non-empty or the app is a test app.
        if (!AppInfo.trackerId.equals("") || AppInfo.isTestApp()) {
            analytics = GoogleAnalytics.getInstance(this);
            // The local dispatch period is given in seconds, so queued hits are sent every 30
            // minutes.
            analytics.setLocalDispatchPeriod(1800);
            // Test apps always report to the fixed id written here rather than to
            // AppInfo.trackerId.
            tracker = analytics.newTracker(AppInfo.isTestApp() ? "UA-00000000-0" : AppInfo.trackerId);
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
        }

        Push.initialize();

        // headerFragment is found before setMenu and the other fragments after it. All of them
        // must be assigned before setContent runs at the end of onCreate, because setContent calls
        // reload on each one.
        headerFragment = (Header) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        setMenu();
        postList = (PostList) getSupportFragmentManager().findFragmentById(R.id.postListFragment);
        fullscreenSliderFragment = (Fullscreenslider) getSupportFragmentManager().findFragmentById(R.id.fullscreenSliderFragment);
        aboutFragment = (WebviewFragment) getSupportFragmentManager().findFragmentById(R.id.aboutFragment);
        filterFragment = (Filter) getSupportFragmentManager().findFragmentById(R.id.filterFragment);
        searchFragment = (Search) getSupportFragmentManager().findFragmentById(R.id.searchFragment);
        readLaterFragment = (ReadLater) getSupportFragmentManager().findFragmentById(R.id.readLaterFragment);
        ReadLaterConnection.getContent();
        webViewFragment = (WebviewFragment) getSupportFragmentManager().findFragmentById(R.id.webViewFragment);
        twitterFragment = (Twitter) getSupportFragmentManager().findFragmentById(R.id.twitterFragment);
        settingsFragment = (Settings) getSupportFragmentManager().findFragmentById(R.id.settingsFragment);

        postList.isLoading = true;

        // The first request always sends session_id. page_id comes from the start page; if it
        // can't be read, the exception is printed and the request is still sent without page_id.
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("session_id", AppData.session_id);

        try {
            info.put("page_id", AppInfo.pages.getJSONObject(currentPage).getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BlogEntriesConnection blogEntriesConnection = new BlogEntriesConnection("https://api.blogplatform.example/v1/posts/list", info, "Blog");
        blogEntriesConnection.execute();


        // The listener stays registered, so it runs on every layout pass. It re-applies the hidden
        // position whenever the banner's height changes, for example when a longer message wraps
        // onto a second line.
        final ViewTreeObserver observer = fehler.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // keep the error banner hidden above the top edge
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A banner 60 px tall gets a top margin of -60, which places its bottom edge on
                // the parent's top edge.
                lp.setMargins(0, fehler.getHeight() * -1, 0, 0);
                // Set only when the height changed: new params ask for another layout pass.
                if (((RelativeLayout.LayoutParams) fehler.getLayoutParams()).topMargin != lp.topMargin)
                    fehler.setLayoutParams(lp);
            }
        });

        // The exit button follows the same path as the system back button.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The exit button is shown only when a session id exists, which matches the logged-in
        // branch of onBackPressed.
        if (AppData.session_id.equalsIgnoreCase("")) {
            exit.setVisibility(View.GONE);
        } else {
            exit.setVisibility(View.VISIBLE);
        }

        // Called last, once every fragment and menu view is in place.
        setContent();
    }

    /**
     * Shows the content for the page at currentPage and sets up the header. Each fragment's reload
     * gets a flag that is true only for its own page type, so for any type from 1 to 10 exactly
     * one fragment is active; any other type leaves all flags false. Callers must write
     * currentPage before calling this method.
     */
    public static void setContent() {
        // Defaults to 1 so the design 4 check after the try still has a value if the page's type
        // can't be read.
        int type = 1;
        // Resets the menu button to its default image first. Types 6 and 7, and design 4, may
        // switch it to the black image further down.
        menuButton.setBackground(AppData.context.getResources().getDrawable(R.drawable.menu_button));
        try {
            type = AppInfo.pages.getJSONObject(currentPage).getInt("type");

            postList.reload(type == 1 || type == 2, null);
            readLaterFragment.reload(type == 3);
            fullscreenSliderFragment.reload(type == 4);
            searchFragment.reload(type == 8);
            webViewFragment.reload(type == 6);
            twitterFragment.reload(type == 7);
            settingsFragment.reload(type == 5);
            aboutFragment.reload(type == 9);
            // The filter fragment gets the AppInfo.categories entry at currentPage, so categories
            // is indexed by page position, the same as pages.
            filterFragment.reload(type == 10, AppInfo.categories.get(currentPage));

            Boolean showheader = true;
            Boolean showTrash = false;
            Boolean showSearch = false;
            // The triangle is shown for types 1, 2, 3 and 5; every other type hides it.
            Boolean showTriangle = type <= 3 || type == 5;
            Boolean showSettings = false;
            // && binds tighter than ||, so this condition reads as type 4, 6 or 7, or type 3 in
            // design 7.
            if (type == 4 || type == 6 || type == 7 || type == 3 && AppInfo.design_id.equalsIgnoreCase("7")) {
                showheader = false;
            }

            if (type == 3) {
                showTrash = true;
            } else if (type == 8) {
                showSearch = true;
            } else if (type == 5) {
                showSettings = true;
            }

            // For post pages, designs 7, 8, 9 and 4 always hide the header. Other designs show it
            // only when AppData.sliderItems is empty.
            if (type == 1 || type == 2) {
                if (AppInfo.design_id.equalsIgnoreCase("7") || AppInfo.design_id.equalsIgnoreCase("8") || AppInfo.design_id.equalsIgnoreCase("9") || AppInfo.design_id.equalsIgnoreCase("4")) {
                    showheader = false;
                } else {
                    showheader = AppData.sliderItems.size() > 0 ? false : true;
                }
            } else if (type == 6 || type == 7) {
                if (!AppInfo.design_id.equalsIgnoreCase("6") && !AppInfo.design_id.equalsIgnoreCase("3")) {
                    menuButton.setBackground(AppData.context.getResources().getDrawable(R.drawable.menu_button_black));
                } else {
                    menuButton.setBackground(AppData.context.getResources().getDrawable(R.drawable.menu_button));
                }
            }

            // The header is reloaded last, once all five flags are settled, using the page's
            // title.
            headerFragment.reload(AppInfo.pages.getJSONObject(currentPage).getString("title"), showheader, showTrash, showSearch, showTriangle, showSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In design 4, every type except 1, 2 and 4 gets the black button. This runs even if the
        // try block failed, in which case type is still 1 and the check does nothing.
        if (AppInfo.design_id.equalsIgnoreCase("4") && type != 1 && type != 2 && type != 4) {
            menuButton.setBackground(AppData.context.getResources().getDrawable(R.drawable.menu_button_black));
        }

        // Moves the button container back to the top. The button and then its container are
        // brought to the front within their parents, so they are drawn above the content.
        menuButtonContainer.setY(0);
        menuButton.bringToFront();
        menuButtonContainer.bringToFront();
    }

    /**
     * Can be called from any thread, because all work is posted to the UI thread through ac. It
     * sets the text, animates the banner's y to 0, and after 5000 ms animates it back up to minus
     * its height.
     */
    public static void fehler(final String fehlerMessage) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fehler.setText(fehlerMessage);
                ObjectAnimator fehlerDown = ObjectAnimator.ofFloat(fehler, "y", 0);
                fehlerDown.start();

                // The Handler is created inside the UI runnable, so the delayed hide also runs on
                // the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The height is read when the timer fires, so the banner is raised by the
                        // height of the text shown at that moment.
                        ObjectAnimator fehlerUp = ObjectAnimator.ofFloat(fehler, "y", fehler.getHeight() * -1);
                        fehlerUp.start();
                    }
                }, 5000);
            }
        });

    }

    /**
     * Starts the data load for the page at position, choosing the request by the page's type, and
     * then calls setContent. It does not write currentPage itself; callers set it first because
     * setContent reads currentPage. Types 5, 8 and 10 start no request and only refresh the view.
     */
    public static void loadConnection(int position) {
        try {
            // session_id and page_id are sent by every request branch except type 9, which builds
            // its own map below.
            HashMap<String, String> info = new HashMap<String, String>();
            info.put("session_id", AppData.session_id);
            info.put("page_id", AppInfo.pages.getJSONObject(position).getString("id"));

            int type = AppInfo.pages.getJSONObject(position).getInt("type");
            // For post pages, AppData.postList is emptied before the new request, so entries from
            // the previous page are not mixed in.
            if (type == 1 || type == 2) {
                AppData.postList.clear();
                // The branches for types 1, 3, 4, 6 and 7 drop Glide's in-memory image cache
                // before loading new content.
                Glide.get(AppData.context).clearMemory();
                BlogEntriesConnection blogEntriesConnection = new BlogEntriesConnection("https://api.blogplatform.example/v1/posts/list", info, "Blog");
                blogEntriesConnection.execute();
            } else if (type == 3) {
                Glide.get(AppData.context).clearMemory();
                ReadLaterConnection.getContent();
            } else if (type == 4) {
                Glide.get(AppData.context).clearMemory();
                FullscreensliderConnection fullscreensliderConnection = new FullscreensliderConnection("https://api.blogplatform.example/v1/posts/list", info, "Blog");
                fullscreensliderConnection.execute();
            } else if (type == 6) {
                Glide.get(AppData.context).clearMemory();
                // Web pages load the URL stored in the content field of the first entry in the
                // page's content array directly into the WebView, with no request to the API.
                webViewFragment.webView.loadUrl(AppInfo.pages.getJSONObject(position).getJSONArray("content").getJSONObject(0).getString("content"));
            } else if (type == 7) {
                Glide.get(AppData.context).clearMemory();
                TwitterConnection twitterConnection = new TwitterConnection("https://api.blogplatform.example/v1/tweets/list", info, "Blog");
                twitterConnection.execute();
            } else if (type == 9) {
                // About pages send a request only when the first content entry has a non-null
                // content value. That value is sent as posts, a JSON array text that holds just
                // this one string.
                if (!AppInfo.pages.getJSONObject(position).getJSONArray("content").getJSONObject(0).isNull("content")) {
                    HashMap<String, String> info2 = new HashMap<String, String>();
                    info2.put("session_id", AppData.session_id);
                    info2.put("posts", new JSONArray().put(AppInfo.pages.getJSONObject(position).getJSONArray("content").getJSONObject(0).getString("content")).toString());
                    AboutConnection aboutConnection = new AboutConnection("https://api.blogplatform.example/v1/posts/content", info2, "Blog");
                    aboutConnection.execute();
                }
            }

            // Reached only when no JSONException was thrown. A page with no readable id or type
            // therefore leaves the current screen unchanged.
            setContent();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back never returns to an earlier screen here. Without a session, it starts SplashScreen with
     * FLAG_ACTIVITY_CLEAR_TOP and the EXIT extra. With a session, it resets the app id and login
     * step and opens Login with the instant extra.
     */
    @Override
    public void onBackPressed() {
        if (AppData.session_id.equalsIgnoreCase("")) {
            Intent i = new Intent(getApplicationContext(), SplashScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("EXIT", true);
            startActivity(i);
        } else {
            AppData.app_id = "-1";
            AppData.setLoginStep(0);
            startActivity(new Intent(getApplicationContext(), Login.class).putExtra("instant", true));
        }
    }

    /**
     * Fills AppData.menuItems with the page titles and then builds and wires the menu for
     * AppInfo.design_id. Each design uses a different container and row builder, and most of them
     * open the drawer from the menu button, its container or a circle.
     */
    private void setMenu() {
        // The list is cleared first, so a second call does not append a duplicate set of titles.
        AppData.menuItems.clear();
        try {
            // Titles are added in page order, so a title's index equals its page index. If a title
            // can't be read, that page is skipped and every later title moves down by one.
            for (int i = 0; i < AppInfo.pages.length(); i++) {
                try {
                    AppData.menuItems.add(AppInfo.pages.getJSONObject(i).getString("title"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Hidden by default; only design 7 makes this list visible again.
        menuView7.setVisibility(View.GONE);
        // Default button size is based on screen height. For a height of 1920 it comes to 48 by 64
        // px, and the container is a square one header high. Designs 4, 7, 8 and 9 override these
        // sizes below.
        menuButton.getLayoutParams().height = (int) (AppData.height / 40f);
        menuButton.getLayoutParams().width = (int) (AppData.height / 30f);
        menuButtonContainer.getLayoutParams().height = (int) AppData.headerHeight;
        menuButtonContainer.getLayoutParams().width = (int) AppData.headerHeight;

        // Colors the back circle with the first theme color. The drawable may be a ShapeDrawable
        // or a GradientDrawable, and each needs a different setter. A missing or malformed color
        // is printed and ignored.
        Drawable drawable = backCircle.getBackground();
        try {
            if (drawable instanceof ShapeDrawable) {
                ((ShapeDrawable) drawable).getPaint().setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            } else if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Design 2 uses the side drawer with getMenuView2 rows in menuItemListView.
        if (AppInfo.design_id.equalsIgnoreCase("2")) {

            // Setting the height to 0 hides the branding image without removing it from the
            // layout.
            if (!AppInfo.showBranding) {
                branding.getLayoutParams().height = 0;
            }

            // Tapping the branding image opens the platform's website through an ACTION_VIEW
            // intent.
            branding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://www.blogplatform.example";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });


            // The logo is a square 16 percent of the screen height, with integer division done
            // first. For a height of 1920 that is 1920 / 100 = 19, times 16 = 304 px.
            menuLogo.getLayoutParams().height = AppData.height / 100 * 16;
            menuLogo.getLayoutParams().width = AppData.height / 100 * 16;
            // With no logo URL, the image is cleared and shrunk to 10 dp high but keeps its full
            // width.
            if (AppInfo.logoUrl == null) {
                menuLogo.setImageResource(android.R.color.transparent);
                menuLogo.getLayoutParams().height = AppData.dpToPx(10);
            } else {
                Glide.with(AppData.context).load(AppInfo.logoUrl).into(menuLogo);
            }

            // Row positions match page indexes, which is why getMenuView2 can highlight the
            // current page by position.
            for (int i = 0; i < AppData.menuItems.size(); i++) {
                menuItemListView.addView(getMenuView2(AppData.menuItems.get(i), i));
            }

            // The circle container, the button and the button container all open the drawer, so a
            // tap on any of them behaves the same.
            menuCircleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            menuButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });
        } else if (AppInfo.design_id.equalsIgnoreCase("5")) {
            // first entry acts as the close button of the menu
            AppData.menuItems.add(0, "X");
            // Design 5 uses no side drawer. The drawer is hidden and locked closed, and a scroll
            // view unfolds from the top instead.
            menuView.setVisibility(View.GONE);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // Rows are built from the list that now starts with X, so every page row's position is
            // one higher than its page index.
            for (int i = 0; i < AppData.menuItems.size(); i++) {
                menuList.addView(getMenuView5(AppData.menuItems.get(i), i));
            }

            // Each open trigger grows menuDesign5 from 0 to one row height per item over 500 ms.
            // For a height of 1920 and 5 items that is 1920 / 11 = 174, times 5 = 870 px.
            menuCircleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ValueAnimator va = ValueAnimator.ofInt(0, AppData.height / 11 * AppData.menuItems.size());
                    va.setDuration(500);

                    ValueAnimator.AnimatorUpdateListener vaListener = new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            menuDesign5.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                            menuDesign5.requestLayout();
                        }
                    };

                    va.addUpdateListener(vaListener);
                    va.start();
                }
            });

            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ValueAnimator va = ValueAnimator.ofInt(0, AppData.height / 11 * AppData.menuItems.size());
                    va.setDuration(500);

                    ValueAnimator.AnimatorUpdateListener vaListener = new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            menuDesign5.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                            menuDesign5.requestLayout();
                        }
                    };

                    va.addUpdateListener(vaListener);
                    va.start();
                }
            });

            menuButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ValueAnimator va = ValueAnimator.ofInt(0, AppData.height / 11 * AppData.menuItems.size());
                    va.setDuration(500);

                    ValueAnimator.AnimatorUpdateListener vaListener = new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            menuDesign5.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                            menuDesign5.requestLayout();
                        }
                    };

                    va.addUpdateListener(vaListener);
                    va.start();
                }
            });
        } else if (AppInfo.design_id.equalsIgnoreCase("6") || AppInfo.design_id.equalsIgnoreCase("3")) {
            // Designs 6 and 3 unfold a full-screen menu out of circle2 instead of using the
            // drawer. circle is the small themed button and circle2 is the white circle that
            // expands.
            circle.setVisibility(View.VISIBLE);
            circle2.setVisibility(View.VISIBLE);
            circle2.setColor(Color.parseColor("#FFFFFF"));
            menu6Logo.getLayoutParams().height = AppData.height / 100 * 16;
            menu6Logo.getLayoutParams().width = AppData.height / 100 * 16;
            if (AppInfo.logoUrl == null) {
                menu6Logo.setImageResource(android.R.color.transparent);
                menu6Logo.getLayoutParams().height = AppData.dpToPx(10);
            } else {
                Glide.with(AppData.context).load(AppInfo.logoUrl).into(menu6Logo);
            }

            for (int i = 0; i < AppData.menuItems.size(); i++) {
                menuList6.addView(getMenuView6(AppData.menuItems.get(i), i));
            }
            // The drawer is locked closed, so it can't be swiped open in these designs.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            try {
                circle.setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The button circle is height / 9.6 square, so 200 px for a height of 1920.
            circle.getLayoutParams().height = (int) (AppData.height / 9.6);
            circle.getLayoutParams().width = (int) (AppData.height / 9.6);

            // The container is the circle size minus a fifth of it and minus half the button
            // height. For a height of 1920 that gives 200 - 40 - 24 = 136 px. The width uses the
            // button's height as well.
            menuButtonContainer.getLayoutParams().height = circle.getLayoutParams().height - (circle.getLayoutParams().height / 5) - (menuButton.getLayoutParams().height / 2);
            menuButtonContainer.getLayoutParams().width = circle.getLayoutParams().width - (circle.getLayoutParams().width / 5) - (menuButton.getLayoutParams().height / 2);

            // Each trigger reads openMenu to choose between opening and closing. openMenu6 and
            // closeMenu6 flip the flag, so the triggers alternate.
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!openMenu) {
                        openMenu6();
                    } else {
                        closeMenu6();
                    }
                }
            });

            menuCircleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!openMenu) {
                        openMenu6();
                    } else {
                        closeMenu6();
                    }
                }
            });

            menuButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!openMenu) {
                        openMenu6();
                    } else {
                        closeMenu6();
                    }
                }
            });

            // Highlights the current page's row with the theme color and white text. This needs
            // menuList6 to have a row at currentPage; otherwise getChildAt returns null and the
            // call throws.
            Drawable drawable2 = menuList6.getChildAt(currentPage).findViewById(R.id.textView1).getBackground();
            try {
                if (drawable2 instanceof ShapeDrawable) {
                    ((ShapeDrawable) drawable2).getPaint().setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
                } else if (drawable2 instanceof GradientDrawable) {
                    ((GradientDrawable) drawable2).setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((TextView) menuList6.getChildAt(currentPage).findViewById(R.id.textView1)).setTextColor(Color.WHITE);

            // As in the other designs, a height of 0 hides the branding image when branding is
            // turned off.
            if (!AppInfo.showBranding) {
                menu6branding.getLayoutParams().height = 0;
            }

            menu6branding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://blogplatform.example";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });
        } else if (AppInfo.design_id.equalsIgnoreCase("4")) {
            // Design 4 uses the side drawer, but fills it with getMenuView6 rows, which get larger
            // text and padding in this design.
            if (!AppInfo.showBranding) {
                branding.getLayoutParams().height = 0;
            }

            branding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://www.blogplatform.example";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });


            menuLogo.getLayoutParams().height = AppData.height / 100 * 16;
            menuLogo.getLayoutParams().width = AppData.height / 100 * 16;
            if (AppInfo.logoUrl == null) {
                menuLogo.setImageResource(android.R.color.transparent);
                menuLogo.getLayoutParams().height = AppData.dpToPx(10);
            } else {
                Glide.with(AppData.context).load(AppInfo.logoUrl).into(menuLogo);
            }
            // Design 4 uses a larger button than the default. For a height of 1920 it is 54 by 76
            // px.
            menuButton.getLayoutParams().height = (int) (AppData.height / 35f);
            menuButton.getLayoutParams().width = (int) (AppData.height / 25f);
            menuButtonContainer.getLayoutParams().height = (int) AppData.headerHeight;
            menuButtonContainer.getLayoutParams().width = (int) AppData.headerHeight;

            for (int i = 0; i < AppData.menuItems.size(); i++) {
                menuItemListView.addView(getMenuView6(AppData.menuItems.get(i), i));
            }

            menuCircleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            menuButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });
        } else if (AppInfo.design_id.equalsIgnoreCase("7")) {
            // Design 7 shows its own icon list and hides the standard drawer list. It paints the
            // list with the first theme color and puts a circle behind the menu button.
            try {
                menuView7.setBackgroundColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            menuView7.setVisibility(View.VISIBLE);
            menuView2.setVisibility(View.GONE);
            backCircle.setVisibility(View.VISIBLE);
            // The back circle is 2.5 default button heights square. For a height of 1920 that is
            // 48 x 2.5 = 120 px.
            backCircle.getLayoutParams().height = (int) ((AppData.height / 40f) * 2.5);
            backCircle.getLayoutParams().width = (int) ((AppData.height / 40f) * 2.5);
            menuButton.setBackgroundResource(R.drawable.menubutton);
            // The button is 35 percent by 45 percent of the circle size, which is 42 by 54 px for
            // a height of 1920.
            menuButton.getLayoutParams().height = (int) ((((AppData.height / 40f) * 2.5) / 100) * 35);
            menuButton.getLayoutParams().width = (int) ((((AppData.height / 40f) * 2.5) / 100) * 45);

            menuButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            backCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            // getMenuView7 picks each row's icon by position, so only the first seven rows get
            // one.
            for (int i = 0; i < AppData.menuItems.size(); i++) {
                menuItemListView7.addView(getMenuView7(AppData.menuItems.get(i), i));
            }
        } else if (AppInfo.design_id.equalsIgnoreCase("8")) {
            // Design 8 keeps the standard drawer list with getMenuView2 rows and adds the circle
            // behind the button.
            backCircle.setVisibility(View.VISIBLE);
            backCircle.getLayoutParams().height = (int) ((AppData.height / 40f) * 2.5);
            backCircle.getLayoutParams().width = (int) ((AppData.height / 40f) * 2.5);
            menuButton.setBackgroundResource(R.drawable.menubutton);
            // For a height of 1920 the button is 38 by 54 px, since both values are truncated by
            // integer division.
            menuButton.getLayoutParams().height = AppData.height / 50;
            menuButton.getLayoutParams().width = AppData.height / 35;

            menuButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            backCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            for (int i = 0; i < AppData.menuItems.size(); i++) {
                menuItemListView.addView(getMenuView2(AppData.menuItems.get(i), i));
            }
        } else if (AppInfo.design_id.equalsIgnoreCase("9")) {
            // Design 9 puts the menu view from GhostDesignView into the menuView container and
            // adds no getMenuView rows.
            RelativeLayout menuContainer = (RelativeLayout) findViewById(R.id.menuView);
            menuContainer.addView(new GhostDesignView().getMenuView());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) menuButtonContainer.getLayoutParams();
            lp.setMargins(AppData.dpToPx(5), AppData.dpToPx(5), AppData.dpToPx(5), AppData.dpToPx(5));
            menuButtonContainer.setLayoutParams(lp);
            backCircle.setVisibility(View.VISIBLE);

            // The rounded outline behind the button is drawn in code rather than from a resource.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(5);
            // With no header cover image, the outline is black on a white fill and the button
            // shows the black icon. With a cover image, only a white stroke is set.
            if (AppInfo.headerCoverLink == null) {
                shape.setStroke(3, Color.parseColor("#000000"));
                shape.setColor(Color.parseColor("#FFFFFF"));
                menuButton.setBackground(null);
                menuButton.setImageResource(R.drawable.menu_button_black);
                menuButton.bringToFront();
            } else {
                shape.setStroke(3, Color.parseColor("#FFFFFF"));
            }
            backCircle.setBackground(shape);

            // Sizes are percentages of the header height. For a header of 150 px, the button is 30
            // by 37 px and the circle is 90 px square.
            menuButton.getLayoutParams().height = (int) (AppData.headerHeight / 100f * 20);
            menuButton.getLayoutParams().width = (int) (AppData.headerHeight / 100f * 25);
            backCircle.getLayoutParams().height = (int) (AppData.headerHeight / 100f * 60);
            backCircle.getLayoutParams().width = (int) (AppData.headerHeight / 100f * 60);

            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            menuButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

        } else {
            // Any other design id gets the same drawer menu as design 2.
            if (!AppInfo.showBranding) {
                branding.getLayoutParams().height = 0;
            }

            branding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "http://www.blogplatform.example";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });

            menuLogo.getLayoutParams().height = AppData.height / 100 * 16;
            menuLogo.getLayoutParams().width = AppData.height / 100 * 16;
            if (AppInfo.logoUrl == null) {
                menuLogo.setImageResource(android.R.color.transparent);
                menuLogo.getLayoutParams().height = AppData.dpToPx(10);
            } else {
                Glide.with(AppData.context).load(AppInfo.logoUrl).into(menuLogo);
            }

            for (int i = 0; i < AppData.menuItems.size(); i++) {
                menuItemListView.addView(getMenuView2(AppData.menuItems.get(i), i));
            }

            menuCircleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            menuButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });

            menuCircleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(Gravity.START);
                }
            });
        }
    }

    private void openMenu4() {
        ValueAnimator va = ValueAnimator.ofFloat(65f, 5f);
        ValueAnimator.AnimatorUpdateListener vaListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                menuView4.setRotation((Float) animation.getAnimatedValue());
            }
        };
        va.addUpdateListener(vaListener);

        ValueAnimator va2 = ValueAnimator.ofFloat(90f, 0);
        ValueAnimator.AnimatorUpdateListener vaListener2 = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                menu4ScrollView.setRotation((Float) animation.getAnimatedValue());
            }
        };
        va2.addUpdateListener(vaListener2);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(va2, va);
        set.setDuration(500);
        set.start();
    }


    private void closeMenu4() {
        ValueAnimator va = ValueAnimator.ofFloat(5f, 65f);
        ValueAnimator.AnimatorUpdateListener vaListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                menuView4.setRotation((Float) animation.getAnimatedValue());
            }
        };
        va.addUpdateListener(vaListener);

        ValueAnimator va2 = ValueAnimator.ofFloat(0, 90f);
        ValueAnimator.AnimatorUpdateListener vaListener2 = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                menu4ScrollView.setRotation((Float) animation.getAnimatedValue());
            }
        };
        va2.addUpdateListener(vaListener2);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(va, va2);
        set.setDuration(500);
        set.start();
    }

    /**
     * Builds one menu row for designs 6, 3 and 4. The row starts with a white fill, and the
     * current page's row is filled with the first theme color and white text. A tap switches
     * pages, repaints every row and closes the menu.
     */
    public View getMenuView6(String text, final int position) {
        View rowView = LayoutInflater.from(AppData.context).inflate(R.layout.menu_item_6, null);
        TextView textview = (TextView) rowView.findViewById(R.id.textView1);
        textview.setText(text);
        textview.setTypeface(AppData.nunitolight);

        // The fill is applied through the drawable's own paint, which works for both ShapeDrawable
        // and GradientDrawable backgrounds.
        Drawable drawable = textview.getBackground();
        try {
            if (drawable instanceof ShapeDrawable) {
                ((ShapeDrawable) drawable).getPaint().setColor(Color.parseColor("#FFFFFF"));
            } else if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(Color.parseColor("#FFFFFF"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Design 4 places these rows in the drawer and gives them a larger text size and padding.
        if (AppInfo.design_id.equalsIgnoreCase("4")) {
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.context.getResources().getDimension(R.dimen.S20));
            textview.setPadding(AppData.dpToPx(25), AppData.dpToPx(5), AppData.dpToPx(25), AppData.dpToPx(5));
        }

        // Applies the selected look when the row is built. The click handler repaints it later.
        if (currentPage == position) {
            Drawable drawable2 = textview.getBackground();
            try {
                if (drawable2 instanceof ShapeDrawable) {
                    ((ShapeDrawable) drawable2).getPaint().setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
                } else if (drawable2 instanceof GradientDrawable) {
                    ((GradientDrawable) drawable2).setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            textview.setTextColor(Color.WHITE);
        }

        // Row height is one sixteenth of the screen height, so 120 px for a height of 1920.
        textview.getLayoutParams().height = AppData.height / 16;

        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView t = (TextView) v;
                // The page is found by looking up the row's text in AppData.menuItems. The local
                // position hides the parameter, and if two pages share a title, the first one
                // wins.
                int position = AppData.menuItems.indexOf(t.getText());
                currentPage = position;
                loadConnection(position);

                // Design 4 rows live in menuItemListView, while designs 6 and 3 rows live in
                // menuList6.
                LinearLayout li = menuItemListView;
                if (AppInfo.design_id.equalsIgnoreCase("6") || AppInfo.design_id.equalsIgnoreCase("3")) {
                    li = menuList6;
                }

                try {
                    // Each row is repainted: the row at currentPage gets the theme fill and white
                    // text, and every other row gets a white fill and black text.
                    for (int i = 0; i < li.getChildCount(); i++) {
                        if (currentPage == i) {
                            TextView textv = (TextView) li.getChildAt(i).findViewById(R.id.textView1);
                            Drawable drawable = textv.getBackground();
                            try {
                                if (drawable instanceof ShapeDrawable) {
                                    ((ShapeDrawable) drawable).getPaint().setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
                                } else if (drawable instanceof GradientDrawable) {
                                    ((GradientDrawable) drawable).setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            textv.setTextColor(Color.WHITE);
                        } else {
                            TextView textv = (TextView) li.getChildAt(i).findViewById(R.id.textView1);
                            Drawable drawable = textv.getBackground();
                            try {
                                if (drawable instanceof ShapeDrawable) {
                                    ((ShapeDrawable) drawable).getPaint().setColor(Color.parseColor("#FFFFFF"));
                                } else if (drawable instanceof GradientDrawable) {
                                    ((GradientDrawable) drawable).setColor(Color.parseColor("#FFFFFF"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            textv.setTextColor(Color.BLACK);
                        }
                    }

                    // Designs 6 and 3 collapse the circle menu. The drawer designs close the
                    // drawer and flip openMenu.
                    if (AppInfo.design_id.equalsIgnoreCase("6") || AppInfo.design_id.equalsIgnoreCase("3")) {
                        closeMenu6();
                    } else {
                        drawer.closeDrawer(Gravity.LEFT);
                        openMenu = !openMenu;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return rowView;
    }

    /**
     * Builds one design 7 drawer row with an icon picked by position and text in the semibold
     * font. No row is highlighted when it is built; only a tap marks one.
     */
    public View getMenuView7(String text, int position) {
        List<Integer> images = Arrays.asList(R.drawable.sidebar_item_1, R.drawable.sidebar_item_2, R.drawable.sidebar_item_3, R.drawable.sidebar_item_4, R.drawable.sidebar_item_5, R.drawable.sidebar_item_6, R.drawable.sidebar_item_7);
        View rowView = LayoutInflater.from(AppData.context).inflate(R.layout.menu_item_7, null);
        ImageView im = (ImageView) rowView.findViewById(R.id.menuItemImage);
        // The icon is a square 7 percent of the screen width. For a width of 1080 that is 10.8 x 7
        // = 75.6, stored as 75 px.
        im.getLayoutParams().height = (int) ((AppData.width / 100f) * 7);
        im.getLayoutParams().width = (int) ((AppData.width / 100f) * 7);

        // There are seven icons. For position 7 or higher, get throws; the exception is printed
        // and no icon is set.
        try {
            im.setImageResource(images.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView textview = (TextView) rowView.findViewById(R.id.textView1);
        textview.setText(text);
        textview.setTypeface(AppData.opensanssemibold);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout r = (RelativeLayout) v;
                TextView t = (TextView) r.findViewById(R.id.textView1);
                // The page comes from the row's text, as in getMenuView6, so a duplicate title
                // resolves to the first page that has it.
                int position = AppData.menuItems.indexOf(t.getText());
                currentPage = position;
                loadConnection(position);

                // The tapped row's text gets a light gray background and every other row's text is
                // cleared to transparent. The drawer then closes.
                for (int i = 0; i < menuItemListView7.getChildCount(); i++) {
                    if (position == i) {
                        menuItemListView7.getChildAt(i).findViewById(R.id.textView1).setBackgroundColor(Color.parseColor("#f4f3f3"));
                    } else {
                        menuItemListView7.getChildAt(i).findViewById(R.id.textView1).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                drawer.closeDrawer(Gravity.LEFT);
            }
        });

        return rowView;
    }

    /**
     * Builds one text row for designs 2 and 8 and the default design. The current page starts
     * highlighted, and a tap moves the highlight and loads the page.
     */
    public View getMenuView2(String text, int position) {
        View rowView = LayoutInflater.from(AppData.context).inflate(R.layout.menu_item_2, null);
        TextView textview = (TextView) rowView.findViewById(R.id.textView1);
        textview.setText(text);
        // Position matches the page index here because setMenu adds these rows in page order.
        if (position == currentPage) {
            textview.setBackgroundColor(Color.parseColor("#f4f3f3"));
        }
        textview.setTypeface(AppData.glogooregular);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap lands on the row itself, which the cast expects to be a RelativeLayout,
                // and the text is read from its textView1 child.
                RelativeLayout r = (RelativeLayout) v;
                TextView t = (TextView) r.findViewById(R.id.textView1);
                int position = AppData.menuItems.indexOf(t.getText());
                currentPage = position;
                loadConnection(position);

                for (int i = 0; i < menuItemListView.getChildCount(); i++) {
                    if (position == i) {
                        menuItemListView.getChildAt(i).findViewById(R.id.textView1).setBackgroundColor(Color.parseColor("#f4f3f3"));
                    } else {
                        menuItemListView.getChildAt(i).findViewById(R.id.textView1).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                drawer.closeDrawer(Gravity.LEFT);
            }
        });

        return rowView;
    }

    /**
     * Builds one design 5 row. Its color blends from the first theme color to the second by
     * position. The X row collapses the menu, and every other row loads its page and then
     * collapses the menu.
     */
    public View getMenuView5(String text, int position) {
        View rowView = LayoutInflater.from(AppData.context).inflate(R.layout.menu_item_5, null);

        // If either theme color is missing or malformed, the exception is printed and that color
        // stays 0. All its channels then read 0, so it blends in as transparent black.
        int firstcolor = 0;
        int secondcolor = 0;
        try {
            firstcolor = Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color"));
            secondcolor = Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(1).getString("color"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        int R1 = Color.red(firstcolor);
        int G1 = Color.green(firstcolor);
        int B1 = Color.blue(firstcolor);
        int A1 = Color.alpha(firstcolor);

        int R2 = Color.red(secondcolor);
        int G2 = Color.green(secondcolor);
        int B2 = Color.blue(secondcolor);
        int A2 = Color.alpha(secondcolor);

        // blend between the two theme colors according to the item position
        float ratio = 1.0f * position / AppData.menuItems.size();
        // Example with 5 items and red channels of 200 and 100: position 0 gives 200, and position
        // 2 gives a ratio of 0.4, so 200 x 0.6 + 100 x 0.4 = 160. The last row stops at a ratio of
        // 0.8 and never reaches the second color exactly.
        float newRed = R1 * (1 - ratio) + R2 * ratio;
        float newGreen = G1 * (1 - ratio) + G2 * ratio;
        float newBlue = B1 * (1 - ratio) + B2 * ratio;
        float newAlpha = A1 * (1 - ratio) + A2 * ratio;

        TextView textview = (TextView) rowView.findViewById(R.id.textView1);
        textview.setText(text);

        textview.setBackgroundColor(Color.argb((int) newAlpha, (int) newRed, (int) newGreen, (int) newBlue));
        // Each row is height / 11 tall. The open and close animations rely on this to compute the
        // full menu height.
        textview.getLayoutParams().height = AppData.height / 11;

        // The X entry inserted by setMenu shows an icon instead of text. Both the icon and the
        // empty text collapse the menu without loading a page.
        if (text.equalsIgnoreCase("x")) {
            textview.setText("");
            ImageView close = (ImageView) rowView.findViewById(R.id.closeMenu);
            close.setVisibility(View.VISIBLE);
            // The close icon is a quarter of the row height, so 43 px for a height of 1920.
            close.getLayoutParams().height = (AppData.height / 11) / 4;
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapses from the full height back to 0 over 500 ms, the reverse of the
                    // open animation in setMenu.
                    ValueAnimator va = ValueAnimator.ofInt(AppData.height / 11 * AppData.menuItems.size(), 0);
                    va.setDuration(500);

                    ValueAnimator.AnimatorUpdateListener vaListener = new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            menuDesign5.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                            menuDesign5.requestLayout();
                        }
                    };

                    va.addUpdateListener(vaListener);
                    va.start();
                }
            });
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ValueAnimator va = ValueAnimator.ofInt(AppData.height / 11 * AppData.menuItems.size(), 0);
                    va.setDuration(500);

                    ValueAnimator.AnimatorUpdateListener vaListener = new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            menuDesign5.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                            menuDesign5.requestLayout();
                        }
                    };

                    va.addUpdateListener(vaListener);
                    va.start();
                }
            });
        } else {
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView t = (TextView) v;
                    // X sits at index 0 of menuItems, so the index found is one higher than the
                    // page index. In the list X, Home, News, tapping News gives 2, which is
                    // reduced to page 1.
                    int position = AppData.menuItems.indexOf(t.getText());
                    position--;
                    currentPage = position;
                    loadConnection(position);

                    // The menu collapses after the page load has started.
                    ValueAnimator va = ValueAnimator.ofInt(AppData.height / 11 * AppData.menuItems.size(), 0);
                    va.setDuration(500);

                    ValueAnimator.AnimatorUpdateListener vaListener = new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            menuDesign5.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                            menuDesign5.requestLayout();
                        }
                    };

                    va.addUpdateListener(vaListener);
                    va.start();
                }
            });
        }
        return rowView;
    }


    /**
     * Makes the design 6 and 3 menu visible at once, then grows circle2 from 0 to the screen
     * height over 500 ms, speeding up as it goes.
     */
    private void openMenu6() {
        scrollViewMenu6.setVisibility(View.VISIBLE);
        ValueAnimator anim = ValueAnimator.ofInt(0, AppData.height);
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateInterpolator());

        ValueAnimator.AnimatorUpdateListener vaListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circle2.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                circle2.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                // The scale is value x 4 / height and is applied only once it passes 1, which
                // happens after a quarter of the height. For a height of 1920, a value of 480
                // gives 1 and the final 1920 gives 4. Below that point the scale keeps whatever
                // value was last set.
                if ((Integer) animation.getAnimatedValue() * (4f / AppData.height) > 1) {
                    circle2.setScaleX((Integer) animation.getAnimatedValue() * (4f / AppData.height));
                    circle2.setScaleY((Integer) animation.getAnimatedValue() * (4f / AppData.height));
                }

                circle2.requestLayout();
            }
        };


        anim.addUpdateListener(vaListener);
        anim.start();

        // Flipped right away rather than when the animation ends, so a second tap during the
        // animation starts closing.
        openMenu = !openMenu;
    }

    /**
     * Shrinks circle2 from the screen height to 0 over 500 ms, slowing down toward the end, and
     * hides the menu once the animation ends.
     */
    private void closeMenu6() {
        ValueAnimator anim = ValueAnimator.ofInt(AppData.height, 0);
        anim.setDuration(500);
        anim.setInterpolator(new DecelerateInterpolator());

        ValueAnimator.AnimatorUpdateListener vaListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circle2.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                circle2.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                if ((Integer) animation.getAnimatedValue() * (4f / AppData.height) > 1) {
                    circle2.setScaleX((Integer) animation.getAnimatedValue() * (4f / AppData.height));
                    circle2.setScaleY((Integer) animation.getAnimatedValue() * (4f / AppData.height));
                }

                circle2.requestLayout();
            }
        };


        anim.addUpdateListener(vaListener);
        anim.start();

        // The listener is added after start() but on the same thread, so it is in place before the
        // animation can end and receives the end callback.
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The menu is hidden only when the shrink has finished, so its content stays
                // visible while the circle closes.
                scrollViewMenu6.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Flipped when the close starts, which matches openMenu6, so the next tap opens the menu
        // again.
        openMenu = !openMenu;
    }


    /**
     * Tracks whether the design 6 and 3 circle menu is open. openMenu6 and closeMenu6 each flip
     * it, and the menu triggers read it to pick one of the two.
     */
    private boolean openMenu = false;

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the enter and exit animations for the activity transition that is pausing this
        // screen.
        overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }
}
