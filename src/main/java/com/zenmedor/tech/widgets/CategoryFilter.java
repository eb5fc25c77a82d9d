/*
 * Horizontal strip of feed category titles that the user can tap or swipe through. init must run
 * once the app's feed list is loaded and before any touch arrives; it builds one white TextView
 * per feed inside a single horizontal LinearLayout and highlights the first. Taps recolor the
 * strip and report the chosen title to the listener, scrollToElement centers and highlights a
 * title from code, and flings move the scroll position in steps of the view's width.
 */
package com.zenmedor.tech.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmedor.tech.R;
import com.zenmedor.tech.TechApp;
import com.zenmedor.tech.TechAppException;
import com.zenmedor.tech.rss.FeedItem;

public class CategoryFilter extends HorizontalScrollView {

    public static final int SWIPE_MIN_DISTANCE = 5;
    public static final int SWIPE_THRESHOLD_VELOCITY = 300;

    /**
     * Step index the fling handler last scrolled to; taps and scrollToElement leave it unchanged.
     */
    private int activeFeature = 0;
    private GestureDetector gestureDetector;
    /**
     * One title view per feed, in feed order.
     */
    private TextView[] elements;
    private OnFilterChangedListener listener;
    
    public CategoryFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
    	
    	elements = new TextView[TechApp.getInstance().getFeeds().size()];
    	
    	// With no feeds there is nothing to highlight at index 0, so init fails with
    	// TechAppException.
    	if(elements.length == 0) {
    		throw new TechAppException("Article category filter failed to initialize");
    	}
    	
    	setHorizontalScrollBarEnabled(false);
    	setHorizontalFadingEdgeEnabled(true);
    	setFadingEdgeLength(100);
    	
        LinearLayout internalWrapper = new LinearLayout(getContext());
        internalWrapper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        internalWrapper.setOrientation(LinearLayout.HORIZONTAL);
        internalWrapper.setBackgroundResource(R.drawable.category_meniu_bg);
        addView(internalWrapper);
        
        int i=0;
        for (final FeedItem item : TechApp.getInstance().getFeeds()) {
            final TextView tv = new TextView(getContext());
            tv.setText(item.getTitle());
            tv.setPadding(20, 20, 20, 20);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// All titles go white first so only the tapped one ends up blue.
					for(TextView view : elements) {
						view.setTextColor(Color.WHITE);
					}
					// Requires setListener to have been called before the first tap.
					listener.onChange(item.getTitle());
					tv.setTextColor(getResources().getColor(R.color.time_blue));
				}
			});
            internalWrapper.addView(tv);
            
            elements[i++] = tv;
        }
        
        elements[0].setTextColor(getResources().getColor(R.color.time_blue));
        
        setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// When the detector does not consume the event, returning false lets the scroll
				// view handle the touch itself.
				return gestureDetector.onTouchEvent(event);
			}
		});
        gestureDetector = new GestureDetector(new CategoryGestureDetector());
    }

    public void scrollToElement(final String element) {
    	// Posted so the loop runs after layout, when each title's edges and the view width are
    	// known.
    	post(new Runnable() {
			@Override
			public void run() {
				for(TextView el : elements) {
					if(el.getText().equals(element)) {
						// center the matching element in the visible area
						int scrollX = ((el.getLeft() + el.getRight())/2) - (getWidth()/2); 
						// Example: a title spanning 300 to 500 in a 480-wide view gives scrollX
						// 400 - 240 = 160, putting its middle at the view's middle.
						smoothScrollTo(scrollX, 0);
						el.setTextColor(getResources().getColor(R.color.time_blue));
						continue;
					}
					
					// Every other title is reset to white.
					el.setTextColor(Color.WHITE);
				}
			}
    	});
    }
    
    public void setListener(final OnFilterChangedListener listener) {
    	this.listener = listener; 
    }
    
    private class CategoryGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                if (e1 == null || e2 == null) return false;
                // A right-to-left swipe of more than 5 px at over 300 px/s advances one step,
                // clamped to the last index; with width 480 and step 2 it scrolls to x = 960.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    int featureWidth = getMeasuredWidth();
                    activeFeature = (activeFeature < (elements.length - 1)) ? activeFeature + 1:elements.length - 1;
                    smoothScrollTo(activeFeature * featureWidth, 0);
                    return true;
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    int featureWidth = getMeasuredWidth();
                    // The opposite swipe steps back, clamped to 0.
                    activeFeature = (activeFeature > 0)? activeFeature - 1:0;
                    smoothScrollTo(activeFeature * featureWidth, 0);
                    return true;
                }
            } catch (Exception e) {
                // Errors are logged and the fling is reported as not handled.
                Log.e("Fling", "There was an error processing the Fling event: " + e.getMessage(), e);
	        }
	        return false;
	    }
	}
}
