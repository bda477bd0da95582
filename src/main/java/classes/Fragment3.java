/*
 * Inflates the tutpage1 layout and fills it with the launcher icon, the app name and the loading
 * text, both labels in AppData's light typeface.
 */
package classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.appful.a1831.R;

/**
 * The closing tutorial page: shows the app icon and name while Tutorial starts Blog.
 */
public class Fragment3 extends Fragment {
	/**
	 * The framework recreates fragments through this no-argument constructor, so it has to stay
	 * public and take no arguments.
	 */
	public Fragment3() {
		// Required empty public constructor
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		      Bundle savedInstanceState) {

		        ViewGroup rootView = (ViewGroup) inflater.inflate(
		                R.layout.tutpage1, container, false);

		        ImageView ig = (ImageView)rootView.findViewById(R.id.imageView1);
		        ig.setImageResource(R.drawable.ic_launcher);

		        TextView ts = (TextView)rootView.findViewById(R.id.textView1);
		        ts.setTypeface(AppData.ralewaylight);

		        TextView td = (TextView)rootView.findViewById(R.id.textView2);
		        td.setTypeface(AppData.ralewaylight);

		        // getContext() is non-null while the fragment is attached, which holds during
		        // onCreateView, so the string lookups here do not need a null check.
		        ts.setText(this.getContext().getResources().getString(R.string.app_name));
		        td.setText(this.getContext().getResources().getString(R.string.loading));

		        return rootView;
		    }
}
