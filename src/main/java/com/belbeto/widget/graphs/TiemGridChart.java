package com.belbeto.widget.graphs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网格图基类：画背景、边框和经纬线。
 * Layout from the top: 2 px, the upper plot (latitudeCount + 1 rows), a 25 px row for the time
 * labels, then, only with the tabs shown, the tab strip and the lower chart, and 2 px.
 */
public abstract class TiemGridChart extends View {

    /** Height of the tab strip above the lower chart, in px. */
    private static final float TABS_HEIGHT = 40;

    /** y of the upper plot's bottom line. */
    protected float upperChartHeight;
    /** getHeight() at draw time. */
    protected float totalHeight;
    /** Lower chart and tab strip heights, 0 while the tabs are hidden. */
    protected float lowerChartHeight;
    protected float tabsHeight;
    /** Horizontal grid lines. */
    protected int latitudeCount;
    /** Vertical grid lines. */
    protected int longitudeCount;

    private float latitudeSpacing;
    private float longitudeSpacing;
    private boolean showLowerChartTabs = true;
    private boolean drawBottomFrame = true;

    public TiemGridChart(Context context) {
        super(context);
        applyRowDefaults();
        applyColumnDefaults();
    }

    public TiemGridChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRowDefaults();
        applyColumnDefaults();
    }

    public TiemGridChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyRowDefaults();
        applyColumnDefaults();
    }

    /** Sets latitudeCount. */
    protected abstract void applyRowDefaults();

    /** Sets longitudeCount. */
    protected abstract void applyColumnDefaults();

    /**
     * Row spacing of the upper plot: the height left after 4 px of frame, the 25 px time-label
     * row, the lower chart and the tabs, split into latitudeCount + 1 bands.
     */
    protected float getRowSpacing() {
        return (totalHeight - 4 - 25 - lowerChartHeight - tabsHeight) / (latitudeCount + 1);
    }

    /** Inset of the grid from the left and right frame. */
    protected float getBaseOffset() {
        return 0;
    }

    public void setShowLowerChartTabs(boolean showLowerChartTabs) {
        this.showLowerChartTabs = showLowerChartTabs;
    }

    public void setDrawBottomFrame(boolean drawBottomFrame) {
        this.drawBottomFrame = drawBottomFrame;
    }

    public float getLatitudeSpacing() {
        return latitudeSpacing;
    }

    public float getLongitudeSpacing() {
        return longitudeSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        totalHeight = getHeight();
        if (showLowerChartTabs) {
            tabsHeight = TABS_HEIGHT;
            lowerChartHeight = (totalHeight - 4 - 25 - tabsHeight) / 3;
        } else {
            tabsHeight = 0;
            lowerChartHeight = 0;
        }
        latitudeSpacing = getRowSpacing();
        longitudeSpacing = (width - 2 * getBaseOffset() - 4) / (longitudeCount + 1);
        upperChartHeight = latitudeSpacing * (latitudeCount + 1);

        canvas.drawColor(Color.BLACK);
        Paint frame = new Paint();
        frame.setColor(Color.GRAY);
        canvas.drawLine(1, 1, width - 1, 1, frame);
        canvas.drawLine(1, 1, 1, totalHeight - 1, frame);
        canvas.drawLine(width - 1, 1, width - 1, totalHeight - 1, frame);
        canvas.drawLine(1, upperChartHeight, width - 1, upperChartHeight, frame);
        if (drawBottomFrame) {
            canvas.drawLine(1, totalHeight - 1, width - 1, totalHeight - 1, frame);
        }

        Paint grid = new Paint();
        grid.setColor(Color.DKGRAY);
        for (int i = 1; i <= latitudeCount; i++) {
            canvas.drawLine(1, latitudeSpacing * i, width - 1, latitudeSpacing * i, grid);
        }
        float lowerTop = upperChartHeight + 25 + tabsHeight;
        for (int i = 1; i <= longitudeCount; i++) {
            float x = 2 + getBaseOffset() + longitudeSpacing * i;
            canvas.drawLine(x, 1, x, upperChartHeight, grid);
            if (showLowerChartTabs) {
                canvas.drawLine(x, lowerTop, x, totalHeight - 2, grid);
            }
        }
        if (showLowerChartTabs) {
            canvas.drawLine(1, lowerTop, width - 1, lowerTop, frame);
        }
    }
}
