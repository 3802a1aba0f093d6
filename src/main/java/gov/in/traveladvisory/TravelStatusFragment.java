/*
 * Shows the travel status panel and removes it through the activity when its close button is
 * tapped. onCreateView inflates the layout, reads the host Activity_Main and its application
 * context, then wires the close button and the action bar to this listener.
 */
package gov.in.traveladvisory;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class TravelStatusFragment extends Fragment implements View.OnClickListener {
    private ViewGroup rootView;
    public Activity_Main activity;
    private ImageButton closeButton;
    private Context context;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("TravelStatusFragment", "onDestroyView");
    }

    private void initContext() {
        // The host must be an Activity_Main, or the cast fails.
        activity = (Activity_Main) getActivity();
        context = activity.getApplicationContext();
    }

    private void bindViews() {
        // set the listener for the button
        closeButton = (ImageButton) rootView.findViewById(R.id.TravelStatus_CloseButton);
        closeButton.setOnClickListener(this);

        // disable clicks from going through to map underneath
        rootView.findViewById(R.id.TravelStatus_ActionBar).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The action bar is routed here too; its id has no case, so a tap on it does nothing.
        switch (v.getId()) {
            // Close Button Clicked: removes this fragment
            case R.id.TravelStatus_CloseButton:
                activity.removeHelperFragment("travelstatus");
                break;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.d("TravelStatusFragment", "onCreateView");
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_travelstatus, container, false);

        // initContext has to run before any click can arrive, since onClick uses activity to
        // remove the fragment.
        setRetainInstance(false);
        initContext();
        bindViews();
        return rootView;
    }
}
