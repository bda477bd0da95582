/*
 * Sends one form-encoded POST to the given endpoint on a background thread and passes the parsed
 * JSON answer to onPostExecute, which the subclasses override. Each request adds basic
 * authorization and the fields lang, udid, app_id and time, plus a time-based one-time code whose
 * clock is shifted by AppData.offset. A 503 answer opens DeathScreen. A 401 answer either resyncs
 * AppData.offset or sends the user to Login, and any non-ok status goes to the fehler method of
 * the screen named by klasse.
 */
package classes;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.jboss.aerogear.security.otp.Totp;
import org.jboss.aerogear.security.otp.api.Clock;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Connection extends AsyncTask<String, Void, JSONObject> {

    private HashMap<String,String> info = new HashMap<>();
    /**
     * Filled from the error object of a 503 answer just before DeathScreen is started.
     */
    public static String errorTitle;
    public static String errorMessage;
    /**
     * Selects which screen's fehler gets a non-ok status: "Login", "AppOverview", "Blog" or
     * "Content", compared ignoring case; other values report nothing.
     */
    private String klasse;
    private String link;

    public Connection(String link, HashMap<String,String> info, String klasse){
        this.info = info;
        this.klasse = klasse;
        this.link = link;
    }


    @Override
    protected JSONObject doInBackground(String... params) {

        // Stays null when there is no active network or the request fails before parsing, so
        // onPostExecute gets null in those cases.
        JSONObject result = null;

        Calendar calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
        long currentTimeSeconds = calendar.getTimeInMillis() / 1000;

        if(hasActiveInternetConnection(AppData.context)) {
            try {
                URL url = new URL(link);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                String basicAuthorization = "Basic "
                        + new String(Base64.encode("android:API_PASSWORD_PLACEHOLDER".getBytes(), Base64.NO_WRAP));

                conn.setRequestProperty("Authorization", basicAuthorization);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // These keys are written into the caller's map itself, replacing any entries of
                // the same name, so a map reused for another request already holds them.
                info.put("lang",AppData.lang);
                info.put("udid", AppData.udid);
                info.put("app_id", AppData.app_id);
                // geerbeteClock makes the code follow device time plus the server offset, so a
                // corrected offset changes the next code.
                Totp otp = new Totp("OTPSECRETPLACEHOLDER", new geerbeteClock());
                info.put("otp",otp.now());
                info.put("time",currentTimeSeconds+"");

                // With no session the session_id key is dropped, so it is not sent even if the
                // caller put it in.
                if(AppData.session_id.equalsIgnoreCase("")){
                    info.remove("session_id");
                }

                String infoString = "";

                for (Map.Entry<String, String> entry : info.entrySet()) {
                    // Each key and value is encoded as UTF-8 and followed by '&', so the body ends
                    // with a trailing '&'.
                    infoString += URLEncoder.encode(entry.getKey(), "UTF-8") + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
                    Log.e("key/value", entry.getKey());
                }

                OutputStream os = conn.getOutputStream();

                BufferedWriter out = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                out.write(infoString);

                out.flush();
                out.close();
                os.close();


                // Asking for the code completes the exchange. 2xx bodies come from the input
                // stream and others from the error stream, so the server's JSON error can still be
                // parsed.
                int responseCode=conn.getResponseCode();



                InputStream stream;

                if(responseCode >= 200 && responseCode < 300)
                    stream = conn.getInputStream();
                else
                    stream = conn.getErrorStream();



                String line = "";
                String response = "";
                BufferedReader br = new BufferedReader(new InputStreamReader(stream));

                while ((line=br.readLine()) != null) {
                    response+=line;
                }
                br.close();


                // A body that is not a JSON object throws here; result stays null and none of the
                // status handling below runs.
                result = new JSONObject(new JSONTokener(response));


                if(responseCode == 503){
                    errorTitle = result.getJSONObject("error").getString("title");
                    errorMessage = result.getJSONObject("error").getString("message");

                    // The new-task flag lets the activity start from a Context that is not an
                    // Activity.
                    Intent i = new Intent(AppData.context, DeathScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppData.context.startActivity(i);


                }


                if(responseCode == 401){

                    try {
                        // Without a server time in the answer the session is no longer valid
                        result.getInt("servertime");
                        calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
                        // The offset is server seconds minus device seconds, e.g. 1000 minus 990
                        // gives 10, which geerbeteClock adds for the next code; this request is
                        // not repeated.
                        AppData.offset = (int) (result.getInt("servertime") - calendar.getTimeInMillis() / 1000);
                    }catch (Exception e){
                        Intent i = new Intent(AppData.context, Login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppData.context.startActivity(i);

                        Login.loginActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Login.logout();
                            }
                        });

                    }

                }

                Log.e("result",result.toString());

                try {
                    // A missing status key throws and is only logged, so no screen is told.
                    if (!result.get("status").toString().equalsIgnoreCase("ok")) {
                        if (klasse.equalsIgnoreCase("Login")) {
                            Login.fehler(result.getString("error"));
                        } else if (klasse.equalsIgnoreCase("AppOverview")) {
                            AppOverview.fehler(result.getString("error"));
                        } else if(klasse.equalsIgnoreCase("Blog")){
                            Blog.fehler(result.getString("error"));
                        } else if(klasse.equalsIgnoreCase("Content")){
                            PostContent.fehler(result.getString("error"));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            } catch (Exception e) {
                Log.e("error", e.toString());
            }

        }
        return result;
    }

    private boolean hasActiveInternetConnection(Context context) {
        return isNetworkAvailable(context);
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that an active network exists, not that it is connected or that the server
        // is reachable.
        return networkInfo != null;
    }

    /**
     * Clock for Totp: UTC seconds plus AppData.offset, divided into 30-second steps, e.g. 90 s
     * with offset 0 gives interval 3.
     */
    public class geerbeteClock extends Clock {
        @Override
        public long getCurrentInterval(){
            Calendar calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"));
            long currentTimeSeconds = calendar.getTimeInMillis() / 1000;
            currentTimeSeconds+=AppData.offset;
            return currentTimeSeconds / 30L;
        }
    }



}
