/*
 * Loads the app's configuration, applies it to the shared AppInfo and AppData statics, then moves
 * on to the next screen. If a copy is cached under "AppInfoContent", the constructor applies it
 * before any request runs. onPostExecute saves and applies the network result when there was no
 * cache, when it differs from the cache, or when no cached copy was applied. A null result with
 * nothing applied schedules a new instance after 5 seconds. getInfoRequest does the parsing and
 * finishes by starting Blog, Tutorial or a PostInfoConnection for postId.
 */
package classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

public class InfoConnection extends Connection {

        /**
         * When null, getInfoRequest opens the blog or tutorial; otherwise it fetches this post.
         */
        private String postId = null;
        private Activity activity;
        private HashMap<String, String> parameters;
        /**
         * True only when the constructor has applied cached content.
         */
        private boolean firstCall = false;

        public InfoConnection(String link, HashMap<String,String> info, String className, String postId, Activity activity) {

            // The request itself runs only when execute() is called on the instance, as the retry
            // below does.
            super(link, info, className);

            this.activity = activity;
            this.parameters = info;
            this.postId = postId;

            JSONObject savedContent = null;
            // A failure reading the cache is handled as if there were no cache.
            try {
                savedContent = AppData.getContent("AppInfoContent");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(savedContent != null){
                firstCall = true;
                // Applying the cache here runs the whole parse and navigation step before any
                // network result arrives.
                getInfoRequest(savedContent);
            }

        }

        @Override
        protected void onPostExecute(JSONObject finalResult) {

            if (finalResult != null) {

                JSONObject savedContent = AppData.getContent("AppInfoContent");

                if(savedContent == null){

                    AppData.saveContent("AppInfoContent", finalResult);
                    getInfoRequest(finalResult);

                }else{

                    // Strings are compared ignoring case. With the cache applied (firstCall true),
                    // an identical response is skipped. Without it (cache written after this
                    // instance was built), the response is always saved and applied.
                    if(!finalResult.toString().equalsIgnoreCase(savedContent.toString()) || !firstCall){

                        AppData.saveContent("AppInfoContent", finalResult);
                        getInfoRequest(finalResult);

                    }
                }

            }else if(!firstCall){

                // No result and nothing applied from the cache: retry the request after a pause
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The new instance gets the same parameters, postId and activity, and its
                        // constructor checks the cache again.
                        new InfoConnection("https://api.service.example/v1/app/info", parameters, "SplashScreen", postId, activity).execute();
                    }
                }, 5000);

            }
        }

        /**
         * Any required key that is missing (design, pages, tutorial, has_branding, wp_blog) throws
         * into the final catch, and the statics already written before that point keep their new
         * values.
         */
        private void getInfoRequest(JSONObject finalResult) {
            try{

                JSONObject payload = finalResult.getJSONObject("payload");

                String logo = null;
                // Logo and icon are optional and stay null when absent.
                if(payload.has("logos")){
                    logo = payload.getJSONObject("logos").getString("full");
                }

                String icon = null;
                if(payload.has("icons")){
                    icon = payload.getJSONObject("icons").getString("full");
                }

                String title = "";
                String description = "";
                String coverUrl = null;

                // Header title and description default to empty strings and the cover to null.
                if(payload.has("ghost_blog")){
                    if(payload.getJSONObject("ghost_blog").has("title")){
                        title = payload.getJSONObject("ghost_blog").getString("title");
                    }

                    if(payload.getJSONObject("ghost_blog").has("description")){
                        description = payload.getJSONObject("ghost_blog").getString("description");
                    }

                    if(payload.getJSONObject("ghost_blog").has("cover")){
                        coverUrl = payload.getJSONObject("ghost_blog").getString("cover");
                    }
                }

                // Each ad slot gets its id, size and visibility when its key is present; otherwise
                // it is reset to size 0, hidden, with an empty id.
                if(payload.has("admob")){

                    Log.e("admob", payload.getJSONObject("admob").toString());

                    if(payload.getJSONObject("admob").has("header")){
                        AppData.topAd.setUnitId(payload.getJSONObject("admob").getJSONObject("header").getString("id"));
                        AppData.topAd.setVisible(true);
                        AppData.topAd.setSize(payload.getJSONObject("admob").getJSONObject("header").getInt("size"));
                    }else{
                        AppData.topAd.setSize(0);
                        AppData.topAd.setVisible(false);
                        AppData.topAd.setUnitId("");
                    }

                    if(payload.getJSONObject("admob").has("footer")){
                        AppData.bottomAd.setUnitId(payload.getJSONObject("admob").getJSONObject("footer").getString("id"));
                        AppData.bottomAd.setVisible(true);
                        AppData.bottomAd.setSize(payload.getJSONObject("admob").getJSONObject("footer").getInt("size"));
                    }else{
                        AppData.bottomAd.setSize(0);
                        AppData.bottomAd.setVisible(false);
                        AppData.bottomAd.setUnitId("");
                    }

                }else{
                    AppData.topAd.setSize(0);
                    AppData.topAd.setVisible(false);
                    AppData.topAd.setUnitId("");

                    AppData.bottomAd.setSize(0);
                    AppData.bottomAd.setVisible(false);
                    AppData.bottomAd.setUnitId("");
                }

                // The same design id is read as a string and as an int.
                AppInfo.design_id = payload.getJSONObject("design").getString("id");
                AppInfo.designID = payload.getJSONObject("design").getInt("id");
                AppInfo.colorset = payload.getJSONObject("design").getJSONObject("colorset");
                AppInfo.pages = payload.getJSONArray("pages");
                AppInfo.iconUrl = icon;

                AppInfo.headerCoverLink = coverUrl;
                AppInfo.headerDescription = description;
                AppInfo.headerTitle = title;

                AppInfo.tutorial = payload.getBoolean("tutorial");

                AppInfo.showBranding = payload.getBoolean("has_branding");

                AppInfo.logoUrl = logo;

                // isNull is true for an absent key as well as a JSON null, and both give "".
                if(!payload.getJSONObject("wp_blog").isNull("hostname")){
                    AppInfo.hostname = payload.getJSONObject("wp_blog").getString("hostname");
                }else{
                    AppInfo.hostname = "";
                }

                if(!payload.getJSONObject("wp_blog").isNull("siteurl")){
                    AppInfo.siteUrl = payload.getJSONObject("wp_blog").getString("siteurl");
                }else{
                    AppInfo.siteUrl = "";
                }

                // Without analytics_id, trackerId keeps whatever value it held before.
                if(!payload.isNull("analytics_id")){
                    AppInfo.trackerId = payload.getString("analytics_id");
                }

                for(int i = 0; i < AppInfo.pages.length(); i++){

                    // Pages of type "10" have their content array stored in categories under the
                    // page's index; entries are added here, never removed.
                    if(AppInfo.pages.getJSONObject(i).getString("type").equalsIgnoreCase("10")){

                        AppInfo.categories.put(i, AppInfo.pages.getJSONObject(i).getJSONArray("content"));

                    }

                }

                // Designs 3, 4 and 6 get a header of 9% of the screen height, all others 10%, e.g.
                // a height of 1920 gives 172.8 or 192.
                if(AppInfo.design_id.equalsIgnoreCase("2") || AppInfo.design_id.equalsIgnoreCase("5")) {

                    AppData.headerHeight = (AppData.height / 100.0f) * 10;

                }else if(AppInfo.design_id.equalsIgnoreCase("3") || AppInfo.design_id.equalsIgnoreCase("6") || AppInfo.design_id.equalsIgnoreCase("4")) {

                    AppData.headerHeight = (AppData.height / 100.0f) * 9;

                }else if(AppInfo.design_id.equalsIgnoreCase("7")){

                    AppData.headerHeight =(AppData.height/100.0f)*10;

                }else{

                    AppData.headerHeight =(AppData.height/100.0f)*10;
                }

                if(postId == null){

                    if(AppInfo.tutorial){
                        // The tutorial is skipped once the join file exists
                        try {
                            // The file is opened only to test that it exists.
                            AppData.context.openFileInput("joinFile").close();
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when AppData.context
                            // is not an Activity.
                            AppData.context.startActivity(new Intent(AppData.context, Blog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (FileNotFoundException e) {

                            e.printStackTrace();
                            AppData.context.startActivity(new Intent(AppData.context, Tutorial.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                        }
                    }else{

                        AppData.context.startActivity(new Intent(AppData.context, Blog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }

                }else{

                    // The post request sends the session id and the post id.
                    HashMap<String, String> info = new HashMap<>();
                    info.put("session_id", AppData.session_id);
                    info.put("id", postId);

                    new PostInfoConnection(activity, "https://api.service.example/v1/posts/info", info, "SplashScreen").execute();

                }

            }catch(Exception e){

                // Errors are only logged, and no next screen is started.
                e.printStackTrace();

            }
        }
}
