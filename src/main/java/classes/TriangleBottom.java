package classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills a right triangle with corners at bottom-left, bottom-right and top-right. Its long edge
 * runs from bottom-left to top-right, so it slants the bottom edge of the view above it.
 */
public class TriangleBottom extends View {

    Paint paint = new Paint();

    public TriangleBottom(Context context) {
        super(context);
    }

    public TriangleBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleBottom(Context context, AttributeSet attrs, int defStyle) {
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
        path.moveTo(0, getHeight()); // Bottom
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), 0);
        path.lineTo(0, getHeight());
        path.close();

        paint.setAntiAlias(true);

        canvas.drawPath(path, paint);
    }
}
