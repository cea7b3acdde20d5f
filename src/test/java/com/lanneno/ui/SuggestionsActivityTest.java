/*
 * Before each test, this class starts a MockWebServer on port 8089 and sets the static last known
 * location, then opens SuggestionsActivity and types into its search field. Four typed letters
 * lead to an autocomplete request carrying the text and that location. The JSON predictions fill
 * the list, and clicking a row returns that place. Two letters send no request, and pressing
 * search with no location fix leaves the screen open.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.garrerel.internal.GarrerelLocationProvider;
import com.garrerel.model.TRF_GOOGLE_TEXTBOX;
import com.garrerel.model.TrfLocation;
import com.lanneno.R;
import com.lanneno.adapter.SuggestionItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Typing an area asks the place autocomplete service (this machine in tests) and lists its
 * places; picking one hands it back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsActivityTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(8089);
        // The request carries this location, so 19.07, 72.87 appears in the query as
        // location=19.07%2C72.87, with the comma percent-encoded.
        GarrerelLocationProvider.lastKnownLocation = new TrfLocation(19.07, 72.87, 0L, "test");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // lastKnownLocation is static, so it is cleared here to keep it from reaching other tests.
        GarrerelLocationProvider.lastKnownLocation = null;
    }

    private SuggestionsActivity open() {
        Intent intent = new Intent().setClassName("com.lanneno", SuggestionsActivity.class.getName());
        return Robolectric.buildActivity(SuggestionsActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 100 times, each time advancing the main looper by 100 ms and sleeping 20 ms of
     * real time, so a response arriving on another thread can post its rows. It stops once the
     * adapter has items, or after about two seconds of real sleep.
     */
    private void waitForList(ListView list) throws InterruptedException {
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void typedTextListsThePlacesTheServiceFinds() throws Exception {
        // The response is queued before the activity opens, so the first request receives it; its
        // two predictions become rows 0 and 1.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                "{\"predictions\":[{\"description\":\"Vashi, Navi Mumbai\",\"place_id\":\"p1\"},"
                        + "{\"description\":\"Vashi Station\",\"place_id\":\"p2\"}]}"));
        SuggestionsActivity activity = open();

        ((EditText) activity.findViewById(R.id.suggestion_editText)).setText("Vash");
        ListView list = activity.findViewById(R.id.listItems_dialog);
        waitForList(list);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getPath().startsWith("/maps/api/place/autocomplete/json?input=Vash&location=19.07%2C72.87"));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Vashi Station", ((SuggestionItem) list.getAdapter().getItem(1)).getGoogleName());

        // Row 1 is Vashi Station, so the place returned under areaName must carry its place_id,
        // p2.
        list.performItemClick(list, 1, 1);

        assertTrue(activity.isFinishing());
        TRF_GOOGLE_TEXTBOX place = (TRF_GOOGLE_TEXTBOX) shadowOf(activity).getResultIntent().getSerializableExtra("areaName");
        assertEquals("p2", place.placeId);
    }

    @Test
    public void twoLettersSendNoRequest() throws Exception {
        SuggestionsActivity activity = open();

        ((EditText) activity.findViewById(R.id.suggestion_editText)).setText("Va");
        // 500 ms of looper time gives any delayed search time to fire; none should.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertEquals(0, server.getRequestCount());
        assertEquals(View.GONE, activity.findViewById(R.id.listItems_dialog).getVisibility());
    }

    @Test
    public void searchKeyBeforeAnyLocationFixKeepsTheScreenOpen() {
        SuggestionsActivity activity = open();
        // The location is cleared after opening and before typing, so the search key is pressed
        // with no location known.
        GarrerelLocationProvider.lastKnownLocation = null;
        EditText search = activity.findViewById(R.id.suggestion_editText);

        search.setText("Va");
        // Pressing search with two letters and no location must neither show a list nor close the
        // screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals(View.GONE, activity.findViewById(R.id.listItems_dialog).getVisibility());
        assertFalse(activity.isFinishing());
    }
}
