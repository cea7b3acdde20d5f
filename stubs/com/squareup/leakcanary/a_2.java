package com.squareup.leakcanary;

import java.io.Serializable;

/**
 * Stand-in for the leak detector's analysis result (LeakCanary 1.3.1's AnalysisResult), under the
 * name the tree's copy of its report code (g) uses: whether a leak was found and may be ignored,
 * the leaking class, its reference chain (h), a failure, and the analysis time in milliseconds.
 */
public final class a_2 implements Serializable {
   public final boolean a;
   public final boolean b;
   public final String c;
   public final h d;
   public final Throwable e;
   public final long f;

   public a_2(boolean leakFound, boolean excludedLeak, String className, h leakTrace, Throwable failure, long analysisDurationMs) {
      this.a = leakFound;
      this.b = excludedLeak;
      this.c = className;
      this.d = leakTrace;
      this.e = failure;
      this.f = analysisDurationMs;
   }
}
