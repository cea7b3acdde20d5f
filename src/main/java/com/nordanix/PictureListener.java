/*
 * Receives the raw picture bytes that a camera capture callback delivers.
 */
package com.nordanix;

interface PictureListener {
    void onPictureBytes(byte[] bitmap);

}
