package com.squareup.leakcanary;

/**
 * These are integer constants grouped by nested class. Fields given a value in their declaration
 * are compile-time constants, which Java copies into code that uses them. Changing one needs those
 * callers recompiled. Fields assigned in a static block are not constants and are read when used.
 */
public final class k {
   public static final class e {
      public static final int __leak_canary_analysis_failed;
      public static final int __leak_canary_class_has_leaked;
      public static final int __leak_canary_delete;
      public static final int __leak_canary_delete_all;
      public static final int __leak_canary_display_activity_label = 2131623966;
      public static final int __leak_canary_failure_report;
      public static final int __leak_canary_leak_list_title;
      public static final int __leak_canary_notification_message;
      public static final int __leak_canary_share_heap_dump;
      public static final int __leak_canary_share_leak;
      public static final int __leak_canary_share_with;
      public static final int __leak_canary_toast_heap_dump = 2131623973;

      static {
         __leak_canary_analysis_failed = 2131623962;
         __leak_canary_class_has_leaked = 2131623963;
         __leak_canary_delete = 2131623964;
         __leak_canary_delete_all = 2131623965;
         __leak_canary_failure_report = 2131623967;
         __leak_canary_leak_list_title = 2131623968;
         __leak_canary_notification_message = 2131623969;
         __leak_canary_share_heap_dump = 2131623970;
         __leak_canary_share_leak = 2131623971;
         __leak_canary_share_with = 2131623972;
      }
   }

   public static final class d_2 {
      public static final int __leak_canary_display_leak;
      public static final int __leak_canary_heap_dump_toast = 2131427329;
      public static final int __leak_canary_leak_row;
      public static final int __leak_canary_ref_row;
      public static final int __leak_canary_ref_top_row;

      static {
         __leak_canary_display_leak = 2131427328;
         __leak_canary_leak_row = 2131427330;
         __leak_canary_ref_row = 2131427331;
         __leak_canary_ref_top_row = 2131427332;
      }
   }

   public static final class c_2 {
      public static final int __leak_canary_max_stored_leaks;

      static {
         __leak_canary_max_stored_leaks = 2131361792;
      }
   }

   public static final class b_2 {
      public static final int __leak_canary_action;
      public static final int __leak_canary_display_leak_failure;
      public static final int __leak_canary_display_leak_list;
      public static final int __leak_canary_row_connector;
      public static final int __leak_canary_row_more;
      public static final int __leak_canary_row_text;
      public static final int __leak_canary_row_time;

      static {
         __leak_canary_action = 2131296269;
         __leak_canary_display_leak_failure = 2131296270;
         __leak_canary_display_leak_list = 2131296271;
         __leak_canary_row_connector = 2131296272;
         __leak_canary_row_more = 2131296273;
         __leak_canary_row_text = 2131296274;
         __leak_canary_row_time = 2131296275;
      }
   }

   public static final class a_2 {
      public static final int __leak_canary_icon = 2131230727;
      public static final int __leak_canary_notification;
      public static final int __leak_canary_toast_background = 2131230729;

      static {
         __leak_canary_notification = 2131230728;
      }
   }
}
