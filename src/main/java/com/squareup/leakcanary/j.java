package com.squareup.leakcanary;

final class j {
   /**
    * Returns the value unchanged. On null it throws with the name in the message, e.g. "info must
    * not be null".
    */
   static <T> T a(T value, String name) {
      if(value == null) {
         throw new NullPointerException(name + " must not be null");
      } else {
         return value;
      }
   }
}
