/*
 * Loads post content from the local store or from the server, caches each returned post under its
 * id and shows its text in PostContent's web view. With loadAll false, the constructor renders the
 * stored content for PostContent.post before any request, and the answer later renders and saves
 * again. With loadAll true, the posts are only saved and nothing is shown.
 */
package classes;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentConnection extends Connection {

    private boolean loadAll = false;
    private Post post;

    public ContentConnection(String link, HashMap<String,String> info, String klasse, Boolean loadAll,Post post) {
        super(link, info, klasse);
        this.loadAll = loadAll;
        this.post = post;

        if(!this.loadAll) {
            // If the stored lookup gives no usable object, getContentRequest only logs the error
            // and nothing is shown until the answer arrives.
            getContentRequest(AppData.getContent(PostContent.post.getId()));
        }
    }

    @Override
    protected void onPostExecute(JSONObject finalResult) {
        getContentRequest(finalResult);
    }

    private void getContentRequest(JSONObject finalResult){
        try{
            for(int i = 0;i < finalResult.getJSONArray("payload").length();i++) {

                try{
                    // Each post is stored wrapped in its own status-ok answer with a one-element
                    // payload, so a later stored read parses the same way as a server answer.
                    AppData.saveContent(finalResult.getJSONArray("payload").getJSONObject(i).getString("id"),new JSONObject().put("status","ok").put("payload", new JSONArray().put(finalResult.getJSONArray("payload").getJSONObject(i))));

                    AppData.content = finalResult.getJSONArray("payload").getJSONObject(i).getString("content");
                    if(!loadAll) {
                        PostContent.wv.loadDataWithBaseURL(post.getShareUrl(), AppData.content, "text/html", "UTF-8", null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
