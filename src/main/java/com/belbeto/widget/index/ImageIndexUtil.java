/*
 * Draws a row of indicator dots, showing the selected image at selectIndex and the normal image
 * everywhere else. init decodes both images and scales them to pointSize, setTotal sizes the view
 * to fit the dot count, and setSelectIndex forces a redraw. onDraw keeps its canvas in a field
 * that drawPoints reads, so drawPoints can only run inside onDraw.
 */
package com.belbeto.widget.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telnorix.market.R;

@SuppressLint("DrawAllocation")
public class ImageIndexUtil extends View {
	private int viewHeight, viewWidth;
	private int bitmapWidth, bitmapHeight;
	private int total;
	private int selectIndex = 0;
	private Bitmap normalBitmap, selectedBitmap;
	private Context context;
	private Canvas canvas;
	private final int spacing = 8;
	Paint paint;
	private static final int pointSize = 20;

	private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, 30);

	public ImageIndexUtil(Context context) {
		super(context);
		paint = new Paint();
		this.context = context;
		init(context);
	}

	public ImageIndexUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		this.context = context;
		init(context);
	}

	/**
	 * Decodes both images without scaling; bitmapWidth and bitmapHeight keep the values set in
	 * init.
	 */
	public void loadBitmaps(int selectedId, int normalId) {
		normalBitmap = BitmapFactory.decodeResource(context.getResources(),
				normalId);
		selectedBitmap = BitmapFactory.decodeResource(context.getResources(),
				selectedId);
	}

	private void init(Context context) {
		normalBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_point);
		selectedBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_pointlight);
		selectedBitmap = scaleBitmap(selectedBitmap, pointSize, pointSize);
		normalBitmap = scaleBitmap(normalBitmap, pointSize, pointSize);
		bitmapWidth = selectedBitmap.getWidth();
		bitmapHeight = selectedBitmap.getHeight();
		setLayoutParams(layoutParams);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.canvas = canvas;
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		drawPoints(selectIndex);
	}

	private void drawPoints(int index) {
		for (int i = 0; i < total; i++) {
			if (i == index) {
				// Dot i starts at x = (bitmapWidth + spacing) * i; with 20-pixel dots, i = 2 gives
				// 56, and a 40-pixel-tall view gives y = (40 - 20) / 2 = 10.
				canvas.drawBitmap(selectedBitmap, (bitmapWidth + spacing) * i,
						(viewHeight - pointSize) / 2, paint);
			} else {
				canvas.drawBitmap(normalBitmap, (bitmapWidth + spacing) * i, (viewHeight - pointSize) / 2,
						paint);
			}
		}

	}

	/**
	 * Builds a new bitmap stretched through a scale matrix with filtering; a 40x30 source sized to
	 * 20x20 gets factors 0.5 and about 0.667, so the aspect ratio is not kept.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();

		float scaleWidth = ((float) width) / bmpWidth;
		float scaleHeight = ((float) height) / bmpHeight;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix,
				true);
		return bitmap;
	}

	public void setTotal(int total) {
		this.total = total;
		// Width fits total dots and total - 1 gaps, so 5 dots of 20 pixels give 5*20 + 4*8 = 132;
		// height is two dot heights so each dot can be centred vertically.
		viewWidth = bitmapWidth * total + (total - 1) * spacing;
		viewHeight = bitmapHeight * 2;
		layoutParams.width = viewWidth;
		layoutParams.height = viewHeight;
		setLayoutParams(layoutParams);
	}

	public int getTotal() {
		return total;
	}

	public void setSelectIndex(int selectIndex) {
		// An index outside 0..total-1 leaves every dot in the normal image.
		this.selectIndex = selectIndex;
		invalidate();
	}

	public int getSelectIndex() {
		return selectIndex;
	}
}
