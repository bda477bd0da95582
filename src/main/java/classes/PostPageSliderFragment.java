/*
 * One slider page: it reads its index from the "position" argument and lets SliderViewCreator
 * build the view for that index.
 */
package classes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PostPageSliderFragment extends Fragment {

    private int position;

    public PostPageSliderFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // PostPageSliderAdapter sets this argument on every page it creates; 0 is only the
        // fallback when the key is absent.
        position = getArguments().getInt("position", 0);

        return new SliderViewCreator(getActivity(), false, position, inflater, container ).getView();
    }
}
