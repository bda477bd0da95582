/*
 * Shows one blog post on its own screen. It has a header picked by AppInfo.design_id and tinted
 * from AppInfo.colorset, the post body in a WebView, a pager of related posts, ads, and a threaded
 * comment list with a form for sending a new comment. The static field post holds the post to show
 * and must be set before the activity starts. onCreate only builds and styles views, while
 * onResume starts the content, related-posts and comments requests each time the screen comes
 * back. Several views and adapters are public static so code outside the class can reach the
 * screen, and onResume rebinds them to this instance; fehler slides an error banner in on that
 * instance's UI thread.
 */
package classes;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import io.appful.a1831.R;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Because many fields are static, the latest instance to run onCreate or onResume owns them. An
 * older instance lower in the back stack only gets them back in its own onResume.
 */
public class PostContent extends FragmentActivity {

    /**
     * x1 and y1 hold the window-relative position of the last ACTION_DOWN. dispatchTouchEvent
     * compares them with x2 and y2, taken on ACTION_UP, to detect the swipe-back gesture.
     */
    private float x1;
    private float x2;
    private float y1;
    private float y2;


    /**
     * The post body view. It is reassigned in onResume and paused through reflection in onPause,
     * so it always refers to the WebView of the screen last resumed.
     */
    public static WebView wv;


    /**
     * Covers the area below the header while the body loads. It is made visible in onCreate, and
     * the only place that hides it is onPageFinished of the WebView client.
     */
    private RelativeLayout webBrowserLoadingContainer;

    /**
     * Made visible in onCreate and rebound in onResume. Nothing in this class hides it, so it
     * stays until other code that reaches it through the static field does.
     */
    public static RelativeLayout contentRelatedLoading;

    /**
     * Gate for paging comments. It starts as true, so the scroll listener requests no extra page
     * until something else sets it to false. The listener sets it back to true before each
     * request, so at most one request is sent per reset.
     */
    public static boolean loading = true;

    /**
     * Looked up in every design, but reload is only called on it in design 7. shareFragment gets
     * reload in designs 7 and 9.
     */
    private Vote vote;
    private Share shareFragment;

    public EditText kommentar;
    public EditText email;
    public EditText username;
    public Button senden;
    public static ExpandableListView kommentare;
    public TextView comments;
    /**
     * Must be non-null before onCreate runs, since nearly every step below reads it. onBackPressed
     * overwrites it with lastPost, so the screen underneath sees its own post again.
     */
    public static Post post;
    /**
     * Wraps AppData.komItems directly, so code that changes that shared list and notifies this
     * adapter updates the visible comments.
     */
    public static KomAdapter adapter;

    public static ViewPager pager;
    public static Page1Adapter relatedAdapter;

    private TextView date;
    private TextView title;

    private ImageView back;
    private ImageView share;


    /**
     * The activity that fehler runs its UI work on. It is set in onCreate before any request can
     * fail, and again in onResume.
     */
    public static Activity postContentActivity;
    /**
     * Holds the name and email fields. It opens when the comment field gains focus, and it closes
     * on send or on a tap outside the three fields.
     */
    public static RelativeLayout userdata;
    private TextView komCount;

    private RelativeLayout header;
    private RelativeLayout kommentiern;
    public ExtendedScrollView scrollView;

    /**
     * Each design branch in onCreate calls inflate exactly once. A ViewStub can inflate only once,
     * so a new branch must not inflate it a second time.
     */
    private ViewStub headerStub;

    private ImageViewer imageViewer;
    /**
     * Filled only from the "lastPost" extra and null otherwise. onBackPressed copies it into the
     * static post.
     */
    private Post lastPost = null;

    /**
     * When the "restart" extra is true, back opens Blog instead of just finishing. A missing extra
     * counts as false.
     */
    private boolean restart;

    /**
     * Bottom bar of the comment section. Its height is used as the list's bottom padding and in
     * the scroll test that shows or hides kommentiern.
     */
    private RelativeLayout kommen;

    /**
     * Order matters here: header must be inflated and sized before the loading container's margin
     * and the Glide request read its height, and post must already be set. No network request
     * starts here; onResume sends them.
     */
    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "SimpleDateFormat"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_content);

        postContentActivity = this;


        if (getIntent().hasExtra("lastPost")) {
            lastPost = (Post) getIntent().getSerializableExtra("lastPost");
        }

        restart = getIntent().getBooleanExtra("restart", false);

        webBrowserLoadingContainer = (RelativeLayout) this.findViewById(R.id.webBrowserLoadingContainer);
        webBrowserLoadingContainer.setVisibility(View.VISIBLE);

        contentRelatedLoading = (RelativeLayout) this.findViewById(R.id.contentRelatedLoading);
        contentRelatedLoading.setVisibility(View.VISIBLE);


        share = (ImageView) this.findViewById(R.id.share);

        // Shares the post's share URL as plain text through the system chooser. When
        // AppInfo.siteUrl is null, the tap does nothing.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppInfo.siteUrl != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");

                    sendIntent.putExtra(Intent.EXTRA_TEXT, post.getShareUrl());

                    startActivity(Intent.createChooser(sendIntent, "Share with"));
                }
            }
        });
        vote = (Vote) this.getSupportFragmentManager().findFragmentById(R.id.vote);
        shareFragment = (Share) this.getSupportFragmentManager().findFragmentById(R.id.shareFragment);


        // Only designs 8 and 9 use this container. They add a generated header view to it and hide
        // the stub's header.
        RelativeLayout postContentHeader = (RelativeLayout) findViewById(R.id.postContentHeader);

        headerStub = (ViewStub) findViewById(R.id.headerStub);

        // design_id is compared ignoring case. Any value not matched below falls to the last else,
        // which uses the post_slider_2 layout like design 2, but without design 2's extra styling.
        if (AppInfo.design_id.equalsIgnoreCase("2")) {
            headerStub.setLayoutResource(R.layout.post_slider_2);
            header = (RelativeLayout) headerStub.inflate();
        } else if (AppInfo.design_id.equalsIgnoreCase("3")) {
            headerStub.setLayoutResource(R.layout.post_slider_3);
            header = (RelativeLayout) headerStub.inflate();

            TextView comment_count = (TextView) findViewById(R.id.comments);

            // In design 3 the comment-count badge is hidden when comments are off, meaning a
            // comment status of "0".
            if (post.getCommentStatus().equalsIgnoreCase("0"))
                comment_count.setVisibility(View.GONE);
            else
                comment_count.setVisibility(View.VISIBLE);

            comment_count.setText(post.getComment_count());
            comment_count.setTypeface(AppData.opensanslight);

            // The badge background is tinted whether it is a ShapeDrawable or a GradientDrawable;
            // any other drawable type keeps its color. The color is the first "colors" entry with
            // "#" added in front, and any JSON or color-parse error is only logged.
            Drawable background = comment_count.getBackground();

            try {
                if (background instanceof ShapeDrawable)
                    ((ShapeDrawable) background).getPaint().setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
                else if (background instanceof GradientDrawable)
                    ((GradientDrawable) background).setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        } else if (AppInfo.design_id.equalsIgnoreCase("4")) {
            headerStub.setLayoutResource(R.layout.post_content_4);
            header = (RelativeLayout) headerStub.inflate();

            TriangleBottom triangle = (TriangleBottom) findViewById(R.id.triangleBottom);
            triangle.setColor(Color.parseColor("#FFFFFF"));
            // Integer arithmetic: a height of 1920 gives 1920 / 100 = 19, and 19 * 5 = 95 px, not
            // 96.
            triangle.getLayoutParams().height = AppData.height / 100 * 5;
        } else if (AppInfo.design_id.equalsIgnoreCase("5")) {

            headerStub.setLayoutResource(R.layout.post_slider_5);
            header = (RelativeLayout) headerStub.inflate();

            TextView comment_count = (TextView) findViewById(R.id.comments);

            if (post.getCommentStatus().equalsIgnoreCase("0"))
                comment_count.setVisibility(View.GONE);
            else
                comment_count.setVisibility(View.VISIBLE);
            comment_count.setVisibility(View.GONE);

            TriangleView triangle = (TriangleView) findViewById(R.id.triangle);
            triangle.setVisibility(View.GONE);

            // Fills the header filter with a top-to-bottom gradient from the first two colorset
            // colors at half opacity. If fewer than two colors exist, getJSONObject(1) throws, the
            // exception is logged and the filter keeps its layout background.
            ImageView filter = (ImageView) findViewById(R.id.imageView2);
            try {
                GradientDrawable gd = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{
                                Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")),
                                Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(1).getString("color")),
                        });
                gd.setCornerRadius(0f);

                filter.setBackground(gd);
                filter.setAlpha(0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (AppInfo.design_id.equalsIgnoreCase("6")) {
            headerStub.setLayoutResource(R.layout.post_content_6);
            header = (RelativeLayout) headerStub.inflate();
        } else if (AppInfo.design_id.equalsIgnoreCase("7")) {
            headerStub.setLayoutResource(R.layout.post_content_7);
            header = (RelativeLayout) headerStub.inflate();

            final LinearLayout tagHolder = (LinearLayout) findViewById(R.id.tagHolder);

            // One tag per category object. Its text is the upper-cased "title", and a tap opens
            // Posts with that title and the category "id". finalI freezes the index for the click
            // listener.
            for (int i = 0; i < post.getCategoriesObjects().length(); i++) {
                final int finalI = i;
                final TextView textView = new TextView(AppData.context);

                try {
                    textView.setBackgroundColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    textView.setText(post.getCategoriesObjects().getJSONObject(finalI).getString("title").toUpperCase());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(AppData.getTextSize(11));
                textView.setTypeface(AppData.montserratBold);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, AppData.dpToPx(10), 0);

                textView.setGravity(Gravity.CENTER);

                textView.setTextColor(Color.parseColor("#FFFFFF"));

                textView.setPadding(AppData.dpToPx(10), AppData.dpToPx(5), AppData.dpToPx(10), AppData.dpToPx(5));

                textView.setLayoutParams(params);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on
                            // AppData.context rather than on this activity; a non-Activity context
                            // cannot start an activity without it.
                            AppData.context.startActivity(new Intent(AppData.context, Posts.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("title", textView.getText()).putExtra("categoryId", post.getCategoriesObjects().getJSONObject(finalI).getString("id")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                tagHolder.addView(textView);
            }
            // Design 7 hides the top share icon. Its share action comes from shareFragment,
            // reloaded a few lines below.
            share.setVisibility(View.GONE);

            // Vote percentages use integer math, and dislikes is 100 minus likes, so a non-zero
            // total always adds up to 100. For example, 2 likes and 1 dislike give 200 / 3 = 66
            // and 34. A total of 0 gives 0 and 0 and avoids dividing by zero.
            int sum = post.getLikes() + post.getDislikes();
            int likes = 0;
            int dislikes = 0;

            if (sum == 0)
                likes = 0;
            else
                likes = 100 * post.getLikes() / sum;

            if (sum == 0)
                dislikes = 0;
            else
                dislikes = 100 - likes;

            vote.reload(true, post.getId(), likes, dislikes);
            shareFragment.reload(true, post, false);
            ImageView greenPeaceLogo = (ImageView) findViewById(R.id.greenPeaceLogo);
            // Float division keeps the fraction: a width of 1080 gives 1080 / 100f * 50 = 540 px.
            greenPeaceLogo.getLayoutParams().width = (int) (AppData.width / 100f * 50);
        } else if (AppInfo.design_id.equalsIgnoreCase("8")) {
            headerStub.setLayoutResource(R.layout.post_slider_2);
            // The stub is still inflated so that header and the views found by ID further down
            // exist. setVisibility on a ViewStub after inflation is passed on to the inflated
            // view, so the next lines hide it behind the generated header.
            header = (RelativeLayout) headerStub.inflate();

            postContentHeader.addView(new CreatorDesignView().getPostContentView(post));
            headerStub.setVisibility(View.GONE);
            postContentHeader.setVisibility(View.VISIBLE);
        } else if (AppInfo.design_id.equalsIgnoreCase("9")) {
            headerStub.setLayoutResource(R.layout.post_slider_2);
            header = (RelativeLayout) headerStub.inflate();

            GhostDesignView ghostDesignView = new GhostDesignView();
            postContentHeader.addView(ghostDesignView.getPostContentView(post));
            headerStub.setVisibility(View.GONE);
            postContentHeader.setVisibility(View.VISIBLE);

            // The share fragment's first flag is true only when the post has a non-empty author,
            // and the back button's flag is true only when the post has a thumbnail.
            shareFragment.reload(!post.getAuthor().equalsIgnoreCase(""), post, true);
            BackButton backButton = (BackButton) getSupportFragmentManager().findFragmentById(R.id.backButton);
            backButton.reload(post.getThumb() != null);
        } else {
            headerStub.setLayoutResource(R.layout.post_slider_2);
            header = (RelativeLayout) headerStub.inflate();
        }


        // Designs 3 and 4 and the default divide as integers, while 2 and 7 use float math. At a
        // height of 1920 that gives 19 * 40 = 760, against 768 for design 2 and 1440 for design 7
        // (75 percent).
        if (AppInfo.design_id.equalsIgnoreCase("3"))
            header.getLayoutParams().height = AppData.height / 100 * 40;
        else if (AppInfo.design_id.equalsIgnoreCase("4"))
            header.getLayoutParams().height = AppData.height / 100 * 40;
        else if (AppInfo.design_id.equalsIgnoreCase("2"))
            header.getLayoutParams().height = (int) (AppData.height / 100f * 40);
        else if (AppInfo.design_id.equalsIgnoreCase("7"))
            header.getLayoutParams().height = (int) (AppData.height / 100f * 75);
        else
            header.getLayoutParams().height = AppData.height / 100 * 40;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webBrowserLoadingContainer.getLayoutParams();
        // The top margin equals the header height set just above, so the loading cover starts
        // below the header. This is the assigned height, not a measured one.
        params.setMargins(0, header.getLayoutParams().height, 0, 0);
        webBrowserLoadingContainer.setLayoutParams(params);

        relatedAdapter = new Page1Adapter(this.getSupportFragmentManager());

        // Error banner that fehler slides in. The layout listener keeps its top margin at minus
        // its own height, so it rests just above the top edge until shown.
        fehler = (TextView) findViewById(R.id.textView5);
        fehler.bringToFront();
        ViewTreeObserver vto = fehler.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, fehler.getHeight() * -1, 0, 0);

                // Set only when the height changed: new params ask for another layout pass.
                if (((RelativeLayout.LayoutParams) fehler.getLayoutParams()).topMargin != lp.topMargin)
                    fehler.setLayoutParams(lp);

            }
        });

        scrollView = (ExtendedScrollView) findViewById(R.id.scrollView1);

        imageViewer = (ImageViewer) this.getSupportFragmentManager().findFragmentById(R.id.imageViewer);

        comments = (TextView) this.findViewById(R.id.textView3);

        comments.setTypeface(AppData.glogooregular);

        kommentiern = (RelativeLayout) this.findViewById(R.id.kommentieren);
        // Minimum height is 9 percent of the screen in integer math: 1920 gives 19 * 9 = 171 px.
        // The send button height is derived from this value.
        kommentiern.setMinimumHeight(AppData.height / 100 * 9);

        komCount = (TextView) this.findViewById(R.id.textView4);

        // The count badge is white with text in the first colorset color, the reverse of the
        // colored kommen bar.
        Drawable background = komCount.getBackground();

        if (background instanceof ShapeDrawable)
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor("#FFFFFF"));
        else if (background instanceof GradientDrawable)
            ((GradientDrawable) background).setColor(Color.parseColor("#FFFFFF"));

        komCount.setText(post.getComment_count());
        try {
            komCount.setTextColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        username = (EditText) findViewById(R.id.editText2);
        username.setTypeface(AppData.muliregular);

        email = (EditText) findViewById(R.id.editText3);
        email.setTypeface(AppData.muliregular);

        // The fields are prefilled from AppData on every onCreate, even though the send handler
        // clears them after each comment.
        username.setText(AppData.username);
        email.setText(AppData.email);

        userdata = (RelativeLayout) this.findViewById(R.id.userdata);

        kommentar = (EditText) this.findViewById(R.id.editText1);
        kommentar.setTypeface(AppData.muliregular);
        // Only gaining focus opens the user data row; losing focus leaves it as it is.
        // dispatchTouchEvent closes it.
        kommentar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    userdata.setVisibility(View.VISIBLE);
            }
        });


        ReadLaterButton readLaterButton = (ReadLaterButton) this.getSupportFragmentManager().findFragmentById(R.id.readLaterButton);
        // The second argument is true only in design 7 and only while the post is not in
        // AppData.readLaterList.
        readLaterButton.reload(post, !AppData.readLaterList.contains(post) && AppInfo.design_id.equalsIgnoreCase("7"));

        senden = (Button) this.findViewById(R.id.button1);
        senden.setTypeface(AppData.muliregular);

        background = senden.getBackground();

        if (background instanceof ShapeDrawable)
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor("#FFFFFF"));
        else if (background instanceof GradientDrawable)
            ((GradientDrawable) background).setColor(Color.parseColor("#FFFFFF"));

        // 55 percent of kommentiern's minimum height, truncated: 171 * 0.55 = 94.05, which becomes
        // 94 px.
        senden.getLayoutParams().height = (int) (kommentiern.getMinimumHeight() * 0.55);

        senden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed name, email and text are copied into the request map before the
                // fields are cleared. Clearing does not wait for the request's result, and nothing
                // here checks for empty input.
                userdata.setVisibility(View.GONE);

                HashMap<String, String> info = new HashMap<>();
                info.put("session_id", AppData.session_id);
                info.put("id", post.getId());
                info.put("name", username.getText().toString().trim());
                info.put("email", email.getText().toString().trim());
                info.put("content", kommentar.getText().toString().trim());

                // Posts to the comment-send endpoint. The third argument is the same kind of label
                // the other connections in this class pass.
                Connection connection = new Connection("https://api.vendor.example/v1/comments/send", info, "Content");
                connection.execute();

                kommentar.setText("");
                username.setText("");
                email.setText("");
            }
        });

        /************************Ads*****************************/

        RelativeLayout adViewTop = (RelativeLayout) this.findViewById(R.id.adViewTop);
        RelativeLayout adViewBottom = (RelativeLayout) this.findViewById(R.id.adViewBottom);

        // Both ad views share this one centered LayoutParams object.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);

        if (AppData.topAd.isVisible()) {

            adViewTop.setVisibility(View.VISIBLE);

            AdView adViewHeader = new AdView(this);

            adViewHeader.setLayoutParams(params1);
            adViewHeader.setAdUnitId(AppData.topAd.getUnitId());
            // Size code 0 maps to BANNER and 1 to LARGE_BANNER; any other value maps to
            // MEDIUM_RECTANGLE.
            adViewHeader.setAdSize(AppData.topAd.getSize() == 0 ? AdSize.BANNER : AppData.topAd.getSize() == 1 ? AdSize.LARGE_BANNER : AdSize.MEDIUM_RECTANGLE);
            adViewTop.addView(adViewHeader);

            AdRequest adRequest = new AdRequest.Builder().build();

            adViewHeader.loadAd(adRequest);
        } else {
            // INVISIBLE alone would still reserve the slot, so the height is also set to 0 to free
            // the space.
            adViewTop.setVisibility(View.INVISIBLE);
            adViewTop.getLayoutParams().height = 0;
        }

        if (AppData.bottomAd.isVisible()) {

            adViewBottom.setVisibility(View.VISIBLE);

            AdView adViewFooter = new AdView(this);

            adViewFooter.setLayoutParams(params1);
            adViewFooter.setAdUnitId(AppData.bottomAd.getUnitId());
            adViewFooter.setAdSize(AppData.bottomAd.getSize() == 0 ? AdSize.BANNER : AppData.bottomAd.getSize() == 1 ? AdSize.LARGE_BANNER : AdSize.MEDIUM_RECTANGLE);
            adViewBottom.addView(adViewFooter);

            AdRequest adRequest = new AdRequest.Builder().build();

            adViewFooter.loadAd(adRequest);
        } else {
            // Same handling as the top slot: hidden and given zero height, so it takes no space.
            adViewBottom.setVisibility(View.INVISIBLE);
            adViewBottom.getLayoutParams().height = 0;
        }

        kommen = (RelativeLayout) this.findViewById(R.id.kommen);
        // Float math: a height of 1920 gives 134 px. This height is reused as the list's bottom
        // padding and in the scroll test below.
        kommen.getLayoutParams().height = (int) (AppData.height / 100f * 7);

        try {
            kommen.setBackgroundColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Built on the application context over the shared AppData.komItems list. The list keeps
        // whatever comments that list already holds until the comments request refills it.
        adapter = new KomAdapter(this.getApplicationContext(), AppData.komItems);
        kommentare = (ExpandableListView) this.findViewById(R.id.listView1);
        kommentare.setAdapter(adapter);
        kommentare.setDivider(null);
        kommentare.setDividerHeight(0);
        // Bottom padding equal to the kommen bar's height leaves that much room after the last
        // comment.
        kommentare.setPadding(0, 0, 0, kommen.getLayoutParams().height);
        kommentare.setExpanded(true);

        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(relatedAdapter);

        // The related pager takes a quarter of the screen height. With pages at 0.75 width, part
        // of the next page shows, and an offscreen limit of 10 keeps up to ten pages on each side
        // alive.
        pager.getLayoutParams().height = AppData.height / 4;

        pager.setOffscreenPageLimit(10);
        back = (ImageView) this.findViewById(R.id.background);

        // Only design 2 reacts to a missing thumbnail: the mask image is cleared and painted in
        // the first colorset color. Glide below still runs with the null thumbnail.
        if (post.getThumb() == null)
            if (AppInfo.design_id.equalsIgnoreCase("2")) {
                ImageView mask = (ImageView) this.findViewById(R.id.imageView2);
                mask.setImageResource(0);
                try {
                    mask.setBackgroundColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        // Loads the thumbnail at screen width by header height and center-crops it. With
        // DiskCacheStrategy.RESULT, Glide keeps the resized result on disk rather than the source.
        Glide.with(AppData.context)
                .load(post.getThumb())
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .override(AppData.width, header.getLayoutParams().height)
                .centerCrop()
                .into(back);

        date = (TextView) this.findViewById(R.id.date);


        title = (TextView) this.findViewById(R.id.title);
        title.setText(post.getTitle());

        wv = (WebView) this.findViewById(R.id.webView1);

        wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // Checks for image extensions anywhere in the lower-cased URL. Such links open in
                // imageViewer, and returning true keeps the WebView on the current page.
                if (url.toLowerCase().contains(".jpg") || url.toLowerCase().contains(".jpeg") || url.toLowerCase().contains(".png")) {
                    imageViewer.reload(true, url);
                    return true;
                } else {
                    if (AppInfo.hostname == null && ("" + AppInfo.hostname).equalsIgnoreCase("null")) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        // Links containing AppInfo.hostname are not loaded in the WebView. Their
                        // URL goes to PostInfoConnection with this activity, and the link is
                        // consumed. All other links get the default WebView handling.
                        if (url.contains(AppInfo.hostname)) {
                            HashMap<String, String> info = new HashMap<>();
                            info.put("session_id", AppData.session_id);
                            info.put("url", url);

                            PostInfoConnection postInfoConnection = new PostInfoConnection(postContentActivity, "https://api.vendor.example/v1/posts/info", info, "Comments");
                            postInfoConnection.execute();
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The body has finished loading, so the cover that onCreate showed is removed.
                webBrowserLoadingContainer.setVisibility(View.GONE);
            }

        });


        // A comment status of "0" hides every comment view, and neither scroll listener is
        // attached in that case.
        if (post.getCommentStatus().equalsIgnoreCase("0")) {
            comments.setVisibility(View.GONE);
            kommen.setVisibility(View.GONE);
            userdata.setVisibility(View.GONE);
            kommentare.setVisibility(View.GONE);
            komCount.setVisibility(View.GONE);
            username.setVisibility(View.GONE);
            email.setVisibility(View.GONE);
            kommentar.setVisibility(View.GONE);
            senden.setVisibility(View.GONE);
            kommentiern.setVisibility(View.GONE);

        } else {
            // kommentiern starts visible. While scrolling, it stays shown only once scrollY plus
            // the screen height minus the kommen height reaches kommen's top. For example, 500 +
            // 1920 - 134 = 2286 shows it while kommen.getTop() is at most 2286.
            if (post.isCan_comment()) {
                kommentiern.setVisibility(View.VISIBLE);
                scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollY = scrollView.getScrollY(); //for verticalScrollView

                        float headertop = kommen.getTop();
                        if ((scrollY + AppData.height - kommen.getLayoutParams().height) >= headertop) {
                            kommentiern.setVisibility(View.VISIBLE);
                        } else {
                            kommentiern.setVisibility(View.GONE);
                        }
                        kommentiern.requestLayout();
                    }
                });

            }
            scrollView.setScrollViewListener(new ScrollViewListener() {
                @Override
                public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldx, int oldy) {
                    View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                    // diff is how far the last child's bottom lies below the visible bottom, so 0
                    // means the view is scrolled exactly to the end.
                    int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                    if (diff == 0 && !loading) {
                        loading = true;
                        // The next page is requested with start_date set to the time of the last
                        // loaded comment. With an empty list, loading is still set to true and no
                        // request goes out.
                        if (AppData.komItems.size() - 1 >= 0) {
                            HashMap<String, String> info = new HashMap<>();
                            info.put("session_id", AppData.session_id);
                            info.put("id", post.getId());
                            info.put("start_date", AppData.komItems.get(AppData.komItems.size() - 1).getTime());
                            RealodCommentsConnection realodCommentsConnection = new RealodCommentsConnection("https://api.vendor.example/v1/comments/list", info, "Comments");
                            realodCommentsConnection.execute();
                        }
                    }
                }
            });
        }

        if (AppInfo.design_id.equalsIgnoreCase("2")) {
            title.setTypeface(AppData.glogooregular);
            date.setTypeface(AppData.glogooboold);

            // post.getTime() is parsed as seconds since the epoch and multiplied by 1000 to get
            // milliseconds; a non-numeric value throws NumberFormatException, which is not caught
            // here. In the pattern, kk is the 1 to 24 hour, and the month name follows the default
            // locale.
            SimpleDateFormat format = new SimpleDateFormat("dd. MMM - kk:mm");
            Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000L));
            date.setText(format.format(cal.getTime()) + " " + AppData.context.getResources().getString(R.string.time));

            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.S15));
        } else if (AppInfo.design_id.equalsIgnoreCase("5")) {
            title.setTypeface(AppData.nunitolight);
            title.setLineSpacing(0, 1.1f);
            date.setTypeface(AppData.nunitolight);

            SimpleDateFormat format = new SimpleDateFormat("dd. MMM - kk:mm");
            Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000L));
            // Design 5 appends " | " and the author to the date line.
            date.setText(format.format(cal.getTime()) + " " + AppData.context.getResources().getString(R.string.time) + " | " + post.getAuthor());
        } else if (AppInfo.design_id.equalsIgnoreCase("6")) {
            // Designs 6 and 4 tint the date background with the first colorset color, whether it
            // is a ShapeDrawable or a GradientDrawable. Errors are only logged.
            Drawable dateBackground = date.getBackground();

            try {
                if (dateBackground instanceof ShapeDrawable)
                    ((ShapeDrawable) dateBackground).getPaint().setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
                else if (dateBackground instanceof GradientDrawable)
                    ((GradientDrawable) dateBackground).setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            title.setTypeface(AppData.nunitolight);
            title.setLineSpacing(0, 1.1f);
            date.setTypeface(AppData.nunitolight);

            SimpleDateFormat format = new SimpleDateFormat("dd. MMM - kk:mm");
            Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000L));
            date.setText(format.format(cal.getTime()) + " " + AppData.context.getResources().getString(R.string.time));
        } else if (AppInfo.design_id.equalsIgnoreCase("3")) {
            title.setTypeface(AppData.opensanslight);
            date.setTypeface(AppData.opensanssemibold);

            // Design 3 shows the author in its own view, so its date holds only the day and short
            // month.
            TextView author = (TextView) this.findViewById(R.id.author);
            author.setText(post.getAuthor());

            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.S16));
            author.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.S12));
            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.S12));
            author.setTypeface(AppData.opensanssemibold);

            SimpleDateFormat format = new SimpleDateFormat("dd. MMM");
            Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000L));
            date.setText(format.format(cal.getTime()));
        } else if (AppInfo.design_id.equalsIgnoreCase("4")) {
            Drawable dateBackground = date.getBackground();

            try {
                if (dateBackground instanceof ShapeDrawable)
                    ((ShapeDrawable) dateBackground).getPaint().setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
                else if (dateBackground instanceof GradientDrawable)
                    ((GradientDrawable) dateBackground).setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            date.setTypeface(AppData.opensanssemibold);
            title.setTypeface(AppData.montserratRegular);

            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.S16));
            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.S12));

            SimpleDateFormat format = new SimpleDateFormat("dd. MMM - kk:mm");
            Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000L));
            date.setText(format.format(cal.getTime()) + " " + AppData.context.getResources().getString(R.string.time));
        } else if (AppInfo.design_id.equalsIgnoreCase("7")) {
            title.setTypeface(AppData.opensansbold);
            title.setTextSize(AppData.getTextSize(28));
            title.setMaxLines(6);
            date.setTypeface(AppData.montserratBold);
            date.setTextSize(AppData.getTextSize(11));

            SimpleDateFormat format = new SimpleDateFormat("dd. MMM - kk:mm");
            Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000L));
            date.setText(format.format(cal.getTime()) + " " + AppData.context.getResources().getString(R.string.time));
        } else {
            title.setTypeface(AppData.glogooregular);
            date.setTypeface(AppData.glogooboold);

            SimpleDateFormat format = new SimpleDateFormat("dd. MMM - kk:mm");
            Calendar cal = AppData.dateToCalendar(new Date(Long.parseLong(post.getTime()) * 1000L));
            date.setText(format.format(cal.getTime()) + " " + AppData.context.getResources().getString(R.string.time));

            date.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.S15));
        }
    }

    /**
     * Runs before any child view gets the event, and super is always called, so taps and scrolls
     * still reach the views whatever the checks below do.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = ev.getX();
            y1 = ev.getY();


            // Only while one of the three form fields has focus: a down-press outside all three
            // visible rectangles closes the user data row, moves focus to RelativeLayout3, hides
            // the keyboard and clears the comment field's focus.
            if (kommentar.isFocused() || username.hasFocus() || email.hasFocus()) {
                Rect outRect = new Rect();
                this.kommentar.getGlobalVisibleRect(outRect);

                Rect outRect1 = new Rect();
                this.username.getGlobalVisibleRect(outRect1);

                Rect outRect2 = new Rect();
                this.email.getGlobalVisibleRect(outRect2);

                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY()) && !outRect1.contains((int) ev.getRawX(), (int) ev.getRawY()) && !outRect2.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    userdata.setVisibility(View.GONE);
                    findViewById(R.id.RelativeLayout3).requestFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(kommentar.getWindowToken(), 0);
                    kommentar.clearFocus();
                }
            }

        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            x2 = ev.getX();
            y2 = ev.getY();

            float deltaX = x2 - x1;
            float deltaY = y2 - y1;

            Log.e("dalteY", "" + deltaY);

            // Swipe back needs a press that starts within 100 px of the left edge, moves more than
            // 150 px to the right, and drifts less than 50 px vertically. For example, down at x
            // 40 and up at x 230 with a vertical change of 20 gives deltaX 190 and triggers back.
            if (deltaX > 150 && Math.abs(deltaY) < 50 && x1 < 100) {
                onBackPressed();
            }
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * Wraps a Date in a Calendar with the default time zone and locale. KomAdapter uses it to
     * split comment times into fields.
     */
    public static Calendar DateToCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Every return to this screen reloads the body, the related posts and, unless comments are
     * off, the first comment page.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A post opened from this one took over the shared fields; back here they point at this
        // screen's views again, so the reloads and error banners below reach this screen.
        postContentActivity = this;
        fehler = (TextView) findViewById(R.id.textView5);
        wv = (WebView) findViewById(R.id.webView1);
        wv.onResume();
        contentRelatedLoading = (RelativeLayout) findViewById(R.id.contentRelatedLoading);
        pager = (ViewPager) findViewById(R.id.viewpager);
        relatedAdapter = (Page1Adapter) pager.getAdapter();
        kommentare = (ExpandableListView) findViewById(R.id.listView1);
        adapter = (KomAdapter) kommentare.getAdapter();

        HashMap<String, String> info = new HashMap<>();
        info.put("session_id", AppData.session_id);
        // posts is a JSON array holding the single post ID, for example ["42"], and render is set
        // to "1".
        info.put("posts", new JSONArray().put(post.getId()).toString());
        info.put("render", "1");

        ContentConnection connection = new ContentConnection("https://api.vendor.example/v1/posts/content", info, "Content", false, post);
        connection.execute();

        HashMap<String, String> info2 = new HashMap<>();
        info2.put("session_id", AppData.session_id);
        info2.put("id", post.getId());

        ContentRelatedConnection connection2 = new ContentRelatedConnection("https://api.vendor.example/v1/posts/related", info2, "Content", post.getId());
        connection2.execute();

        // Comments are only requested when the comment status is not "0", matching the views
        // hidden in onCreate.
        if (!post.getCommentStatus().equalsIgnoreCase("0")) {
            HashMap<String, String> info1 = new HashMap<>();
            info1.put("session_id", AppData.session_id);
            info1.put("id", post.getId());

            CommentsConnection connection1 = new CommentsConnection("https://api.vendor.example/v1/comments/list", info1, "Comments");
            connection1.execute();
        }
    }


    /**
     * The banner TextView that fehler animates. It is rebound in onCreate and onResume to the
     * current screen's view.
     */
    public static TextView fehler;


    /**
     * Logs the message, then does the view work on postContentActivity's UI thread, so it can be
     * called from any thread once an instance exists. The banner slides to y 0, and after 5000 ms
     * it slides back to minus its height. Each call schedules its own hide.
     */
    public static void fehler(final String fehlerMessage) {

        Log.e("content", fehlerMessage);

        postContentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stuff that updates the UI
                fehler.setText(fehlerMessage);
                ObjectAnimator animation = ObjectAnimator.ofFloat(fehler, "y", 0);
                animation.start();

                // This Handler is created inside run on the UI thread, so the delayed hide also
                // runs on the main looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ObjectAnimator animation = ObjectAnimator.ofFloat(fehler, "y", fehler.getHeight() * -1);
                        animation.start();
                    }
                }, 5000L);
            }
        });


    }


    /**
     * An inner class, so it can call the activity's getApplicationContext. Rows are indented by
     * comment depth and show avatar, title, time and text.
     */
    public class KomAdapter extends ArrayAdapter<KommentarStructur> {
        private Context context;
        private List<KommentarStructur> listItems;

        public KomAdapter(Context context, List<KommentarStructur> listItems) {
            super(context, R.layout.kom_item, listItems);
            this.listItems = listItems;
            this.context = context;
        }

        @Override
        @SuppressLint({"ViewHolder", "SimpleDateFormat", "NewApi"})
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is never reused.
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            View rowView = inflater.inflate(R.layout.kom_item, parent, false);

            RelativeLayout mainLayout = (RelativeLayout) rowView.findViewById(R.id.mainLayout);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();

            // The indent per level is one twelfth of the screen width. At 1080 that is 90 px, so
            // depth 2 starts 180 px in. Any depth above 0 also shows the reply arrow.
            int padding = AppData.width / 12;

            params.setMargins(listItems.get(position).getDepth() * padding, 0, 0, 0);

            if (listItems.get(position).getDepth() > 0) {
                ImageView pfeil = (ImageView) rowView.findViewById(R.id.imageView2);
                pfeil.setVisibility(View.VISIBLE);
            }

            mainLayout.setLayoutParams(params);

            ImageView imageView1 = (ImageView) rowView.findViewById(R.id.imageView1);

            // The avatar is a square one eighth of the screen width, 135 px at 1080.
            imageView1.getLayoutParams().height = AppData.width / 8;
            imageView1.getLayoutParams().width = AppData.width / 8;

            TextView textView1 = (TextView) rowView.findViewById(R.id.textView1);
            textView1.setTypeface(AppData.muliregular);

            try {
                textView1.setTextColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            TextView textView2 = (TextView) rowView.findViewById(R.id.textView2);
            textView2.setTypeface(AppData.muliregular);

            TextView textView6 = (TextView) rowView.findViewById(R.id.textView6);
            textView6.setTypeface(AppData.muliregular);

            // Design 7 hides the avatar but keeps it as a narrow spacer, width / 25, which is 43
            // px at 1080.
            if (AppInfo.design_id.equalsIgnoreCase("7")) {
                imageView1.setVisibility(View.INVISIBLE);

                imageView1.getLayoutParams().height = AppData.width / 8;
                imageView1.getLayoutParams().width = AppData.width / 25;
            } else {
                // Gravatar image URLs get a default-image query parameter appended. Other avatar
                // URLs are loaded unchanged.
                if (listItems.get(position).getProfImg().contains("gravatar")) {
                    Glide.with(context)
                            .load(listItems.get(position).getProfImg() + "?d=https://vendor.example/assets/img/comment-avatar-default.png")
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .fitCenter()
                            .centerCrop()
                            .into(imageView1);
                } else {
                    Glide.with(context)
                            .load(listItems.get(position).getProfImg())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .fitCenter()
                            .centerCrop()
                            .into(imageView1);
                }
            }
            textView1.setText(listItems.get(position).getTitle());

            SimpleDateFormat month_date = new SimpleDateFormat("MMM");
            Date date = new Date(Long.parseLong(listItems.get(position).getTime()) * 1000L);

            Calendar cal = DateToCalendar(date);

            String month_name = month_date.format(new Date(cal.getTimeInMillis()));

            // Built by hand: the day and the 0 to 23 hour are unpadded, the minute is padded to
            // two digits with %02d, and " Uhr" is appended. Hour 9 and minute 5 give "9:05 Uhr".
            textView2.setText(cal.get(Calendar.DAY_OF_MONTH) + ". " + month_name + " - " + cal.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", cal.get(Calendar.MINUTE)) + " Uhr");
            textView6.setText(listItems.get(position).getcontent());


            return rowView;
        }
    }

    /**
     * Supplies the related-posts pager with one PostContentSlider per entry in
     * AppData.contentSliderItems, passing the position to each.
     */
    public class Page1Adapter extends FragmentStatePagerAdapter {
        public Page1Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return new PostContentSlider(PostContent.this.getApplicationContext(), i);
        }

        @Override
        public float getPageWidth(int position) {
            // Each page is three quarters of the pager width, so the following page shows at the
            // edge.
            return 0.75f;
        }

        @Override
        public int getCount() {
            // The count is read live from the shared list. Code that changes that list must call
            // notifyDataSetChanged before the pager next lays out, or ViewPager throws because the
            // count changed without notice.
            return AppData.contentSliderItems.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE rebuilds every page on notifyDataSetChanged, so pages made from the
            // previous post's related posts follow the refilled list.
            return POSITION_NONE;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauses the WebView through reflection
        try {
            // wv is the static field, which onResume pointed at this screen's WebView. Any failure
            // of the reflective call is only logged and does not stop the pause.
            Class.forName("android.webkit.WebView").getMethod("onPause").invoke(wv, (Object[]) null);
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        } catch (InvocationTargetException ite) {
            ite.printStackTrace();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super is never called. The method itself decides between opening Blog and finishing, and
     * both paths use the same slide-out animation.
     */
    @Override
    public void onBackPressed() {

        // Puts the static post back to the post this screen was opened from, so the screen below
        // shows its own post when it resumes and reloads.
        if (lastPost != null)
            post = lastPost;

        // In the restart branch, Blog is started and this activity is not finished, so it stays in
        // the back stack.
        if (restart)
            startActivity(new Intent(PostContent.this, Blog.class));
        else {
            finish();
        }
        overridePendingTransition(0, R.anim.slide_out_right);
    }
}
