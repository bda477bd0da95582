/*
 * A fragment that shows a round bookmark button sized from the shared header height. Tapping it
 * appends the current post to the shared read-later list, saves the list through AppData and fades
 * the button out. The host must call onCreateView before reload, because reload uses rootView. A
 * tap does nothing until reload has been called with visible true, because post is null until
 * then.
 */
package classes;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.appful.a1831.R;

public class ReadLaterButton extends Fragment {

    public View rootView;
    /**
     * Assigned only by reload with visible true, so hiding the button keeps the post it held
     * before.
     */
    private Post post;

    @Nullable
	@Override
	public View onCreateView(
	        LayoutInflater inflater,
	        ViewGroup container,
	        Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.read_later_button, container, false);

        // The same handler is set on the root, the container and the icon, so a tap on any of them
        // adds the post.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReadLeater();
            }
        });

        // All sizes come from the header height. With 200 px the container is 200 by 200, the
        // circle 140 by 140 and the icon 50 by 50, and each int cast truncates toward zero.
        float containerSize = AppData.headerHeight;

        RelativeLayout readLaterButtonContainer = (RelativeLayout) rootView.findViewById(R.id.readLaterButtonContainer);
        readLaterButtonContainer.getLayoutParams().height = (int) containerSize;
        readLaterButtonContainer.getLayoutParams().width = (int) containerSize;
        readLaterButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReadLeater();
            }
        });

        ImageView readLaterButton = (ImageView) rootView.findViewById(R.id.readLaterButton);
        readLaterButton.getLayoutParams().height = (int) (containerSize * 0.25);
        readLaterButton.getLayoutParams().width = (int) (containerSize * 0.25);
        readLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReadLeater();
            }
        });

        // The icon is loaded through getActivity, so the fragment must be attached here. The
        // MULTIPLY filter tints the bookmark with a fixed color before it is set on the ImageView.
        Drawable mDrawable = getActivity().getApplicationContext().getResources().getDrawable(R.drawable.bookmark);
        assert mDrawable != null;
        mDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY));
        readLaterButton.setImageDrawable(mDrawable);

        View readLaterCircle = rootView.findViewById(R.id.readLaterCircle);
        readLaterCircle.getLayoutParams().height = (int) (containerSize * 0.7);
        readLaterCircle.getLayoutParams().width = (int) (containerSize * 0.7);

        // The background may be a ShapeDrawable or a GradientDrawable, and the two set their fill
        // color differently. Any other drawable type keeps its own color.
        Drawable backgroundCircle = readLaterCircle.getBackground();
        if (backgroundCircle instanceof ShapeDrawable) {
            ((ShapeDrawable)backgroundCircle).getPaint().setColor(Color.parseColor("#cecece"));

        } else if (backgroundCircle instanceof GradientDrawable) {
            ((GradientDrawable)backgroundCircle).setColor(Color.parseColor("#cecece"));
        }

		return rootView;
	}

    /**
     * Shows or hides the whole button. Only a call with visible true replaces the stored post.
     */
    public void reload(Post post, boolean visible) {
        if (visible) {
            this.post = post;
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Each tap appends one entry, even for a post already in the list. The fade changes only
     * alpha, so the view keeps its place in the layout and visibility is unchanged.
     */
    private void addReadLeater() {
        if (post != null) {
            AppData.readLaterList.add(post);
            AppData.updateReadLaterList();

            //Fade out View
            rootView.animate().alpha( 0 ).setDuration(400);
        }
    }
}
