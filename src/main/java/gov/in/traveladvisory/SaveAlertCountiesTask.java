/*
 * Sends one analytics event as a JSON POST on whatever thread runs it, pairing the tracker's
 * device id with one value from the event array under a key chosen at construction. The
 * three-argument constructor fixes that key to the alert total, while subclasses pass their own
 * key through the four-argument one.
 */
package gov.in.traveladvisory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

class SaveAlertCountiesTask implements Runnable
{
	private final String url;
	private final String[] eventData;
	private final String eventKey;
	
	final AnalyticsTracker owner;
	
	// Called when new elements are instantiated: posts the alert total.
	SaveAlertCountiesTask(AnalyticsTracker trackerObj, String url, String[] eventInfo) {
		this(trackerObj, url, eventInfo, "totalAlerts");
	}
	
	SaveAlertCountiesTask(AnalyticsTracker trackerObj, String url, String[] eventInfo, String eventKey) {
		this.owner = trackerObj;
		this.url = url;
		this.eventData = eventInfo;
		this.eventKey = eventKey;
	}
	
	@Override
	public void run() 
	{
		HttpClient httpClient = new DefaultHttpClient();
		try { 
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			
			HttpPost request = new HttpPost(url);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("userDevice", owner.getDeviceUuid());
			// Only element 1 of the event array is sent, so the array needs at least two entries;
			// a shorter one throws inside the try and is only printed.
			jsonObj.put(eventKey, eventData[1]);
			
			StringEntity eventEntity = new StringEntity(jsonObj.toString());	
			eventEntity.setContentType(new BasicHeader("Content-Type", "application/json"));	
			request.setEntity(eventEntity);
			httpClient.execute(request);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
