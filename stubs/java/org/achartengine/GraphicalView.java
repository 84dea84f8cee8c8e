// Stand-in for AChartEngine's GraphicalView (not served by any registry): draws the pie, finds the slice last touched.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;

/**
 * The pie is centred in the view with radius 0.4 * min(width, height). Slice i covers its share of 360 degrees;
 * the first slice starts at 3 o'clock and the slices follow clockwise. Values of 0 or less get no slice.
 * Unbounded, the view asks for 300dp square.
 */
public class GraphicalView extends View {

    private final CategorySeries series;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean touched;
    private float touchX;
    private float touchY;

    public GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        this.series = series;
        this.renderer = renderer;
        int side = (int) (300 * context.getResources().getDisplayMetrics().density);
        setMinimumWidth(side);
        setMinimumHeight(side);
    }

    public float getPieRadius() {
        return 0.4f * Math.min(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the slices are drawn, with no labels, legend, title or values, unlike AChartEngine.
        super.onDraw(canvas);
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getBackgroundColor());
        }
        float r = getPieRadius();
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        float[] sweeps = sweeps();
        float start = 0;
        for (int i = 0; i < sweeps.length; i++) {
            if (sweeps[i] > 0 && r > 0) {
                int count = renderer.getSeriesRendererCount();
                paint.setColor(count == 0 ? Color.GRAY : renderer.getSeriesRendererAt(i % count).getColor());
                canvas.drawArc(oval, start, sweeps[i], true, paint);
            }
            start += sweeps[i];
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touched = true;
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }

    /** The slice under the last touch, or null before any touch or off the pie. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        return touched ? getSeriesAndPointAt(touchX, touchY) : null;
    }

    /** The slice under the point (view coordinates), or null off the pie. */
    public SeriesSelection getSeriesAndPointAt(float x, float y) {
        double dx = x - getWidth() / 2f;
        double dy = y - getHeight() / 2f;
        if (Math.hypot(dx, dy) > getPieRadius()) {
            return null;
        }
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        float[] sweeps = sweeps();
        double end = 0;
        int last = -1;
        for (int i = 0; i < sweeps.length; i++) {
            if (sweeps[i] > 0) {
                end += sweeps[i];
                last = i;
                if (angle < end) {
                    break;
                }
            }
        }
        return last < 0 ? null : new SeriesSelection(last, series.getValue(last));
    }

    /** Each value's share of 360 degrees; 0 for values of 0 or less, or when nothing is above 0. */
    private float[] sweeps() {
        double total = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            total += Math.max(0, series.getValue(i));
        }
        float[] sweeps = new float[series.getItemCount()];
        for (int i = 0; i < sweeps.length && total > 0; i++) {
            sweeps[i] = (float) (Math.max(0, series.getValue(i)) / total * 360);
        }
        return sweeps;
    }
}
