/*
 * Receives a capture's saved picture file, null on cancel, and face detection availability.
 */
package com.nordanix;

import java.io.File;

public interface CaptureListener {

    void onPictureFilePrepared(File file);

    void isFaceDetectionAvailable(boolean available);

}
