package classes;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The badge behind the comment count: the same right triangle as TriangleBottom (corners at
 * top-right, bottom-right and bottom-left), under the name that the design 5 layouts and code use.
 */
public class TriangleView extends TriangleBottom {

    public TriangleView(Context context) {
        super(context);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
