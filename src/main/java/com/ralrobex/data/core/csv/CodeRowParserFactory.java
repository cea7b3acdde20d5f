/*
 * Dagger factory whose create() returns one shared instance; each get() call on it builds a new
 * CodeRowParser.
 */
package com.ralrobex.data.core.csv;

import dagger.internal.Factory;

public final class CodeRowParserFactory implements Factory<CodeRowParser> {
  private static final CodeRowParserFactory INSTANCE = new CodeRowParserFactory();

  @Override
  public CodeRowParser get() {
    return new CodeRowParser();
  }

  public static Factory<CodeRowParser> create() {
    return INSTANCE;
  }
}
