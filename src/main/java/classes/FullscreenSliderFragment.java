/*
 * Shows one page of the fullscreen slider by reading its index from the arguments that
 * FullscreenSliderAdapter sets and letting SliderViewCreator build the view.
 */
package classes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 *  Fullscreen slider-Fragment from push-notifications.
 */
public class FullscreenSliderFragment extends Fragment {

  private int position;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Falls back to index 0 if the bundle holds no position. getArguments() must not be null at
    // this point.
    position = getArguments().getInt("position", 0);
    SliderViewCreator sliderViewCreator = new SliderViewCreator(getActivity(), true, position, inflater, container);
    return sliderViewCreator.getView();
  }
}
