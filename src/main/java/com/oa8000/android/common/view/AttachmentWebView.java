/*
 * onTouchEvent follows each gesture across DOWN, MOVE, POINTER_DOWN and UP using instance fields,
 * and on UP decides whether to fire the TouchEvent callback. Every event is still passed to
 * WebView, so scrolling and zooming keep working.
 */
package com.oa8000.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that reports a single tap. It treats a second press within 300 ms, a move of more
 * than 10 px from the press, or a second finger as not a single tap.
 */
public class AttachmentWebView extends WebView {

	private TouchEvent touchEvent;
	private int mDownInScreenX;
	private int mDownInScreenY;
	/**
	 * Reset to true on each DOWN that is not within 300 ms of the previous DOWN; MOVE and
	 * POINTER_DOWN can only clear it.
	 */
	private boolean isSingleTap = true;
	/**
	 * Time in milliseconds of the previous DOWN, updated on every DOWN, so a quick third press is
	 * measured from the second one.
	 */
	private long last_time=0;
	
	public interface TouchEvent {
		public void exeSingleTouchEvent();
	}
	
	public AttachmentWebView(Context context) {
		super(context);
	}

	public AttachmentWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchEvent(TouchEvent touchEvent) {
		this.touchEvent = touchEvent;
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
      int currentX;
      int currentY;
      int disX;
      int disY;
      
      switch (ev.getActionMasked()) {
          case MotionEvent.ACTION_DOWN: {
        	  // Raw screen coordinates of the press, which later MOVE events are compared against.
        	  mDownInScreenX = (int) ev.getRawX(); 
              mDownInScreenY = (int) ev.getRawY();
              
			  long current_time = System.currentTimeMillis();
			  // Example: DOWNs at 1000 and 1250 ms differ by 250, so the second is not a single
			  // tap; a DOWN at 1300 differs by exactly 300, which is not below 300, so it counts.
			  if (current_time - last_time < 300) {
				  last_time = current_time;
				  isSingleTap = false;
				  break;
			  } else {
				  last_time = current_time;
				  isSingleTap = true;
			  }
			  break;
          }
          case MotionEvent.ACTION_MOVE: {
              	currentX = (int) ev.getRawX(); 
                currentY = (int) ev.getRawY();
                disX = currentX - mDownInScreenX;
	            disY = currentY - mDownInScreenY;
	            
	            // Each axis is checked separately: moving 11 px on either axis clears the tap,
	            // while 10 px on both axes keeps it.
	            if (Math.abs(disX) > 10 || Math.abs(disY) > 10) {
                    isSingleTap = false;
                }
                break;
          }
          case MotionEvent.ACTION_POINTER_DOWN: {
              // A second finger makes the gesture no single tap.
              isSingleTap = false;
              break;
          }
          case MotionEvent.ACTION_UP: {
        	  // The pointer count check also rejects an UP while more than one finger is still
        	  // counted.
        	  if (isSingleTap && ev.getPointerCount() == 1 && touchEvent != null) {
        		  touchEvent.exeSingleTouchEvent();
        	  }
        	  break;
          }
      }
      return super.onTouchEvent(ev);
    }
}
