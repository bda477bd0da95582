/*
 * Handles the reply to a new search. It empties AppData.serachList, fills it with payload.posts
 * and redraws the whole search list from index 0.
 */
package classes;

import android.view.View;

import java.util.HashMap;

import org.json.JSONObject;

public class SearchConnection extends Connection {

    public SearchConnection(String link, HashMap<String, String> info, String klasse) {
        super(link, info, klasse);
    }

    @Override
    protected void onPostExecute(JSONObject finalResult) {
        try {
            //on no more content
            if (finalResult.getJSONObject("payload").getJSONArray("posts").length() <= 19) {
                Blog.searchFragment.progressBar.setVisibility(View.GONE);
            } else {
                Blog.searchFragment.progressBar.setVisibility(View.VISIBLE);
            }

            //Remove Posts
            AppData.serachList.clear();

            //Add new Posts
            for (int i = 0; i < finalResult.getJSONObject("payload").getJSONArray("posts").length(); i++) {
                AppData.serachList.add(AppData.getPostFromJSON(finalResult.getJSONObject("payload").getJSONArray("posts").getJSONObject(i)));
            }

            //ReloadView
            AppData.realodView(Blog.searchFragment.searchList, AppData.serachList, 0);

        } catch (Exception error) {
            error.printStackTrace();
        }
        // Reset outside the try, so a failed search does not stop later scroll paging.
        Blog.searchFragment.isLoading = false;
    }

}
