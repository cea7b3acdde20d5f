package com.ralrobex.core;

import java.io.IOException;

/**
 * Interface for very simple file storage.
 */
public interface FileStore {

  /**
   * Sets the file name to use
   */
  void setFileName(String name);

  /**
   * Returns true if the file exists
   */
  boolean exists();

  /**
   * Writes the provided byte array to a file
   */
  void write(byte[] bytes) throws IOException;

  /**
   * Reads a given file (received in {@link #setFileName(String)}) into a byte array
   */
  byte[] read() throws IOException;
}
