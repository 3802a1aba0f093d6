/*
 * Watches every touch passing through this FrameLayout to tell a tap from a drag and report taps
 * to the main fragment. A down records the start point, sets touchEnabled and marks the activity
 * as dragging; a move clears touchEnabled once it leaves the touch-slop square, and an up clears
 * dragging and calls onSpotClicked only if the touch never left that square.
 */
package gov.in.traveladvisory;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchInterceptLayout extends FrameLayout {

    final Fragment_Maps_TouchSupport support;

    public TouchInterceptLayout(Fragment_Maps_TouchSupport support, Context context) {
        super(context);
        this.support = support;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN :
			support.downX = ev.getX();
			support.downY = ev.getY();
			Log.d("Maps_TouchSupport", "down");
			support.touchEnabled = true;
			support.mainActivity.dragging = true;
			break;
       
        case MotionEvent.ACTION_MOVE :
			support.moveX = ev.getX();
			support.distanceX = support.downX-support.moveX;
			support.moveY = ev.getY();
			support.distanceY = support.downY-support.moveY;
            // With touchSlop 8 and a down at (100,100), a move to (110,100) gives distanceX -10,
            // and 10 > 8 disables the tap until the next down.
            if (Math.abs(support.distanceX) > support.touchSlop || Math.abs(support.distanceY) > support.touchSlop) {
				support.touchEnabled = false;
			}
			break;
       
	    case MotionEvent.ACTION_UP :
			support.upX = ev.getX();
			support.distanceX = support.downX-support.upX;
			support.upY = ev.getY();
			support.distanceY = support.downY-support.upY;
			Log.d("Maps_TouchSupport", "up");
			support.mainActivity.dragging = false;
            if (Math.abs(support.distanceX )<= support.touchSlop && Math.abs(support.distanceY )<= support.touchSlop)	{
                if (support.touchEnabled)
					support.mainActivity.mainFragment.onSpotClicked(support.upX, support.upY);
			}				break;
       
        }
        // Events always go on to the normal dispatch, so the children still receive them.
        return super.dispatchTouchEvent(ev);
    }
}
