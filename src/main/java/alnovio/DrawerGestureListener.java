/*
 * Drives a drawer group from gestures, both through LoyaltyDrawerViewGroup.setOpenOf. A single tap
 * toggles the group's open state and a fling sets it from the horizontal direction. Scrolls,
 * presses and long presses do nothing.
 */
package alnovio;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.telletia.infra.managers.loyalty.LoyaltyDrawerViewGroup;

public class DrawerGestureListener implements GestureDetector.OnGestureListener {
	final LoyaltyDrawerViewGroup group;
	
	private DrawerGestureListener(LoyaltyDrawerViewGroup group) {
		this.group = group;
	}

	public DrawerGestureListener(LoyaltyDrawerViewGroup group, DrawerClickListener clickListener) {
		this(group);
	}
	
		@Override
		public boolean onDown(MotionEvent e) {
			Logger.debug("LoyaltyDrawerViewGroup", "onDown()");
			// GestureDetector delivers the later tap and fling callbacks of a gesture only if
			// onDown returns true.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			Logger.debug("LoyaltyDrawerViewGroup", "onSingleTapUp()");
			LoyaltyDrawerViewGroup.setOpenOf(group, !group.open, true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Logger.debug("LoyaltyDrawerViewGroup", "onFling()");
			// A positive velocityX, a fling to the right, opens the drawer; any other fling,
			// including zero velocity, closes it.
			LoyaltyDrawerViewGroup.setOpenOf(group, velocityX > 0, true);
			return true;
		}
	}
