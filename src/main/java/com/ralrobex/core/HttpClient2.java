/*
 * Contract for a connectivity check and a byte POST that returns the response text.
 */
package com.ralrobex.core;

import java.io.IOException;

public interface HttpClient2 {
  boolean isOnline();

  String post(String url, byte[] data) throws IOException;
}
