package com.ralrobex.core;

/**
 * It has a single abstract method, so a lambda or method reference can implement it.
 */
public interface StringSupplier {

  /**
   * Returns the supplied string.
   *
   * @return The string that this supplier returns.
   */
  String get();
}
