package gov.in.traveladvisory;

// Posts a crash log the way SaveAlertCountiesTask posts an alert total.
class CrashReportTask extends SaveAlertCountiesTask
{
	CrashReportTask(AnalyticsTracker trackerObj, String url, String[] crashInfo) {
		super(trackerObj, url, crashInfo, "crashLog");
	}
}
