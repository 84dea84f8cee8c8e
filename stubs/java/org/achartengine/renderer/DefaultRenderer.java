// Stand-in for AChartEngine's DefaultRenderer (not served by any registry): chart settings, slice renderers.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds pie-chart settings and an ordered list of slice renderers, which getSeriesRendererAt reads
 * back by index. Setters only store values. Unlike AChartEngine, where the legend, zoom and pan
 * start enabled, every flag here starts false.
 */
public class DefaultRenderer {

    private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<>();
    private float labelsTextSize;
    private int labelsColor;
    private float legendTextSize;
    private boolean showLegend;
    private boolean displayValues;
    private int backgroundColor;
    private boolean applyBackgroundColor;
    private String chartTitle;
    private float chartTitleTextSize;
    private boolean zoomButtonsVisible;
    private boolean zoomEnabled;
    private boolean panEnabled;
    private boolean clickEnabled;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public void setDisplayValues(boolean display) {
        displayValues = display;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public void setZoomButtonsVisible(boolean visible) {
        zoomButtonsVisible = visible;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }
}
