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
			support.startX = ev.getX();
			support.deltaX = ev.getY();
			Log.d("Maps_TouchSupport", "down");
			support.touchEnabled = true;
			support.mainActivity.dragging = true;
			break;
       
        case MotionEvent.ACTION_MOVE :
			support.startY = ev.getX();
			support.lastY = support.startX-support.startY;
			support.deltaY = ev.getY();
			support.velocityY = support.deltaX-support.deltaY;
            if (Math.abs(support.lastY) > 30 || Math.abs(support.velocityY) > 30) {
				support.touchEnabled = false;
			}
			break;
       
	    case MotionEvent.ACTION_UP :
			support.lastX = ev.getX();
			support.lastY = support.startX-support.lastX;
			support.velocityX = ev.getY();
			support.velocityY = support.deltaX-support.velocityX;
			Log.d("Maps_TouchSupport", "up");
			support.mainActivity.dragging = false;
            if (Math.abs(support.lastY )<= 30 && Math.abs(support.velocityY )<= 30)	{
                if (support.touchEnabled)
					support.mainActivity.mainFragment.onSpotClicked(support.lastX, support.velocityX);
			}				break;
       
        }
        return super.dispatchTouchEvent(ev);
    }
}
