/*
 * Checks that a multipart request carries one text field and one file part in a single POST, and
 * that the JSON answer is read into the data class. The server lives only inside the try block,
 * and the test polls the main looper until the listener writes the answer.
 */
package com.lanneno.paymentflow.volleycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralrobex.domain.model.BaseResponse;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A form with an attached file goes to the server as one multipart POST. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultipartVolleyRequestTest {
    /**
     * Written by the listener on the main looper; the wait loop ends as soon as it is non-null.
     */
    private BaseResponse answer;

    @Test
    public void fieldsAndFilesGoAsMultipartAndTheAnswerIsRead() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            server.enqueue(new MockResponse().setBody("{\"code\":2000,\"status\":\"SUCCESS\"}"));
            Application app = RuntimeEnvironment.getApplication();
            // The file part holds a content type and raw bytes; that type must appear as the
            // Content-Type header of the part.
            RawResponse photo = new RawResponse();
            photo.setContentType("image/png");
            photo.setBody(new byte[]{1, 2, 3});

            MultipartVolleyRequest<BaseResponse> request = new MultipartVolleyRequest.MultipartRequestBuilder<BaseResponse>()
                    .setContext(app).setUrl(server.url("/api/refund").toString())
                    .setParams(Collections.singletonMap("reason", "double charge"))
                    .setFileParts(Collections.singletonMap("receipt", photo))
                    .setDataClass(BaseResponse.class)
                    .setListener(response -> answer = (BaseResponse) response)
                    .build();
            RequestQueueManager.getInstance(app).addToRequestQueue(request, "REFUND");

            // No error listener is set, so a failure shows only as answer still being null after
            // ten seconds, and the getCode call then fails.
            long end = System.currentTimeMillis() + 10000;
            while (answer == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("POST", sent.getMethod());
            assertTrue(sent.getHeader("Content-Type").startsWith("multipart/form-data; boundary="));
            String body = sent.getBody().readUtf8();
            assertTrue(body.contains("name=\"reason\"") && body.contains("double charge"));
            // The map key receipt is the only name supplied, and the assertion expects it as both
            // the form field name and the filename.
            assertTrue(body.contains("name=\"receipt\"; filename=\"receipt\"") && body.contains("Content-Type: image/png"));
            assertEquals(2000, answer.getCode());
        } finally {
            // Shut down in finally so that a failed assertion still frees the port.
            server.shutdown();
        }
    }
}
