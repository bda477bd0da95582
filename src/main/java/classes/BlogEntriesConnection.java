package classes;

import android.view.View;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the first page of blog posts and the slider items, then requests content for every post
 * without a cached file.
 */
public class BlogEntriesConnection extends Connection {

    public BlogEntriesConnection(String link, HashMap<String, String> info, String klasse) {
        super(link, info, klasse);
    }

    @Override
    protected void onPostExecute(JSONObject finalResult) {
        try {
            JSONObject payload = finalResult.getJSONObject("payload");

            // Fewer than 20 posts means no further page exists.
            if (payload.getJSONArray("posts").length() < 20) {
                Blog.postList.loading.setVisibility(View.GONE);
            } else {
                Blog.postList.loading.setVisibility(View.VISIBLE);
            }

            // The first page replaces the whole list.
            AppData.postList.clear();
            for (int i = 0; i < payload.getJSONArray("posts").length(); i++) {
                AppData.postList.add(AppData.getPostFromJSON(payload.getJSONArray("posts").getJSONObject(i)));
            }

            //Slider
            AppData.sliderItems.clear();
            if (!payload.isNull("slider")) {
                for (int i = 0; i < payload.getJSONArray("slider").length(); i++) {
                    AppData.sliderItems.add(AppData.getPostFromJSON(payload.getJSONArray("slider").getJSONObject(i)));
                }
            }
            Blog.postList.sliderAdapter.notifyDataSetChanged();
            Blog.postList.setSliderHeight(AppData.sliderItems.size() > 0);

            AppData.realodView(Blog.postList.list, AppData.postList, 0);
            Blog.postList.isLoading = false;

            //Cache New Posts
            JSONArray loadContents = new JSONArray();
            String[] fileList = AppData.context.fileList();
            for (int i = 0; i < AppData.postList.size(); i++) {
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
        // Redraws the slider dots and the header from the new slider items.
        Blog.setContent();
    }

}
