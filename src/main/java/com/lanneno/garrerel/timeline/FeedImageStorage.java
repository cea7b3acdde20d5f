/*
 * Returns the LannenoFeedImgs folder under the app's internal files directory, creating it and any
 * missing parents first.
 */
package com.lanneno.garrerel.timeline;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class FeedImageStorage {
    public static File getImageDirectory(final Context context) {
            File folder = new File(context.getFilesDir()+ "/LannenoFeedImgs");
            folder.mkdirs();
            Log.i("File", "Internal storage");
            return folder;
    }
}
