/*
 * Shows a Twitter profile header above a list of tweets, where the list adapter wraps the shared
 * AppData.twitterList. TwitterConnection fills that list and AppData.twitterUser, then calls
 * setTwitterUser and notifies the adapter through the public fields. Scrolling to the very bottom
 * requests older tweets, using the last tweet's time as the start_date cursor. The isLoading flag
 * keeps a second request from starting while one is pending.
 */
package classes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.appful.a1831.R;

import java.util.HashMap;

import org.json.JSONException;

public class Twitter extends Fragment {
    public TwitterListAdapter listAdapter;
    private ExpandableListView listView;
    public TextView name, twittername;
    public Button follow;
    public ProgressBar progressBar;
    public RoundedImageView profileimage;
    /**
     * Set true when a page request starts. TwitterConnection sets it back to false at the end of a
     * successful parse.
     */
    public boolean isLoading;
    private ExtendedScrollView scrolView;
    public View background, rootView;
    public PlaceHolder placeHolder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.twitter, container, false);

        listView = (ExpandableListView) rootView.findViewById(R.id.listView);
        // The adapter keeps the shared list itself, so changes made to AppData.twitterList appear
        // after notifyDataSetChanged.
        listAdapter = new TwitterListAdapter(AppData.twitterList);
        listView.setAdapter(listAdapter);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar3);

        name = (TextView) rootView.findViewById(R.id.name);

        twittername = (TextView) rootView.findViewById(R.id.twitterName);
        follow = (Button) rootView.findViewById(R.id.follow);

        profileimage = (RoundedImageView) rootView.findViewById(R.id.profileimage);
        scrolView = (ExtendedScrollView) rootView.findViewById(R.id.scrollView);
        scrolView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldx, int oldy) {
                // diff is the last child's bottom minus the bottom edge of the visible area. For
                // example, a bottom of 2000 with height 800 and scrollY 1200 gives 0, which counts
                // as reaching the end. Only exactly 0 triggers loading.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                // Reached the bottom: load older tweets
                if (diff == 0) {
                    // The list must be non-empty because the cursor is read from its last element.
                    if(!isLoading && AppData.twitterList.size() > 0) {
                        isLoading = true;
                        HashMap<String, String> info = new HashMap<>();
                        info.put("session_id", AppData.session_id);
                        try {
                            // If the page id cannot be read, the exception is printed and the
                            // request is still sent without page_id.
                            info.put("page_id", AppInfo.pages.getJSONObject(Blog.currentPage).getString("id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The time of twitterList's last entry, checked above to exist, is sent as
                        // the start_date cursor.
                        info.put("start_date", AppData.twitterList.get(AppData.twitterList.size()-1).getTime());
                        new ReloadTwitterConnection("https://api.appful.io/v1/tweets/list", info, "Blog").execute();
                    }
                }
            }
        });

        background = rootView.findViewById(R.id.background);
        // The placeholder is a child fragment declared in this layout. It is reloaded with the
        // Twitter title, description and logo before any user data arrives.
        placeHolder = (PlaceHolder) getChildFragmentManager().findFragmentById(R.id.placeHolder);
        placeHolder.reload(R.string.placeholder_twitter_title, R.string.placeholder_twitter_description, R.drawable.twitter_logo, true, false);

        return rootView;
    }

    /**
     * With a user present, it loads the avatar, sets both names in Open Sans, binds the follow
     * button and hides the background. Without one, the background is shown again. The two
     * placeholder reloads differ only in their first boolean.
     */
    public void setTwitterUser() {
        if(AppData.twitterUser != null) {
            Glide.with(AppData.context)
                    .load(AppData.twitterUser.getProfilImage())
                    .asBitmap()
                    .into(profileimage);
            name.setText(AppData.twitterUser.getName());
            name.setTypeface(AppData.opensans);
            twittername.setText(AppData.twitterUser.getSubname());
            twittername.setTypeface(AppData.opensans);
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The follow link is built from the screen name held in subname. It is opened
                    // with ACTION_VIEW from AppData.context, which is why FLAG_ACTIVITY_NEW_TASK
                    // is added.
                    String url = "https://twitter.com/intent/follow?screen_name=" + AppData.twitterUser.getSubname();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.parse(url));
                    AppData.context.startActivity(i);
                }
            });
            background.setVisibility(View.GONE);
            placeHolder.reload(R.string.placeholder_twitter_title, R.string.placeholder_twitter_description, R.drawable.twitter_logo, false, false);
        } else{
            background.setVisibility(View.VISIBLE);
            placeHolder.reload(R.string.placeholder_twitter_title, R.string.placeholder_twitter_description, R.drawable.twitter_logo, true, false);
        }
    }

    /**
     * Toggles the whole fragment view. rootView is only set in onCreateView, so this must not be
     * called before it.
     */
    public void reload(boolean visible){
        if(visible){
            rootView.setVisibility(View.VISIBLE);
        }else{
            rootView.setVisibility(View.GONE);
        }
    }
}
