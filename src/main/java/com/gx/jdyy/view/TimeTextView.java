package com.gx.jdyy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts a number down by one each second, shows it in the text, and then shows a resend prompt
 * once it reaches zero.
 */
public class TimeTextView extends TextView implements Runnable {
	private int msec;
    
    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void beginRun(int msec){
    	this.msec = msec;
    	// Cancels any pending tick, so that calling this again does not run two countdowns.
    	removeCallbacks(this);
    	run();
    }
    
    public void run() {
    	setText(msec+"");
    	// Example: starting from 1, it shows "1", drops to 0 and posts again. The next tick shows
    	// "0", replaces it with the prompt, and stops.
    	boolean finished = msec <= 0;
    	computeTime();
    	if (!finished) {
    		postDelayed(this, 1000);
    	}
	}
       
    private void computeTime() {
       if(msec > 0){
    	   msec -= 1;
       }else{
    	   setText("重新发送");
       }
    }
}
