/*
 * Handles the first page of a category's posts. It replaces AppData.postsList with the posts
 * parsed from payload.posts, renders them into the list of Posts.postList, and clears that
 * fragment's isLoading flag.
 */
package classes;

import android.view.View;

import java.util.HashMap;

import org.json.JSONObject;

public class PostsConnection extends Connection {

	public PostsConnection(String link, HashMap<String, String> info,
			String klasse) {
		super(link, info, klasse);
	}

	@Override
	protected void onPostExecute(JSONObject finalResult) {
		try {

			// Fewer than 20 posts means there is no further page, so the loading spinner is
			// hidden: 12 posts hides it, while 20 keeps it shown.
			if (finalResult.getJSONObject("payload").getJSONArray("posts")
					.length() < 20) {
				Posts.postList.loading.setVisibility(View.GONE);
			}

			// Cleared first, so the result replaces the list instead of being appended to it.
			AppData.postsList.clear();
			for (int i = 0; i < finalResult.getJSONObject("payload")
					.getJSONArray("posts").length(); i++) {
				AppData.postsList.add(AppData.getPostFromJSON(finalResult
						.getJSONObject("payload").getJSONArray("posts")
						.getJSONObject(i)));
			}

			AppData.realodView(Posts.postList.list, AppData.postsList, 0);
			Posts.postList.isLoading = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
