/*
 * Handles the reply to a request for more comments. Each entry of payload.comments becomes a
 * KommentarStructur appended to AppData.komItems, and then the post screen's adapter is told the
 * data changed. PostContent.loading is cleared at the end so that paging can start again.
 */
package classes;

import java.util.HashMap;

import org.json.JSONObject;

public class RealodCommentsConnection extends Connection {

    public RealodCommentsConnection(String link, HashMap<String, String> info, String klasse) {
        super(link, info, klasse);
    }

    @Override
    protected void onPostExecute(JSONObject finalResult) {
        try {

            // A null result throws here; PostContent.loading is reset either way, so a later
            // scroll tries again.
            for (int i = 0; i < finalResult.getJSONObject("payload").getJSONArray("comments").length(); i++) {
                // Each comment is built in its own try, so an entry missing avatar, name, time,
                // content, parent, id or the integer depth is skipped while later entries are
                // still added.
                try {
                    AppData.komItems.add(new KommentarStructur(finalResult.getJSONObject("payload").getJSONArray("comments").getJSONObject(i).getString("avatar"), finalResult.getJSONObject("payload").getJSONArray("comments").getJSONObject(i).getString("name"), finalResult.getJSONObject("payload").getJSONArray("comments").getJSONObject(i).getString("time"), finalResult.getJSONObject("payload").getJSONArray("comments").getJSONObject(i).getString("content"), finalResult.getJSONObject("payload").getJSONArray("comments").getJSONObject(i).getString("parent"), finalResult.getJSONObject("payload").getJSONArray("comments").getJSONObject(i).getString("id"),finalResult.getJSONObject("payload").getJSONArray("comments").getJSONObject(i).getInt("depth")));
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

            // Reached only when reading the comments array did not throw, so a malformed payload
            // leaves the adapter unnotified.
            PostContent.adapter.notifyDataSetChanged();

        } catch (Exception error) {
            error.printStackTrace();
        }
        PostContent.loading = false;
    }

}
