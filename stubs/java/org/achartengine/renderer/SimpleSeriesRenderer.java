// Stand-in for AChartEngine's SimpleSeriesRenderer (not served by any registry): a slice's colour and settings.
package org.achartengine.renderer;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {

    /**
     * Starts at 0 (transparent), not AChartEngine's blue.
     */
    private int color;
    private boolean displayBoundingPoints;
    private NumberFormat chartValuesFormat;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDisplayBoundingPoints(boolean displayBoundingPoints) {
        this.displayBoundingPoints = displayBoundingPoints;
    }

    public void setChartValuesFormat(NumberFormat chartValuesFormat) {
        this.chartValuesFormat = chartValuesFormat;
    }
}
