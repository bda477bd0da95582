/*
 * Fetches the posts related to one post, stores the raw answer under the post id plus "C", and
 * fills the related-posts slider on the post screen. The loading indicator is hidden once parsing
 * ends, whatever the outcome.
 */
package classes;

import android.view.View;

import java.util.HashMap;

import org.json.JSONObject;

public class ContentRelatedConnection extends Connection {

    private String postId;

    public ContentRelatedConnection(String link, HashMap<String,String> info, String klasse, String postId) {
        super(link, info, klasse);
        this.postId = postId;
    }

    @Override
    protected void onPostExecute(JSONObject finalResult) {
        // The answer is stored as received, before any parsing, so a later read sees exactly what
        // the server sent.
        AppData.saveContent(postId+"C",finalResult);
        getContentRelated(finalResult);
    }


    private void getContentRelated(JSONObject finalResult){
        try {
            AppData.contentSliderItems.clear();
            // The emptied list is reported at once, so the pager never shows posts that were
            // removed.
            PostContent.relatedAdapter.notifyDataSetChanged();

            for (int j = 0; j < finalResult.getJSONObject("payload").getJSONArray("posts").length(); j++) {

                AppData.contentSliderItems.add(AppData.getPostFromJSON(finalResult.getJSONObject("payload").getJSONArray("posts").getJSONObject(j)));
                // The adapter is refreshed after each added post, so every post appears as soon as
                // it is parsed.
                PostContent.relatedAdapter.notifyDataSetChanged();

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // The pager is hidden when no related posts parsed, also when parsing failed.
        PostContent.pager.setVisibility(AppData.contentSliderItems.size() > 0 ? View.VISIBLE : View.GONE);
        PostContent.contentRelatedLoading.setVisibility(View.GONE);
    }
}
