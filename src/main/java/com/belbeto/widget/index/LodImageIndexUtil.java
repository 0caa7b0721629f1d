/*
 * Draws the same dot-row page indicator as a custom View, but with icon_pointlight as the normal
 * dot and icon_lod_point as the selected one. Callers set the dot count with setTotal, which
 * resizes the layout params, then move the highlight with setSelectIndex, which invalidates so
 * onDraw repaints. onDraw records the canvas and real view size before drawPoints uses them.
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
public class LodImageIndexUtil extends View {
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

	/**
	 * Shared layout params starting at wrap-content width and 30 pixels high; init applies them
	 * and setTotal overwrites width and height on this same object.
	 */
	private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, 30);

	public LodImageIndexUtil(Context context) {
		super(context);
		paint = new Paint();
		this.context = context;
		init(context);
	}

	public LodImageIndexUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		this.context = context;
		init(context);
	}

	public void loadBitmaps(int selectedId, int normalId) {
		normalBitmap = BitmapFactory.decodeResource(context.getResources(),
				normalId);
		selectedBitmap = BitmapFactory.decodeResource(context.getResources(),
				selectedId);
		
	}

	private void init(Context context) {
		normalBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_pointlight);
		selectedBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_lod_point);
		selectedBitmap = scaleBitmap(selectedBitmap, pointSize, pointSize);
		normalBitmap =  scaleBitmap(normalBitmap, pointSize, pointSize);
		// The cell size used for x offsets and for the view height in setTotal is taken from the
		// scaled selected image.
		bitmapWidth = selectedBitmap.getWidth();
		bitmapHeight = selectedBitmap.getHeight();
	
		setLayoutParams(layoutParams);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.canvas = canvas;
		// Overwrites the sizes computed in setTotal with the laid-out size, so the vertical
		// centring follows the actual height.
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		drawPoints(selectIndex);
	}

	private void drawPoints(int index) {
		for (int i = 0; i < total; i++) {
			if (i == index) {
				// Selected and normal dots share the same x and y; only the image differs at
				// position index.
				canvas.drawBitmap(selectedBitmap,(bitmapWidth+spacing)* i,
						(viewHeight-pointSize)/2, paint);
			}else{
				canvas.drawBitmap(normalBitmap, (bitmapWidth+spacing)* i
					,(viewHeight-pointSize)/2, paint);
			}
		}

	}
	
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        
        float scaleWidth =  ((float)  width)/bmpWidth;
        float scaleHeight = ((float) height)/bmpHeight;
        
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The matrix maps the full source onto width by height, for example 60x60 to 20x20 with a
        // factor of one third on each axis.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
        return bitmap;
    }

	public void setTotal(int total) {
		this.total = total;
		viewWidth = bitmapWidth * total+(total-1)*spacing;
		viewHeight = bitmapHeight*2;
		layoutParams.width = viewWidth;
		layoutParams.height = viewHeight;
		setLayoutParams(layoutParams);
	}

	public int getTotal() {
		return total;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
		invalidate();
	}

	public int getSelectIndex() {
		return selectIndex;
	}
}
