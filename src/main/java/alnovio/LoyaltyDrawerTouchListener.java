/*
 * Forwards every touch on the view it is attached to into the loyalty drawer's gesture detector.
 * The detector's result decides whether the touch is consumed.
 */
package alnovio;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.telletia.infra.managers.loyalty.LoyaltyDrawerViewGroup;

public class LoyaltyDrawerTouchListener implements OnTouchListener
{
      final LoyaltyDrawerViewGroup drawer;
      
      private LoyaltyDrawerTouchListener(LoyaltyDrawerViewGroup argDrawer)
      {
            drawer = argDrawer;
      }
      
      /**
       * Only this constructor is public, and it needs a LoyaltyDrawerConstructorTag instance, so
       * creating the listener requires access to that tag type.
       */
      public LoyaltyDrawerTouchListener(LoyaltyDrawerViewGroup argDrawer, LoyaltyDrawerConstructorTag tag)
      {
            this(argDrawer);
      }
      
      @Override
      public boolean onTouch(View v, MotionEvent event)
      {
            return LoyaltyDrawerViewGroup.getGestureDetector(drawer).onTouchEvent(event);
      }
}
