/*
 * Turns the comments answer of the shared POST request into the comment list on the post screen.
 * The base class does the network work in the background. onPostExecute then rebuilds
 * AppData.komItems from payload.comments, refreshes PostContent's adapter and clears
 * PostContent.loading.
 */
package classes;

import java.util.HashMap;

import org.json.JSONObject;

public class CommentsConnection extends Connection {

    public CommentsConnection(String link, HashMap<String,String> info, String klasse) {
        super(link, info, klasse);
    }

    @Override
    protected void onPostExecute(JSONObject finalResult) {
        try {
            // The list is emptied before parsing. A null result or a missing payload stops at the
            // loop with an empty list; loading is reset either way.
            AppData.komItems.clear();
            // The adapter is told about the empty list at once, so it never shows rows that have
            // been removed from the list.
            PostContent.adapter.notifyDataSetChanged();
            for (int i = 0; i < finalResult.getJSONObject("payload").getJSONArray("comments").length(); i++) {
                // Each comment is parsed on its own. One with a missing field or a non-integer
                // depth is logged and skipped, and the rest still load.
                try {
                    AppData.komItems.add(new KommentarStructur(
                            finalResult.getJSONObject("payload").getJSONArray("comments").getJSONObject(i).getString("avatar"),
                            finalResult.getJSONObject("payload").getJSONArray("comments").getJSONObject(i).getString("name"),
                            finalResult.getJSONObject("payload").getJSONArray("comments").getJSONObject(i).getString("time"),
                            finalResult.getJSONObject("payload").getJSONArray("comments").getJSONObject(i).getString("content"),
                            finalResult.getJSONObject("payload").getJSONArray("comments").getJSONObject(i).getString("parent"),
                            finalResult.getJSONObject("payload").getJSONArray("comments").getJSONObject(i).getString("id"),
                            finalResult.getJSONObject("payload").getJSONArray("comments").getJSONObject(i).getInt("depth")));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Redraws once, after all comments are added, rather than once per row.
            PostContent.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostContent.loading = false;
    }
}
