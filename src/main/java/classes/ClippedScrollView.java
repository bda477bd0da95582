/*
 * Adds no behaviour to ScrollView; its three constructors pass straight to the superclass, so the
 * view can be built from code or inflated from layout XML with or without a style.
 */
package classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll container of the design 3/6 circle menu.
 */
public class ClippedScrollView extends ScrollView {

    public ClippedScrollView(Context context) {
        super(context);
    }

    public ClippedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClippedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
