/*
 * Extends the Maps MapFragment so that its view sits inside a TouchInterceptLayout, which is given
 * this fragment and the host activity. onCreateView returns the wrapper as the fragment's root.
 * getView, however, returns the inner map view.
 */
package gov.in.traveladvisory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapFragment;

public class Fragment_Maps_TouchSupport extends MapFragment {
   public View wrappedView;
   Activity_Main mainActivity;
   float downX;
   float moveX;
   float upX;
   float distanceX;
   float downY;
   float moveY;
   float upY;
   float distanceY;
   final int touchSlop = 30;
   boolean touchEnabled = true;
   public Fragment_Maps_TouchSupport() {
      super();
   }
   
   /**
    * Returns the map's own view rather than the touch wrapper that onCreateView hands to the
    * framework.
    */
   @Override
   public View getView() {
      return wrappedView;
   }
   
   public TouchInterceptLayout touchLayout;
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
     Bundle savedInstanceState) {
      wrappedView = super.onCreateView(inflater, container, savedInstanceState);
      
      touchLayout = new TouchInterceptLayout(this, getActivity());
      touchLayout.addView(wrappedView);
      // The cast requires the host activity to be Activity_Main; any other host throws
      // ClassCastException here.
      mainActivity = (Activity_Main) getActivity();
      return touchLayout;
   }
}
