package com.ralrobex.logger;

public final class AppLoggerFactory implements a.a.c_2<AppLogger> {
  private final a.b_2<AppLogger> membersInjector;

  @Override
  public AppLogger get() {
    return newInstance();
  }

  public AppLoggerFactory(a.b_2<AppLogger> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public AppLogger newInstance() {
    // Each call makes a new AppLogger, so separate get() calls keep separate state stacks and
    // timers.
    return a.a.g.a(membersInjector, new AppLogger());
  }

  public static a.a.c_2<AppLogger> create(a.b_2<AppLogger> membersInjector) {
    return new AppLoggerFactory(membersInjector);
  }
}
