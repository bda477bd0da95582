/*
 * Supplies the slider pages: one PostPageSliderFragment for each entry of AppData.sliderItems,
 * each given its index through a "position" argument.
 */
package classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PostPageSliderAdapter extends FragmentPagerAdapter {

	public PostPageSliderAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		Fragment fragment = new PostPageSliderFragment();
		args.putInt("position", position);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public int getCount() {
		// Reads the size of AppData.sliderItems on every call, so notifyDataSetChanged picks up a
		// list that has grown or shrunk.
		return AppData.sliderItems.size();
	}

	@Override
	public int getItemPosition(Object obj) {
		// POSITION_NONE makes the pager treat every existing page as removed on each
		// notifyDataSetChanged, so all pages are rebuilt from the current list.
		return POSITION_NONE;
	}
}
