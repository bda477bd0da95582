/*
 * Builds the second tutorial page from the same tutpage1 layout as Fragment1, with the tuticon and
 * tutorial images and the push title and description, both in the Raleway light typeface.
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
 * A simple {@link Fragment} subclass.
 */
public class Fragment2 extends Fragment {
	public Fragment2() {
		// Required empty public constructor
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		      Bundle savedInstanceState) {

		        // No background tint is applied here, so view2 keeps whatever colour the layout
		        // gives it.
		        ViewGroup rootView = (ViewGroup) inflater.inflate(
		                R.layout.tutpage1, container, false);

		        ImageView ig = (ImageView)rootView.findViewById(R.id.imageView1);
		        ig.setImageResource(R.drawable.tuticon);
		        
		        ImageView ig1 = (ImageView)rootView.findViewById(R.id.imageView2);
		        ig1.setImageResource(R.drawable.tutorial);
		        
		        TextView ts = (TextView)rootView.findViewById(R.id.textView1);
		        ts.setTypeface(AppData.ralewaylight);
		        
		        TextView td = (TextView)rootView.findViewById(R.id.textView2);
		        td.setTypeface(AppData.ralewaylight);
		        
		        // getContext() is usable here because onCreateView runs while the fragment is
		        // attached to its host.
		        ts.setText(this.getContext().getResources().getString(R.string.push));
		        td.setText(this.getContext().getResources().getString(R.string.pushDesc));

		        return rootView;
		    }
}
