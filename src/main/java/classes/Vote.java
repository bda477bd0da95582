/*
 * Fragment that shows yes/no vote buttons for one post and, after a vote, two percentage bars.
 * onCreateView inflates and styles the views and hides the root; reload must be called afterwards
 * to show it, bind the buttons to a post id and size the bars. A vote is recorded locally through
 * saveIntern under the "votedItems" content key before the request is sent. isVoted reads the same
 * key, so the two methods share that stored list of post ids.
 */
package classes;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.appful.a1831.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vote extends Fragment {
    public View rootView;
    private TextView yes, no, voteText;
    private View progressBarYes, progressBarNo;
    private RelativeLayout voteContainer, votedContainer;
    private TextView progressBarYesLabel, progressBarNoLabel;
    /**
     * Computed once when the fragment is constructed, from AppData.width at that moment: a width
     * of 1000 gives 650, or 65% of the screen.
     */
    private final float maxProgressBarLength = AppData.width / 100f * 65f;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local shadows the public field until it is assigned at the end of the method.
        final View rootView = inflater.inflate(R.layout.vote, container, false);

        votedContainer = (RelativeLayout) rootView.findViewById(R.id.votedContainer);
        voteContainer = (RelativeLayout) rootView.findViewById(R.id.voteContainer);

        this.progressBarYes = rootView.findViewById(R.id.progressBarYes);
        progressBarYesLabel = (TextView) rootView.findViewById(R.id.progressBarYesLabel);
        progressBarYesLabel.setTypeface(AppData.montserratRegular);

        this.progressBarNo = rootView.findViewById(R.id.progressBarNo);
        progressBarNoLabel = (TextView) rootView.findViewById(R.id.progressBarNoLabel);
        progressBarNoLabel.setTypeface(AppData.montserratRegular);

        yes = (TextView) rootView.findViewById(R.id.yes);
        yes.setTypeface(AppData.montserratRegular);
        // Both buttons are tinted with the first entry of the colorset "colors" array, prefixed
        // with "#". A missing key or unparsable color is caught and printed, leaving the layout's
        // own background. Backgrounds that are neither shape nor gradient drawables are left
        // untouched.
        Drawable tempDrawable = yes.getBackground();

        try {
            if (tempDrawable instanceof ShapeDrawable) {
                ((ShapeDrawable) tempDrawable).getPaint().setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            } else if (tempDrawable instanceof GradientDrawable) {
                ((GradientDrawable) tempDrawable).setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        no = (TextView) rootView.findViewById(R.id.no);
        no.setTypeface(AppData.montserratRegular);
        tempDrawable = no.getBackground();

        try {
            if (tempDrawable instanceof ShapeDrawable) {
                ((ShapeDrawable) tempDrawable).getPaint().setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            } else if (tempDrawable instanceof GradientDrawable) {
                ((GradientDrawable) tempDrawable).setColor(Color.parseColor("#" + AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        voteText = (TextView) rootView.findViewById(R.id.voteTitle);
        voteText.setTypeface(AppData.montserratRegular);

        // Starts hidden, so the view shows nothing until reload(true, ...) is called.
        rootView.setVisibility(View.GONE);
        this.rootView = rootView;
        return rootView;
    }

    public void reload(boolean visible, final String postId, final int progressYes, final int progressNo) {
        // Containers are swapped by alpha rather than visibility, so both stay laid out and can be
        // cross-faded on click.
        if (visible) {
            if (isVoted(postId)) {
                voteContainer.setAlpha(0f);
                votedContainer.setAlpha(1f);
            } else {
                voteContainer.setAlpha(1f);
                votedContainer.setAlpha(0f);
            }
            rootView.setVisibility(View.VISIBLE);
            // Listeners are replaced on every reload, so each click acts on the postId passed in
            // the latest call.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A post takes one vote; the faded buttons still take taps.
                    if (isVoted(postId)) return;
                    // The post is saved locally before the request is sent, so a second tap is
                    // rejected by isVoted even while the request is still in flight.
                    saveIntern(postId);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("post_id", postId);
                    params.put("like", "1");
                    params.put("session_id", AppData.session_id);
                    new VoteConnection("https://api.vote-service.example/v1/social/like", params, "Content").execute();
                    // The two containers cross-fade over 500 ms to show the results.
                    voteContainer.animate().alpha(0f).setDuration(500);
                    votedContainer.animate().alpha(1f).setDuration(500);
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isVoted(postId)) return;
                    saveIntern(postId);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("post_id", postId);
                    params.put("like", "0");
                    params.put("session_id", AppData.session_id);
                    new VoteConnection("https://api.vote-service.example/v1/social/like", params, "Content").execute();
                    voteContainer.animate().alpha(0f).setDuration(500);
                    votedContainer.animate().alpha(1f).setDuration(500);
                }
            });

            // A value of 40 gives "40% " followed by the localized yes string.
            progressBarYesLabel.setText(String.format("%d%% %s", progressYes, getActivity().getResources().getString(R.string.yes)));
            progressBarNoLabel.setText(String.format("%d%% %s", progressNo, getActivity().getResources().getString(R.string.no)));

            // Width is the bar's share of the 65% maximum plus a fixed 2% of screen width. For a
            // width of 1000 and progressYes 40, this gives 6.5 * 40 + 20 = 280 px, and 0 still
            // gives 20 px.
            progressBarYes.getLayoutParams().width = (int) (((maxProgressBarLength) / 100f) * progressYes + ((AppData.width / 100f) * 2));
            progressBarNo.getLayoutParams().width = (int) (((maxProgressBarLength) / 100f) * progressNo + ((AppData.width / 100f) * 2));
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * The match ignores case. Returns false when nothing is stored, or when the stored object
     * lacks a "voted" array, because the JSONException is caught.
     */
    private boolean isVoted(String postId) {
        JSONObject object = AppData.getContent("votedItems");
        if (object != null) {
            try {
                for (int i = 0; i < object.getJSONArray("voted").length(); i++) {
                    if (object.getJSONArray("voted").getString(i).equalsIgnoreCase(postId)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Appends to the stored array without checking for duplicates; the click handlers guard this
     * with isVoted. If the stored object has no "voted" array, the exception is caught and the
     * object is saved back unchanged.
     */
    private void saveIntern(String postId) {
        JSONObject object = AppData.getContent("votedItems");
        try {
            if (object != null) {
                object.getJSONArray("voted").put(postId);
            } else {
                object = new JSONObject().put("voted", new JSONArray().put(postId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppData.saveContent("votedItems", object);
    }
}
