/*
 * Handles a tweets response by replacing AppData.twitterList and AppData.twitterUser with data
 * from its "payload" object. It then refreshes Blog.twitterFragment through setTwitterUser and
 * notifyDataSetChanged and clears its isLoading flag. Blog.setContent is called last whether or
 * not parsing succeeded.
 */
package classes;

import android.view.View;

import java.util.HashMap;

import org.json.JSONObject;

public class TwitterConnection extends Connection{
    public TwitterConnection(String link, HashMap<String, String> infos, String klasse){
        super(link, infos, klasse);
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        getTwitterEntries(json);
    }

    private void getTwitterEntries(JSONObject json){
        try {
            // Fewer than 20 tweets is taken as the last page and hides the progress bar. For
            // example, 19 tweets hides it, while 20 leaves it showing.
            if(json.getJSONObject("payload").getJSONArray("tweets").length() <= 19){
                Blog.twitterFragment.progressBar.setVisibility(View.GONE);
            }

            // The list is cleared first, so the response replaces the shown tweets rather than
            // appending to them.
            AppData.twitterList.clear();
            try{
                // A payload without "user" sets twitterUser to null, which makes setTwitterUser
                // show the background instead of the header.
                if(json.getJSONObject("payload").has("user")){
                    // The user record uses screen_name as subname and avatar_url as the image,
                    // with an empty message and a null time.
                    AppData.twitterUser = new TwitterPostStructur(json.getJSONObject("payload").getJSONObject("user").getString("name"), json.getJSONObject("payload").getJSONObject("user").getString("screen_name"), "", json.getJSONObject("payload").getJSONObject("user").getString("avatar_url"), null);
                } else{
                    AppData.twitterUser = null;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            for(int i = 0; i < json.getJSONObject("payload").getJSONArray("tweets").length(); i++){
                // The try wraps each tweet separately, so a tweet missing a field is skipped and
                // the rest are still added.
                try {
                    AppData.twitterList.add(new TwitterPostStructur(json.getJSONObject("payload").getJSONArray("tweets").getJSONObject(i).getJSONObject("author").getString("name"),
                            json.getJSONObject("payload").getJSONArray("tweets").getJSONObject(i).getJSONObject("author").getString("screen_name"),
                            json.getJSONObject("payload").getJSONArray("tweets").getJSONObject(i).getString("content"),
                            json.getJSONObject("payload").getJSONArray("tweets").getJSONObject(i).getJSONObject("author").getString("avatar_url"),
                            json.getJSONObject("payload").getJSONArray("tweets").getJSONObject(i).getString("time")));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            Blog.twitterFragment.setTwitterUser();

            Blog.twitterFragment.listAdapter.notifyDataSetChanged();
            Blog.twitterFragment.isLoading = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Blog.setContent();
    }
}
