package com.squareup.leakcanary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for one link of a leak's reference chain (LeakCanary 1.3.1's LeakTraceElement), under
 * the name the tree's copy of the chain (h) uses: the holding class, the reference it holds the
 * next object by, and that object's fields for the detailed report (a()).
 */
public final class i implements Serializable {
   public final String className;
   public final String referenceName;
   public final List<String> fields;

   public i(String className, String referenceName, List<String> fields) {
      this.className = className;
      this.referenceName = referenceName;
      this.fields = Collections.unmodifiableList(new ArrayList<>(fields));
   }

   /** The element's class and each of its fields, one line each. */
   public String a() {
      StringBuilder builder = new StringBuilder("* ").append(className).append("\n");
      for (String field : fields) {
         builder.append("|   ").append(field).append("\n");
      }
      return builder.toString();
   }

   @Override
   public String toString() {
      return referenceName == null ? className : className + "." + referenceName;
   }
}
