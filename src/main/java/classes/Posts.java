/*
 * Lists the posts of one category. It reads title and categoryId from the intent extras,
 * configures the header and PostList fragments declared in the layout, and requests the first page
 * through PostsConnection. The fragments are kept in static fields so the connection's callback
 * can reach the list.
 */
package classes;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import io.appful.a1831.R;

import java.util.HashMap;

public class Posts extends FragmentActivity {

	public static PostList postList;
	public static Header headerFragment;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_posts);

		// These stay empty strings when the intent has no extras; when extras exist but lack a
		// key, getString returns null instead.
		String title = "";
		String categoryId = "";

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			title = extras.getString("title");
			categoryId = extras.getString("categoryId");
		}

		headerFragment = (Header) getSupportFragmentManager().findFragmentById(
				R.id.headerFragment);
		headerFragment.reload(title, true, false, false, true, false);

		postList = (PostList) getSupportFragmentManager().findFragmentById(
				R.id.listFragment);
		// Collapses the slider, then reload stores categoryId so scrolling to the end requests
		// later pages of this category.
		postList.setSliderHeight(false);
		postList.reload(true, categoryId);

		HashMap<String, String> info = new HashMap<>();
		info.put("session_id", AppData.session_id);
		info.put("category_id", categoryId);
		// The response is handled in PostsConnection.onPostExecute, which fills AppData.postsList
		// and renders it into Posts.postList.
		new PostsConnection("https://api.blogapp.example/v1/posts/list",
				info, "Posts").execute();
	}
}
