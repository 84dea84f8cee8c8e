// Stand-in for AChartEngine's ChartFactory (not served by any registry): makes the pie view.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public final class ChartFactory {

    private ChartFactory() {
    }

    public static GraphicalView getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
        // No check that item count matches renderer count, unlike AChartEngine, which throws.
        return new GraphicalView(context, series, renderer);
    }
}
