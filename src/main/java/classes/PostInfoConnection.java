/*
 * Handles the response to a single-post request. When the status is not "error", it opens
 * PostContent with the post parsed from "payload". On an "error" status it opens the request's url
 * in another app through ACTION_VIEW. An "id" key in the request info decides the extras: a
 * "restart" flag with an id, otherwise the previous post as "lastPost".
 */
package classes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class PostInfoConnection extends Connection {

	private String url = "";
	private Activity activity;
	/**
	 * Set when the request was made by id; onPostExecute then marks the new screen with "restart"
	 * instead of passing the previous post.
	 */
	private boolean isId = false;

	public PostInfoConnection(Activity activity, String link, HashMap<String, String> info, String klasse) {
		super(link, info, klasse);
		this.activity = activity;

		if(info.containsKey("id")) {
			isId = true;
		}

		Log.e("postInfo", klasse);

		// Kept for the error branch, which hands this url to another app.
		url = info.get("url");
	}

	@Override
	protected void onPostExecute(JSONObject finalResult) {
		try {
			if (!finalResult.getString("status").equalsIgnoreCase("error")) {

				Intent intent = new Intent(AppData.context, PostContent.class);

				if(isId) {
					intent.putExtra("restart",  true);
				} else {
					intent.putExtra("lastPost", PostContent.post);
				}

				// Set after the extras are built, so "lastPost" holds the post shown before, which
				// back restores.
				PostContent.post = AppData.getPostFromJSON(finalResult.getJSONObject("payload"));

				// Without an activity the application context starts the screen, and Android
				// requires FLAG_ACTIVITY_NEW_TASK for that.
				if(activity == null) {
					AppData.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				} else {
					activity.startActivity(intent);
				}

			} else {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppData.context.startActivity(i);
			}
		} catch (Exception e) {
			// A null result or a missing "status" or "payload" key also ends here and is only
			// printed.
			e.printStackTrace();
		}
	}
}
