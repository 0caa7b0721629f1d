/*
 * Vertical LinearLayout that animates its own scroll offset with a Scroller whose overshoot
 * interpolator runs slightly past the target before settling. Calls to smoothScrollTo or
 * animateScrollBy start the Scroller, computeScroll applies each frame with scrollTo, and every
 * resulting scroll change is forwarded to an optional listener.
 */
package com.belbeto.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class OverScrollWrapLayout extends LinearLayout{
	
	public interface OverScrollListener{
		public void onScrolled(int l, int t, int oldl, int oldt);
	}
	
	private static final float overshootTension = 0.75f;
    private Scroller scroller;
    private OverScrollListener overScrollListener;
    
    public OverScrollWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(getContext(), new OvershootInterpolator(overshootTension));
    }

    public OverScrollWrapLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(getContext(), new OvershootInterpolator(overshootTension));
    }
    
    public void setOverScrollListener(OverScrollListener listener){
    	overScrollListener = listener;
    }

    public void smoothScrollTo(int dx, int dy) {
        // Measures from the Scroller's final position, not the current scroll, so a call made
        // mid-animation aims from the previous target; final Y of -100 and target 0 give dy = 100.
        animateScrollBy(dx - scroller.getFinalX(), dy - scroller.getFinalY());
    }

    public void animateScrollBy(int dx, int dy) {
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame while the Scroller is running applies its position and posts another redraw,
        // until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }
    
    public final void resetScroll() {
        smoothScrollTo(0, 0);
    }
    
    public final int getScrollerCurrY(){
    	// During animation this can differ from getScrollY, which is updated only in
    	// computeScroll.
    	return scroller.getCurrY();
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	super.onScrollChanged(l, t, oldl, oldt);
    	if(overScrollListener != null){
    		overScrollListener.onScrolled(l, t, oldl, oldt);
    	}
    }
    
}
