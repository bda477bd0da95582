package classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The Class Curve.
 */
public class Curve extends View{

  /**
   * Instantiates a new curve.
   *
   * @param context the context
   * @param attrs the attrs
   * @param defStyle the def style
   */
  public Curve(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Instantiates a new curve.
   *
   * @param context the context
   * @param attrs the attrs
   */
  public Curve(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Instantiates a new curve.
   *
   * @param context the context
   */
  public Curve(Context context) {
    super(context);
  }

  /** The paint. */
  Paint paint;
  
  /** The path. */
  Path path;
  
  /* (non-Javadoc)
   * @see android.view.View#onDraw(android.graphics.Canvas)
   */
  @Override
  protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      paint = new Paint();
      paint.setColor(Color.WHITE);

      path = new Path();
      // Every y coordinate is shifted down by 50 px, so the shape starts 50 px below the top and
      // its bottom edge lies 50 px past the view height.
      path.moveTo(0, 50);
      path.lineTo(0, getHeight()+50);
      path.lineTo(getWidth(), getHeight()+50);
      // Integer division: a height of 250 gives 250/100*50 = 100, not 125, so the curve starts at
      // y 150. Heights under 100 give 0 here.
      path.lineTo(getWidth(), getHeight()/100*50+50);
      path.cubicTo(getWidth(), getHeight()/100*50+50, (getWidth()/100)*60, getHeight()+50, 0, 50);
      path.close();

      canvas.drawPath(path, paint);
  }
}
