/*
 * Fragment that shows a placeholder made of a title, a subtext, a sign image and a colored circle.
 * onCreateView inflates the layout, sets the fonts and tints the circle with the first color in
 * AppInfo.colorset. reload then fills in the texts and the image from resource ids, or hides the
 * whole view. reload relies on fields set in onCreateView and on getActivity(), so it works only
 * after the view is created and while the fragment is attached.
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
import android.widget.ImageView;
import android.widget.TextView;

import io.appful.a1831.R;

public class PlaceHolder extends Fragment {
	
	public View rootView;
	public TextView title;
	public TextView subText;
	public View circle;
	public ImageView sign;

	@Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.place_holder, container, false);
        
        title = (TextView) rootView.findViewById(R.id.title);
        title.setTypeface(AppData.opensanslight);

        subText = (TextView) rootView.findViewById(R.id.subText);
        subText.setTypeface(AppData.opensanssemibold);
        
        circle = rootView.findViewById(R.id.circle);
        Drawable backgroundCircle = circle.getBackground();
        
        
        // Only ShapeDrawable and GradientDrawable backgrounds are tinted; other types keep their
        // color. The stored color has no leading "#", so one is prefixed. A missing key or an
        // unparsable value is caught and logged, and the circle stays as drawn.
        try {
			if (backgroundCircle instanceof ShapeDrawable) {
			    ((ShapeDrawable)backgroundCircle).getPaint().setColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
			} else if (backgroundCircle instanceof GradientDrawable) {
			    ((GradientDrawable)backgroundCircle).setColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color"))); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        sign = (ImageView) rootView.findViewById(R.id.sign);
        
        return rootView;
	}
	
	/**
	 * With visible false the root becomes GONE and takes no space, and every other argument is
	 * ignored. The circle uses INVISIBLE, so it keeps its space when hidden.
	 */
	public void reload(int titleText, int subtextText, int signId, boolean visible,boolean circleVisibility) {
		if(visible){
			rootView.setVisibility(View.VISIBLE);
			title.setText(getActivity().getApplicationContext().getResources().getString(titleText));
			subText.setText(getActivity().getApplicationContext().getResources().getString(subtextText));
			sign.setImageResource(signId);
			if(circleVisibility) {
				circle.setVisibility(View.VISIBLE);
			} else {
				circle.setVisibility(View.INVISIBLE);
			}
		} else {
			rootView.setVisibility(View.GONE);
		}
	}
		
}
