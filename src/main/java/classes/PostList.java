/*
 * Hosts a post list below a slider of featured items. onCreateView wires a ViewPager, fed by
 * PostPageSliderAdapter, to a DotIndicator and places the indicator, or a header, according to
 * AppInfo.design_id. setSliderHeight sizes or collapses the slider. reload shows the fragment and
 * installs a scroll listener that requests the next page of posts when the list is scrolled to its
 * end. That request is for a category when categoryId is set, and for the current blog page
 * otherwise. The public isLoading flag guards against duplicate requests.
 */
package classes;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.matthewtamlin.sliding_intro_screen_library.DotIndicator;

import io.appful.a1831.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PostList extends Fragment {

	public View rootView;
	public LinearLayout list;
	public ProgressBar loading;
	/**
	 * Set to true before a page request is sent and blocks further requests until code handling
	 * the response sets it false again.
	 */
	public boolean isLoading = false;
	public ExtendedScrollView scrollView;
	/**
	 * Chooses the request the scroll listener sends: non-null pages through the posts of that
	 * category, null pages through the current blog page.
	 */
	private String categoryId = null;

	private ImageView greenPeaceLogo;

	public PostPageSliderAdapter sliderAdapter;
	public ViewPager slider;
	private DotIndicator dotIndicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.post_list, viewGroup, false);
		slider = (ViewPager) rootView.findViewById(R.id.pager);
		scrollView = (ExtendedScrollView) rootView
				.findViewById(R.id.scrollView);
		list = (LinearLayout) rootView.findViewById(R.id.list);
		loading = (ProgressBar) rootView.findViewById(R.id.progressBar);
		dotIndicator = (DotIndicator) rootView.findViewById(R.id.dotIndicator);
		dotIndicator.setSelectedDotDiameterDp(8);
		dotIndicator.setUnselectedDotDiameterDp(6);
		dotIndicator.setUnselectedDotColor(Color.parseColor("#A1A1A1"));
		dotIndicator.setSelectedDotColor(Color.parseColor("#FFFFFF"));

		// Each branch places the dot indicator for one design; design "9" leaves the indicator's
		// layout untouched and instead shows a header sized from the screen width.
		if (AppInfo.design_id.equalsIgnoreCase("2")) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotIndicator
					.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.pager);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			dotIndicator.setLayoutParams(params);
		} else if (AppInfo.design_id.equalsIgnoreCase("3")) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotIndicator
					.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			dotIndicator.setLayoutParams(params);
			dotIndicator.setSelectedDotColor(Color.parseColor("#000000"));
		} else if (AppInfo.design_id.equalsIgnoreCase("4")
				|| AppInfo.design_id.equalsIgnoreCase("5")
				|| AppInfo.design_id.equalsIgnoreCase("6")) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotIndicator
					.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			dotIndicator.setLayoutParams(params);
		} else if (AppInfo.design_id.equalsIgnoreCase("9")) {
			RelativeLayout header = (RelativeLayout) rootView.findViewById(R.id.header);
			header.setVisibility(View.VISIBLE);
			// The header height is 72% of the screen width: width 1080 gives 1080/100*72 = 777.6,
			// truncated to 777 pixels.
			header.getLayoutParams().height = (int) (AppData.width / 100f * 72f);

			TextView headerTitle = (TextView) rootView.findViewById(R.id.headerTitle);
			headerTitle.setTypeface(AppData.opensansbold);
			headerTitle.setText(AppInfo.headerTitle);

			TextView headerDescription = (TextView) rootView.findViewById(R.id.headerDescription);
			headerDescription.setTypeface(AppData.merriweatherRegular);
			headerDescription.setText(AppInfo.headerDescription);

			ImageView headerImage = (ImageView) rootView.findViewById(R.id.headerImage);

			// Without a cover link, the mask is hidden and the header switches to a light
			// background with dark title and description text.
			if(AppInfo.headerCoverLink != null) {
				Glide.with(AppData.context)
						.load(AppInfo.headerCoverLink)
						.fitCenter()
						.into(headerImage);
			} else {
				rootView.findViewById(R.id.headerMask).setVisibility(View.GONE);
				headerImage.setBackgroundColor(Color.parseColor("#F4F8FB"));
				headerTitle.setTextColor(Color.parseColor("#000000"));
				headerDescription.setTextColor(Color.parseColor("#77787C"));
			}
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dotIndicator
					.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.pager);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			dotIndicator.setLayoutParams(params);
		}

		// Uses the child fragment manager because the slider pages are fragments nested inside
		// this one.
		sliderAdapter = new PostPageSliderAdapter(getChildFragmentManager());
		// Keeps up to four pages on each side of the current one alive, so nearby slides are not
		// rebuilt while swiping.
		slider.setOffscreenPageLimit(4);
		slider.setAdapter(sliderAdapter);
		slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the indicator in step with the current page, animating the change.
				dotIndicator.setSelectedItem(position, true);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		greenPeaceLogo = (ImageView) rootView.findViewById(R.id.greenPeaceLogo);

		if (AppInfo.design_id.equalsIgnoreCase("7")) {
			greenPeaceLogo.setVisibility(View.VISIBLE);
			greenPeaceLogo.getLayoutParams().width = (int) (AppData.width / 100f * 50f);
		}

		return rootView;
	}

	/**
	 * With a slider, designs "4" and "6" use half the screen height and all others use 35%: height
	 * 1920 gives 960 or 672 pixels. Without one, the slider becomes INVISIBLE and its height is 0
	 * for designs "4", "7", "8" and "9", or AppData.headerHeight for all others.
	 */
	public void setSliderHeight(boolean hasSlider) {
		if (hasSlider) {
			if (AppInfo.design_id.equalsIgnoreCase("4")) {
				slider.getLayoutParams().height = (int) (AppData.height / 100f * 50f);
			} else if (AppInfo.design_id.equalsIgnoreCase("6")) {
				slider.getLayoutParams().height = (int) (AppData.height / 100f * 50f);
			} else {
				slider.getLayoutParams().height = (int) (AppData.height / 100f * 35f);
			}

			slider.setVisibility(View.VISIBLE);
		} else {
			if (AppInfo.design_id.equalsIgnoreCase("7")
					|| AppInfo.design_id.equalsIgnoreCase("8")
					|| AppInfo.design_id.equalsIgnoreCase("9")
					|| AppInfo.design_id.equalsIgnoreCase("4")) {
				slider.setVisibility(View.INVISIBLE);
				slider.getLayoutParams().height = 0;
			} else {
				slider.getLayoutParams().height = (int) AppData.headerHeight;
				slider.setVisibility(View.INVISIBLE);
			}

		}

	}

	/**
	 * The dot count comes from AppData.sliderItems at call time, so the slider items should be
	 * loaded first for the count to match. Each call replaces any scroll listener set before.
	 */
	public void reload(boolean show, String finalCategoryId) {
		if (show) {
			rootView.setVisibility(View.VISIBLE);

			dotIndicator.setNumberOfItems(AppData.sliderItems.size());
			categoryId = finalCategoryId;

			scrollView.setScrollViewListener(new ScrollViewListener() {

				@Override
				public void onScrollChanged(ExtendedScrollView scrollView,
						int x, int y, int oldX, int oldY) {

					if(AppInfo.design_id.equalsIgnoreCase("9")) {
						// In design "9" the menu button container is moved up by the scroll
						// offset, so it scrolls away with the content.
						Blog.menuButtonContainer.setY(y * -1);
					}

					// Load the next page once the scroll view reaches its bottom
					View view = scrollView.getChildAt(scrollView
							.getChildCount() - 1);
					// diff is 0 only when the bottom of the last child meets the visible bottom
					// edge. For example, a child bottom of 3000, a view height of 1800 and scrollY
					// 1200 give 3000 - (1800 + 1200) = 0.
					int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
							.getScrollY()));

					if (diff == 0) {
						if (!isLoading) {
							try {
								isLoading = true;
								// True when AppData.postList has at least one entry; otherwise
								// isLoading is cleared at once, because no request is sent.
								if (AppData.postList.size() - 1 > -1) {
									if (categoryId != null) {
										HashMap<String, String> info = new HashMap<>();
										info.put("session_id",
												AppData.session_id);
										info.put("category_id", categoryId);
										// start_date is the time of the last loaded post, so the
										// server returns the posts that follow it.
										info.put(
												"start_date",
												AppData.postsList.get(
														AppData.postsList.size() - 1)
														.getTime());

										new ReloadPostsConnection(
												"https://api.blogapp.example/v1/posts/list",
												info, "Posts")
												.execute();
									} else {

										HashMap<String, String> info = new HashMap<>();
										info.put("session_id",
												AppData.session_id);
										// Blog.currentPage indexes AppInfo.pages; a JSONException
										// from this lookup or from getString is caught below and
										// printed.
										JSONObject page_object = AppInfo.pages.getJSONObject(Blog.currentPage);
										info.put("page_id",
												page_object.getString("id"));
										info.put(
												"start_date",
												AppData.postList.get(
														AppData.postList.size() - 1)
														.getTime());

										new ReloadBlogEntriesConnection(
												"https://api.blogapp.example/v1/posts/list",
												info, "Blog")
												.execute();
									}
								} else {
									isLoading = false;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});

		} else {
			rootView.setVisibility(View.GONE);
		}
	}
}
