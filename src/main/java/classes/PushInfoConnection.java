/*
 * Reads the user's push settings from the push info endpoint and passes them to
 * Blog.settingsFragment. Each of importantOnly, news and videos is true only when its payload
 * value is exactly 1.
 */
package classes;

import java.util.HashMap;

import org.json.JSONObject;

public class PushInfoConnection extends Connection {

    public PushInfoConnection(HashMap<String, String> info, String klasse) {
        super("https://api.blogapp.example/v1/push/info", info, klasse);
    }

    @Override
    protected void onPostExecute(JSONObject finalResult) {
        try {
            boolean imporantOnly = (finalResult.getJSONObject("payload")
                    .getInt("importantOnly") == 1) ? true : false;
            boolean news = (finalResult.getJSONObject("payload").getInt("news") == 1) ? true
                    : false;
            boolean videos = (finalResult.getJSONObject("payload").getInt(
                    "videos") == 1) ? true : false;

            // The argument order is importantOnly, videos, news, which differs from the order in
            // which the values are read.
            Blog.settingsFragment.setSettings(imporantOnly, videos, news);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
