/*
 * Byte storage backed by one file in the app's private files directory. setFileName must be called
 * first, because exists, write and read all use the file it picks.
 */
package com.ralrobex.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.inject.Inject;

public class FileStorage implements FileStore {
  File file;
  Context context;

  @Inject FileStorage(Context context) {
    this.context = context;
  }

  @Override public void setFileName(String name) {
    this.file = new File(context.getFilesDir(), name);
  }

  @Override public boolean exists() {
    return file.exists();
  }

  @Override public void write(byte[] bytes) throws IOException {
    // Opening this stream truncates an existing file, so each write replaces the whole content.
    FileOutputStream fos = new FileOutputStream(file);
    try {
      fos.write(bytes);
    } finally {
      fos.close();
    }
  }

  @Override public byte[] read() throws IOException {
    RandomAccessFile raf = new RandomAccessFile(file, "r");
    try {
      // The whole file is read into one array sized from its length.
      byte[] data = new byte[(int) raf.length()];
      raf.readFully(data);
      return data;
    } finally {
      raf.close();
    }
  }
}
