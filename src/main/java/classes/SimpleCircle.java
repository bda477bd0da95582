/*
 * Draws a single circle filled with the paint color set through setColor. The circle's center and
 * radius are computed from the view size on every draw.
 */
package classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SimpleCircle extends View {
    private Paint paint = new Paint();
    private Path path = new Path();

    public SimpleCircle(Context context) {
        super(context);
    }

    public SimpleCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // invalidate schedules a redraw so the new color is shown.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A fresh path on each draw stops circles from earlier draws from building up in it.
        path = new Path();
        // Integer math shifts the center up and left by a fifth of each side, with the radius a
        // quarter of width plus height. For example, a 100 by 100 view gives center (30, 30) and
        // radius 50.
        path.addCircle(getWidth() / 2 - getWidth()/5, getHeight() / 2 - getHeight()/5, (getHeight() + getWidth()) / 4, Path.Direction.CW);

        path.close();
        canvas.drawPath(path, paint);
    }
}
