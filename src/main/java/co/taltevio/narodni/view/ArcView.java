package co.taltevio.narodni.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A band whose top edge bulges upwards in an arc, filled with the theme colour.
 */
public class ArcView extends View {

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.FILL);
    }

    public void redrawArcViewWithColor(int color) {
        mArcPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is twice the view's height, so its upper half is the arc and the band below
        // it is filled.
        mArcBounds.set(-getWidth() / 4f, 0, getWidth() * 5 / 4f, getHeight() * 2);
        canvas.drawOval(mArcBounds, mArcPaint);
    }
}
