/*
 * Background service that replays queued network work stored in two local tables until both are
 * empty. Each start launches at most one worker thread. On every pass the worker re-reads both
 * tables, resends failed requests and deletes them on success, then sends the rows that share the
 * first pending report's key, in list order. Row state moves from NEW to RUNNING to FINISHED, and
 * an empty reply puts a row back to NEW and pauses the worker for ten seconds. The service stops
 * itself when the loop ends or an exception escapes.
 */
package com.garrerel.manager.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.garrerel.db.NetworkOperationFailureTable;
import com.garrerel.db.NetworkOperationFailureTableObject;
import com.garrerel.db.PostReportBackgroundServiceTable;
import com.garrerel.db.PostReportBackgroundServiceTableObject;
import com.garrerel.internal.TRFLog;
import com.garrerel.manager.common.parsers.CommonParserObj;
import com.garrerel.manager.common.parsers.UpdateUserAlertParser;
import com.garrerel.manager.common.parsers.UploadPicParser;
import com.garrerel.model.TrfLatLng;
import com.garrerel.utils.Utility;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SyncWebCallService extends Service implements Runnable {
	/**
	 * Volatile so that startThread and stopThread see the same reference; null means no worker is
	 * running.
	 */
	private volatile Thread runner;
	/**
	 * Pause in milliseconds after an empty reply or failed geocode: 10000 ms is ten seconds.
	 */
	private final int WAIT_TIME_AFTER_NETWORK_FAILURE = 10000;

	public SyncWebCallService() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		TRFLog.i("SyncWebCallService", "Service Started");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopThread();
		TRFLog.i("SyncWebCallService", "Service Stopped");

	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		TRFLog.i("SyncWebService", "OnStartCommand");
		startThread();
		// Not sticky: if the process is killed, the service is not recreated, and queued rows stay
		// in the tables until the next start.
		return START_NOT_STICKY;
	}

	/**
	 * If thread is not running Starts the thread
	 */
	private synchronized void startThread() {
		if (runner == null) {
			TRFLog.i("SyncWebService", "Starting thread");
			runner = new Thread(this);

			runner.start();
		}
	}

	/**
	 * If thread is running stops the thread
	 */
	private synchronized void stopThread() {
		if (runner != null) {
			TRFLog.i("SyncWebService", "Stopping thread");
			Thread moribund = runner;
			runner = null;
			// An interrupt during one of the worker's wait calls throws InterruptedException. The
			// catch in performPendingNetworkOperations logs it, and the finally block then calls
			// stopSelf.
			moribund.interrupt();
		}
	}

	@Override
	public void run() {
		performPendingNetworkOperations();

	}

	private void performPendingNetworkOperations() {
		NetworkOperationFailureTable dbHandler = new NetworkOperationFailureTable(
				this);
		PostReportBackgroundServiceTable imagesPostDbHandler = new PostReportBackgroundServiceTable(
				this);
		try {
			// Kept across passes. It holds the update id from the last type "2" post, "" when that
			// reply lacks UpdateId, or "-1" when the post failed; type "3" rows read it.
			String id = "";
			do {
				List<NetworkOperationFailureTableObject> pendingRequests = dbHandler
						.getAllRows();
				List<PostReportBackgroundServiceTableObject> pendingReports = imagesPostDbHandler
						.getAllRows();

				// One of two normal exits from the loop; the other is an empty report group below.
				if (pendingRequests.size() == 0 && pendingReports.size() == 0)
					break;

				for (NetworkOperationFailureTableObject request : pendingRequests) {
					String url = request.getServerUrl();

					String nvp = request.getParams();

					String reponseStr = null;

					// A request with no stored parameters goes through invokeWebserviceCall
					// instead of a form post. On failure it moves on to the next request rather
					// than leaving the loop.
					if (nvp.isEmpty()) {
						TRFWebServiceBase ws = new TRFWebServiceBase();
						request.setCurrentState("RUNNING");
						dbHandler.updateIntoTable(request);
						reponseStr = Utility.convertStreamToString(ws.invokeWebserviceCall(url));
						if (reponseStr == null || reponseStr.isEmpty()) {
							request.setCurrentState("NEW");
							dbHandler.updateIntoTable(request);
							synchronized (this) {
								wait(WAIT_TIME_AFTER_NETWORK_FAILURE);
							}
						} else {
							request.setCurrentState("FINISHED");
							dbHandler.updateIntoTable(request);
							dbHandler.deleteFromTable(request);

						}
						continue;
					}

					// Parameters are stored as one bracketed string. Dropping the first and last
					// characters and splitting on commas with surrounding spaces turns "{a=1,
					// b=2}" into "a=1" and "b=2".
					nvp = nvp.subSequence(1, nvp.length() - 1).toString();
					String[] temp = null;
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					String nameVal = "";
					ArrayList<String> nvpArray = new ArrayList<String>(
							Arrays.asList(nvp.split("\\s*,\\s*")));
					for (String str : nvpArray) {

						// A pair such as "b=" splits into a single part, so it is sent with an
						// empty value.
						if (str.split("=").length == 1) {
							temp = str.split("=");
							nameVal = "";
						} else {
							temp = str.split("=");

							nameVal = temp[1];
						}

						list.add(new BasicNameValuePair(temp[0], nameVal));

					}

					TRFWebServiceBase ws = new TRFWebServiceBase();
					request.setCurrentState("RUNNING");
					dbHandler.updateIntoTable(request);
					reponseStr = ws.postData(null, url, list);

					if (reponseStr == null || reponseStr.isEmpty()) {
						request.setCurrentState("NEW");
						dbHandler.updateIntoTable(request);
						synchronized (this) {
							wait(WAIT_TIME_AFTER_NETWORK_FAILURE);
						}
						// Leaves the remaining requests for the next pass; report rows are still
						// handled in this pass.
						break;
					} else {
						
						request.setCurrentState("FINISHED");
						dbHandler.updateIntoTable(request);
						dbHandler.deleteFromTable(request);
					}

				}

				// With no report rows, the pass starts over by re-reading both tables.
				if (pendingReports.size() == 0)
					continue;

				// Rows are grouped by the first pending row, so one group is processed per pass.
				List<PostReportBackgroundServiceTableObject> anUniqueReportIdList = imagesPostDbHandler
						.getAllDataForReportId(pendingReports.get(0));

				if (anUniqueReportIdList.size() == 0)
					break;

				String imageLinks = "";
				String reverseGeoCodedAddress = "";

				for (PostReportBackgroundServiceTableObject pendingReport : anUniqueReportIdList) {

					// Drop reports queued more than an hour ago
					long uniqueId = Long.valueOf(pendingReport.getUpdatedOn());
					if ((System.currentTimeMillis() - uniqueId) > 3600000L) {
						imagesPostDbHandler
								.deleteAllUniqueReportIdDataFromTable(pendingReport
										.getUpdatedOn());
						// updatedOn serves as the group key, so this deletes every row of the
						// report and abandons the rest of this list.
						break;
					}

					String url = pendingReport.getUrl();

					// A URL without "http" holds coordinates such as "12.9,77.6". The row only
					// reverse-geocodes them, and the address is reused by later strTextUpdate
					// parameters in this group. An empty URL is simply marked finished.
					if (!url.contains("http")) {
						if (!url.isEmpty()) {
							pendingReport.setCurrentState("RUNNING");
							imagesPostDbHandler.updateIntoTable(pendingReport);
							String[] latlngArray = url.split(",");
							TrfLatLng myLatLng = new TrfLatLng(Double
									.valueOf(latlngArray[0]), Double
									.valueOf(latlngArray[1]));

							reverseGeoCodedAddress = Utility
									.getAddressFromGeoCordinatesOverHttp(this,
											myLatLng, false);

							// A null address is treated like a network failure: the row goes back
							// to NEW, the worker pauses, and the group is retried on the next
							// pass.
							if (reverseGeoCodedAddress == null) {
								pendingReport.setCurrentState("NEW");
								imagesPostDbHandler
										.updateIntoTable(pendingReport);
								synchronized (this) {
									wait(WAIT_TIME_AFTER_NETWORK_FAILURE);
								}
								break;
							}
						}
						pendingReport.setCurrentState("FINISHED");
						imagesPostDbHandler.updateIntoTable(pendingReport);

						continue;

					}

					String param = pendingReport.getParams();

					param = param.subSequence(1, param.length() - 1).toString();
					String[] temp = null;
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					String nameVal = "";
					String name = "";
					ArrayList<String> nvpArray = new ArrayList<String>(
							Arrays.asList(param.split("\\s*,\\s*")));
					for (String str : nvpArray) {

						if (str.split("=").length == 1) {
							temp = str.split("=");
							name = temp[0];
							nameVal = "";
						} else

						{
							temp = str.split("=");
							name = temp[0];
							// Stored values cannot hold commas because of the split above, so they
							// carry "*^*" in their place, restored after URL-decoding.
							temp[1] = URLDecoder.decode(temp[1]);
							nameVal = temp[1].replace("*^*", ",");

						}

						// imageLinks collects the server ids of images uploaded earlier in this
						// group, each followed by a comma. For example, "11,12," with a value of
						// "a" gives "a,11,12".
						if (name.equals("strMediaLinks")) {
							String mediaLt = "";
							if (!imageLinks.isEmpty())
								mediaLt = imageLinks.substring(0,
										imageLinks.length() - 1);
							imageLinks = mediaLt;
							if (nameVal.isEmpty())
								nameVal = mediaLt;

							else if (!mediaLt.isEmpty())
								nameVal += "," + mediaLt;

						}
						
						if(name.equals("strProfilePicURL"))

						{
							// Appends "=50" to a profile picture URL only when it contains the
							// matched host.
							if ((!nameVal.isEmpty() && nameVal.contains("googleusercontent.com")))
								nameVal += "=50";
						}
						// The stored sBase64InputStream value is skipped; for type "1" rows, the
						// image text is added from the row itself below.
						if (!name.equals("sBase64InputStream")) {
							if (name.equals("strTextUpdate")) {
								// Keeps the text before the first "|" and puts the
								// reverse-geocoded address after it, so "Jam|old" with "MG Road"
								// gives "Jam|MG Road".
								if (!reverseGeoCodedAddress.isEmpty()) {
									String strTextArray[] = nameVal
											.split("\\|");
									if (strTextArray.length == 0)
										nameVal = "|" + reverseGeoCodedAddress;
									else

										nameVal = strTextArray[0] + "|"
												+ reverseGeoCodedAddress;

								}

							}
								list.add(new BasicNameValuePair(name, nameVal));
						}
					}

					if (pendingReport.getIsForImage().equals("1"))
						list.add(new BasicNameValuePair("sBase64InputStream",
								pendingReport.getImageBase64Text()));

					// Type "3" rows are never posted. If an earlier type "2" post left a usable
					// id, the value of the "message" parameter is broadcast with that id. The row
					// is deleted either way.
					if (pendingReport.getIsForImage().equals("3")) {
						String content = "";

						if (!id.isEmpty() && !id.equals("-1")) {

							for (NameValuePair nvp : list) {
								if (nvp.getName().equals("message"))
									content = nvp.getValue();

							}
							
							sendToFacebook(url,id,content);
						}
						imagesPostDbHandler.deleteFromTable(pendingReport);
						continue;

					}

					pendingReport.setCurrentState("RUNNING");
					imagesPostDbHandler.updateIntoTable(pendingReport);

					TRFWebServiceBase ws = new TRFWebServiceBase();

					String reponseStr = ws.postData(null, url,
							list);

					// An empty reply puts the row back to NEW and, after the pause, abandons this
					// group until the next pass.
					if (reponseStr == null || reponseStr.isEmpty()) {

						pendingReport.setCurrentState("NEW");
						imagesPostDbHandler.updateIntoTable(pendingReport);
						synchronized (this) {
							wait(WAIT_TIME_AFTER_NETWORK_FAILURE);
						}
						break;
					} else {
						if (pendingReport.getIsForImage().equals("1")) {
							CommonParserObj data = new UploadPicParser()
									.parseData(reponseStr);
							// On success, the returned id is stored on the row and queued in
							// imageLinks for a later strMediaLinks parameter. On failure, the row
							// keeps its RUNNING state.
							if (data.isSuccess()) {
								String returnedId = data.getInfoMesssage();

								pendingReport.setCurrentState("FINISHED");
								pendingReport.setServerImageId(returnedId);
								imagesPostDbHandler.updateIntoTable(pendingReport);

								imageLinks += returnedId + ",";
							}

						} else {

							// Without braces, this if governs the whole if-else below, so id
							// changes only for type "2" rows.
							if (pendingReport.getIsForImage().equals("2"))

							if (new UpdateUserAlertParser().parseData(reponseStr)
									.isSuccess())
							{
								JSONObject jsonResponse = new JSONObject(reponseStr);
								if (jsonResponse.has("UpdateId"))
								{
								id=jsonResponse.getString("UpdateId");
								}
								else
									id = "";
							}
							else 
								id = "-1";
							if (pendingReport.getIsForImage().equals("3")) {
							}

							// Any posted row that is not type "1" deletes every row of its group
							// from the table, whatever the parse result. Rows still in the
							// in-memory list are processed anyway.
							imagesPostDbHandler.deleteAllUniqueReportIdDataFromTable(pendingReport
								.getUpdatedOn());
						}

					}

				}

			} while (true);
		} catch (Exception e) {

			// Any exception ends the worker here, including the interrupt from stopThread and a
			// malformed coordinate or timestamp.
			TRFLog.e("SyncWebService", e);

		} finally {
			// Runs whether the loop ended normally or by exception, so the service stops once its
			// worker finishes.
			stopSelf();
		}

	}
	
	/**
	 * Only the update id and the message go into the local broadcast; url is not read.
	 */
	private void sendToFacebook(String url,String UpdateID,String message) {
		final Intent intent = new Intent("com.garrerel.sendFacebook");
		intent.putExtra("POST_ID", UpdateID);
		intent.putExtra("MESSAGE", message);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
