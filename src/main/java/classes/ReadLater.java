/*
 * A fragment that shows saved posts in a LinearLayout, together with a placeholder child fragment.
 * reload toggles the fragment's visibility and tells the placeholder to show the read-later title,
 * description and image while the list has no children.
 */
package classes;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import io.appful.a1831.R;

public class ReadLater extends Fragment {

	public View rootView;
	public LinearLayout list;
	public PlaceHolder placeHolder;
	
	public ReadLater() {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.read_later, viewGroup, false);

		list = (LinearLayout) rootView.findViewById(R.id.list);

		// The placeholder is declared inside this fragment's layout, so it is looked up through
		// the child fragment manager.
		placeHolder = (PlaceHolder) getChildFragmentManager().findFragmentById(R.id.placeHolder);
		
		return rootView;
	}
	
	/**
	 * Uses rootView, list and placeHolder, so it must be called after onCreateView.
	 */
	public void reload(boolean show) {
		if(show) {
			rootView.setVisibility(View.VISIBLE);
			
			if(AppInfo.design_id.equalsIgnoreCase("9")) {
				rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			// The empty check reads the list's current child count, so saved items must be added
			// to the list before reload for the placeholder state to match.
			placeHolder.reload(R.string.placeholder_readlater_title, R.string.placeholder_readlater_description, R.drawable.readlater, (list.getChildCount() <= 0), true);
		} else {
			rootView.setVisibility(View.GONE);
		}	
	}

}
