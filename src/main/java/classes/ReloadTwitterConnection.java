/*
 * Appends a further page of tweets from payload.tweets to AppData.twitterList and notifies the
 * Twitter fragment's list adapter. Each tweet's author name, screen name and avatar URL go into a
 * TwitterPostStructur, together with its content and time.
 */
package classes;

import android.view.View;

import java.util.HashMap;

import org.json.JSONObject;

public class ReloadTwitterConnection extends Connection {

    public ReloadTwitterConnection(String link, HashMap<String, String> info, String klasse) {
        super(link, info, klasse);
    }

    @Override
    protected void onPostExecute(JSONObject finalResult) {
        getTwitterEntries(finalResult);
    }

    private void getTwitterEntries(JSONObject finalResult) {
        try {
            //on no more entry
            if (finalResult.getJSONObject("payload").getJSONArray("tweets").length() <= 0) {
                Blog.twitterFragment.progressBar.setVisibility(View.GONE);
            } else {
                Blog.twitterFragment.progressBar.setVisibility(View.VISIBLE);
            }

            //add new posts
            for (int i = 0; i < finalResult.getJSONObject("payload").getJSONArray("tweets").length(); i++) {
                // Each tweet has its own try, so one that lacks the author object or any field is
                // skipped and the rest are still added.
                try {
                    AppData.twitterList.add(new TwitterPostStructur(finalResult.getJSONObject("payload").getJSONArray("tweets").getJSONObject(i).getJSONObject("author").getString("name"), finalResult.getJSONObject("payload").getJSONArray("tweets").getJSONObject(i).getJSONObject("author").getString("screen_name"), finalResult.getJSONObject("payload").getJSONArray("tweets").getJSONObject(i).getString("content"), finalResult.getJSONObject("payload").getJSONArray("tweets").getJSONObject(i).getJSONObject("author").getString("avatar_url"), finalResult.getJSONObject("payload").getJSONArray("tweets").getJSONObject(i).getString("time")));
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

            Blog.twitterFragment.listAdapter.notifyDataSetChanged();
            // Reached only when the outer parse succeeded. A null result or a missing payload
            // throws before this line and leaves isLoading true.
            Blog.twitterFragment.isLoading = false;

        } catch (Exception error) {
            error.printStackTrace();
        }
    }

}
