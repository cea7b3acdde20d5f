/*
 * Sends the app version, contact email, stored location, current city and device id to a settings
 * web service, then acts on the reply. The static sync entry point builds one instance on the
 * first call and refreshes it on later calls; each refresh reads the app version and runs the
 * request through ApiTaskRunner, which calls back onResult. The reply handler stores version and
 * sync settings in shared preferences, broadcasts update_dialog for a mandatory or optional
 * update, and, when no mandatory update applies, starts the offline service to fetch city files if
 * the metadata version changed, then sends an add-agencies action.
 */
package com.lanneno.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.lanneno.model.DBSettingsBody;
import com.lanneno.model.DBSettingsCity;
import com.lanneno.model.InviteAndEarn;
import com.lanneno.model.Setting;
import com.lanneno.model.SyncDBSettingResponse;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.DbSettingsWs;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Syncs and checks for updates of Offline DB
 * 
 */
public class DbSettingsSyncManager implements ApiTaskRunner.TaskListener {

	/**
	 * Keeps the context from the first sync call; later calls reuse it and ignore the context they
	 * pass.
	 */
	private static DbSettingsSyncManager instance;

	private Context context;

	private String appVersionName;
	private int appVersionCode;
	/**
	 * Created lazily by sendFtpAction and reused for every offline service start;
	 * downloadCityFiles depends on sendFtpAction having created it first.
	 */
	private Intent ftpIntent;
	/**
	 * Sent as the offset extra for each city file; nothing here changes it from 0.
	 */
	private long fileOffset = 0;
	/**
	 * Set only when the server's METADATAVERSION differs from the stored one, then sent as the
	 * version extra for each city file.
	 */
	private int metaDataVersion;

	private DbSettingsSyncManager(Context context) {
		this.context = context;
		refreshSettings();
	}

	/**
	 * The version must be read first because buildSettingsBody sends appVersionName.
	 */
	private void refreshSettings() {
		fetchAppVersion();
		syncDbSettings(context);
	}
	
	/**
	 * The first call builds the instance, whose constructor runs the refresh; later calls rerun
	 * the refresh on the existing instance.
	 */
	public static void sync(Context context){
		if(instance == null){
			instance = new DbSettingsSyncManager(context);
		}else{
			instance.refreshSettings();
		}
	}

	@SuppressWarnings("deprecation")
	private void fetchAppVersion() {
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		appVersionName = pInfo.versionName;
		appVersionCode = pInfo.versionCode;
	}

	private void syncDbSettings(Context context) {
		Log.d("OFFLINE", "syncDBSettings");
		// ApiTaskRunner runs the web task and reports back through the TaskListener methods,
		// ending in onResult.
		ApiTaskRunner runner = new ApiTaskRunner(this);
		runner.execute(new DbSettingsWs(context,
				buildSettingsBody(context, appVersionName)));
	}

	private DBSettingsBody buildSettingsBody(Context context, String appversion) {
		DBSettingsBody settings = new DBSettingsBody();
		settings.setAppversion(appversion);
		String contactemail = TransUtils.getContactEmail(context);
		settings.setContactemail(contactemail);
		String currentCity = SharedPreferenceConnector.readString(context,
				"currentCityName", null);
		String currentCityId =  SharedPreferenceConnector.readString(context,
				"currentCityId", "0");
		DBSettingsCity currentCityObj ;
		
		// Stored as "lat,lon" by LocationFetcher, e.g. "19.07,72.87" gives lat 19.07 and lon
		// 72.87.
		String latlon = SharedPreferenceConnector.readString(context, "lastKnownLocation", null);
		if (!Utils.isNullOrEmpty(latlon)) {
			String [] splitStr = latlon.split(",");
			double lat = Double.parseDouble(splitStr[0]) ;
			double lon = Double.parseDouble(splitStr[1]) ;
			settings.setLat(lat);
			settings.setLon(lon);		
		} else {
			// With no stored location both coordinates are sent as -9.
			settings.setLat(-9);
			settings.setLon(-9);
		}
		// The id defaults to "0", so a stored name with no stored id is sent with id 0; with no
		// name, buildCurrentCity sends id -9.
		currentCityObj = buildCurrentCity(context, currentCity, Integer.parseInt(currentCityId));
		settings.setCurrentcity(currentCityObj);
		// The same city object is sent as both the current and the home city.
		settings.setHomecity(currentCityObj);
		String deviceId = Utility.getDeviceId(context) ;
		settings.setImeiNumber(deviceId);
		return settings;
	}

	/**
	 * On the first call the created and updated preference times are both set to now; later calls
	 * read them back, and nothing here writes them again.
	 */
	private DBSettingsCity buildCurrentCity(Context context, String currentCity, int currentCityId) {
		DBSettingsCity city = new DBSettingsCity();
		if (!Utils.isNullOrEmpty(currentCity))
		{
			city.setId(currentCityId);
			city.setValue(currentCity);
		} else {
			city.setId(-9);
			city.setValue("-9");
		}
		if (SharedPreferenceConnector.readLong(context,
				"currentCityCreatedTime",
				0) == 0) {
			Calendar c = Calendar.getInstance();
			SharedPreferenceConnector.writeLong(context,
					"currentCityCreatedTime",
					c.getTimeInMillis());
			SharedPreferenceConnector.writeLong(
							context,
							"currentCityUpdatedTime",
							c.getTimeInMillis());
			city.setUpdated(c.getTimeInMillis());
			city.setCreated(c.getTimeInMillis());
		} else {
			long created = SharedPreferenceConnector.readLong(
					context,
					"currentCityCreatedTime",
					0);
			long updated = SharedPreferenceConnector.readLong(
					context,
					"currentCityUpdatedTime",
					0);
			city.setUpdated(updated);
			city.setCreated(created);
		}
		return city;
	}

	@Override
	public void onTaskStarted() {

	}

	@Override
	public void onResult(ApiTask result) {
		handleSyncResponse(result);
	}

	@Override
	public void onProgress(ApiTask progress) {

	}

	private void handleSyncResponse(ApiTask result) {
		DbSettingsWs settingsWs = (DbSettingsWs) result;
		boolean metaUpdate = false;
		boolean hasUpdate = false;
		if (settingsWs.getResultCode() == ApiTask.ResultCode.SUCCESS) {
			SyncDBSettingResponse response = settingsWs.getSettingsResponse();
			InviteAndEarn invite = response.getInviteAndEarn() ;
			if(invite != null && invite.isPhoneVerified())
			{
			}	
			// Only the four known keys are acted on; any other setting name is ignored.
			for (Setting setting : response.getSettings()) {
				if (setting.getSetting().equals("MINVERSION")) {
					SharedPreferenceConnector.writeString(context, "MINVERSION", setting.getValue());
				} else if (setting.getSetting().equals("LATESTVERSION")) {
					SharedPreferenceConnector.writeString(context, "LATESTVERSION", setting.getValue());
				} else if (setting.getSetting().equals("DBSYNDATE")) {
					SharedPreferenceConnector.writeString(context, "DBSYNDATE", setting.getValue());
				} else if (setting.getSetting().equals("METADATAVERSION")) {
					// Compared as strings: a stored "12" against a server "13" sets metaUpdate and
					// metaDataVersion to 13, and a server value equal to the stored one changes
					// nothing.
					String oldVersion = SharedPreferenceConnector.readString(context, "METADATAVERSION", "0");
					if (oldVersion.equals(setting.getValue())) {
						// old version
					} else {
						// new version
						metaUpdate = true;
						metaDataVersion = Integer.parseInt(setting.getValue());
					}
				}
			}
			// Both comparisons read back the values just stored. A negative result for (app,
			// MINVERSION) takes the mandatory path; otherwise a positive result for
			// (LATESTVERSION, app) takes the optional path unless dontShowHopOnDialog is true.
			int isUpdateAvailable = TransUtils
					.compareVersions(

							appVersionName,
							SharedPreferenceConnector.readString(context,
									"MINVERSION",
									"")),
							isUpdateOptional = TransUtils.compareVersions(
									
							SharedPreferenceConnector.readString(context,
									"LATESTVERSION",
									""), appVersionName);
			
			
			if (isUpdateAvailable < 0) {
				hasUpdate = true;
				// mandatory update
				showMandatoryUpdateDialog();
			} else if (isUpdateOptional > 0) {
				if(isUpdateAvailable >= 0 && !SharedPreferenceConnector.readBoolean(context, "dontShowHopOnDialog", false)){
					// optional update
					showOptionalUpdateDialog();
				}
				
			}		
			
			TRFLog.d("LOC", "Download meta " + metaUpdate) ;
			TRFLog.d("LOC", "isMandatory " + hasUpdate) ;
			// A mandatory update skips both the city file download and the agencies action.
			if(!hasUpdate) { 
				if (metaUpdate) {
					downloadCityFiles();
				}			
				// Sent after downloadCityFiles, so the agencies action reaches the offline service
				// after the download actions.
				sendFtpAction("FTP_ADD_AGENCIES");
			}
		}
	}

	private void showOptionalUpdateDialog() {
		
		// Receivers tell the two dialogs apart by the isOptional extra: 1 here, 2 on the mandatory
		// path.
		Intent i = new Intent("update_dialog");
		
		i.putExtra("isOptional", 1);
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
		
	}

	private void showMandatoryUpdateDialog() {
		Intent i = new Intent("update_dialog");
		i.putExtra("isOptional", 2);
		LocalBroadcastManager.getInstance(context).sendBroadcast(i);
		
	}

	
	/**
	 * Sends FTP_START first, which also creates ftpIntent, then one FTP_ADD_CITY start per splash
	 * entry, reusing the same intent with replaced extras. The extras are removed before
	 * FTP_DOWNLOAD so that start carries none.
	 */
	private void downloadCityFiles() {
		Log.d("OFFLINE", "Register cityFileDownLoadListener");
		sendFtpAction("FTP_START");
		ArrayList<String> splashData = TransUtils.getSplashDataList(context);
		for (String fileData : splashData) {
			// Each entry is "from,to", e.g. "a.zip,b/a.zip" gives fromFile a.zip and toFile
			// b/a.zip.
			String[] filePath = fileData.split(",");
			ftpIntent.putExtra("fromFile", filePath[0]);
			ftpIntent.putExtra("toFile", filePath[1]);
			ftpIntent.putExtra("offset", fileOffset);
			ftpIntent.putExtra("version", metaDataVersion);
			context.startService(ftpIntent
					.setAction("FTP_ADD_CITY"));
		}
		ftpIntent.removeExtra("fromFile");
		ftpIntent.removeExtra("toFile");
		ftpIntent.removeExtra("offset");
		ftpIntent.removeExtra("version");
		ftpIntent.setAction("FTP_DOWNLOAD");
		context.startService(ftpIntent);
	}

	/**
	 * Ensures the routes directory exists before every action sent to the offline service.
	 */
	private void sendFtpAction(String action) {
		TransUtils.createRoutesDir(context);
		
		if (ftpIntent == null) {
			ftpIntent = new Intent(context, OfflineServiceV2.class);
		}
		ftpIntent.setAction(action);
		context.startService(ftpIntent);
	}
}
