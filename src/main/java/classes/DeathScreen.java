package classes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import io.appful.a1831.R;

import org.json.JSONObject;

/**
 * If a connection exception occurs, the DeathScreen is called.
 */
public class DeathScreen extends Activity {

  /** The logo. */
  private ImageView logo;
  
  /** The subtitle in deathscreen. */
  private static TextView subTextView;
  
  /** The exit button. */
  private static Button exit;
  
  /** The title. */
  private static TextView titleView;

  /* (non-Javadoc)
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_death_screen);

    logo = (ImageView) findViewById(R.id.imageView1);
    // Title and subtitle views sit in static fields so the static setDeathScreen can reach them.
    // They are null until this onCreate has run, and again after onDestroy.
    titleView = (TextView) findViewById(R.id.textView1);
    titleView.setTypeface(AppData.ralewaylight);
    subTextView = (TextView) findViewById(R.id.textView2);
    subTextView.setTypeface(AppData.ralewaylight);

    exit = (Button) findViewById(R.id.button1);
    // Hide the exit button if the user is currently not logged in.
    if (AppData.session_id.equalsIgnoreCase("")) {
      exit.setVisibility(View.GONE);
    }
    // Leave the app and return to the login screen.
    exit.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // These save-and-go-to-Login steps match the logged-in branch of onBackPressed. Change
        // both together.
        JSONObject obj = new JSONObject();

        try {
          obj.put("sessionId", AppData.session_id);
          obj.put("instaLog", false);
        } catch (Exception e) {
          e.printStackTrace();
        }

        AppData.saveContent("appdata", obj);
        AppData.app_id="-1";

        startActivity(new Intent(getApplicationContext(), Login.class).putExtra("instant", true));
      }
    });

    // Load the logo, or the rounded app icon if no logo is set.
    if (AppInfo.logoUrl == null) {
      if (AppInfo.iconUrl != null) {
        // Rounded corners are applied to the fetched icon, which is then sized to a square one
        // tenth of the screen height. For example, a height of 1920 gives 192 px.
        Glide.with(AppData.context).load(AppInfo.iconUrl).asBitmap()
            .transform(new BitmapTransformation(AppData.context) {

                @Override
                protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int width, int height) {
                  return getRoundedCornerBitmap(toTransform);
                }

                @Override
                public String getId() {
                  // Glide uses this id as the cache key for the transformed bitmap. It must be
                  // unique and must change if the transformation's output changes.
                  return "io.appful.a1831.DeathTransform";
                }
              })
            .override(AppData.height / 10, AppData.height / 10).into(logo);
      }
    } else {
      Glide.with(AppData.context).load(AppInfo.logoUrl).into(logo);
    }
    
    // Show the error strings from the connection.
    setDeathScreen(Connection.errorTitle, Connection.errorMessage);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the static views, so the finished screen and its view tree can be collected.
    titleView = null;
    subTextView = null;
    exit = null;
  }

  @Override
  public void onBackPressed() {
    // Without a session, back opens SplashScreen with EXIT set and CLEAR_TOP. With a session, back
    // runs the same steps as the exit button.
    if (AppData.session_id.equalsIgnoreCase("")) {
      Intent startMain = new Intent(getApplicationContext(), SplashScreen.class);
      startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startMain.putExtra("EXIT", true);
      startActivity(startMain);
    }else{
      JSONObject obj = new JSONObject();

      try {
        obj.put("sessionId", AppData.session_id);
        obj.put("instaLog", false);
      } catch (Exception e) {
        e.printStackTrace();
      }

      AppData.saveContent("appdata", obj);
      AppData.app_id="-1";

      startActivity(new Intent(getApplicationContext(), Login.class).putExtra("instant", true));
    }
  }
  
  /**
   * Set the deathScreen, depends on the error-messages from the connection.
   *
   * @param title the title
   * @param message the message
   */
  public static void setDeathScreen(String title, String message) {
    // Set the deathScreen-DetailView.
    titleView.setText(title);
    subTextView.setText(message);
  }

  /**
   * Gets the rounded corner bitmap.
   *
   * @param bitmap the bitmap
   * @return the rounded corner bitmap
   */
  public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
    // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);

    // Only the alpha of this mask colour reaches the result. SRC_IN takes the colours from the
    // drawn bitmap.
    final int color = 0xff424242;
    final Paint paint = new Paint();
    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    final RectF rectF = new RectF(rect);
    // The corner radius is a fixed 30 px whatever the bitmap size, so small bitmaps look more
    // rounded.
    final float roundPx = 30;

    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(color);
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

    // The order matters. The rounded mask must be on the canvas before the bitmap is drawn with
    // SRC_IN, which keeps bitmap pixels only inside the mask.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, paint);

    return output;
  }
}
