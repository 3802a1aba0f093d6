/*
 * Pairs an enabled flag, which the constructor sets to true, with an ITA_RECEIVER built on a new
 * Handler.
 */
package gov.in.traveladvisory;

import android.os.Handler;

public class ReceiverState
{
	public boolean enabled = false;
	
	public ITA_RECEIVER receiver = new ITA_RECEIVER(new Handler());
	
	public ReceiverState()
	{
		enabled = true;
	}
}
