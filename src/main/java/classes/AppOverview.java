/*
 * Shows one app's statistics, taken from AppData.appsList at index Login.listItemNumber, along
 * with its rounded logo, a color dot and two buttons. The test button sends the session id through
 * InfoConnection, and the back button closes the screen. An error banner rests just above the top
 * edge. The static fehler method slides it in, using the static activity and view references that
 * onCreate sets and onDestroy clears.
 */
package classes;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import io.appful.a1831.R;

import java.util.HashMap;

public class AppOverview extends Activity{

    private ImageView logo;
    private TextView infoEins;
    private TextView infoZwei;
    private TextView name;
    private TextView info;
    private TextView downloadsNum;
    private TextView userperdayNum;
    private TextView userpermonthNum;
    private TextView downloads;
    private TextView userperday;
    private TextView userpermonth;
    private TextView eins;
    private TextView zwei;
    private RelativeLayout containerOverview;
    /**
     * Static so that fehler can reach the banner without an instance. It is valid only between
     * onCreate and onDestroy.
     */
    public static TextView fehler;
    private Button test;
    private Button back;

    /**
     * Passed to InfoConnection, and used by fehler to post work to the UI thread.
     */
    public static Activity appOverviewActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_overview);

        // Set before any listener is attached, because the test button and fehler both read it.
        appOverviewActivity = this;

        fehler = (TextView) findViewById(R.id.textView9);
        ViewTreeObserver observer = fehler.getViewTreeObserver();
        // Keeps the banner's top margin at minus its own height, so it sits fully above the view
        // until fehler moves it. Example: a 48 px banner gets a margin of -48.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, fehler.getHeight() * -1, 0, 0);
                // Set only when the height changed: new params ask for another layout pass.
                if (((RelativeLayout.LayoutParams) fehler.getLayoutParams()).topMargin != lp.topMargin)
                    fehler.setLayoutParams(lp);
            }
        });

        test = (Button) findViewById(R.id.button2);
        test.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HashMap<String, String> info = new HashMap<>();
                info.put("session_id", AppData.session_id);

                // Each click starts its own request, with this screen's activity passed as the
                // last argument.
                new InfoConnection("https://api.appful.io/v1/app/info", info, "AppOverview", null, appOverviewActivity).execute();
            }
        });

        back = (Button) findViewById(R.id.button1);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        downloads = (TextView) findViewById(R.id.textView6);
        userpermonth = (TextView) findViewById(R.id.textView4);
        userperday = (TextView) findViewById(R.id.textView5);

        infoEins = (TextView) findViewById(R.id.textView8);
        infoZwei = (TextView) findViewById(R.id.TextView01);

        logo = (ImageView) findViewById(R.id.imageView2);
        // The logo view is a square one eighth of the screen height on each side, while Glide
        // below decodes the image at one tenth.
        logo.getLayoutParams().height = (AppData.height/8);
        logo.getLayoutParams().width = (AppData.height/8);

        // The chosen index must exist in appsList, or this call throws before the screen is shown.
        Glide.with(AppData.context).load(AppData.appsList.get(Login.listItemNumber).getImageUrl()).asBitmap().transform(new BitmapTransformation(AppData.context) {
            @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                return getRoundedCornerBitmap(toTransform);
            }

            @Override
            public String getId() {
                // Glide uses this id in its cache key, so the rounded bitmap is cached apart from
                // other transforms of the same URL.
                return "io.appful.a1831.AppsListTransform";
            }
        }).override(AppData.height/10, AppData.height/10).into(logo);

        eins = (TextView) findViewById(R.id.textView7);
        zwei = (TextView) findViewById(R.id.TextView02);

        downloadsNum = (TextView) findViewById(R.id.TextView03);
        downloadsNum.setText("" + AppData.appsList.get(Login.listItemNumber).getDownloads());
        userpermonthNum = (TextView) findViewById(R.id.TextView04);
        userpermonthNum.setText("" + AppData.appsList.get(Login.listItemNumber).getBesucherMonat());
        userperdayNum = (TextView) findViewById(R.id.TextView05);
        userperdayNum.setText("" + AppData.appsList.get(Login.listItemNumber).getBesucherHeute());

        name = (TextView) findViewById(R.id.textView1);
        name.setText(AppData.appsList.get(Login.listItemNumber).getTitle());
        info = (TextView) findViewById(R.id.textView2);
        info.setText(AppData.appsList.get(Login.listItemNumber).getInfo());

        containerOverview = (RelativeLayout) findViewById(R.id.containerOverview);
        // Integer division runs first. With a height of 1920, 1920/8 is 240 and times 3 gives 720
        // px, while a height of 1000 gives 125 × 3 = 375.
        containerOverview.getLayoutParams().height = (AppData.height/8*3);

        View point = findViewById(R.id.view6);
        // The layout must give this view a GradientDrawable background, or the cast throws. The
        // stored color is hex without "#", for example "ff8800", and a value Color.parseColor
        // cannot read throws IllegalArgumentException.
        GradientDrawable bgShape = (GradientDrawable)point.getBackground();
        bgShape.setColor(Color.parseColor("#" + AppData.appsList.get(Login.listItemNumber).getColor()));

        name.setTypeface(AppData.ralewaymedium);
        info.setTypeface(AppData.ralewaymedium);
        downloadsNum.setTypeface(AppData.ralewaylight);
        userperdayNum.setTypeface(AppData.ralewaylight);
        userpermonthNum.setTypeface(AppData.ralewaylight);
        downloads.setTypeface(AppData.ralewaysemibold);
        userperday.setTypeface(AppData.ralewaysemibold);
        userpermonth.setTypeface(AppData.ralewaysemibold);
        eins.setTypeface(AppData.ralewaysemibold);
        zwei.setTypeface(AppData.ralewaysemibold);
        infoEins.setTypeface(AppData.ralewaymedium);
        infoZwei.setTypeface(AppData.ralewaymedium);
        test.setTypeface(AppData.ralewaybold);
        back.setTypeface(AppData.ralewaybold);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static references to this screen, so it and its view tree can be collected.
        if (appOverviewActivity == this) {
            appOverviewActivity = null;
            fehler = null;
        }
    }


    /**
     * Returns a copy of the bitmap with corners rounded to a fixed 30 px radius, whatever its
     * size. An opaque rounded rectangle is drawn on a transparent canvas, and then SRC_IN draws
     * the source only where that shape is, so the corners stay transparent. Only the alpha of the
     * 0xff424242 fill matters.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 30;

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so everything outside the rounded shape has
        // alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Callable from any thread, because it posts to the UI thread. Requires onCreate to have set
     * appOverviewActivity and fehler, and onDestroy not to have cleared them. The banner slides to
     * y 0 and returns above the top after 5000 ms.
     */
    public static void fehler(final String fehlerMessage){
        appOverviewActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fehler.setText(fehlerMessage);
                ObjectAnimator fehlerDown = ObjectAnimator.ofFloat(fehler,"y", (0));
                fehlerDown.start();
                // Created inside the UI-thread runnable, so the hide step also runs on the UI
                // thread.
                Handler handler = new Handler();
                handler.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        // Reads the height at the moment the banner hides, so a banner whose new
                        // text changed its height still moves fully out of view.
                        ObjectAnimator fehlerUp = ObjectAnimator.ofFloat(fehler, "y", (fehler.getHeight() * -1));
                        fehlerUp.start();
                    }
                }, 5000);
            }
        });
    }
}
