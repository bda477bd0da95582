/*
 * Rebuilds the read-later list and its views from the content stored under the "readLater" key. It
 * clears the shared list and the fragment's child views, adds one post per payload entry, then
 * redraws from index 0. Any exception, such as a missing payload array, is only printed, and posts
 * added before it stay in the list.
 */
package classes;

import org.json.JSONObject;

public final class ReadLaterConnection {

    public static void getContent() {
        try {
            //remove All ReadLater Posts
            AppData.readLaterList.clear();
            Blog.readLaterFragment.list.removeAllViews();

            //Get ReadLater Content
            JSONObject finalResult = AppData.getContent("readLater");
            // When no stored content is found, the list stays empty and the view is still redrawn,
            // now empty.
            if (finalResult != null) {
                for (int i = 0; i < finalResult.getJSONArray("payload").length(); i++) {
                    AppData.readLaterList.add(AppData.getPostFromJSON(finalResult.getJSONArray("payload").getJSONObject(i)));
                }
            }

            //realod View
            AppData.realodView(Blog.readLaterFragment.list, AppData.readLaterList, 0);

        } catch (Exception error) {
            error.printStackTrace();
        }
    }

}
