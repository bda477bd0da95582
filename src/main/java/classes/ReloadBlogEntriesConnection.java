/*
 * Appends the next page of blog posts. It adds payload.posts to AppData.postList and redraws only
 * the new rows of the Blog post list. It then requests, in one call, the bodies of posts that have
 * no cached file yet. The Blog post-list fragment's isLoading flag is cleared here after a
 * successful parse.
 */
package classes;

import android.view.View;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReloadBlogEntriesConnection extends Connection {

    public ReloadBlogEntriesConnection(String link, HashMap<String, String> info, String klasse) {
        super(link, info, klasse);
    }

    @Override
    protected void onPostExecute(JSONObject finalResult) {
        try {
            //get Last size
            int lastSize = AppData.postList.size();

            //On No More Entry
            if (finalResult.getJSONObject("payload").getJSONArray("posts").length() <= 0) {
                // An empty page hides the loading indicator, and any non-empty page keeps it
                // shown.
                Blog.postList.loading.setVisibility(View.GONE);
            } else {
                Blog.postList.loading.setVisibility(View.VISIBLE);
            }

            //Add new Posts
            for (int i = 0; i < finalResult.getJSONObject("payload").getJSONArray("posts").length(); i++) {
                AppData.postList.add(AppData.getPostFromJSON(finalResult.getJSONObject("payload").getJSONArray("posts").getJSONObject(i)));
            }

            Blog.postList.sliderAdapter.notifyDataSetChanged();
            // Cleared only when parsing got this far; an exception above leaves it true.
            Blog.postList.isLoading = false;

            //Reload
            AppData.realodView(Blog.postList.list, AppData.postList, lastSize);

            //Cache New Posts
            JSONArray loadContents = new JSONArray();
            String[] fileList = AppData.context.fileList();
            // Every post in the list is checked, not just the new ones. A post counts as cached
            // when an app-private file's name equals its id, ignoring case.
            for(int i = 0; i < AppData.postList.size(); i++) {
                //Search for Cached Content
                boolean found = false;
                for (String fileName : fileList) {
                    if (fileName.equalsIgnoreCase(AppData.postList.get(i).getId())) {
                        found = true;
                        break;
                    }
                }

                //Request if no Cached Data
                if (!found) {
                    loadContents.put(AppData.postList.get(i).getId());
                }
            }

            //Send Request
            if (loadContents.length() > 0) {
                HashMap<String, String> info = new HashMap<>();
                info.put("session_id", AppData.session_id);
                info.put("posts", loadContents.toString());
                info.put("render", "1");

                new ContentConnection("https://api.postfeed.example/v1/posts/content", info, "Blog", true, null).execute();
            }

        } catch (Exception error) {
            error.printStackTrace();
        }
    }

}
