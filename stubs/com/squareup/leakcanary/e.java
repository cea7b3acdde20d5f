package com.squareup.leakcanary;

import java.io.File;
import java.io.Serializable;

/**
 * Stand-in for the leak detector's heap-dump record (LeakCanary 1.3.1's HeapDump), under the name
 * the tree's copy of its report code (g) uses: the dump file, the watched reference's key and name,
 * and the watch, gc and dump durations in milliseconds.
 */
public final class e implements Serializable {
   public final File a;
   public final String b;
   public final String c;
   public final long e;
   public final long f;
   public final long g;

   public e(File heapDumpFile, String referenceKey, String referenceName, long watchDurationMs, long gcDurationMs, long heapDumpDurationMs) {
      this.a = j.a(heapDumpFile, "heapDumpFile");
      this.b = j.a(referenceKey, "referenceKey");
      this.c = j.a(referenceName, "referenceName");
      this.e = watchDurationMs;
      this.f = gcDurationMs;
      this.g = heapDumpDurationMs;
   }
}
