// Stand-in for AChartEngine's SeriesSelection (not served by any registry): the slice a point fell on.
package org.achartengine.model;

/**
 * It lacks AChartEngine's series index and x value.
 */
public class SeriesSelection {

    private final int pointIndex;
    private final double value;

    public SeriesSelection(int pointIndex, double value) {
        this.pointIndex = pointIndex;
        this.value = value;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public double getValue() {
        return value;
    }
}
