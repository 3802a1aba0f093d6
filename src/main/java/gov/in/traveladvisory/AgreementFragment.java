package gov.in.traveladvisory;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the agreement text with its links made clickable. Pressing the button stores the agreement
 * flag and swaps this fragment for the main one.
 */
public class AgreementFragment extends Fragment implements View.OnClickListener {

	private ViewGroup view;
	public Activity_Main activity;

	// References to sub-views.
	private Button agreementButton;

	private Context context;

	/**
	 * The cast assumes the host activity is always Activity_Main; any other host throws
	 * ClassCastException here.
	 */
	private void initFromActivity() {
		// Grab safe references from activity.
		this.activity = (Activity_Main) this.getActivity();
		this.context = activity.getApplicationContext();
	}

	private void setupViews() {
		// Set onClickListener (this class) and linkify text.
		agreementButton = (Button) view.findViewById(R.id.AgreementButton);
		agreementButton.setOnClickListener(this);

		TextView agreementBody = (TextView) view
				.findViewById(R.id.AgreementBody);
		int linkifyMask = Linkify.ALL;
		Linkify.addLinks(agreementBody, linkifyMask);
	}

	/**
	 * commit() writes synchronously, so the flag is stored before the fragment is removed.
	 */
	private void resetAgreement() {

		SharedPreferences data = context.getSharedPreferences("ITA_DATA_FILE",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();
		editor.putBoolean("ITA_USER_AGREE", false);
		editor.commit();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.AgreementButton: {
				
				// Update the stored agreement flag.
				resetAgreement();
				
				// Remove this view and start loading the main view.
				activity.removeAgreement();
				
				// Note: this code runs in the UI thread
				activity.addMainFragment();
				break;
			}
			default: {
				break;
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.d("AgreementFragment", "onCreateView");

		// attachToRoot is false because the framework attaches the returned view itself.
		view = (ViewGroup) inflater.inflate(R.layout.fragment_agreement,
				container, false);

		// Not retained, so a configuration change recreates the fragment and this method fetches
		// the activity and views again.
		setRetainInstance(false);

		// Initialize data.
		initFromActivity();

		// Setup Views.
		setupViews();

		// Return the fragment's root view.
		return view;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("AgreementFragment", "onDestroyView");
	}


}
