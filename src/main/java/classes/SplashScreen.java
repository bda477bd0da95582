/*
 * Launch activity that fills the static AppData state the rest of the app reads: screen size,
 * application context, language, device id and all typefaces. startApp then branches on
 * AppData.app_id. The user path adjusts the logo from cached app info and requests app info with
 * no session. The admin path sets up analytics and uses the saved session to choose between Login
 * and an app info request that carries session_id. Each next step is posted to the main looper 500
 * ms later, and a "showPost" extra is passed on to InfoConnection as postId.
 */
package classes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.appful.a1831.R;
import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity {

    /**
     * These shared analytics objects are assigned only on the admin path.
     */
    public static Tracker tracker;
    public static GoogleAnalytics analytics;

    private ImageView logo;
    private String postId = null;
    private Activity activity;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);


        // Crash reporting starts before the EXIT check, so it runs even when the activity only
        // finishes.
        Fabric.with(this, new Crashlytics());

        // An intent with EXIT set to true closes this activity without any setup.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // Display size in pixels; the slider and logo sizes are derived from these values.
            AppData.height = size.y;
            AppData.width = size.x;
            AppData.context = getApplicationContext();


            // Only German keeps the device language code; every other locale is stored as "en".
            AppData.lang = Locale.getDefault().getLanguage().equalsIgnoreCase("de") ? Locale.getDefault().getLanguage() : "en";
            AppData.udid = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);


            // Each font is loaded here once per launch into a static field that the slider
            // builders read directly.
            AppData.ralewaybold = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Bold.ttf");
            AppData.ralewaymedium = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Medium.ttf");
            AppData.ralewaylight = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Light.ttf");
            AppData.ralewaysemibold = Typeface.createFromAsset(getAssets(), "fonts/Raleway-SemiBold.ttf");
            AppData.glogooboold = Typeface.createFromAsset(getAssets(), "fonts/Glegoo-Bold.ttf");
            AppData.glogooregular = Typeface.createFromAsset(getAssets(), "fonts/Glegoo-Regular.ttf");
            AppData.muliregular = Typeface.createFromAsset(getAssets(), "fonts/Muli-Regular.ttf");
            AppData.opensans = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
            AppData.opensansbold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Bold.ttf");
            AppData.nunitobold = Typeface.createFromAsset(getAssets(), "fonts/Nunito-Bold.ttf");
            AppData.nunitoregular = Typeface.createFromAsset(getAssets(), "fonts/Nunito-Regular.ttf");
            AppData.nunitolight = Typeface.createFromAsset(getAssets(), "fonts/Nunito-Light.ttf");
            AppData.opensanslight = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
            AppData.opensanssemibold = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
            AppData.montserratRegular = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
            AppData.montserratBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
            AppData.merriweatherRegular = Typeface.createFromAsset(getAssets(), "fonts/Merriweather-Regular.ttf");


            logo = (ImageView) findViewById(R.id.logo);
            // The logo is a square one seventh of the screen width, so 1080 px gives 154 px.
            logo.getLayoutParams().height = AppData.width / 7;
            logo.getLayoutParams().width = AppData.width / 7;


            activity = this;

            // postId stays null when no showPost extra is present.
            postId = getIntent().hasExtra("showPost") ? getIntent().getStringExtra("showPost") : null;
            startApp();


        }


    }


    private void startApp() {

        // "-1" selects the admin flow; any other id runs the user flow.
        if (AppData.app_id.equalsIgnoreCase("-1")) {
            startAppAsAdmin();
        } else {
            startAppAsUser();
        }

    }

    private void startAppAsUser() {

        // Id "42" swaps in a dedicated logo at half the screen width on a fixed green background.
        if (AppData.app_id.equalsIgnoreCase("42")) {
            logo.setImageResource(0);
            logo.setImageResource(R.drawable.greenpeacelogo);
            logo.getLayoutParams().height = AppData.width / 2;
            logo.getLayoutParams().width = AppData.width / 2;
            View rootview = findViewById(R.id.rootView);
            rootview.setBackgroundColor(Color.parseColor("#55B004"));
        }

        // Cached app info is unwrapped to its "payload" object. With no cache or no payload, the
        // logo is cleared below.
        JSONObject appInfo = AppData.getContent("AppInfoContent");
        if (appInfo != null) appInfo = appInfo.optJSONObject("payload");

        try {
            if (appInfo == null) {
                logo.setBackgroundResource(0);
                logo.setImageResource(0);
            } else {
                // Branding is hidden when has_branding is explicitly false, or when the flag is
                // absent and this is not a test app; the launcher icon is then the only logo
                // background. A non-boolean has_branding throws JSONException, which is printed
                // and leaves the logo unchanged.
                if ((appInfo.has("has_branding") && !appInfo.getBoolean("has_branding")) || (!appInfo.has("has_branding") && !AppInfo.isTestApp()) ) {
                    logo.setBackgroundResource(0);
                    logo.setImageResource(0);
                    logo.setBackgroundResource(R.drawable.ic_launcher);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Handler mainHandler = new Handler(this.getMainLooper());

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user path sends an empty parameter map, with no session_id.
                InfoConnection infoConnection = new InfoConnection("https://api.builder.example/v1/app/info", new HashMap<String, String>(), "Login", postId, activity);
                infoConnection.execute();
            }
        }, 500);


    }

    private void startAppAsAdmin() {

        analytics = GoogleAnalytics.getInstance(this);
        // Hits are dispatched locally every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker(AppInfo.trackerId);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        final JSONObject appData = AppData.getContent("appData");

        if (appData != null) {
            // All three keys must exist; otherwise a normal, non-instant login starts.
            if (appData.has("session_id") && appData.has("step") && appData.has("app_id")) {
                String session_id = "";
                int step = 0;
                String appId = "-1";

                try {
                    appId = appData.getString("app_id");
                    session_id = appData.getString("session_id");
                    step = appData.getInt("step");
                } catch (JSONException e) {
                    session_id = "";
                    appId = "-1";
                }

                if (session_id.length() <= 0) {
                    startLogin(false);
                } else {
                    // The saved session and id are written to AppData before the step check, so
                    // both Login and InfoConnection see them.
                    AppData.session_id = session_id;
                    AppData.app_id = appId;
                    // Step 0 or a saved id of "-1" starts an instant login; only a nonzero step
                    // with another id goes straight to the app info request.
                    if (step == 0) {
                        startLogin(true);
                    } else {
                        if (appId.equalsIgnoreCase("-1")) {
                            startLogin(true);
                        } else {
                            startMainPage();
                        }
                    }
                }
            } else {
                startLogin(false);

            }

        } else {
            startLogin(false);
        }

    }

    private void startLogin(final boolean instant) {

        Handler mainHandler = new Handler(this.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(getApplicationContext(), Login.class);
                // The "instant" extra is added only when it is true.
                if (instant) {
                    intent.putExtra("instant", instant);
                }
                startActivity(intent);
            }
        };
        mainHandler.postDelayed(myRunnable, 500);
    }

    private void startMainPage() {

        Handler mainHandler = new Handler(this.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {


                HashMap<String, String> params = new HashMap<String, String>();
                // The main page request carries the restored session_id.
                params.put("session_id", AppData.session_id);

                InfoConnection infoConnection = new InfoConnection("https://api.builder.example/v1/app/info", params, "Login", postId, activity);
                infoConnection.execute();
            }
        };
        mainHandler.postDelayed(myRunnable, 500);

    }

}
