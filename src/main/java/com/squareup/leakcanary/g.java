package com.squareup.leakcanary;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

/**
 * Builds the plain-text report: a header line, one of three outcome sections, a device/timing
 * footer that is always added, and optional details at the end.
 */
public final class g {
   // Builds the plain-text leak report: header, result section, device info, durations and optional details.
   public static String a(Context context, e info, a_2 result, boolean detailed) {
      PackageManager packageManager = context.getPackageManager();
      String packageName = context.getPackageName();

      PackageInfo packageInfo;
      // The app's own package is looked up. If it is not found, the checked exception is rethrown
      // unchecked, so the report is not built at all rather than missing its version.
      try {
         packageInfo = packageManager.getPackageInfo(packageName, 0);
      } catch (PackageManager.NameNotFoundException ex) {
         throw new RuntimeException(ex);
      }

      StringBuilder builder = (new StringBuilder()).append("In ").append(packageName).append(":").append(packageInfo.versionName).append(":").append(packageInfo.versionCode).append(".\n");
      String header = builder.toString();
      String report;
      String details;
      // Outcomes are checked in order: leak found, then failure (e non-null), then no leak. A
      // found leak wins even if e is also set.
      if(result.a) {
         String prefix = header;
         if(result.b) {
            prefix = header + "* LEAK CAN BE IGNORED.\n";
         }

         builder = (new StringBuilder()).append(prefix).append("* ").append(result.c);
         report = builder.toString();
         // Calls equals on info.c, so info.c must not be null. An empty value adds no
         // parenthesised part.
         if(!info.c.equals("")) {
            report = report + " (" + info.c + ")";
         }

         report = report + " has leaked:\n" + result.d.toString() + "\n";
         // Only the leak branch can produce details. The failure and no-leak branches always leave
         // details empty.
         if(detailed) {
            details = "\n" + "* Details:\n" + result.d.a();
         } else {
            details = "";
         }
      } else if(result.e != null) {
         StringBuilder failureBuilder = (new StringBuilder()).append(header).append("* FAILURE:\n");
         String stackTrace = Log.getStackTraceString(result.e);
         report = failureBuilder.append(stackTrace).append("\n").toString();
         details = "";
      } else {
         report = header + "* NO LEAK FOUND.\n\n";
         details = "";
      }

      StringBuilder footer = (new StringBuilder()).append(report).append("* Reference Key: ").append(info.b).append("\n").append("* Device: ").append(Build.MANUFACTURER).append(" ").append(Build.BRAND).append(" ").append(Build.MODEL).append(" ").append(Build.PRODUCT).append("\n").append("* Android Version: ").append(Build.VERSION.RELEASE).append(" API: ").append(Build.VERSION.SDK_INT).append(" LeakCanary: ").append("1.3.1").append("\n").append("* Durations: watch=").append(info.e).append("ms, gc=").append(info.f).append("ms, heap dump=").append(info.g).append("ms, analysis=").append(result.f).append("ms\n");
      return footer.append(details).toString();
   }
}
