/*
 * Draws an intraday price line over a grid inherited from TiemGridChart, scaled so basePrice sits
 * in the vertical middle and the horizontal axis covers 1320 minutes from 06:00. setQuotes, also
 * reached through addQuote, stores the list, derives a price range symmetric around basePrice and
 * the label step, then requests a redraw. onDraw sizes the scales and calls drawPriceCurve,
 * drawAxisLabels and drawInfoPanel in that order. drawPriceCurve sets xOffset, which drawInfoPanel
 * then uses to map a touch to a quote. onTouchEvent records the touch x and turns on the crosshair
 * panel only after setShowDetail(true).
 */
package com.belbeto.widget.graphs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belbeto.body.my.resbody.KDataBody;
import com.belbeto.widget.tools.DateUtil;
import com.telnorix.market.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 分时走势图
 */
public class DetailTimesView extends TiemGridChart {
    /**
     * End point of the previous segment; drawPriceCurve draws each new segment from here.
     */
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Reference price for the colours and percentages; the vertical range is centred on it.
     */
    private float basePrice = 0;
    private List<KDataBody> quotes;
    private float plotHeight;
    private float xScale;
    private float yScale;
    /**
     * Bounds mapped to y plotHeight and y 0, set by setQuotes as basePrice minus and plus the
     * largest deviation.
     */
    private float minPrice;
    private float maxPrice;
    /**
     * Pixel shift for the first quote's minutes since 06:00; written by drawPriceCurve and read by
     * drawInfoPanel, so it only holds a value after a curve was drawn.
     */
    private float xOffset;
    /**
     * True while a finger is down inside the view with showDetail on; drawInfoPanel draws nothing
     * otherwise.
     */
    private boolean touchActive;
    private float touchX;
    private boolean showDetail;
    private boolean cleanView;
    /**
     * Gap between adjacent price labels: one third of the half range, so three steps reach from
     * basePrice to maxPrice.
     */
    private float priceStep;

    public DetailTimesView(Context context) {
        super(context);
        initDefaults();
    }

    public DetailTimesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public DetailTimesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    /**
     * Shared by every constructor: hides the base chart's lower tabs and bottom frame and clears
     * the drawing state.
     */
    private void initDefaults() {
        super.setShowLowerChartTabs(false);
        super.setDrawBottomFrame(false);
        quotes = null;
        plotHeight = 0;
        xScale = 0;
        yScale = 0;
        minPrice = 0;
        maxPrice = 0;
        touchActive = false;
        touchX = 0;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setQuotes gets a non-empty list. cleanView hides the curve, the
        // labels and the touch panel but keeps the grid drawn by super.onDraw.
        if (quotes == null || quotes.size() <= 0 || cleanView) {
            return;
        }

        // The curve maps maxPrice to y 0 and minPrice to plotHeight, 2 px above the bottom of the
        // upper chart.
        plotHeight = upperChartHeight - 2;
        // The time labels run from 06:00 to 04:00, 22 hours or 1320 minutes, over the width less 2
        // px on each side. Example: a 1324 px wide view gives xScale 1.
        xScale = (float) (getWidth() - 4) / 1320;
        // maxPrice - minPrice is twice the largest deviation from basePrice. If every quote equals
        // basePrice, the range is 0 and the curve lies on the bottom line, also labelled basePrice.
        yScale = maxPrice > minPrice ? plotHeight / (maxPrice - minPrice) : 0;

        drawPriceCurve(canvas);
        drawAxisLabels(canvas);
        drawInfoPanel(canvas);

    }

    /**
     * 绘制触摸位置的十字线和行情信息框
     *
     * @param canvas 画布
     */
    private void drawInfoPanel(Canvas canvas) {

        if (!touchActive) {
            return;
        }
        float infoPanelLeft;
        float infoPanelRight;
        float width = getWidth();

        // 触摸点在左半边时信息框画在右侧，否则画在左侧
        if (touchX < width / 2) {
            infoPanelRight = width - 4;
            infoPanelLeft = width - 4 - 162.5f;

        } else {
            infoPanelRight = 165.5f;
            infoPanelLeft = 5;

        }
        int paddingTop = 4;
        int rowHeight = 25;
        Paint paint;
        // Turns the touch into a list index by assuming one quote per xScale step from xOffset,
        // without regard to gaps in quote times. Example: touchX 82, xOffset 30, xScale 0.5 give
        // (82 - 2 - 30) / 0.5 = 100.
        int quotesIndex = (int) (((touchX - 2 - xOffset) / xScale));
        // A touch left of the first quote or past the last one draws neither crosshair nor panel.
        if (quotesIndex < 0 || quotesIndex >= quotes.size()) {
            return;
        }
        KDataBody quote = quotes.get(quotesIndex);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2.0f);
        // Crosshair: a vertical line at the touch and a horizontal one at the chosen quote's
        // price, both white and 2 px wide.
        canvas.drawLine(touchX, 2, touchX, upperChartHeight, paint);
        float lineY = plotHeight - (quote.lastclose - minPrice) * yScale;

        canvas.drawLine(1, lineY, width - 1, lineY, paint);

        // The value column starts 62.5 px right of the label column.
        float x = 1 + infoPanelLeft + 62.5f;

        paint.setColor(Color.BLACK);
        // Background spans y 4 to 107, room for four 25 px rows whose baselines fall at 29, 54, 79
        // and 104.
        canvas.drawRect(infoPanelLeft, 4, infoPanelRight, 107, paint);
        Paint textPaint = new Paint();
        textPaint.setTextSize(25);
        textPaint.setColor(Color.GRAY);
        textPaint.setFakeBoldText(true);

        // Any exception while formatting, such as substring on a time string shorter than 11
        // characters, switches to placeholder rows drawn over whatever was already written.
        try {

            // The intraday data keep the raw unix time; the panel shows its hours and minutes.
            canvas.drawText("时间: " + DateUtil.formatTimestamp(quote.quotetime, DateUtil.DATE_TIME_PATTERN).substring(11),
                    1 + infoPanelLeft, rowHeight + paddingTop, textPaint);
            canvas.drawText("价格:", 1 + infoPanelLeft, rowHeight * 2 + paddingTop, textPaint);
            double lastPrice = quote.lastclose;
            // Red at or above basePrice, green below; the change row follows the same rule.
            if (lastPrice >= basePrice) {
                textPaint.setColor(Color.RED);
            } else {
                textPaint.setColor(Color.GREEN);
            }
            DecimalFormat df = new DecimalFormat("#.##");
            String price = df.format(lastPrice);

            canvas.drawText(price, x, rowHeight * 2 + paddingTop, textPaint);
            textPaint.setColor(Color.GRAY);
            canvas.drawText("涨跌:", 1 + infoPanelLeft, rowHeight * 3 + paddingTop, textPaint);
            // Fraction of basePrice, printed by the #.##% format as a percentage: 101.5 against
            // 100 gives 0.015, shown as 1.5%.
            double simpleChange = (lastPrice - basePrice) / basePrice;
            if (simpleChange >= 0) {
                textPaint.setColor(Color.RED);
            } else {
                textPaint.setColor(Color.GREEN);
            }
            df = new DecimalFormat("#.##%");
            canvas.drawText(df.format(simpleChange), x, rowHeight * 3 + paddingTop, textPaint);
            textPaint.setColor(Color.GRAY);
            canvas.drawText("成交:", 1 + infoPanelLeft, rowHeight * 4 + paddingTop, textPaint);
            textPaint.setColor(Color.YELLOW);
            canvas.drawText(String.valueOf(quote.volume), x, rowHeight * 4 + paddingTop, textPaint);
        } catch (Exception e) {
            canvas.drawText("时间: --",
                    1 + infoPanelLeft, rowHeight + paddingTop, textPaint);
            canvas.drawText("价格: --", 1 + infoPanelLeft, rowHeight * 2 + paddingTop, textPaint);
            canvas.drawText("涨跌: --", 1 + infoPanelLeft, rowHeight * 3 + paddingTop, textPaint);
            canvas.drawText("成交: --", 1 + infoPanelLeft, rowHeight * 4 + paddingTop, textPaint);
        }
    }

    /**
     * 绘制价格、涨跌幅和时间刻度
     *
     * @param canvas 画布
     */
    private void drawAxisLabels(Canvas canvas) {

        // Seven levels, each priceStep apart: prices on the left edge and changes on the right,
        // red above basePrice, white at it and green below. Example: basePrice 100 and priceStep 1
        // give 103/3%, 102/2%, 101/1%, 100/0.00%, 99/1%, 98/2%, 97/3% from top to bottom.
        DecimalFormat df = new DecimalFormat("#.##");
        DecimalFormat percentFormat = new DecimalFormat("#.##%");
        float width = getWidth();
        float p;

        Paint paint = new Paint();
        paint.setTextSize(25);
        paint.setColor(Color.RED);
        p = basePrice + priceStep * 3;
        canvas.drawText(df.format(p), 2, 25, paint);

        p = (p - basePrice) / basePrice;
        String s = percentFormat.format(p);
        // Right alignment estimates the text width as half the 25 px text size per character.
        canvas.drawText(s, width - 6 - s.length() * 25 / 2f, 25, paint);

        p = basePrice + priceStep * 2;
        canvas.drawText(df.format(p), 2, getLatitudeSpacing() + 12, paint);
        p = (p - basePrice) / basePrice;
        s = percentFormat.format(p);
        canvas.drawText(s, width - 6 - s.length() * 25 / 2f, getLatitudeSpacing() + 12, paint);

        p = basePrice + priceStep;
        canvas.drawText(df.format(p), 2, getLatitudeSpacing() * 2 + 12, paint);
        p = (p - basePrice) / basePrice;
        s = percentFormat.format(p);
        canvas.drawText(s, width - 6 - s.length() * 25 / 2f,
                getLatitudeSpacing() * 2 + 12, paint);

        paint.setColor(Color.WHITE);
        // The basePrice row sits three latitude spacings above the bottom line.
        canvas.drawText(df.format(basePrice), 2, plotHeight
                - getLatitudeSpacing() * 3 + 12, paint);
        s = "0.00%";
        canvas.drawText(s, width - 6 - s.length() * 25 / 2f, plotHeight
                - getLatitudeSpacing() * 3 + 12, paint);

        paint.setColor(Color.GREEN);
        p = basePrice - priceStep * 3;
        canvas.drawText(df.format(p), 2, plotHeight, paint);
        // Below the base the change is taken as base minus price, so these percentages carry no
        // minus sign.
        p = (basePrice - p) / basePrice;
        s = percentFormat.format(p);
        canvas.drawText(s, width - 5 - s.length() * 25 / 2f, plotHeight, paint);

        p = basePrice - priceStep * 2;
        canvas.drawText(df.format(p), 2, plotHeight
                - getLatitudeSpacing() + 12, paint);
        p = (basePrice - p) / basePrice;
        s = percentFormat.format(p);
        canvas.drawText(s, width - 5 - s.length() * 25 / 2f, plotHeight
                - getLatitudeSpacing() + 12, paint);

        p = basePrice - priceStep;
        canvas.drawText(df.format(p), 2, plotHeight
                - getLatitudeSpacing() * 2 + 12, paint);
        p = (basePrice - p) / basePrice;
        s = percentFormat.format(p);
        canvas.drawText(s, width - 5 - s.length() * 25 / 2f, 12 + (plotHeight
                - getLatitudeSpacing() * 2), paint);

        // 06:00 sits at the left and 04:00 at the right; the seven labels between are centred one
        // to seven longitude spacings in from the right edge, less 7 px. Each step is 165 minutes,
        // and 8 steps make the 1320 minutes used by xScale.
        paint.setColor(Color.GRAY);
        canvas.drawText("06:00", 2, plotHeight + 25, paint);
        canvas.drawText(
                "08:45",
                width - paint.measureText("08:45") / 2 - getLongitudeSpacing()
                        * 7 - 7, plotHeight + 25, paint);

        canvas.drawText(
                "11:30",
                width - paint.measureText("11:30") / 2 - getLongitudeSpacing()
                        * 6 - 7, plotHeight + 25, paint);

        canvas.drawText(
                "14:15",
                width - paint.measureText("14:15") / 2 - getLongitudeSpacing()
                        * 5 - 7, plotHeight + 25, paint);

        canvas.drawText(
                "17:00",
                width - paint.measureText("17:00") / 2 - getLongitudeSpacing()
                        * 4 - 7, plotHeight + 25, paint);

        canvas.drawText(
                "19:45",
                width - paint.measureText("19:45") / 2 - getLongitudeSpacing()
                        * 3 - 7, plotHeight + 25, paint);

        canvas.drawText(
                "22:30",
                width - paint.measureText("22:30") / 2 - getLongitudeSpacing()
                        * 2 - 7, plotHeight + 25, paint);

        canvas.drawText(
                "01:15",
                width - paint.measureText("01:15") / 2 - getLongitudeSpacing()
                        - 7, plotHeight + 25, paint);
        canvas.drawText("04:00", width - 2 - 62.5f, plotHeight + 25, paint);
    }


    private void drawPriceCurve(Canvas canvas) {
        float pointY;
        KDataBody quote;
        // 第一个点在 x 轴上的偏移
        xOffset = DateUtil.minutesSince6am(quotes.get(0).quotetime) * xScale;
        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setAntiAlias(false);
        // time holds one plus the extra minutes skipped so far, and point i goes at xScale * (i +
        // time) + xOffset. Example: quotes at 09:00, 09:01 and 09:04 keep time at 1, then raise it
        // to 3, placing them at slots 1, 2 and 5.
        long time = 1;
        for (int i = 0; i < quotes.size(); i++) {
            quote = quotes.get(i);
            // Higher prices get smaller y, so the line rises with price and minPrice lands on
            // plotHeight.
            pointY = (quote.lastclose - minPrice) * yScale;
            pointY = (plotHeight) - pointY;

            if (i != 0) {
                long tempMinute = DateUtil.minutesBetween(quotes.get(i - 1).quotetime, quote.quotetime);
                time += (tempMinute - 1);
                paint.setColor(getContext().getResources().getColor(R.color.fenshi_line));
                canvas.drawLine(lastX, lastY, xScale * (i + time)
                        + xOffset, pointY, paint);
            }
            lastX = xScale * (i + time) + xOffset;
            lastY = pointY;
        }
    }

    /**
     * Appends to the list given to setQuotes, so the caller's list changes too. Quotes are ignored
     * before the first setQuotes. The price range is recomputed as setQuotes does, so a new high or
     * low stays inside the chart.
     */
    public void addQuote(KDataBody kdata) {
        if(null!=quotes){
        quotes.add(kdata);
        setQuotes(quotes, basePrice);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // ACTION_DOWN falls through to ACTION_MOVE when detail is on; returning false on
        // ACTION_DOWN tells Android this view does not want the rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!showDetail) {
                    return false;
                }
            case MotionEvent.ACTION_MOVE:

                if (showDetail) {
                    touchX = event.getX();
                    // Touches within 2 px of either side edge are declined and leave touchActive
                    // unchanged.
                    if (touchX < 2
                            || touchX > getWidth() - 2) {
                        return false;
                    }
                    touchActive = true;
                    postInvalidate();

                    break;
                } else {
                    return false;
                }

            // Up falls through to the cancel cases; no redraw is requested here, so the panel goes
            // at the next onDraw.
            case MotionEvent.ACTION_UP:
                touchActive = false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:

                touchActive = false;
                break;
            default:
                break;
        }

        return true;

    }

    /**
     * 设置行情数据和基准价
     *
     * @param quotes
     * @param basePrice
     */
    public void setQuotes(List<KDataBody> quotes, float basePrice) {
        // Null or empty input is ignored and keeps the previous quotes and range.
        if (null == quotes || 0 == quotes.size()) {
            return;
        }
        this.basePrice = basePrice;
        this.quotes = quotes;

        KDataBody quote = quotes.get(0);
        float minValue = quote.lastclose;
        float maxValue = quote.lastclose;
        for (int i = 1; i < quotes.size(); i++) {
            quote = quotes.get(i);
            if (minValue > quote.lastclose) {
                minValue = quote.lastclose;
            }
            if (maxValue < quote.lastclose) {
                maxValue = quote.lastclose;
            }
        }

        // The larger deviation sets both bounds. Example: basePrice 100, low 97 and high 101.5
        // give deviations 3 and 1.5, so minPrice 97, maxPrice 103 and priceStep 1.
        float lowDeviation = Math.abs(minValue - basePrice);
        float highDeviation = Math.abs(maxValue - basePrice);

        priceStep = (lowDeviation > highDeviation) ? lowDeviation : highDeviation;

        minPrice = basePrice - priceStep;
        maxPrice = basePrice + priceStep;
        priceStep = (maxPrice - basePrice) / 3;
        // postInvalidate also works when called off the UI thread.
        postInvalidate();

    }

    /**
     * 设置触摸时是否显示详情
     *
     * @param showDetail
     */
    public void setShowDetail(boolean showDetail) {
        // Read by onTouchEvent on each down and move event.
        this.showDetail = showDetail;
    }


    @Override
    protected void applyRowDefaults() {
        // Five, so getRowSpacing splits the plot into latitudeCount + 1 = 6 rows.
        latitudeCount = 5;
    }

    @Override
    protected void applyColumnDefaults() {
        // Seven, matching the seven inner time labels drawn in drawAxisLabels.
        longitudeCount = 7;
    }

    @Override
    protected float getRowSpacing() {
        // Splits what remains after a 4 px margin, a 25 px strip, the lower chart and the tabs.
        return (totalHeight - 4 - 25 - lowerChartHeight - tabsHeight) / (latitudeCount + 1);
    }

    @Override
    protected float getBaseOffset() {
        return 0;
    }

    /**
     * 设置是否清空图表
     *
     * @param cleanView
     */
    public void setCleanView(boolean cleanView) {
        // No redraw is requested here; the change shows at the next onDraw.
        this.cleanView = cleanView;
    }

}
