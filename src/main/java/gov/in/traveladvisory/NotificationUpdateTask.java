/*
 * Downloads travel data into the service's configJson, then checks county statuses; finally
 * releases the wake lock even on failure, so it must be held before run.
 */
package gov.in.traveladvisory;

class NotificationUpdateTask implements Runnable
{
	final ITA_SERVICE_NOTIFICATION _service;
	
	// Called when new elements are instantiated.
	NotificationUpdateTask(ITA_SERVICE_NOTIFICATION service) {
		this._service = service;
	}
	
	@Override 
	public void run() 
	{					
		try {
			_service.configJson = _service.downloadTravelData();
			_service.checkCountyStatuses();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			_service.wakeLock.release();
		}
	}	
}
