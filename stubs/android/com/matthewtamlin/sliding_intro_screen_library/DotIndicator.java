// Stand-in for the sliding intro screen library's DotIndicator: draws a centred row of dots, the selected one in its own size and colour.
package com.matthewtamlin.sliding_intro_screen_library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DotIndicator extends RelativeLayout {

    private static final int SPACING_DP = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedDotDiameterDp = 9;
    private int unselectedDotDiameterDp = 6;
    private int selectedDotColor = Color.WHITE;
    private int unselectedDotColor = Color.GRAY;
    private int numberOfItems = 1;
    private int selectedItem = 0;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        // Nothing is read from attrs here, unlike the library's view, which takes its dot count,
        // sizes and colours from XML attributes.
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setSelectedDotDiameterDp(int diameterDp) {
        selectedDotDiameterDp = diameterDp;
        changed();
    }

    public void setUnselectedDotDiameterDp(int diameterDp) {
        unselectedDotDiameterDp = diameterDp;
        changed();
    }

    public void setSelectedDotColor(int color) {
        selectedDotColor = color;
        invalidate();
    }

    public void setUnselectedDotColor(int color) {
        unselectedDotColor = color;
        invalidate();
    }

    public void setNumberOfItems(int numberOfItems) {
        this.numberOfItems = Math.max(0, numberOfItems);
        changed();
    }

    public int getNumberOfItems() {
        return numberOfItems;
    }

    // The animate flag is ignored; the selection changes at once.
    public void setSelectedItem(int index, boolean animate) {
        selectedItem = Math.max(0, index);
        changed();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    private float px(int dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private float slotWidth() {
        return px(Math.max(selectedDotDiameterDp, unselectedDotDiameterDp) + 2 * SPACING_DP);
    }

    private void changed() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = (int) Math.ceil(numberOfItems * slotWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(slotWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = numberOfItems;
        float slot = slotWidth();
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * slot) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            boolean selected = i == selectedItem;
            paint.setColor(selected ? selectedDotColor : unselectedDotColor);
            canvas.drawCircle(left + slot * i + slot / 2, cy,
                    px(selected ? selectedDotDiameterDp : unselectedDotDiameterDp) / 2, paint);
        }
    }
}
