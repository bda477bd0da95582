package classes;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import io.appful.a1831.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the sub-categories of one category. Rows with children open another Categories screen,
 * the others open Posts (both handled by Filter).
 */
public class Categories extends FragmentActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categories);

		String title = "";
		String categories = "[]";

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			title = extras.getString("title");
			categories = extras.getString("categories");
		}

		Header headerFragment = (Header) getSupportFragmentManager().findFragmentById(
				R.id.headerFragment);
		headerFragment.reload(title, true, false, false, true, false);

		Filter filter = (Filter) getSupportFragmentManager().findFragmentById(
				R.id.filterFragment);
		try {
			filter.reload(true, new JSONArray(categories));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
