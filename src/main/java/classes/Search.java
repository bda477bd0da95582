/*
 * A fragment for search results that fetches further pages when the user scrolls exactly to the
 * bottom. Results are kept in AppData.serachList and drawn into searchList by the connection
 * handlers. SearchConnection fills the first page and ReloadSearchConnection, started here,
 * appends later ones. isLoading is set here and cleared by those handlers, so only one page
 * request runs at a time.
 */
package classes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import io.appful.a1831.R;

import java.util.HashMap;

import org.json.JSONException;

public class Search extends Fragment {

	public View rootView;
	public LinearLayout searchList;
    public ProgressBar progressBar;
    public PlaceHolder placeHolder;

    private ExtendedScrollView scrollView;

	/**
	 * Set to true when a page request starts; both search connections reset it in their reply
	 * handlers.
	 */
	public boolean isLoading = false;

	@Nullable
	@Override
	public View onCreateView(
		    LayoutInflater inflater,
		    ViewGroup container,
		    Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.search, container, false);

		searchList = (LinearLayout) rootView.findViewById(R.id.linearLayout3);

        scrollView = (ExtendedScrollView) rootView.findViewById(R.id.containerScrollView1);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);

        //On scrolling to the bottom load more search entries
        scrollView.setScrollViewListener(new ScrollViewListener() {
			@Override
			public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldX, int oldY) {
				// Gap between the bottom of the last child and the bottom of the visible area.
				// Content bottom 2000, height 800 and scrollY 1200 give 0, the only value that
				// starts a load.
				View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
				int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

				if(diff == 0 && !isLoading && AppData.serachList.size() > 0) {
					isLoading = true;

					HashMap<String, String> info = new HashMap<>();
					info.put("session_id", AppData.session_id);
					try {
						// page_id is the id of the AppInfo.pages entry at Blog.currentPage. If
						// that lookup throws, the request is still sent without it.
						info.put("page_id", AppInfo.pages.getJSONObject(Blog.currentPage).getString("id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The header field's current text is sent trimmed on every page request.
					info.put("search", Blog.headerFragment.searchText.getText().toString().trim());
					// The time of the last result is the paging cursor; with no result loaded no
					// page is asked for.
					info.put("start_date", AppData.serachList.get(AppData.serachList.size() - 1).getTime());

					new ReloadSearchConnection("https://api.postfeed.example/v1/posts/list", info, "Blog").execute();
				}
			}
		});

        // Found through the child fragment manager; reload needs it to be present.
        placeHolder = (PlaceHolder) getChildFragmentManager().findFragmentById(R.id.placeHolder);

		return rootView;
	}

	/**
	 * When shown, the placeholder gets the search texts and icon, plus whether searchList has no
	 * child views.
	 */
	public void reload(boolean visible) {
		if (visible) {
			rootView.setVisibility(View.VISIBLE);

            placeHolder.reload(R.string.search_placeholder_title, R.string.search_placeholder_description, R.drawable.magnifier, searchList.getChildCount() <= 0, true);

        } else {
			rootView.setVisibility(View.GONE);
		}
	}
}
