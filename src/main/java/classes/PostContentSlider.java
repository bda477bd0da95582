/*
 * Shows one page of a content slider for the post at index seite in AppData.contentSliderItems,
 * and opens PostContent for that post when the page is tapped. onCreateView picks the layout by
 * AppInfo.design_id, finds the views and tints the label's background with the first color in
 * AppInfo.colorset. It then calls setResources to fill the image, title and label. Design "7"
 * hides the label and moves the title down, limiting it to two lines with an ellipsis.
 * setResources reads the title, related and background fields, so it only works after onCreateView
 * has assigned them.
 */
package classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.appful.a1831.R;

import java.util.List;

public class PostContentSlider extends Fragment {

	/**
	 * Index into AppData.contentSliderItems; the no-argument constructor leaves it at 0, so such
	 * an instance shows the first item.
	 */
	public int seite = 0;
	public TextView related, title;
	public ImageView background;
	/**
	 * Captures AppData.context when the instance is created; the two-argument constructor replaces
	 * it with the given context.
	 */
	public Context context = AppData.context;

	public PostContentSlider() {

	}
	
	public PostContentSlider(Context context, int seite) {
		this.seite = seite;
		this.context = context;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView;
		if (AppInfo.design_id.equalsIgnoreCase("7")) {
			rootView = (ViewGroup) inflater.inflate(
					R.layout.postcontentslider7, container, false);
		} else {
			rootView = (ViewGroup) inflater
					.inflate(R.layout.postcontentslider, container, false);
		}

		background = (ImageView) rootView.findViewById(R.id.imageView1);
		title = (TextView) rootView.findViewById(R.id.textView2);
		title.setTypeface(AppData.opensansbold);
		related = (TextView) rootView.findViewById(R.id.textView1);
		related.setTypeface(AppData.opensansbold);
		Drawable drawable = related.getBackground();

		// Any failure in the color lookup, such as a missing "colors" array or a bad hex string,
		// is caught and printed, and the label keeps its background color from the layout.
		try {
			// Only ShapeDrawable and GradientDrawable backgrounds are tinted; any other drawable
			// type is left as it is.
			if (drawable instanceof ShapeDrawable) {
				((ShapeDrawable) drawable)
						.getPaint()
						.setColor(
								Color.parseColor("#"
										+ AppInfo.colorset.getJSONArray(
												"colors").getJSONObject(0)
												.getString("color")));
			} else if (drawable instanceof GradientDrawable) {
				((GradientDrawable) drawable)
						.setColor(Color.parseColor("#"
								+ AppInfo.colorset.getJSONArray("colors")
										.getJSONObject(0).getString("color")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The extra is built before PostContent.post is overwritten, so "lastPost" carries
				// the post currently shown and the new screen shows this page's item.
				Intent intent = new Intent(context, PostContent.class)
						.putExtra("lastPost", PostContent.post);
						
				PostContent.post = AppData.contentSliderItems.get(seite);
				startActivity(intent);
			}
		});

		setResources();

		if (AppInfo.design_id.equalsIgnoreCase("7")) {
			related.setVisibility(View.GONE);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title
					.getLayoutParams();
			// The top margin is two thirds of a quarter of the screen height, with integer
			// division at each step: height 1920 gives 1920/4 = 480, then 480/3 = 160, then 160*2
			// = 320 pixels.
			params.setMargins(0, (AppData.height / 4 / 3) * 2, 0, 0);
			title.setLayoutParams(params);
			title.setMaxLines(2);
			title.setEllipsize(TextUtils.TruncateAt.END);
		}

		return rootView;
	}

	@SuppressLint("DefaultLocale")
	public void setResources() {
		List<Post> list = AppData.contentSliderItems;

		// When the thumb is null, no load is started and the ImageView keeps whatever the layout
		// gave it.
		if (list.get(seite).getThumb() != null) {
			// Glide decodes a bitmap sized to 75% of the screen width by a quarter of the screen
			// height, center-crops it, and caches the transformed result on disk.
			Glide.with(context).load(list.get(seite).getThumb()).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).override((int) (AppData.width * 0.75), AppData.height/4).centerCrop().into(background);
		}
		title.setText(list.get(seite).getTitle());

		// A null related value hides the label; otherwise the label shows the value upper-cased in
		// the default locale.
		if (list.get(seite).getRelated() == null) {
			related.setVisibility(View.GONE);
		} else {
			related.setText(list.get(seite).getRelated().toUpperCase());
		}
	}
}
