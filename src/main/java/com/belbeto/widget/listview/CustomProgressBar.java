/*
 * Draws progress as a ring arc centred in the view, with size, stroke width and colour read from
 * the CustomProgressBar styled attributes. setProgress stores the value and requests a redraw, and
 * onDraw turns progress over maxProgress into a sweep angle.
 */
package com.belbeto.widget.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telnorix.market.R;

public class CustomProgressBar extends View{

	private float arcSize;
	private float strokeWidth;
	private int color;
	
	private Paint paint;
	private float radius;
	private int maxProgress = 100;
	private int progress;
	private int centerX, centerY;

	public CustomProgressBar(Context context) {
		super(context);
		readAttributes(context, null);
	}
	
	public CustomProgressBar(Context context, AttributeSet attrs){
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs){
		// Attributes are read by position 0, 1 and 2, falling back to 80, 10 and white.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomProgressBar, 0, 0); 
		arcSize = typedArray.getDimension(0, 80);
		strokeWidth = typedArray.getDimension(1, 10);
		color = typedArray.getColor(2, Color.WHITE);
		
		// With the defaults the oval's half-size is 80 + 10 / 2 = 85.
		radius = arcSize + strokeWidth / 2;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		
		typedArray.recycle();
	}
	
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		centerX = this.getWidth() / 2;
		centerY = this.getHeight() / 2;
		
		if(progress > 0){
			RectF oval = new RectF();
			oval.left = centerX - radius;
			oval.top = centerY - radius;
			oval.right = centerX - radius + radius * 2;
			oval.bottom =centerY - radius + radius * 2;
			// Starts at -90 degrees, the top, and sweeps negatively, so counter-clockwise;
			// progress 25 of 100 gives a sweep of -90 degrees, a quarter ring.
			canvas.drawArc(oval, -90, - ((float)progress / maxProgress) * 360, false, paint);
		}
		
	}
	
	public void setProgress(int progress){
		this.progress = progress;
		// postInvalidate lets this be called from a non-UI thread.
		postInvalidate();
	}
	
	public int getProgress(){
		return progress;
	}
	
}
