/*
 * Drives the report-composing screen through its share menu item and its photo slots. The first
 * test posts three times on one activity with growing state: empty text, then text with no stored
 * user name, then text with one. Only the last post finishes the screen, returns the report, and
 * leaves a row in the background-service table. The second test serves PNG files from the cache
 * folder through a fake MediaStore provider and walks the gallery round trip with pickFromGallery.
 * It counts filled slots with attachedPhotos, with a fixed last known location set for it and
 * cleared in finally.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.garrerel.db.PostReportBackgroundServiceTable;
import com.garrerel.db.PostReportBackgroundServiceTableObject;
import com.garrerel.internal.GarrerelLocationProvider;
import com.garrerel.internal.SharedPreferenceConnector;
import com.garrerel.model.TrfLocation;
import com.garrerel.model.TRFSocialTimeline;
import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Posting a traffic report: an empty one is refused, a guest is sent to sign in first, and a
 * signed-in user's report is queued for the sync service and handed back to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class ComposeReportTest {

    @Test
    public void anEmptyReportIsRefusedAndATypedOneIsQueuedOnceSignedIn() {
        // setup() runs create, start and resume, so the menu handler below acts on a fully built
        // screen.
        ComposeReport compose = Robolectric.buildActivity(ComposeReport.class).setup().get();
        RoboMenuItem post = new RoboMenuItem(R.id.action_report_share);

        // The first post has the details field still empty, so the screen must stay open and start
        // nothing.
        compose.onOptionsItemSelected(post);
        assertFalse(compose.isFinishing());
        assertEquals(null, shadowOf(compose).getNextStartedActivity());

        ((EditText) compose.findViewById(R.id.compose_reportDetailsET)).setText("Waterlogging near the station");
        // Text alone is not enough: with no user name stored, the post starts
        // TutorialScreenActivity and the screen stays open.
        compose.onOptionsItemSelected(post);
        assertEquals(TutorialScreenActivity.class.getName(),
                shadowOf(compose).getNextStartedActivity().getComponent().getClassName());
        assertFalse(compose.isFinishing());

        // The third post reads the user name from shared preferences. The same activity is reused,
        // so the text typed above is still in the field.
        SharedPreferenceConnector.writeString(compose, "userName", "Ravi");
        compose.onOptionsItemSelected(post);
        assertTrue(compose.isFinishing());
        assertEquals(51, shadowOf(compose).getResultCode());
        // The result intent carries the posted TRFSocialTimeline under "ReportUpdateObject",
        // holding both the typed text and the stored user name.
        TRFSocialTimeline posted = (TRFSocialTimeline) shadowOf(compose).getResultIntent()
                .getSerializableExtra("ReportUpdateObject");
        assertEquals("Waterlogging near the station", posted.getTextUpdate());
        assertEquals("Ravi", posted.getUsername());

        boolean queued = false;
        // Any row may match, and |= keeps queued true once one does. A match needs getIsForImage
        // equal to "2" and the params holding the text form-encoded, with each space written as
        // '+'.
        for (PostReportBackgroundServiceTableObject row : new PostReportBackgroundServiceTable(compose).getAllRows()) {
            queued |= "2".equals(row.getIsForImage()) && row.getParams().contains("strTextUpdate=Waterlogging+near+the+station");
        }
        assertTrue(queued);
    }

    /** The device's images as MediaStore lists them: the PNG files in the app's cache folder, by name. */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The query's projection, selection and order are ignored, and the cursor always has
            // the single DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // listFiles returns null if the cache directory can't be listed, and Arrays.sort would
            // then throw. Sorting fixes the order as a.png at position 0 through e.png at 4, which
            // the picked grid positions rely on.
            File[] files = getContext().getCacheDir().listFiles((dir, name) -> name.endsWith(".png"));
            Arrays.sort(files);
            for (File file : files) {
                cursor.addRow(new Object[] {file.getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps a free photo slot, picks the gallery images at the given positions and taps Done. */
    private static void pickFromGallery(ComposeReport compose, int... positions) {
        ViewGroup slots = compose.findViewById(R.id.reportDetails_photosPlaceHolder);
        // Only the first slot whose add icon is visible is clicked; the break stops after one
        // click, so one gallery request is started.
        for (int i = 0; i < slots.getChildCount(); i++) {
            View add = slots.getChildAt(i).findViewById(R.id.reportDetails_itemAddIV);
            if (add.getVisibility() == View.VISIBLE) {
                add.performClick();
                break;
            }
        }
        // The click must have started an activity for result. Resolving that intent through the
        // package manager checks that it lands on MultiplePickActivity.
        Intent gallery = shadowOf(compose).getNextStartedActivityForResult().intent;
        ResolveInfo handler = compose.getPackageManager().resolveActivity(gallery, 0);
        assertEquals(MultiplePickActivity.class.getName(), handler.activityInfo.name);
        // The picker is built from a copy of the gallery intent with its class set explicitly, so
        // it receives the same action and extras.
        MultiplePickActivity picker = Robolectric.buildActivity(MultiplePickActivity.class,
                new Intent(gallery).setClassName(compose, handler.activityInfo.name)).setup().get();
        // Runs the tasks the picker posted during setup, so the grid has child views before they
        // are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = picker.findViewById(R.id.multiple_pick_grid);
        for (int position : positions) {
            // The child at each position is used as the clicked view, which holds only while the
            // grid's first child is position 0.
            grid.performItemClick(grid.getChildAt(position), position, position);
        }
        picker.findViewById(R.id.multiple_pick_done).performClick();
        assertTrue(picker.isFinishing());
        // Feeds the picker's result code and intent back to the compose screen under the original
        // gallery intent, as the system would on return.
        shadowOf(compose).receiveResult(gallery, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Counts slots whose photo ImageView has a drawable; a slot with no drawable counts as empty.
     */
    private static int attachedPhotos(ComposeReport compose) {
        ViewGroup slots = compose.findViewById(R.id.reportDetails_photosPlaceHolder);
        int attached = 0;
        for (int i = 0; i < slots.getChildCount(); i++) {
            if (((ImageView) slots.getChildAt(i).findViewById(R.id.reportDetails_itemPhotoIV)).getDrawable() != null) {
                attached++;
            }
        }
        return attached;
    }

    @Test
    public void galleryPhotosArePickedUpToFourInAllAndAttached() throws Exception {
        ComposeReport compose = Robolectric.buildActivity(ComposeReport.class).setup().get();
        // Registers Images under MediaStore's authority, so gallery queries list the cache-folder
        // files written below.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        for (String name : new String[] {"a", "b", "c", "d", "e"}) {
            try (FileOutputStream out = new FileOutputStream(new File(compose.getCacheDir(), name + ".png"))) {
                // Each of the five files is a 30x40 bitmap filled with one opaque colour and
                // written as PNG.
                Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
                photo.eraseColor(0xFF3F51B5);
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        GarrerelLocationProvider.lastKnownLocation = new TrfLocation(19.1, 72.8, 0, "gps");
        try {
            // Positions 0 and 1 are a.png and b.png, so two photos are expected.
            pickFromGallery(compose, 0, 1);
            assertEquals(2, attachedPhotos(compose));

            // two photos attached leave two to pick: a third pick is refused
            pickFromGallery(compose, 2, 3, 4);
            // Two attached plus three picked is five, over the limit of four, so the limit toast
            // is expected. The count still ends at four, so two of the three picks are kept.
            assertEquals(compose.getString(R.string.max_limit_on_imags), ShadowToast.getTextOfLatestToast());
            assertEquals(4, attachedPhotos(compose));
        } finally {
            // Resets the static so no later test sees the fixed location.
            GarrerelLocationProvider.lastKnownLocation = null;
        }
    }
}
