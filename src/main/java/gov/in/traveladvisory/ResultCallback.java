package gov.in.traveladvisory;

import android.os.Bundle;

/*
 * Receives a result code together with its data bundle.
 */
public interface ResultCallback
{
		void onReceiveResult(int resultCode, Bundle resultData);	
}
