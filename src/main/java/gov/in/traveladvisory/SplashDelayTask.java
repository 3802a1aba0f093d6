/*
 * A Runnable that waits 700 milliseconds and then posts a SplashHideTask to the activity's UI
 * thread. If the sleep is interrupted, nothing is posted.
 */
package gov.in.traveladvisory;

class SplashDelayTask implements Runnable
{
	final Activity_Main activity;
	
	// Called when new elements are instantiated.
	SplashDelayTask(Activity_Main currentMainActivity) {
		this.activity = currentMainActivity;
	}
	
	@Override 
	public void run() 
	{						
        try{
			Thread.sleep(700);
			activity.runOnUiThread(new SplashHideTask(this));
		} catch (InterruptedException e) {}	
	}	
}
