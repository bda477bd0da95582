/*
 * Hosts the fullscreen slider: a ViewPager fed by FullscreenSliderAdapter and a dot indicator that
 * tracks the selected page. onCreateView builds both and places the dots according to
 * AppInfo.design_id. reload then shows or hides the whole view and sizes the dots to
 * AppData.fullscreenSliderItems. Because reload reads rootView and dotIndicator, it has to run
 * after onCreateView.
 */
package classes;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.matthewtamlin.sliding_intro_screen_library.DotIndicator;

import io.appful.a1831.R;

/**
 * The Fullscreen slider-Element.
 */
public class Fullscreenslider extends Fragment{
  
  /**
   * The slider.
   */
  public ViewPager slider;
  
  /**
   * The root view.
   */
  public View rootView;
  
  /**
   * The slider adapter.
   */
  public FullscreenSliderAdapter sliderAdapter;

  /**
   * The dot indicator.
   */
  private DotIndicator dotIndicator;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fullscreensliderpage, container, false);

    //Set Adapter.
    slider = (ViewPager) rootView.findViewById(R.id.viewPager);
    // The child fragment manager is used because the pages are fragments nested inside this
    // fragment.
    sliderAdapter = new FullscreenSliderAdapter(getChildFragmentManager());
    slider.setAdapter(sliderAdapter);
    
    dotIndicator = (DotIndicator) rootView.findViewById(R.id.dotIndicator);
    // Selected dots are 8 dp and white, unselected dots 6 dp and grey, until a design branch below
    // changes them.
    dotIndicator.setSelectedDotDiameterDp(8);
    dotIndicator.setUnselectedDotDiameterDp(6);
    dotIndicator.setUnselectedDotColor(Color.parseColor("#A1A1A1"));
    dotIndicator.setSelectedDotColor(Color.parseColor("#FFFFFF"));

    // Design "2" and any unlisted id centre the dots over the bottom of the pager. Designs "3",
    // "4", "5" and "6" pin them to the top right, and "3" also turns the selected dot black.
    if (AppInfo.design_id.equalsIgnoreCase("2")) {
      RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) dotIndicator.getLayoutParams();
      rl.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.viewPager);
      rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
      dotIndicator.setLayoutParams(rl);
    } else if (AppInfo.design_id.equalsIgnoreCase("3")) {
      RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) dotIndicator.getLayoutParams();
      rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      dotIndicator.setLayoutParams(rl);
      dotIndicator.setSelectedDotColor(Color.parseColor("#000000"));
    } else if (AppInfo.design_id.equalsIgnoreCase("4") || AppInfo.design_id.equalsIgnoreCase("5") || AppInfo.design_id.equalsIgnoreCase("6")) {
      RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) dotIndicator.getLayoutParams();
      rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      dotIndicator.setLayoutParams(rl);
    } else {
      RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) dotIndicator.getLayoutParams();
      rl.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.viewPager);
      rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
      dotIndicator.setLayoutParams(rl);
    }
    
    slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrollStateChanged(int state) {}

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

      // The indicator is only told the new index here; the number of dots is set in reload.
      @Override
      public void onPageSelected(int index) {
         // Highlight the dot of the selected page.
         dotIndicator.setSelectedItem(index, true);
      }
    });
    return rootView;
  }

  /**
   * Choose to display the slider, or instead of that other fragments.
   *
   * @param visible the visible
   */
  public void reload(boolean visible){
      if (visible) {
        rootView.setVisibility(View.VISIBLE);
        // The dot count is refreshed only when the slider is shown, so it matches the list as it
        // stands at this call. A later change to the list needs another reload.
        dotIndicator.setNumberOfItems(AppData.fullscreenSliderItems.size());
      } else {
        rootView.setVisibility(View.GONE);
      }
  }
}
