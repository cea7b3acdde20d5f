/*
 * Static file-and-logcat logger. Each public level method shapes its message, sometimes adding a
 * stack trace, and passes it to the synchronized wrtLog, which stamps it with time, level and tag.
 * While totalLoggingEnabled is set, wrtLog appends the line to a per-day file under traff_logs on
 * external storage, and also echoes it to Android's log if showInLogcat is set. The enable flag is
 * kept as the first character of configTraff.xml: setTotalLoggingEnabled writes it and
 * isTotalLoggingEnabled reads it back into the shared static field.
 */
package com.garrerel.common.logging;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.garrerel.utility.Utility;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TRFLog {

	static boolean showInLogcat = Utility.totalLoggingEnabled ? true : false;

	static String[] formats = new String[] { "yyyy-MM-dd",
			"yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mmZ", "yyyy-MM-dd HH:mm:ss.SSSZ",
			"yyyy-MM-dd'T'HH:mm:ss.SSSZ" };
	/**
	 * SimpleDateFormat is not thread-safe, and wrtLog, the only user of both formatters, is
	 * synchronized so calls never format concurrently.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat(formats[1], Locale.US);
	static SimpleDateFormat sdf2 = new SimpleDateFormat(formats[0], Locale.US);
	public static Context ctx;

	public static final String CONFIG_FILE_TAG = "configTraff.xml";
	public static boolean totalLoggingEnabled = Utility.totalLoggingEnabled ? true
			: false;

	TRFLog(Context ctx){
		TRFLog.ctx = ctx;
	}
	/**
	 * Creates the directory, then appends to the named file; any I/O failure is swallowed, so with
	 * no writable external storage the line is silently dropped.
	 */
	private static void writeToSDFile(String logline, String flName) {

		File root = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/traff_logs/");
		root.mkdirs();

		FileWriter writer = null;
		try {
			writer = new FileWriter(Environment
					.getExternalStorageDirectory() + "/traff_logs/" + flName,
					true);
			writer.write(logline);

			writer.flush();
		} catch (Exception e) {
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
				}
			}
		}

	}
	/**
	 * THROWABLE has no branch here, so entries from throwable reach only the file.
	 */
	private static void wrtToLogCat(String level, String clazz, String msg) {
		if (showInLogcat == true) {
			if (level.equals("ERROR"))
				Log.e(clazz, msg);
			else if (level.equals("EXCEPTION"))
				Log.e(clazz, msg);
			else if (level.equals("VERBOSE"))
				Log.v(clazz, msg);
			else if (level.equals("DEBUG"))
				Log.d(clazz, msg);
			else if (level.equals("INFO"))
				Log.i(clazz, msg);
			else if (level.equals("WARN"))
				Log.w(clazz, msg);
		}
	}
	private synchronized static void wrtLog(String level, String clazz,
			String msg) {

		StringBuilder sbLog = new StringBuilder();
		// Builds a line such as "<yyyy-MM-dd HH:mm>| INFO | MainActivity | started | " followed by
		// a newline.
		sbLog.append(sdf.format(new Date()));
		sbLog.append("| ");
		sbLog.append(level);
		sbLog.append(" | ");
		sbLog.append(clazz);
		sbLog.append(" | ");
		sbLog.append(msg);
		sbLog.append(" | \n");
		String  logLine = sbLog.toString();
		if (totalLoggingEnabled == true) {
			// The file name uses only the day, so every line of one day is appended to the same
			// log_<yyyy-MM-dd>.txt.
			String file = "log_" + sdf2.format(new Date()) + ".txt";
			writeToSDFile(logLine, file);
			wrtToLogCat(level, clazz, msg);
		}
	}
	public static void e(String clazz, String msg) {
		wrtLog("ERROR", clazz, msg);
	}

	/**
	 * The exception message is appended straight after msg with no separator, and a null message
	 * appends the text null.
	 */
	public static void e(String clazz, String msg, Exception e) {
		StringBuilder sbMsg = new StringBuilder();
		sbMsg.append(msg);
		sbMsg.append(e.getMessage());
		wrtLog("ERROR", clazz, sbMsg.toString());
	}

	public static void exception(String clazz, String msg) {
		wrtLog("EXCEPTION", clazz, msg);
	}

	public static void throwable(String clazz, String msg) {
		wrtLog("THROWABLE", clazz, msg);
	}

	public static void v(String clazz, String msg) {
		wrtLog("VERBOSE", clazz, msg);
	}
	public static void d(String clazz, String msg) {
		wrtLog("DEBUG", clazz, msg);
	}

	public static void i(String clazz, String msg) {
		wrtLog("INFO", clazz, msg);

	}
	public static void w(String clazz, String msg, Exception e) {
		StringWriter errors = new StringWriter();
		if (e != null)
			e.printStackTrace(new PrintWriter(errors));
		wrtLog("WARN", clazz, msg + "\n" + errors.toString());

	}
	/**
	 * Overload resolution sends Exception arguments here, logged as EXCEPTION with the trace only;
	 * other Throwables go to the next method, logged as THROWABLE with message plus trace.
	 */
	public static  void e(String clazz, Exception ex) {
		StringWriter errors = new StringWriter();
		ex.printStackTrace(new PrintWriter(errors));

		exception(clazz, errors.toString());
	}
	public static  void e(String clazz, Throwable t) {
		StringWriter errors = new StringWriter();
		t.printStackTrace(new PrintWriter(errors));

		throwable(clazz, t.getMessage() + "\n" + errors.toString());
	}
	public static boolean isTotalLoggingEnabled() {
		File root = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/traff_logs/");
		root.mkdirs();
		FileReader reader = null;
		try {
			reader = new FileReader(
					Environment.getExternalStorageDirectory()
							+ "/traff_logs/" + CONFIG_FILE_TAG);
			// Only the first character counts: code 0 disables, any other value enables, and an
			// empty file gives -1, which also enables. A missing file throws, the exception is
			// swallowed, and the current field value is returned unchanged.
			int c = reader.read();
			if (c == 0) {
				totalLoggingEnabled = false;
			} else {
				totalLoggingEnabled = true;
			}
		} catch (Exception e) {

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
		return TRFLog.totalLoggingEnabled;
	}
	public static void setTotalLoggingEnabled(int val) {
		File root = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/traff_logs/");
		root.mkdirs();
		try {
			// Overwrite so that the first character always holds the current setting
			FileWriter writer = new FileWriter(Environment
					.getExternalStorageDirectory()
					+ "/traff_logs/" + CONFIG_FILE_TAG, false);
			// write(int) stores val as a single character, keeping only its low 16 bits, which
			// isTotalLoggingEnabled later compares against 0.
			writer.write(val);

			writer.flush();
			writer.close();
		} catch (Exception e) {

		}

		if (val == 0) {
			totalLoggingEnabled = false;
		} else {
			totalLoggingEnabled = true;
		}

	}

}
