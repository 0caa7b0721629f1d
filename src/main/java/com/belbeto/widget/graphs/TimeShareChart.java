/*
 * Draws an intraday price line across a fixed 1320-minute day axis, with price and percentage
 * labels around a reference price and, while the user presses the chart, a crosshair and a detail
 * box. setData stores the list, derives a price range that is symmetric around the given price,
 * and requests a redraw. onDraw then recomputes the scales from the current view size and draws
 * the line, the axis labels and the touch overlay, in that order. addData appends a point and
 * reruns setData with the stored reference price, so it does nothing until setData has received a
 * non-empty list.
 */
package com.belbeto.widget.graphs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.belbeto.body.my.resbody.KDataBody;
import com.belbeto.widget.tools.DateUtil;
import com.telnorix.market.R;

import java.text.DecimalFormat;
import java.util.List;

public class TimeShareChart extends TiemGridChart {
	/**
	 * X比例
	 */
	private float xScale;

	/**
	 * Y比例
	 */
	private float yScale;

	/**
	 * 底部Y
	 */
	private float bottomY;

	/**
	 * 原数据
	 */
	private List<KDataBody> dataList;

	/**
	 * 基准价格
	 */
	private double basePrice;

	/**
	 * 最小价格
	 */
	private float minPrice;

	/**
	 * 最大价格
	 */
	private float maxPrice;

	/**
	 * 间隔
	 */
	private float priceStep;

	/**
	 * 上一个点X
	 */
	private float lastX = 0;

	/**
	 * 上一个点Y
	 */
	private float lastY = 0;

	/**
	 * 起始X
	 */
	private float xOffset;

	/**
	 * 参考价格（0.00%处）
	 */
	private float referencePrice = 0;

	/**
	 * 按住时
	 */
	private boolean touching;

	/**
	 * 按住时X轴
	 */
	private float touchX;

	/**
	 * 显示详情
	 */
	private boolean detailEnabled;

	/**
	 * 清空图形
	 */
	private boolean cleanView;

	/**
	 * 构造
	 * 
	 * @param context
	 */
	public TimeShareChart(Context context) {
		super(context);

		// Starts with no data and no touch, and hides the lower chart tabs and the bottom frame of
		// the grid.
		resetState();
	}

	@Override
	protected void applyColumnDefaults() {
		// Seven longitudes give the eight time columns that the bottom labels in drawPriceAxis are
		// spaced against.
		longitudeCount = 7;
	}

	@Override
	protected void applyRowDefaults() {
		latitudeCount = 5;
	}

	@Override
	protected float getBaseOffset() {
		return 0;
	}

	@Override
	protected float getRowSpacing() {
		// Divides by latitudeCount + 1, so with 5 latitudes the usable height splits into 6 equal
		// bands.
		return (totalHeight - 4 - 25 - lowerChartHeight - tabsHeight)
				/ (latitudeCount + 1);
	}

	/**
	 * 重置所有状态信息
	 */
	private void resetState() {
		// 隐藏下方图表标签
		super.setShowLowerChartTabs(false);

		// 不绘制底部边框
		super.setDrawBottomFrame(false);

		dataList = null;
		bottomY = 0f;
		xScale = 0;
		yScale = 0;
		minPrice = 0;
		maxPrice = 0;
		basePrice = 0;

		touching = false;
		touchX = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Only the inherited grid is drawn when there is no data or cleanView is set.
		if (dataList == null || dataList.size() <= 0 || cleanView) {
			return;
		}

		// 底部Y
		bottomY = upperChartHeight - 2;

		// 根据分钟数得到X轴上的点的比例（06:00 至次日 04:00 共 1320 分钟）
		xScale = (getWidth() - 4) / 1320f;
		// Pixels per price unit, recomputed on every draw. For example, bottomY 600 and a range of
		// 97..103 give 100 px per unit. With every price at the reference price the range is 0, and
		// the line lies on the bottom line, whose label is that price too.
		yScale = maxPrice > minPrice ? bottomY / (maxPrice - minPrice) : 0;

		// 绘制【价格】线图
		drawPriceLine(canvas);

		// 坐标轴
		drawPriceAxis(canvas);

		// 按住时的十字线和详情
		drawTouchInfo(canvas);
	}

	/**
	 * 绘制用户按住图形时触发的信息
	 * 
	 * @param canvas
	 */
	private void drawTouchInfo(Canvas canvas) {
		if (!touching) {
			return;
		}

		// 整个图形的真实的宽度
		float drawWidth = getWidth();

		float startX;
		float endX;
		// The detail box goes on the half opposite the finger; with a width of 1000 and a touch on
		// the left half, the box spans x 833.5 to 996.
		if (touchX < drawWidth / 2) {
			endX = drawWidth - 4;
			startX = drawWidth - 4 - 162.5f;
		} else {
			endX = 165.5f;
			startX = 5;
		}
		float padding = 1;

		float showTimeY = 25;
		float showInfoY = 50;

		// 点击时出现的十字点
		int touchIndex = (int) ((touchX - 2 - xOffset) / xScale);

		if (touchIndex < 0 || touchIndex >= dataList.size()) {
			return;
		}

		KDataBody data = dataList.get(touchIndex);

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		canvas.drawLine(touchX, 2, touchX, upperChartHeight, paint);

		// Uses the same price-to-y mapping as drawPriceLine, so the horizontal line crosses the
		// plotted point.
		float y = bottomY - (data.lastclose - minPrice) * yScale;
		canvas.drawLine(1, y, drawWidth - 1, y, paint);

		paint.setColor(Color.BLACK);
		canvas.drawRect(startX, 4, endX, 107, paint);

		paint = new Paint();
		paint.setTextSize(25);
		paint.setColor(Color.GRAY);
		paint.setFakeBoldText(true);
		// substring(11) keeps the formatted timestamp after its first 11 characters; if formatting
		// or drawing throws, the catch block shows dashes for every field instead.
		try {
			canvas.drawText("时间: " + DateUtil.formatTimestamp(data.quotetime, DateUtil.DATE_TIME_PATTERN).substring(11),
					startX + padding, 4 + showTimeY, paint);
			canvas.drawText("价格:", startX + padding, 4 + showInfoY, paint);
			double dtb = data.lastclose;
			// A price at or above basePrice is red and a price below it is green.
			if (basePrice <= dtb) {
				paint.setColor(Color.RED);
			} else {
				paint.setColor(Color.GREEN);
			}
			canvas.drawText(new DecimalFormat("#.##").format(dtb), startX
					+ padding + 62.5f, 4 + showInfoY, paint);
			paint.setColor(Color.GRAY);
			canvas.drawText("涨跌:", startX + padding, 4 + 25 + showInfoY,
					paint);
			// A zero basePrice yields an infinite or NaN double here rather than an exception.
			dtb = (data.lastclose - basePrice) / basePrice;
			if (dtb >= 0) {
				paint.setColor(Color.RED);
			} else {
				paint.setColor(Color.GREEN);
			}
			canvas.drawText(new DecimalFormat("#.##%").format(dtb), startX
					+ padding + 62.5f, 4 + 25 + showInfoY, paint);

			paint.setColor(Color.GRAY);
			canvas.drawText("成交:", startX + padding, 4 + 25 + 25
					+ showInfoY, paint);
			paint.setColor(Color.YELLOW);
			canvas.drawText(String.valueOf(data.volume), startX + padding
					+ 62.5f, 4 + 25 + 25 + showInfoY, paint);
		} catch (Exception e) {
			canvas.drawText("时间: --", startX + padding, 4 + showTimeY, paint);
			canvas.drawText("价格: --", startX + padding, 4 + showInfoY, paint);
			canvas.drawText("涨跌: --", startX + padding, 4 + 25 + showInfoY,
					paint);
			canvas.drawText("成交: --", startX + padding, 4 + 25 + 25
					+ showInfoY, paint);
		}

	}

	/**
	 * 标签
	 * 
	 * @param canvas
	 */
	private void drawPriceAxis(Canvas canvas) {
		DecimalFormat formatter = new DecimalFormat("#.##");
		DecimalFormat percentFormatter = new DecimalFormat("#.##%");
		float drawWidth = getWidth();

		Paint paint = new Paint();
		paint.setTextSize(25);
		paint.setColor(Color.RED);
		float paddingMin = 2; // 距离最左边框的距离值

		// 文字的Y坐标在刻度线位置上加 12
		// 价格，最高刻度
		float max = priceStep * 3 + referencePrice;
		// Seven labels step by priceStep, three above and three below the reference; setData makes
		// priceStep a third of the half-range, so with reference 100 and a deviation of 3 the
		// labels run from 103 down to 97.
		canvas.drawText(formatter.format(max), paddingMin, 25, paint);

		// 显示百分比，在右边，水平位置随着字符串长度改变，而变大
		String tempStr = percentFormatter
				.format((max - referencePrice) / referencePrice);
		// Shifts the text left by half the text size per character, roughly right-aligning it
		// against the edge.
		canvas.drawText(tempStr, drawWidth - 6
				- tempStr.length() * 25 / 2f, 25, paint);

		max = priceStep * 2 + referencePrice;
		canvas.drawText(formatter.format(max), paddingMin,
				getLatitudeSpacing() + 12, paint);

		// 显示百分比，在右边，水平位置随着字符串长度改变，而变大
		tempStr = percentFormatter.format((max - referencePrice) / referencePrice);
		canvas.drawText(tempStr, drawWidth - 6
				- tempStr.length() * 25 / 2f, getLatitudeSpacing() + 12,
				paint);

		max = priceStep + referencePrice;
		canvas.drawText(formatter.format(max), paddingMin, 2
				* getLatitudeSpacing() + 12, paint);

		// 显示百分比，在右边，水平位置随着字符串长度改变，而变大
		tempStr = percentFormatter.format((max - referencePrice) / referencePrice);
		canvas.drawText(tempStr, drawWidth - 6
				- tempStr.length() * 25 / 2f, 2 * getLatitudeSpacing() + 12,
				paint);

		// 中间价格+0.00%-基准色
		paint.setColor(Color.WHITE);
		// The reference label sits three row spacings above bottomY, which is the middle of the
		// seven labels.
		canvas.drawText(formatter.format(referencePrice), paddingMin,
				bottomY - 3 * getLatitudeSpacing() + 12, paint);
		canvas.drawText("0.00%", drawWidth - 6
				- "0.00%".length() * 25 / 2f, bottomY - 3
				* getLatitudeSpacing()
				+ 12, paint);

		// 价格，最低刻度
		paint.setColor(Color.GREEN);
		// This bottom label equals minPrice, so it lines up with the lowest point the line can
		// reach.
		float min = referencePrice - 3 * priceStep;
		canvas.drawText(formatter.format(min), paddingMin, bottomY, paint);

		// 显示百分比，在右边，水平位置随着字符串长度改变，而变大
		tempStr = percentFormatter.format((referencePrice - min) / referencePrice);
		canvas.drawText(tempStr, drawWidth - 5
				- tempStr.length() * 25 / 2f, bottomY, paint);

		min = referencePrice - 2 * priceStep;
		canvas.drawText(formatter.format(min), paddingMin, bottomY
				- getLatitudeSpacing() + 12, paint);

		// 显示百分比，在右边，水平位置随着字符串长度改变，而变大
		tempStr = percentFormatter.format((referencePrice - min) / referencePrice);
		canvas.drawText(tempStr, drawWidth - 5
				- tempStr.length() * 25 / 2f, bottomY - getLatitudeSpacing()
				+ 12, paint);

		min = referencePrice - priceStep;
		canvas.drawText(formatter.format(min), paddingMin, bottomY
				- 2 * getLatitudeSpacing() + 12, paint);
		// 显示百分比，在右边，水平位置随着字符串长度改变，而变大
		tempStr = percentFormatter.format((referencePrice - min) / referencePrice);
		canvas.drawText(tempStr, drawWidth - 5
				- tempStr.length() * 25 / 2f, bottomY - 2
				* getLatitudeSpacing() + 12, paint);

		// 底部时间标签
		paint.setColor(Color.GRAY);
		// The times step by 2h45m, or 165 minutes, so eight steps cover the 1320 minutes used for
		// xScale; the middle seven labels are centred one longitude spacing apart from the right
		// edge.
		canvas.drawText("06:00", paddingMin, bottomY + 25, paint);
		canvas.drawText("08:45", drawWidth - paint.measureText("08:45") / 2
				- 7 * getLongitudeSpacing() - 7, bottomY + 25, paint);
		canvas.drawText("11:30", drawWidth - paint.measureText("11:30") / 2
				- 6 * getLongitudeSpacing() - 7, bottomY + 25, paint);
		canvas.drawText("14:15", drawWidth - paint.measureText("14:15") / 2
				- 5 * getLongitudeSpacing() - 7, bottomY + 25, paint);
		canvas.drawText("17:00", drawWidth - paint.measureText("17:00") / 2
				- 4 * getLongitudeSpacing() - 7, bottomY + 25, paint);
		canvas.drawText("19:45", drawWidth - paint.measureText("19:45") / 2
				- 3 * getLongitudeSpacing() - 7, bottomY + 25, paint);
		canvas.drawText("22:30", drawWidth - paint.measureText("22:30") / 2
				- 2 * getLongitudeSpacing() - 7, bottomY + 25, paint);
		canvas.drawText("01:15", drawWidth - paint.measureText("01:15") / 2
				- getLongitudeSpacing() - 7, bottomY + 25, paint);
		canvas.drawText("04:00", drawWidth - 2 - 62.5f, bottomY + 25,
				paint);

	}

	/**
	 * @param canvas
	 *            绘制【价格】线图
	 */
	private void drawPriceLine(Canvas canvas) {
		// 第一个数据点的时间偏移
		xOffset = DateUtil.minutesSince6am(
				dataList.get(0).quotetime)
				* xScale;

		Paint paint = new Paint();
		paint.setStrokeWidth(3);
		paint.setAntiAlias(false);

		KDataBody bodyBefore = null;
		// Point i is placed at minute i + nextMinute after xOffset, and nextMinute adds each gap
		// beyond one minute. If minutesBetween returns 1 and then 4, three points fall at minutes
		// 1, 2 and 6.
		long nextMinute = 1l;
		float nowY;
		for (int i = 0; i < dataList.size(); i++) {
			KDataBody body = dataList.get(i);

			// 高度
			nowY = bottomY - (body.lastclose - minPrice) * yScale;
			// The first point only sets lastX and lastY; each later point draws a segment from the
			// previous one.
			if (i != 0) {
				// 累加相邻两点之间缺失的分钟数
				nextMinute += DateUtil.minutesBetween(bodyBefore.quotetime,
						body.quotetime) - 1;

				paint.setColor(getContext().getResources().getColor(R.color.fenshi_line)); // 线色
				canvas.drawLine(lastX, lastY, xScale * (i + nextMinute) + xOffset, nowY,
						paint);
			}

			lastX = xScale * (i + nextMinute) + xOffset;
			lastY = nowY;
			bodyBefore = body;
		}// for
	}

	/**
	 * 添加一条分时线
	 * 
	 * @param data
	 */
	public void addData(KDataBody data) {
		// Appends to the same list object that setData stored, then recomputes the price range
		// against the unchanged reference price.
		if (dataList != null) {
			dataList.add(data);
			setData(dataList, referencePrice);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Presses are consumed only when details are enabled and x lies inside the 2 px side
			// margins; otherwise false is returned.
			if (detailEnabled) {
				touchX = ev.getX();
				if (touchX < 2 || touchX > getWidth() - 2)
					return false;
				touching = true;
				postInvalidate();
				break;
			}
			return false;
		// UP falls through to CANCEL and OUTSIDE; all three clear touching without requesting a
		// redraw.
		case MotionEvent.ACTION_UP:
			touching = false;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			touching = false;
		}
		return true;
	}

	/**
	 * 设置数据
	 * 
	 * @param dataList
	 */
	public void setData(List<KDataBody> dataList, float nowprice) {
		// A null or empty list is ignored, so the previous data and range stay in place.
		if (dataList == null || dataList.size() == 0)
			return;

		this.referencePrice = nowprice;
		this.basePrice = nowprice;

		this.dataList = dataList;

		// 计算最小值和最大值，取与当前价差值较大者
		float minValue = dataList.get(0).lastclose;
		float maxValue = dataList.get(0).lastclose;
		for (int i = 1; i < dataList.size(); i++) {
			KDataBody body = dataList.get(i);
			if (minValue > body.lastclose) {
				minValue = body.lastclose;
			}
			if (maxValue < body.lastclose) {
				maxValue = body.lastclose;
			}
		}
		// The half-range is the larger distance from nowprice. For example, nowprice 100, low 98
		// and high 103 give 97 to 103 with a step of 1. When every price equals nowprice, the
		// range and step are 0.
		float lowDeviation = Math.abs(minValue - nowprice);
		float highDeviation = Math.abs(maxValue - nowprice);
		if (lowDeviation > highDeviation)
			priceStep = lowDeviation;
		else
			priceStep = highDeviation;

		// 最小价格
		minPrice = nowprice - priceStep;

		// 最大价格
		maxPrice = nowprice + priceStep;

		// 每个刻度的价格间隔
		priceStep = (maxPrice - nowprice) / 3;

		// postInvalidate queues a redraw and may be called from a non-UI thread.
		this.postInvalidate();

	}

	/**
	 * Controls whether onTouchEvent records presses and draws the crosshair.
	 */
	public void setShowDetail(boolean enabled) {
		this.detailEnabled = enabled;
	}

	/**
	 * 清空布局控件
	 * 
	 * @param enabled
	 */
	public void setCleanView(boolean enabled) {
		// Takes effect at the next draw, because no invalidate is requested here.
		this.cleanView = enabled;
	}
}
