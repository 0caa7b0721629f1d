/*
 * Draws up to 50 candles on the grid that TiemGridChart lays out, with a tab strip below choosing
 * MACD, KDJ or RSI. onDraw first lets the base class set the layout fields it reads. It then
 * rebuilds the three indicators when the list size changes, clamps startIndex, and draws the
 * candles and the chosen lower chart. All of these use candleX, so their x positions line up.
 * Drags move startIndex through older candles, and a tap on the strip changes selectedTab. While
 * the view is attached, a one-second timer runs the redraw task and invalidates when asked.
 */
package com.belbeto.widget.graphs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belbeto.body.my.resbody.KDataBody;
import com.belbeto.widget.graphs.indicators.KdjIndicator;
import com.belbeto.widget.graphs.indicators.MacdIndicator;
import com.belbeto.widget.graphs.indicators.RsiIndicator;

import java.text.DecimalFormat;
import java.util.List;

/**
 * K线图：上方蜡烛图，下方按标签显示 MACD、KDJ 或 RSI。
 * The list given to setOHLCData is kept, not copied, and is newest first: the owner inserts new
 * candles at index 0 and only calls postInvalidate.
 */
public class KChartsView extends TiemGridChart {

	/** Candles shown across the width. */
	private static final int CANDLE_COUNT = 50;
	/** Timer period of ChartRedrawTask, in ms. */
	private static final int REDRAW_PERIOD = 1000;

	/** True while a finger drags the chart. */
	boolean gestureActive = false;
	/** Set by ChartRedrawTask; the timer then redraws. */
	boolean redrawPending = false;

	private List<KDataBody> ohlcData;
	private String[] lowerChartTabTitles;
	/**
	 * In onDraw, 0 draws MACD, 1 draws KDJ and 2 draws RSI. Any other value draws no lower chart.
	 */
	private int selectedTab = 0;
	/** Index of the newest candle shown; dragging right shows older ones. */
	private int startIndex = 0;
	/**
	 * Both are captured on ACTION_DOWN. MOVE measures the drag from touchDownX, and UP treats the
	 * gesture as a tap only if startIndex still equals touchDownIndex.
	 */
	private float touchDownX;
	private int touchDownIndex;

	/** Indicators and the list size they were computed for. */
	private MacdIndicator macd;
	private KdjIndicator kdj;
	private RsiIndicator rsi;
	/**
	 * -1 matches no list size, so the first draw after setOHLCData always rebuilds the indicators.
	 */
	private int indicatorSize = -1;

	private final ChartRedrawTask redrawTask = new ChartRedrawTask(this);
	/**
	 * Reposts itself every REDRAW_PERIOD while attached, so the timer causes at most one
	 * invalidate per second.
	 */
	private final Runnable redrawTimer = new Runnable() {
		@Override
		public void run() {
			redrawTask.run();
			if (redrawPending) {
				redrawPending = false;
				invalidate();
			}
			postDelayed(this, REDRAW_PERIOD);
		}
	};

	public KChartsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLowerChartTabTitles(String[] titles) {
		this.lowerChartTabTitles = titles;
	}

	public void setOHLCData(List<KDataBody> data) {
		this.ohlcData = data;
		// A new list starts at the newest candle.
		startIndex = 0;
		indicatorSize = -1;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(redrawTimer, REDRAW_PERIOD);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the callback ends the self-reposting loop once the view leaves the window.
		removeCallbacks(redrawTimer);
		super.onDetachedFromWindow();
	}

	@Override
	protected void applyRowDefaults() {
		// Three lines split the upper plot into four bands.
		latitudeCount = 3;
	}

	@Override
	protected void applyColumnDefaults() {
		longitudeCount = 3;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This must run first, because it sets upperChartHeight, tabsHeight and totalHeight, which
		// every step below reads.
		super.onDraw(canvas);
		// The tabs are drawn before the data check, so they still show when the list is empty.
		drawTabs(canvas);
		if (ohlcData == null || ohlcData.size() == 0) {
			return;
		}
		// The indicators are rebuilt only when the size differs from the last build, such as after
		// the owner inserts a candle at index 0. An edit that keeps the size reuses the earlier
		// values.
		if (indicatorSize != ohlcData.size()) {
			macd = new MacdIndicator(ohlcData);
			kdj = new KdjIndicator(ohlcData);
			rsi = new RsiIndicator(ohlcData);
			indicatorSize = ohlcData.size();
		}
		// The list may have shrunk since the last drag, and this keeps startIndex a valid index.
		if (startIndex > ohlcData.size() - 1) {
			startIndex = ohlcData.size() - 1;
		}
		// Example: 120 candles with startIndex 100 leave 20 to draw, while startIndex 0 draws 50.
		int count = Math.min(CANDLE_COUNT, ohlcData.size() - startIndex);
		// The width is always split into 50 slots, so candles keep their size when fewer are
		// shown. For example, 504 px gives (504-4)/50 = 10 px.
		float candleWidth = (getWidth() - 4) / (float) CANDLE_COUNT;
		drawCandles(canvas, count, candleWidth);
		if (selectedTab == 0) {
			drawMacd(canvas, count, candleWidth);
		} else if (selectedTab == 1) {
			drawLines(canvas, count, candleWidth, kdj.getK(), kdj.getD(), kdj.getJ());
		} else if (selectedTab == 2) {
			drawLines(canvas, count, candleWidth, rsi.getRsi6(), rsi.getRsi12(), rsi.getRsi24());
		}
	}

	/** x of the centre of the i-th candle shown, counted from the newest at the right. */
	private float candleX(int i, float candleWidth) {
		// Example: width 504 and candleWidth 10 give 497 for i 0 and 487 for i 1, leaving 2 px at
		// the right frame.
		return getWidth() - 2 - candleWidth * i - candleWidth / 2;
	}

	private void drawCandles(Canvas canvas, int count, float candleWidth) {
		float max = ohlcData.get(startIndex).high;
		float min = ohlcData.get(startIndex).low;
		for (int i = 1; i < count; i++) {
			KDataBody k = ohlcData.get(startIndex + i);
			max = Math.max(max, k.high);
			min = Math.min(min, k.low);
		}
		float top = 4;
		float bottom = upperChartHeight - 2;
		// Example: high 12, low 10, top 4 and bottom 204 give scale 100, so a price of 11 sits at
		// y 104. A flat range gives scale 0 and puts every candle on the bottom line.
		float scale = max > min ? (bottom - top) / (max - min) : 0;
		Paint paint = new Paint();
		paint.setStrokeWidth(1);
		for (int i = 0; i < count; i++) {
			KDataBody k = ohlcData.get(startIndex + i);
			float x = candleX(i, candleWidth);
			// 收盘不低于开盘为红，否则为绿
			paint.setColor(k.lastclose >= k.open ? Color.RED : Color.GREEN);
			// The wick runs from high to low. The body spans open to close, inset 1 px on each
			// side and at least 1 px tall.
			canvas.drawLine(x, bottom - (k.high - min) * scale, x, bottom - (k.low - min) * scale, paint);
			float yOpen = bottom - (k.open - min) * scale;
			float yClose = bottom - (k.lastclose - min) * scale;
			canvas.drawRect(x - candleWidth / 2 + 1, Math.min(yOpen, yClose),
					x + candleWidth / 2 - 1, Math.max(yOpen, yClose) + 1, paint);
		}
		DecimalFormat df = new DecimalFormat("#.##");
		Paint text = new Paint();
		text.setTextSize(25);
		text.setColor(Color.RED);
		canvas.drawText(df.format(max), 4, 27, text);
		text.setColor(Color.GREEN);
		canvas.drawText(df.format(min), 4, bottom, text);
		// 时间标签：最左边最旧的一根和最右边最新的一根
		text.setColor(Color.GRAY);
		// The left label is the oldest candle shown and the right label is the newest, with the
		// right one aligned to end 4 px from the edge.
		canvas.drawText(ohlcData.get(startIndex + count - 1).quotetime, 4, upperChartHeight + 25, text);
		String newest = ohlcData.get(startIndex).quotetime;
		canvas.drawText(newest, getWidth() - 4 - text.measureText(newest), upperChartHeight + 25, text);
	}

	private void drawTabs(Canvas canvas) {
		if (lowerChartTabTitles == null || lowerChartTabTitles.length == 0) {
			return;
		}
		// The tabs share the width equally, and the selected tab gets a dark fill and white text.
		float tabWidth = (getWidth() - 2) / (float) lowerChartTabTitles.length;
		float tabTop = upperChartHeight + 25;
		Paint paint = new Paint();
		paint.setTextSize(25);
		for (int i = 0; i < lowerChartTabTitles.length; i++) {
			if (i == selectedTab) {
				paint.setColor(Color.DKGRAY);
				canvas.drawRect(1 + tabWidth * i, tabTop, 1 + tabWidth * (i + 1), tabTop + tabsHeight, paint);
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(Color.GRAY);
			}
			String title = lowerChartTabTitles[i];
			canvas.drawText(title, 1 + tabWidth * i + (tabWidth - paint.measureText(title)) / 2,
					tabTop + tabsHeight / 2 + 9, paint);
		}
	}

	/** Draws one series of the lower chart as a line, scaled from min..max. */
	private void drawLine(Canvas canvas, List<Double> values, int count, float candleWidth,
			double min, double max, int color) {
		// The lower plot starts below the time-label row and the tab strip, and ends 4 px above
		// the bottom of the view.
		float top = upperChartHeight + 25 + tabsHeight + 2;
		float bottom = totalHeight - 4;
		double scale = max > min ? (bottom - top) / (max - min) : 0;
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStrokeWidth(2);
		// Each segment joins the centres of two neighbouring candles, so a single shown candle
		// draws no line.
		for (int i = 1; i < count; i++) {
			canvas.drawLine(candleX(i - 1, candleWidth),
					(float) (bottom - (values.get(startIndex + i - 1) - min) * scale),
					candleX(i, candleWidth), (float) (bottom - (values.get(startIndex + i) - min) * scale), paint);
		}
	}

	private void drawMacd(Canvas canvas, int count, float candleWidth) {
		List<Double> dif = macd.getMacd();
		List<Double> dea = macd.getSignal();
		List<Double> hist = macd.getHistogram();
		// range is the largest absolute value of the three series over the shown candles. This
		// puts zero mid-plot and fits both signs.
		double range = 0;
		for (int i = 0; i < count; i++) {
			range = Math.max(range, Math.abs(dif.get(startIndex + i)));
			range = Math.max(range, Math.abs(dea.get(startIndex + i)));
			range = Math.max(range, Math.abs(hist.get(startIndex + i)));
		}
		float top = upperChartHeight + 25 + tabsHeight + 2;
		float bottom = totalHeight - 4;
		float zero = (top + bottom) / 2;
		// zero - top is half the plot height, so a value equal to range reaches the top. The lines
		// below pass -range..range, which maps to this same scale.
		double scale = range > 0 ? (zero - top) / range : 0;
		Paint paint = new Paint();
		for (int i = 0; i < count; i++) {
			double h = hist.get(startIndex + i);
			paint.setColor(h >= 0 ? Color.RED : Color.GREEN);
			float x = candleX(i, candleWidth);
			canvas.drawLine(x, zero, x, (float) (zero - h * scale), paint);
		}
		drawLine(canvas, dif, count, candleWidth, -range, range, Color.WHITE);
		drawLine(canvas, dea, count, candleWidth, -range, range, Color.YELLOW);
	}

	/** Draws the three lines of KDJ or RSI on one scale. */
	private void drawLines(Canvas canvas, int count, float candleWidth, List<Double> k, List<Double> d, List<Double> j) {
		// One min and max over all three series keeps them on a shared scale.
		double min = k.get(startIndex);
		double max = min;
		for (int i = 0; i < count; i++) {
			min = Math.min(min, Math.min(k.get(startIndex + i), Math.min(d.get(startIndex + i), j.get(startIndex + i))));
			max = Math.max(max, Math.max(k.get(startIndex + i), Math.max(d.get(startIndex + i), j.get(startIndex + i))));
		}
		drawLine(canvas, k, count, candleWidth, min, max, Color.WHITE);
		drawLine(canvas, d, count, candleWidth, min, max, Color.YELLOW);
		drawLine(canvas, j, count, candleWidth, min, max, Color.MAGENTA);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			gestureActive = true;
			touchDownX = event.getX();
			touchDownIndex = startIndex;
			break;
		case MotionEvent.ACTION_MOVE:
			// 拖动：向右拖看更早的K线
			if (ohlcData != null && ohlcData.size() > 0) {
				float candleWidth = (getWidth() - 4) / (float) CANDLE_COUNT;
				// Example: candleWidth 10 and a 35 px drag to the right add 3, showing older
				// candles. A leftward drag subtracts, and the result is clamped at 0.
				int index = touchDownIndex + (int) ((event.getX() - touchDownX) / candleWidth);
				startIndex = Math.max(0, Math.min(index, ohlcData.size() - 1));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// 点击标签切换下方图表
			float tabTop = upperChartHeight + 25;
			// The touch counts as a tap only if the drag never moved startIndex and it ended
			// inside the tab strip.
			if (lowerChartTabTitles != null && startIndex == touchDownIndex
					&& event.getY() >= tabTop && event.getY() <= tabTop + tabsHeight) {
				// Example: width 600 and three tabs make 200 px columns, so x 450 selects tab 2.
				// The min below keeps x at the very right edge in range.
				selectedTab = (int) (event.getX() / (getWidth() / (float) lowerChartTabTitles.length));
				selectedTab = Math.min(selectedTab, lowerChartTabTitles.length - 1);
			}
			gestureActive = false;
			invalidate();
			break;
		// A cancel neither redraws nor changes the tab, so startIndex keeps whatever value the
		// drag reached.
		case MotionEvent.ACTION_CANCEL:
			gestureActive = false;
			break;
		default:
			break;
		}
		// Returning true for DOWN keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}
}
