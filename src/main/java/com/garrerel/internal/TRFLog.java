/*
 * Writes tagged log lines to daily text files in a traff_logs folder on external storage and,
 * optionally, to logcat, gated by a static on/off flag. Each level method passes its message to
 * the synchronized wrtLog. wrtLog timestamps the line, names the file by the day, appends the line
 * through writeToSDFile and then mirrors it to logcat. The flag starts false;
 * isTotalLoggingEnabled loads it from a one-character config file in the same folder, and
 * setTotalLoggingEnabled sets it and rewrites that file.
 */
package com.garrerel.internal;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TRFLog {
	static boolean totalLoggingEnabled = false;
	/**
	 * Takes the value totalLoggingEnabled has when the class loads, which is false; later
	 * assignments to totalLoggingEnabled leave it unchanged.
	 */
	static boolean showInLogcat = totalLoggingEnabled;

	public static Context ctx;
	
	TRFLog(Context c) {
		ctx = c;
	}
	
	/**
	 * Creates the folder if needed and appends the string to the named file, opened in append
	 * mode; a failure to write or close is dropped without notice.
	 */
	public static void writeToSDFile(String logString, String fileName){ 
	    //we will get message and file name to write 

	    //Find the directory for the SD Card using the API 
	    //*Don't* hardcode "/sdcard" 
	    File sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/traff_logs/"); 

	    sdcard.mkdirs();
	    
	    FileWriter fw = null;
	    try {
	        //true to set append to file flag
	    	fw = new FileWriter(Environment.getExternalStorageDirectory()+"/traff_logs/"+fileName, true);
	        fw.write(logString);
	        fw.flush();
	    }
	    catch(Exception e) {

	    }
	    finally {
	        if (fw != null) {
	            try {
	                fw.close();
	            } catch (Exception e) {
	            }
	        }
	    }
	}
	
	/**
	 * Only the first two patterns are used, as the line timestamp and the file's day stamp.
	 */
	static String[] formats = new String[] {
	    "yyyy-MM-dd",
	    "yyyy-MM-dd HH:mm",
	    "yyyy-MM-dd HH:mmZ",
	    "yyyy-MM-dd HH:mm:ss.SSSZ",
	    "yyyy-MM-dd'T'HH:mm:ss.SSSZ" };

	/**
	 * SimpleDateFormat is not thread-safe; these shared instances are only used inside the
	 * synchronized wrtLog.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat(formats[1],Locale.US);
	
	static SimpleDateFormat sdf2 = new SimpleDateFormat(formats[0],Locale.US);
    
    /**
     * Maps level names to Log calls; "THROWABLE" and any other unlisted level match no branch and
     * are not printed.
     */
    private static void wrtToLogCat(String level, String tag, String logString) {
    	if (!showInLogcat)
    		return;
    	if(level.equals("ERROR"))
    		Log.e(tag, logString);
    	else if(level.equals("EXCEPTION"))
    		Log.e(tag, logString);
        else if(level.equals("VERBOSE"))
            Log.v(tag, logString);
        else if(level.equals("DEBUG"))
        	Log.d(tag, logString);
        else if(level.equals("INFO"))
        	Log.i(tag, logString);
        else if(level.equals("WARN"))
        	Log.w(tag, logString);
    }
    
    /**
     * The line takes the form "time| LEVEL | tag | message | " followed by a newline, and the file
     * name is log_ plus the year-month-day date. Each day therefore gets its own file, and
     * synchronization keeps concurrent lines from interleaving.
     */
    private static synchronized void wrtLog(String level, String tag, String logString) {
    	String date = sdf.format(new Date());
    	String line = date+"| "+level+" | "+tag+" | "+logString+" | \n";
    	if (!totalLoggingEnabled)
			return;
    	String filename = "log_"+sdf2.format(new Date())+".txt";
        writeToSDFile(line, filename);
        wrtToLogCat(level, tag, logString);
    }


    public static void e(String tag, String s) {
    	wrtLog("ERROR", tag, s);
    }
    
    public static void e(String tag, String s, Exception e)
    {
    	// The exception message is appended with no separator, and a null message appends the text
    	// "null".
    	wrtLog("ERROR", tag, s+e.getMessage());
    }
    
    public static void exception(String tag, String stackTrace)
    {
        wrtLog("EXCEPTION", tag, stackTrace);
    }
    
    public static void throwable(String tag, String err) {
    	wrtLog("THROWABLE", tag, err);
    }

    public static void v(String tag, String s) {
		wrtLog("VERBOSE", tag, s);
    }
    
    public static void d(String tag, String s) {
    	wrtLog("DEBUG", tag, s);
	}
    
    public static void i(String tag, String s) {
    	wrtLog("INFO", tag, s);
	}
    
    public static void w(String tag, String s, Exception e) {
    	wrtLog("WARN", tag, s+"\n"+Log.getStackTraceString(e));
    }
    
    /**
     * Java picks this overload for Exception arguments, so only other Throwables, such as Errors,
     * reach the THROWABLE path below.
     */
    public static void e(String tag, Exception e) {
    	StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        TRFLog.exception(tag, writer.toString());
    }
    
    public static void e(String tag, Throwable e) {
    	StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        TRFLog.throwable(tag, e.getMessage()+"\n"+writer.toString());
    }
    
    public final static String CONFIG_FILE_TAG = "configTraff.xml";

    /**
     * Reads the first character of the config file: code 0 disables logging and any other value
     * enables it. An empty file reads as -1 and so enables logging. A missing or unreadable file
     * leaves the current flag unchanged.
     */
    public static boolean isTotalLoggingEnabled() {
    	File sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/traff_logs/"); 
	    
	    sdcard.mkdirs();
	    try {
	    	FileReader fr = new FileReader(Environment.getExternalStorageDirectory()+"/traff_logs/"+CONFIG_FILE_TAG);
	    	int logEnabled;
	    	try {
	    		logEnabled = fr.read();
	    	} finally {
	    		fr.close();
	    	}
	    	totalLoggingEnabled = logEnabled!=0?true:false;
		}catch (Exception e)
		{
			
		}
    	return totalLoggingEnabled;
    }
    
    public static void setTotalLoggingEnabled(int i) {
    	totalLoggingEnabled = i!=0?true:false;
    	File sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/traff_logs/");
	    
	    sdcard.mkdirs();
	    
	    try {
	        // the config file holds only the latest setting, so it is overwritten
	    	FileWriter fw = new FileWriter(Environment.getExternalStorageDirectory()+"/traff_logs/"+CONFIG_FILE_TAG, false);
	        // FileWriter.write(int) stores one character whose code is i, which
	        // isTotalLoggingEnabled reads back. For example, 1 is stored as character code 1, not
	        // the digit "1".
	        fw.write(i);
	        fw.flush();
	        fw.close();
	    }
	    catch(Exception e) {

	    }
	    
    }
}
