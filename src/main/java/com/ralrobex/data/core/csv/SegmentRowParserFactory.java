/*
 * Dagger factory whose create() returns a single shared instance; each get() call constructs a new
 * SegmentRowParser.
 */
package com.ralrobex.data.core.csv;

import dagger.internal.Factory;

public final class SegmentRowParserFactory implements Factory<SegmentRowParser> {
  private static final SegmentRowParserFactory INSTANCE = new SegmentRowParserFactory();

  @Override
  public SegmentRowParser get() {
    return new SegmentRowParser();
  }

  public static Factory<SegmentRowParser> create() {
    return INSTANCE;
  }
}
