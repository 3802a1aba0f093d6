/*
 * Wraps map content so each touch is first offered to an info view drawn above the selected
 * marker, shifted into that view's coordinates; the map gets the touch only when the info view
 * does not consume it. Both setters must be called before any shifting happens.
 */
package gov.in.traveladvisory;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class Fragment_Maps_Wrapper_Layout extends RelativeLayout {

   private View infoView;
   
   private com.google.android.gms.maps.model.Marker marker; // marker currently selected
   private com.google.android.gms.maps.GoogleMap map;
   /**
    * Vertical gap in pixels between the marker point and the bottom of the info view.
    */
   private int yOffset;

   public void setMapWithOffset(com.google.android.gms.maps.GoogleMap map, int yOffset) {
      this.map = map;
      this.yOffset = yOffset;
   }

   public void setMarkerInfoView(com.google.android.gms.maps.model.Marker marker, View infoView) {
      this.marker = marker;
      this.infoView = infoView;
   }

   public Fragment_Maps_Wrapper_Layout(Context context) {
      super(context);
   }

   public Fragment_Maps_Wrapper_Layout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public Fragment_Maps_Wrapper_Layout(Context context, AttributeSet attrs,
     int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      boolean markerEvent = false;

      // Just to be sure that we have a marker
      if (marker != null && marker.e() && map != null
        && infoView != null) {
         Point markerPoint = map.d().a(marker.b());

         // The copy is shifted so the original keeps its coordinates for the map.
         MotionEvent copyEv = MotionEvent.obtain(event);
         // With the point at (300,500), a 200x100 view and yOffset 20, a touch at (250,400)
         // becomes (50,20), inside the view.
         copyEv.offsetLocation(
           -markerPoint.x + infoView.getWidth() / 2, 
           -markerPoint.y + infoView.getHeight() + yOffset);
         markerEvent = infoView.dispatchTouchEvent(copyEv);
      }
      
      // the map only receives the event when the info view did not consume it
      return (markerEvent || super.dispatchTouchEvent(event));
   }
}
