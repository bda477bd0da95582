/*
 * Appends the next page of payload.posts to AppData.postsList and redraws the Posts screen's list
 * from the previous size, so rows already shown are kept. An empty page hides the loading
 * indicator and a non-empty one shows it.
 */
package classes;

import android.view.View;

import java.util.HashMap;

import org.json.JSONObject;

public class ReloadPostsConnection extends Connection {

    public ReloadPostsConnection(String link, HashMap<String, String> info, String klasse) {
        super(link, info, klasse);
    }

    @Override
    protected void onPostExecute(JSONObject finalResult) {
        try {
            //Get Last Size
            int lastSize = AppData.postsList.size();

            //On No More Entry
            if (finalResult.getJSONObject("payload").getJSONArray("posts").length() <= 0) {
                Posts.postList.loading.setVisibility(View.GONE);
            } else {
                Posts.postList.loading.setVisibility(View.VISIBLE);
            }

            //Add new Posts
            for (int i = 0; i < finalResult.getJSONObject("payload").getJSONArray("posts").length(); i++) {
                AppData.postsList.add(AppData.getPostFromJSON(finalResult.getJSONObject("payload").getJSONArray("posts").getJSONObject(i)));
            }

            // Cleared only when the code above did not throw; a failed parse leaves isLoading
            // true.
            Posts.postList.isLoading = false;

            //Reload
            AppData.realodView(Posts.postList.list, AppData.postsList, lastSize);

        } catch (Exception error) {
            error.printStackTrace();
        }
    }

}
