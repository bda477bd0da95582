package classes;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A back arrow over the design 9 post header. It starts hidden; reload shows it, white over a
 * thumbnail and black on the plain header.
 */
public class BackButton extends Fragment {

    public TextView rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new TextView(getActivity());
        rootView.setText("\u2039");
        rootView.setGravity(Gravity.CENTER);
        // The arrow is sized from the header height, like ReadLaterButton; the size of the view
        // comes from the <fragment> tag.
        rootView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppData.headerHeight * 0.5f);
        rootView.setPadding(AppData.dpToPx(15), 0, AppData.dpToPx(15), 0);
        rootView.setVisibility(View.GONE);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return rootView;
    }

    public void reload(boolean hasThumb) {
        rootView.setTextColor(hasThumb ? Color.parseColor("#FFFFFF") : Color.parseColor("#000000"));
        rootView.setVisibility(View.VISIBLE);
    }
}
