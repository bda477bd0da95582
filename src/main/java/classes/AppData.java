/*
 * Holds app-wide state in static fields, along with helpers that persist JSON to app-private
 * files, load and save settings, convert sizes, build Post objects from server JSON and refill
 * post lists in a layout. saveContent and getContent are the storage pair behind getSettings,
 * updateSettings and setLoginStep, while updateReadLaterList writes its own file the same way.
 * Methods that touch files or resources dereference context, so it must be set before they run.
 * getPostFromJSON relies on getPostSize to pick which thumbnail to read.
 */
package classes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;

import io.appful.a1831.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class AppData {

    public static String app_id = "YOUR_APP_ID";

    public static String lang;

    /**
     * Returns the thumbnails key to use for a post, or "" when there is none. Named sizes are
     * tried in a fixed order, and the first whose object has a "url" string wins. Otherwise the
     * key with the biggest larger side is chosen. Example: with no named sizes and {"a": 300x200,
     * "b": 150x400}, a scores 300 and b scores 400, so "b" is returned.
     */
    public static String getPostSize(JSONObject finalResult){
        JSONObject thumbnails = null;
        try {
            thumbnails = finalResult.getJSONObject("thumbnails");
        } catch (Exception e){
            // There is no "thumbnails" object at all, so the caller shows no image.
            return "";
        }

        try {thumbnails.getJSONObject("large").getString("url"); return "large";} catch (Exception e){    }
        try {thumbnails.getJSONObject("maxres").getString("url");return "maxres";} catch (Exception e){    }
        try {thumbnails.getJSONObject("high").getString("url");return "high";} catch (Exception e){    }
        try {thumbnails.getJSONObject("foundation_featured_image").getString("url");return "foundation_featured_image";} catch (Exception e){    }
        try {thumbnails.getJSONObject("full").getString("url");return "full";} catch (Exception e){    }

        // A non-object value is skipped, but an object without integer width and height throws,
        // which ends the scan and returns "". On a tie the key seen first is kept, and if every
        // score is 0 the result stays "".
        try {
            Iterator<?> keys= thumbnails.keys();
            String key;
            String largestKey = "";
            int max = 0;
            while( keys.hasNext() ){
                key = (String)keys.next();
                if ( thumbnails.get(key) instanceof JSONObject ){
                    JSONObject thisObject = thumbnails.getJSONObject(key);
                    int currentPX = Math.max(thisObject.getInt("width"), thisObject.getInt("height"));
                    if(currentPX > max)
                    {
                        max = currentPX;
                        largestKey = key;
                    }
                }
            }
            return largestKey;
        } catch (Exception e){
        }
        return "";
    }

    public final static String OTPBASE = "YOUR_OTP_BASE";

    /**
     * saveContent, getContent, dpToPx, getTextSize, updateReadLaterList and setLoginStep all
     * dereference this field, so it must be set before any of them is called.
     */
    public static Context context;
    public static String session_id = "";
    public static String content;
    public static int width;
    public static int height;
    public static float headerHeight;
    public static Typeface montserratRegular;
    public static Typeface montserratBold;
    public static Typeface ralewaylight;
    public static Typeface ralewaymedium;
    public static Typeface ralewaysemibold;
    public static Typeface ralewaybold;
    public static Typeface merriweatherRegular;
    public static Typeface opensans;
    public static Typeface opensansbold;
    public static Typeface opensanslight;
    public static Typeface opensanssemibold;
    public static Typeface glogooboold;
    public static Typeface glogooregular;
    public static Typeface muliregular;
    public static Typeface nunitolight;
    public static Typeface nunitoregular;
    public static Typeface nunitobold;
    public static List<Post> postList = new ArrayList<>();
    public static List<Post> postsList = new ArrayList<>();
    public static List<Post> serachList = new ArrayList<>();
    public static List<Post> sliderItems = new ArrayList<>();
    public static List<Post> readLaterList = new ArrayList<>();
    public static List<String> menuItems = new ArrayList<>();
    public static List<Post> contentSliderItems = new ArrayList<>();
    public static List<Post> fullscreenSliderItems = new ArrayList<>();
    public static List<AppsListStructure> appsList = new ArrayList<AppsListStructure>();

    public static List<KommentarStructur> komItems = new ArrayList<>();

    public static TwitterPostStructur twitterUser;
    public static List<TwitterPostStructur> twitterList = new ArrayList<>();
    public static String udid;

    /**
     * These three values, together with username, email and fontSizeFactor, are loaded by
     * getSettings and written by updateSettings to the file named "settings".
     */
    public static int importantOnly = 1;
    public static int news = 1;
    public static int videos = 1;

    /**
     * Multiplier applied by getTextSize. A value of 1 leaves text sizes unchanged.
     */
    public static double fontSizeFactor = 1;
    public static int offset = 0;
    public static String username = "";
    public static String email = "";
    public static AdmobAd topAd = new AdmobAd("", false, 0);
    public static AdmobAd bottomAd = new AdmobAd("", false, 0);
    public static int listItemId = 2;


    /**
     * Writes the JSON text to an app-private file and replaces its earlier contents. Errors are
     * printed, not thrown, so callers cannot tell whether the write failed.
     */
    public static void saveContent(String filename, JSONObject object){
        try (OutputStreamWriter outputWriter = new OutputStreamWriter(context.openFileOutput(filename, Context.MODE_PRIVATE))) {
            outputWriter.write(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file in 100-character chunks and then parses it. Returns null when the file
     * cannot be opened or its text is not a JSON object, so callers must handle null.
     */
    public static JSONObject getContent(String filename){
        JSONObject returnObject = null;
        try {
            FileInputStream fileIn = context.openFileInput(filename);
            String InputString = "";

            if (fileIn != null) {
                InputStreamReader InputRead= new InputStreamReader(fileIn);
                char[] inputBuffer= new char[100];
                int charRead;

                while ((charRead=InputRead.read(inputBuffer))>0) {
                    // char to string conversion
                    String readstring=String.copyValueOf(inputBuffer,0,charRead);
                    InputString +=readstring;

                }
                InputRead.close();
                returnObject = new JSONObject(new JSONTokener(InputString));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return returnObject;
    }



    /**
     * Scales by the screen's horizontal physical dpi over the 160 dpi baseline and rounds.
     * Example: with xdpi 320, 10 dp gives 10 × 2 = 20 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Loads the settings file. If the file is missing, getContent returns null and the first
     * getInt throws. That, or any missing required key, makes updateSettings write the current
     * field values as a new file. Fields read before the failure keep their loaded values, and
     * fontSizeFactor is optional.
     */
    public static void getSettings(){
        try {
            JSONObject object = getContent("settings");
            importantOnly = object.getInt("importantOnly");
            news = object.getInt("news");
            videos = object.getInt("videos");
            username = object.getString("username");
            email = object.getString("email");
            if(object.has("fontSizeFactor"))
                fontSizeFactor = object.getDouble("fontSizeFactor");
        } catch (Exception e){
            updateSettings();
        }
    }

    /**
     * Saves all six settings together. The keys must match the ones getSettings reads.
     */
    public static void updateSettings(){
        JSONObject object = new JSONObject();
        try {
            object.put("importantOnly", importantOnly);
            object.put("news", news);
            object.put("videos", videos);
            object.put("username", username);
            object.put("email", email);
            object.put("fontSizeFactor", fontSizeFactor);
            saveContent("settings", object);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends one list item view per post, from index start to the end, and passes each index
     * along. A start of 0 clears the layout first, so a full reload replaces views rather than
     * duplicating them. Example: start 10 with 15 posts adds views for indices 10 to 14.
     */
    public static void realodView(LinearLayout layout, List<Post> viewList, int start){
        if(start==0){
            layout.removeAllViews();
        }
        for(int i = start; i<viewList.size(); i++){
            layout.addView(new ListItemView().getView(viewList.get(i), i));
            layout.requestLayout();
        }

        // Both placeholders are refreshed on every call, whichever layout was reloaded. Each one
        // is shown when its own list has no child views.
        Blog.readLaterFragment.placeHolder.reload(R.string.placeholder_readlater_title,R.string.placeholder_readlater_description, R.drawable.readlater, (Blog.readLaterFragment.list.getChildCount()<=0), true);
        Blog.searchFragment.placeHolder.reload(R.string.search_placeholder_title, R.string.search_placeholder_description, R.drawable.magnifier, (Blog.searchFragment.searchList.getChildCount()<=0), true);
    }

    public static Calendar dateToCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }


    /**
     * Builds a Post from a server object. Returns null when content_type, id, comment_count, time,
     * comment_status or can_comment is missing or has the wrong type. Every other field falls back
     * to an empty, zero or null default.
     */
    public static Post getPostFromJSON(JSONObject object){
        try{
            int contentType = object.getInt("content_type");

            // The title starts as the content text. For a shared story whose type is not "link",
            // it is swapped with the description fields. Otherwise content types 0, 1 and 5
            // replace it with "title".
            String title = object.has("content") ? object.getString("content") : "";
            String description = "";
            if(object.has("type") && object.has("status_type") && !object.getString("type").equalsIgnoreCase("link") && object.getString("status_type").equalsIgnoreCase("shared_story")){
                title = object.getString("description");
                description = object.getString("title");
            } else {
                if (contentType == 0 || contentType == 1 || contentType == 5)
                    title = object.getString("title");
            }



            String id = object.getString("id");
            String commentCount = object.getString("comment_count");
            String time = object.getString("time");
            String commentStatus = object.getString("comment_status");
            Boolean canComment = object.getBoolean("can_comment");

            String imageLink = null;
            int size_height = 0;
            int size_width = 0;
            // Width and height default to 0 when the chosen thumbnail lacks them, but a missing
            // url on that size makes the whole post fail.
            String size = getPostSize(object);
            if(!size.equalsIgnoreCase("")){
                imageLink = object.getJSONObject("thumbnails").getJSONObject(size).getString("url");
                size_height = object.getJSONObject("thumbnails").getJSONObject(size).optInt("height");
                size_width = object.getJSONObject("thumbnails").getJSONObject(size).optInt("width");
            }

            String author = "";
            String authorProfileImage = "";
            if(object.has("author")){
                author = object.getJSONObject("author").getString("name");
                authorProfileImage = object.getJSONObject("author").getString("avatar");
            }

            String content = "";
            if(object.has("content")){
                content = object.getString("content");
            }

            JSONArray categories = new JSONArray();
            if(object.has("categories")){
                categories = object.getJSONArray("categories");
            }

            int likes = 0;
            if(object.has("likes")){
                likes = object.getInt("likes");
            }

            int dislikes = 0;
            if(object.has("dislikes")){
                dislikes = object.getInt("dislikes");
            }

            JSONArray mediaTypes = new JSONArray();
            if(object.has("media_types")){
                mediaTypes = object.getJSONArray("media_types");
            }

            int interactions = 0;
            if(object.has("interactions")){
                interactions = object.getInt("interactions");
            }

            String hostname = null;
            if(object.has("hostname")){
                hostname = object.getString("hostname");
            }

            String titlePlayer = null;
            if(object.has("title")){
                titlePlayer = object.getString("title");
            }

            String share_url;
            try {
                if(object.has("share_url")){
                    share_url = object.getString("share_url");
                }
                else {
                    // Without share_url, the link is built from real_id. Content type 1 gets a
                    // YouTube watch link, and any other type gets the site URL plus "/?p=".
                    // Example: type 3 with real_id "42" gives siteUrl followed by "/?p=42". A
                    // missing real_id leaves share_url empty instead of failing the post.
                    share_url = (contentType==1 ? "http://youtube.com/watch?v=" : AppInfo.siteUrl + "/?p=") + object.getString("real_id");
                }
            } catch (Exception e) {
                share_url = "";
                e.printStackTrace();
            }

            String type = "";
            if(object.has("type")){
                type = object.getString("type");
            }

            String related = null;
            if(object.has("related")){
                related = object.getString("related");
            }



            // The full source JSON text is passed as the first argument, ahead of the parsed
            // fields.
            return new Post(object.toString(), id, title, commentCount, time, imageLink, commentStatus, canComment, author, content, categories, contentType, likes, dislikes, mediaTypes, share_url, size_height, size_width, interactions, hostname, titlePlayer, type, authorProfileImage, description, related);
        } catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Rewrites the "readLater" file as {"payload": [...]}, with one object per saved post parsed
     * back from its stored JSON text. If any post fails to parse, the method stops before the file
     * is opened, so the previous file stays.
     */
    public static void updateReadLaterList(){
        try {
            JSONObject erg = new JSONObject();
            erg.put("payload", new JSONArray());

            for(int i=0; i<readLaterList.size(); i++){
                erg.getJSONArray("payload").put(new JSONObject(new JSONTokener(readLaterList.get(i).getJsonString())));
            }

            FileOutputStream fileOut = context.openFileOutput("readLater", Context.MODE_PRIVATE);
            OutputStreamWriter outputWriter= new OutputStreamWriter(fileOut);
            outputWriter.write(erg.toString());
            outputWriter.close();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The pixel unit passes the value through unchanged, so the result is standard times
     * fontSizeFactor. For example, 16 with a factor of 1.25 gives 20.
     */
    public static float getTextSize(int standard){
        return (float)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, standard, context.getResources().getDisplayMetrics())*fontSizeFactor);
    }

    /**
     * Replaces the "appData" file with the current session_id, app_id and the given step.
     */
    public static void setLoginStep(int step){
        try {
            JSONObject appData = new JSONObject();
            appData.put("session_id", session_id);
            appData.put("app_id", app_id);
            appData.put("step", step);
            saveContent("appData", appData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
