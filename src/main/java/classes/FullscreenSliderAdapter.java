/*
 * Feeds the fullscreen slider pager one page per entry of AppData.fullscreenSliderItems, each page
 * a new fragment that is told only its index.
 */
package classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 *  Fullscreen slider-elements from push-notifications.
 */
public class FullscreenSliderAdapter extends FragmentPagerAdapter{

  public FullscreenSliderAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    Bundle bundle = new Bundle();
    FullscreenSliderFragment sliderFragment = new FullscreenSliderFragment();
    bundle.putInt("position", position);
    sliderFragment.setArguments(bundle);

    return sliderFragment;
  }

  @Override
  public int getCount() {
    return AppData.fullscreenSliderItems.size();
  }
  
  @Override
  public int getItemPosition(Object object) {
      // POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged, so
      // the pages follow the list after it is cleared and refilled.
      return POSITION_NONE;
  }
}
