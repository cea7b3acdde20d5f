/*
 * Concrete EventLogger built by Dagger; its four dependencies arrive by field injection.
 */
package com.ralrobex.logger;

import javax.inject.Inject;

public class AppLogger extends EventLogger {

  @Inject
  public AppLogger() {
  }
}
