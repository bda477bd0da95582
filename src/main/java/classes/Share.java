/*
 * Shows a share bar that starts hidden and appears through reload. When opened, tapping it sends
 * the post's share URL to an Android share chooser. In extended mode it also shows the author's
 * name and a profile image loaded with Glide. Typefaces come from AppData when the view is
 * created.
 */
package classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.appful.a1831.R;

public class Share extends Fragment {
    public View rootView;
    private TextView shareText;

    private RelativeLayout userInfo;
    private TextView author;
    private TextView authorReference;
    private RoundedImageView profileImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.share, container, false);
        // Hidden until reload is called with open set to true.
        rootView.setVisibility(View.GONE);

        shareText = (TextView) rootView.findViewById(R.id.shareText);
        // Only design "9" swaps in the alternate share text.
        if(AppInfo.design_id.equalsIgnoreCase("9")) {
            shareText.setText(AppData.context.getResources().getString(R.string.shareText));
        }
        shareText.setTypeface(AppData.opensansbold);

        userInfo = (RelativeLayout) rootView.findViewById(R.id.userInfo);

        author = (TextView) rootView.findViewById(R.id.author);
        author.setTypeface(AppData.opensanssemibold);

        authorReference = (TextView) rootView.findViewById(R.id.authorReference);
        authorReference.setTypeface(AppData.opensans);

        profileImage = (RoundedImageView) rootView.findViewById(R.id.profileImage);

        return rootView;
    }

    /**
     * Each open call replaces the click listener, so a tap always shares the post from the latest
     * call.
     */
    public void reload(boolean open, final Post post, boolean extended) {
        if(open) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing when AppInfo.siteUrl is null or no post was given.
                    if(AppInfo.siteUrl != null) {
                        if(post != null) {
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, post.getShareUrl());
                            startActivity(Intent.createChooser(sharingIntent, "Share with"));
                        }
                    }
                }
            });
            rootView.setVisibility(View.VISIBLE);

            // Extended mode sets the profile image and author name. Non-extended mode hides that
            // block and leaves its previous contents.
            if(extended) {
                userInfo.setVisibility(View.VISIBLE);
                Glide.with(AppData.context)
                        .load(post.getAuthorProfileImageUrl()).asBitmap().fitCenter()
                        .into(profileImage);
                author.setText(post.getAuthor());
            } else {
                userInfo.setVisibility(View.GONE);
            }
        }
        else {
            // Closing hides the view but keeps the last click listener attached.
            rootView.setVisibility(View.GONE);
        }
    }

}
