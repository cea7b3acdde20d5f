/*
 * Copies a single file, or a directory tree recursively, from one path to another, logging each
 * copied file.
 */
package com.lanneno.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

  public static void copyFile(File src, File dst)
          throws IOException {
    if (src.isDirectory()) {

    /*
     * if directory not exists, create it
     */
      if (!dst.exists()) {
        // mkdir creates only the last path element, so the destination's parent must already
        // exist.
        dst.mkdir();
      }

    /*
     * list all the directory contents
     */
      String files[] = src.list();

      for (int i = 0; i < src.listFiles().length; i++) {
        File s = new File(src, files[i]);
        File d = new File(dst, files[i]);
        copyFile(s, d);
      }
    } else {
    /*
     * File
     */
      InputStream in = new FileInputStream(src);
      try {
        OutputStream out = new FileOutputStream(dst);
        try {
          byte[] buffer = new byte[1024];
          int len;

          // read returns -1 at end of stream, ending the loop; each chunk of up to 1024 bytes is
          // written as read.
          while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
          }
        } finally {
          // The nested finally blocks close the output and then the input even when a read or
          // write throws.
          out.close();
        }
      } finally {
        in.close();
      }

      Log.i("FileUtils", src.getAbsolutePath() + " --> " + dst.getAbsolutePath());
    }

    return;
  }

}
