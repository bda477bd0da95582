/*
 * Builds a tutorial page from the tutpage1 layout: it tints the background of one view with the
 * app's first colour, sets two fixed images, and shows the spaeter title and description in the
 * Raleway light typeface. Fragment2 uses the same layout but skips the tint.
 */
package classes;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.appful.a1831.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment1 extends Fragment {
	public Fragment1() {
		// Required empty public constructor
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		      Bundle savedInstanceState) {

		        ViewGroup rootView = (ViewGroup) inflater.inflate(
		                R.layout.tutpage1, container, false);

		        ImageView ig = (ImageView)rootView.findViewById(R.id.imageView1);
		View bg = rootView.findViewById(R.id.view2);
		        
		    	// The colour is the first entry of the colorset "colors" array, prefixed with "#"
		    	// for Color.parseColor. A missing key or a bad colour string lands in the catch
		    	// and leaves the background as it was inflated.
		    	Drawable textCircle = bg.getBackground();
		    		// Tint the background with the app's primary color.
		    		try {
		    			// Only ShapeDrawable and GradientDrawable backgrounds are tinted. Any
		    			// other drawable type, or a null background, fails both checks and stays
		    			// unchanged.
		    			if (textCircle instanceof  ShapeDrawable) {
		    				((ShapeDrawable)textCircle).getPaint().setColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
		    			} else if (textCircle instanceof GradientDrawable) {
		    				((GradientDrawable)textCircle).setColor(Color.parseColor("#"+AppInfo.colorset.getJSONArray("colors").getJSONObject(0).getString("color")));
		    			}
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}
		        
		        ig.setImageResource(R.drawable.readlater);
		        
		        ImageView ig1 = (ImageView)rootView.findViewById(R.id.imageView2);
		        ig1.setImageResource(R.drawable.iphone);
		        
		        TextView ts = (TextView)rootView.findViewById(R.id.textView1);
		        ts.setTypeface(AppData.ralewaylight);
		        
		        TextView td = (TextView)rootView.findViewById(R.id.textView2);
		        td.setTypeface(AppData.ralewaylight);
		        
		        ts.setText(this.getContext().getResources().getString(R.string.spaeter));
		        td.setText(this.getContext().getResources().getString(R.string.spaeterDesc));

		        return rootView;
		    }
}
