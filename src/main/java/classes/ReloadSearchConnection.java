/*
 * Appends another page of search results to AppData.serachList and redraws the search list from
 * where the earlier results ended. SearchConnection replaces the list for a new search, while this
 * handler only adds to it.
 */
package classes;

import android.view.View;

import java.util.HashMap;

import org.json.JSONObject;

public class ReloadSearchConnection extends Connection {

    public ReloadSearchConnection(String link, HashMap<String, String> info, String klasse) {
        super(link, info, klasse);
    }

    @Override
    protected void onPostExecute(JSONObject finalResult) {
        try {
            //On No More Content
            if (finalResult.getJSONObject("payload").getJSONArray("posts").length() <= 0) {
                Blog.searchFragment.progressBar.setVisibility(View.GONE);
            } else {
                Blog.searchFragment.progressBar.setVisibility(View.VISIBLE);
            }

            //Get Last Size
            int lastSize = AppData.serachList.size();

            //Add new Posts
            for (int i = 0; i < finalResult.getJSONObject("payload").getJSONArray("posts").length(); i++) {
                AppData.serachList.add(AppData.getPostFromJSON(finalResult.getJSONObject("payload").getJSONArray("posts").getJSONObject(i)));
            }

            //ReloadView
            AppData.realodView(Blog.searchFragment.searchList, AppData.serachList, lastSize);

        } catch (Exception error) {
            error.printStackTrace();
        }
        // Cleared outside the try, so a failed or malformed reply still lets the next scroll to
        // the bottom send a request.
        Blog.searchFragment.isLoading = false;
    }

}
