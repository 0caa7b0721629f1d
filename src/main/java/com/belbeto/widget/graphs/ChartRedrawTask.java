/*
 * Runnable that marks the chart for a redraw only when no gesture is active on it.
 */
package com.belbeto.widget.graphs;

class ChartRedrawTask implements Runnable {
	final KChartsView chart;

	ChartRedrawTask(KChartsView chartsView) {
		this.chart = chartsView;
	}

	@Override
	public void run() {
		if (!chart.gestureActive) {
			// 手势操作完成后，进行重绘
			chart.redrawPending = true;
		}

	}// run
}
