package com.squareup.leakcanary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class h implements Serializable {
   public final List<i> a;

   h(List<i> elements) {
      // Stores a copy wrapped as unmodifiable, so later changes to the caller's list do not alter
      // this chain.
      this.a = Collections.unmodifiableList(new ArrayList(elements));
   }

   // Concatenates the detailed description of every element in the chain.
   public String a() {
      String description = "";

      i element;
      for(Iterator iterator = this.a.iterator(); iterator.hasNext(); description = description + element.a()) {
         element = (i)iterator.next();
      }

      return description;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();

      // The first element is labelled GC ROOT, the last "leaks", and the others "references". A
      // one-element chain only gets GC ROOT, because index 0 is tested first.
      for(int index = 0; index < this.a.size(); ++index) {
         i element = (i)this.a.get(index);
         builder.append("* ");
         if(index == 0) {
            builder.append("GC ROOT ");
         } else if(index == this.a.size() - 1) {
            builder.append("leaks ");
         } else {
            builder.append("references ");
         }

         builder.append(element).append("\n");
      }

      return builder.toString();
   }
}
