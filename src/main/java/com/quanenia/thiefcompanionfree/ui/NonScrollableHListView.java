/*
 * A horizontal list that accepts no touch input: dispatchTouchEvent reports every event as handled
 * without passing it on. The list and its children therefore never react to touches, and its
 * content can only be changed from code.
 */
package com.quanenia.thiefcompanionfree.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonScrollableHListView extends TCHListView{ 
  public NonScrollableHListView(Context context, AttributeSet attrs, int defStyle) { 
     super(context, attrs, defStyle); 
} 

  public NonScrollableHListView (Context context, AttributeSet attrs) { 
      super(context, attrs); 
} 

  public NonScrollableHListView (Context context) { 
      super(context); 
} 
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
      // Consume every touch event so the list can't be scrolled
      return true; 
  }
}
