package classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills a right triangle with corners at top-right, bottom-right and bottom-left: the badge
 * behind the comment count.
 */
public class TriangleView extends View {

    Paint paint = new Paint();

    public TriangleView(Context context) {
        super(context);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * invalidate() makes the new colour appear on the next draw.
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The path is rebuilt on every draw, so it always follows the current size.
        Path path = new Path();
        path.moveTo(getWidth(), 0); // Top
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.lineTo(getWidth(), 0);
        path.close();

        paint.setAntiAlias(true);

        canvas.drawPath(path, paint);
    }
}
