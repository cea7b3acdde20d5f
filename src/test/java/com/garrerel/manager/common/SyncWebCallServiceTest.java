/*
 * Checks SyncWebCallService, which drains two local queues. One holds reports and photos waiting
 * to be posted, the other holds timeline activities such as likes that failed earlier. Each test
 * inserts rows and starts the service through Robolectric, and the local MockWebServer answers its
 * posts. The test then checks the requests' paths and form bodies and which rows remain. A photo
 * row is uploaded before its report, so the image id from the upload answer can go into the
 * report's media links.
 */
package com.garrerel.manager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garrerel.db.NetworkOperationFailureTable;
import com.garrerel.db.NetworkOperationFailureTableObject;
import com.garrerel.db.PostReportBackgroundServiceTable;
import com.garrerel.db.PostReportBackgroundServiceTableObject;
import com.garrerel.manager.common.urlcreators.ComposeReportUrlCreator;
import com.garrerel.manager.common.urlcreators.URLCreator;
import com.garrerel.manager.common.urlcreators.UpdateTimelineActivitiesUrlCreator;
import com.garrerel.manager.common.urlcreators.UploadPicUrlCreator;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * Queued traffic reports, photos and likes are posted by SyncWebCallService to the server the
 * setting names (a local MockWebServer here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncWebCallServiceTest {

	private MockWebServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new MockWebServer();
		server.start();
		URLCreator.serverOverride = server.url("/").toString();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		URLCreator.serverOverride = null;
		server.shutdown();
	}

	/**
	 * Builds a queued row in state NEW with no server image id yet. The tests use "1" for a photo
	 * and "2" for a report, and updatedOn in milliseconds as a string, which the service compares
	 * against the current time.
	 */
	private static PostReportBackgroundServiceTableObject row(String url, String params, String type, String updatedOn, String base64) {
		PostReportBackgroundServiceTableObject row = new PostReportBackgroundServiceTableObject();
		row.setUrl(url);
		row.setParams(params);
		row.setIsForImage(type);
		row.setServerImageId("");
		row.setUpdatedOn(updatedOn);
		row.setCurrentState("NEW");
		row.setImageBase64Text(base64);
		return row;
	}

	/**
	 * Polls up to 200 times 50 ms, about 10 s, until the service has stopped itself, and returns
	 * quietly if it never does.
	 */
	private static void awaitEnd(SyncWebCallService service) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			org.robolectric.shadows.ShadowService shadow = org.robolectric.Shadows.shadowOf(service);
			if (shadow.isStoppedBySelf()) {
				return;
			}
			Thread.sleep(50);
		}
	}

	@Test
	public void queuedReportWithPhotoIsPostedWithTheUploadedImageIdThenDropped() throws Exception {
		// The answers are queued in call order: the upload's ImageId 77 first, then the report's
		// success.
		server.enqueue(new MockResponse().setBody("{\"Success\":true,\"ImageId\":\"77\"}"));
		server.enqueue(new MockResponse().setBody("{\"Success\":true,\"Message\":\"ok\",\"UpdateId\":\"501\"}"));

		PostReportBackgroundServiceTable table = new PostReportBackgroundServiceTable(app);
		String updatedOn = "" + System.currentTimeMillis();
		UploadPicUrlCreator upload = new UploadPicUrlCreator("/sdcard/REPORT_1.jpg", "QUJD", "19.1,72.8", "Asha");
		List<NameValuePair> photo = upload.setParams("/sdcard/REPORT_1.jpg", "QUJD", "19.1,72.8", "Asha");
		table.insertIntoTable(row(upload.getURL(), photo.toString(), "1", updatedOn, "QUJD"), false);
		ComposeReportUrlCreator compose = new ComposeReportUrlCreator();
		// The text contains "*^*", which the posted form carries as a comma: "Jam near*^* the
		// flyover|Andheri" is sent as "Jam near, the flyover|Andheri".
		List<NameValuePair> report = compose.setParams("Jam near*^* the flyover|Andheri", "Mumbai", "19.1", "72.8", "3", "", "", "Asha", "", "");
		table.insertIntoTable(row(compose.getURL(), report.toString(), "2", updatedOn, ""), false);

		ServiceController<SyncWebCallService> controller = Robolectric.buildService(SyncWebCallService.class);
		// create and startCommand run the service's start path; awaitEnd then waits for the queue
		// to be worked through and the service to stop.
		awaitEnd(controller.create().startCommand(0, 1).get());

		RecordedRequest uploadCall = server.takeRequest(5, TimeUnit.SECONDS);
		assertTrue(uploadCall.getPath().contains("UploadProfilePicture"));
		assertTrue(uploadCall.getBody().readUtf8().contains("sBase64InputStream=QUJD"));
		RecordedRequest reportCall = server.takeRequest(5, TimeUnit.SECONDS);
		assertTrue(reportCall.getPath().contains("UpdateUserAlert"));
		// The form body is URL encoded, so it is decoded before looking for field values.
		String form = java.net.URLDecoder.decode(reportCall.getBody().readUtf8(), "UTF-8");
		// The report's media link is the ImageId returned by the upload, which proves the upload
		// ran first and its answer was used.
		assertTrue(form, form.contains("strMediaLinks=77"));
		assertTrue(form, form.contains("strTextUpdate=Jam near, the flyover|Andheri"));
		// Both rows are removed once they are posted successfully.
		assertEquals(0, table.getAllRows().size());
	}

	@Test
	public void reportQueuedOverAnHourAgoIsDroppedUnsent() throws Exception {
		PostReportBackgroundServiceTable table = new PostReportBackgroundServiceTable(app);
		// Two hours before now, past the one-hour limit, so the row is expected to be deleted
		// without any request being made.
		String old = "" + (System.currentTimeMillis() - 2 * 3600000L);
		ComposeReportUrlCreator compose = new ComposeReportUrlCreator();
		List<NameValuePair> report = compose.setParams("Old jam", "Mumbai", "19.1", "72.8", "3", "", "", "Asha", "", "");
		table.insertIntoTable(row(compose.getURL(), report.toString(), "2", old, ""), false);

		awaitEnd(Robolectric.buildService(SyncWebCallService.class).create().startCommand(0, 1).get());

		assertEquals(0, server.getRequestCount());
		assertEquals(0, table.getAllRows().size());
	}

	@Test
	public void likeIsPostedWithTheNameAsTypedAndStaysQueuedWhenRefused() throws Exception {
		// A 500 answer is the refusal; the like must stay queued for a later try.
		server.enqueue(new MockResponse().setResponseCode(500));
		UpdateTimelineActivitiesUrlCreator like = new UpdateTimelineActivitiesUrlCreator();
		NetworkOperationFailureTableObject queued = new NetworkOperationFailureTableObject();
		queued.setServerUrl(like.getURL());
		// The username contains a space, and the decoded form must carry it exactly as typed and
		// ended by '&'.
		queued.setParams(like.setParams("", "", "0", "0", "", "", "", "Asha K", "501", "", "like", "").toString());
		queued.setCurrentState("NEW");
		NetworkOperationFailureTable likes = new NetworkOperationFailureTable(app);
		likes.insertIntoTable(queued);

		ServiceController<SyncWebCallService> controller = Robolectric.buildService(SyncWebCallService.class);
		// There is no awaitEnd here: after a refusal the service waits for a retry and does not
		// stop itself, so the test destroys it after a short pause.
		controller.create().startCommand(0, 1);
		RecordedRequest call = server.takeRequest(5, TimeUnit.SECONDS);
		assertTrue(call.getPath().contains("UpdateTimelineActivities"));
		String form = java.net.URLDecoder.decode(call.getBody().readUtf8(), "UTF-8");
		assertTrue(form, form.contains("strActivity=like") && form.contains("strUsername=Asha K&"));
		Thread.sleep(300);
		controller.destroy();

		List<NetworkOperationFailureTableObject> left = likes.getAllRows();
		// The refused like stays in the table and keeps its state NEW.
		assertEquals(1, left.size());
		assertEquals("NEW", left.get(0).getCurrentState());
	}

	@Test
	public void refusedLikeIsSentAgainWhenNoReportIsQueued() throws Exception {
		// The first attempt is refused and the retry succeeds, after which the row should be gone.
		server.enqueue(new MockResponse().setResponseCode(500));
		server.enqueue(new MockResponse().setBody("{\"Success\":true}"));
		UpdateTimelineActivitiesUrlCreator like = new UpdateTimelineActivitiesUrlCreator();
		NetworkOperationFailureTableObject queued = new NetworkOperationFailureTableObject();
		queued.setServerUrl(like.getURL());
		queued.setParams(like.setParams("", "", "0", "0", "", "", "", "Asha", "501", "", "like", "").toString());
		queued.setCurrentState("NEW");
		NetworkOperationFailureTable likes = new NetworkOperationFailureTable(app);
		likes.insertIntoTable(queued);

		// The service instance is kept because its monitor is what the waiting worker sleeps on.
		SyncWebCallService service = Robolectric.buildService(SyncWebCallService.class).create().startCommand(0, 1).get();
		server.takeRequest(5, TimeUnit.SECONDS);
		RecordedRequest again = null;
		for (int i = 0; i < 150 && again == null; i++) {
			// cuts the wait after the refusal short
			synchronized (service) {
				// notifyAll may only be called while holding the service's monitor, hence the
				// synchronized block; each round then waits up to 100 ms for the retried request.
				service.notifyAll();
			}
			again = server.takeRequest(100, TimeUnit.MILLISECONDS);
		}
		assertNotNull(again);
		awaitEnd(service);
		// After the successful retry the like row is removed and the service stops itself.
		assertEquals(0, likes.getAllRows().size());
	}
}
