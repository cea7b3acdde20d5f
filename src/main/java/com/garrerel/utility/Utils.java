/*
 * Static helpers for an Android app: parsing and formatting server time strings, dp/px conversion,
 * network and location checks, dialogs, LatLng parsing and view snapshots. The time helpers read
 * fixed character positions (hour at 0-2, minute at 2-4, second at 4-6, or at 8-10 and 10-12 for
 * the long stamp) and return a single space or -99 when the input is null or too short.
 * convertServerTimeToCalender normalises 12- or 24-hour strings to a zero-padded HHmmss form and
 * builds a Calendar for today, which compareGarrerelTimeStamps compares.
 * compareGarrerelTimeStampToCurrentTime repeats the same parsing inline instead of calling that
 * helper. No state is shared between calls.
 */
package com.garrerel.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.PopupMenu;
import android.telephony.TelephonyManager;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

public class Utils {
    /**
     * True for null, for "" and for whitespace-only text such as "   ", because trim() removes the
     * blanks and leaves length 0.
     */
    public static boolean isNullOrEmpty(String input) {
        return input == null || input.equals("") || (input.trim().length() == 0);
    }
    /**
     * Returns false both for a null context and when there is no active network; only a non-null
     * active NetworkInfo that reports connected gives true.
     */
    public static boolean isConnectedToInternet(Context caller) {
        boolean connected = false;
        if(caller != null){
        	ConnectivityManager connectivityManager = (ConnectivityManager)caller.getSystemService(Context.CONNECTIVITY_SERVICE);
        	if(connectivityManager.getActiveNetworkInfo() !=null)
        	connected = connectivityManager.getActiveNetworkInfo().isConnected();
        }
    return connected;
    }
	/* Following method is used for converting 24 hr time format into formate like 01:02 AM/PM and 11:52 AM/PM */
    public static String convertGarrerelServerTimeStampToAmPmTime(String timeStamp)
    {
    	// The single-space default is what callers get back for null input or anything shorter
    	// than 14 characters.
    	String updateTime = " ";
    	if( timeStamp != null && timeStamp.length() >= 14)
    	{
        	// Hour comes from characters 8-9 and minute from 10-11, e.g. "xxxxxxxx1507yy" gives
        	// hour 15 and minute 7; non-digits there make parseInt throw.
        	int hrInt = Integer.parseInt(timeStamp.substring(8, 10));
        	int minInt = Integer.parseInt(timeStamp.substring(10, 12));    		

        	// Noon keeps its value and gets PM, so "12" and "05" in those positions give "12:05
        	// PM"; both inner branches return the same text.
        	if(hrInt == 12 ){
        		if(minInt == 0 ){
        			return hrInt + ":" + timeStamp.substring(10, 12) + " PM" ;
            	}else if(minInt > 0){
            		return hrInt + ":" + timeStamp.substring(10, 12) + " PM" ;
            	}
    		}
        	// Hour 24 with minute 00 is shown as midnight: 24 - 12 = 12, giving "12:00 AM".
        	if(hrInt == 24 && minInt == 0){
        		hrInt = hrInt - 12;
        		updateTime = hrInt + ":" + timeStamp.substring(10, 12) + " AM" ;
        	}else if(hrInt > 12 ){
        		hrInt = hrInt - 12;
        		updateTime = hrInt + ":" + timeStamp.substring(10, 12) + " PM" ;
        	}else{
        		// Hour 0 shows as 12 AM and hours 1-11 keep their value; the hour is never
        		// zero-padded, so 15:07 gives "3:07 PM" and 09:30 gives "9:30 AM".
        		updateTime = (hrInt == 0 ? 12 : hrInt) + ":" + timeStamp.substring(10, 12) + " AM" ; 
        	}
    	}
		return updateTime;
    }

    /**
     * Reads the hour from characters 0-1 and the minute from 2-3; an input containing "M" or "m"
     * is treated as 12-hour text, anything else as 24-hour. With isAmPmNeeded false a 12-hour
     * value is turned into 24-hour form, e.g. "0730PM" gives "19:30" and "1215AM" gives "00:15".
     * Returns a single space for null or fewer than 6 characters.
     */
    public static String convertGarrerelServerTimeToAmPmTime(String timeStamp, boolean isAmPmNeeded)
    {
    	String updateTime = " ";
    	if( timeStamp != null && timeStamp.length() >= 6)
    	{
    		if(timeStamp.contains("M") || timeStamp.contains("m")){ 
                int hrInt = Integer.parseInt(timeStamp.substring(0, 2));          
                if(isAmPmNeeded){
                	// With isAmPmNeeded the hour is kept as written and only the suffix is chosen;
                	// any text without "am"/"AM" is labelled PM.
                	if(timeStamp.contains("am") || timeStamp.contains("AM")){
                	updateTime = hrInt + ":" + timeStamp.substring(2, 4) + " AM" ; 
                	}else{
                	updateTime = hrInt + ":" + timeStamp.substring(2, 4) + " PM" ; 
                	}
                }else{
                	if(timeStamp.contains("PM") || timeStamp.contains("pm")){
                		if(hrInt < 12 ){
                			hrInt = hrInt+ 12;
                    		updateTime = hrInt + ":" + timeStamp.substring(2, 4);
                    	}else{
                    		updateTime = hrInt + ":" + timeStamp.substring(2, 4);
                    	}
                	}else{
                		if(hrInt == 12){
                			updateTime = "00" + ":" + timeStamp.substring(2, 4);
                		}else{
                			updateTime = hrInt + ":" + timeStamp.substring(2, 4);
                		}  
                	}
                }
            }else{
            	int hrInt = Integer.parseInt(timeStamp.substring(0, 2));     
                if(isAmPmNeeded){
                	// For 24-hour input, hours above 12 drop 12 and get PM. Hour 12 gets PM, hour 0
                	// shows as 12 AM, and other hours keep their value and get AM.
                	if(hrInt > 12 ){        		
                		hrInt = hrInt - 12;
                		updateTime = hrInt + ":" + timeStamp.substring(2, 4) + " PM" ;
                	}else{
                		updateTime = (hrInt == 0 ? 12 : hrInt) + ":" + timeStamp.substring(2, 4) + (hrInt == 12 ? " PM" : " AM") ; 
                	}
                }else{
                	updateTime = hrInt + ":" + timeStamp.substring(2, 4) ;
                }
            }
    	}
		return updateTime;
    }
    
  
    /**
     * Converts an HHmm-prefixed duration to whole minutes, e.g. "0130xx" gives 1*60 + 30 = 90,
     * returned as "90 min" or "90". Needs at least 6 characters although only the first 4 are
     * read; otherwise a single space is returned.
     */
    public static String convertGarrerelDurationToMinutes(String timeStamp, boolean isMinNeeded)
    {
    	String updateDuration = " ";
    	if( timeStamp != null && timeStamp.length() >= 6)
    	{
    				int hrInt = Integer.parseInt(timeStamp.substring(0, 2));     
                if(isMinNeeded){
                	updateDuration = hrInt*60 + Integer.parseInt(timeStamp.substring(2, 4)) + " min" ; 
                }else{
                	updateDuration = "" +  (hrInt*60 + Integer.parseInt(timeStamp.substring(2, 4))) ; 
                }
    	}
		return updateDuration;
    }
    
    
	  /**
	   * Divides by the display density and truncates toward zero, e.g. px 33 at density 2.0 gives
	   * (33 - 0.5) / 2 = 16.25, returned as 16.
	   */
	  public static Integer getPxInDpUnits(Context context,Integer px){

		  // Get the screen's density scale
		  final float scale = context.getResources().getDisplayMetrics().density;
		  // Convert the pixels to dps, based on density scale
		  return (int) ((px - 0.5) / scale);
	  }
	  
	  /**
	   * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel, e.g. dp
	   * 16 at density 1.5 gives 24.5, returned as 24.
	   */
	  public static Integer getDpInPxUnits(Context context,Integer dp){
		  // Get the screen's density scale
		  final float scale = context.getResources().getDisplayMetrics().density;
		  // Convert the dps to pixels, based on density scale
		  return (int) (dp * scale + 0.5f);
	  }
	  
	  /**
	   * Classifies the active connection by label: "No Connection", "WIFI", a mobile generation
	   * from the radio subtype ("2G", "3G", "4G", "Unknown"), or "?" for any other connected
	   * transport type.
	   */
	  public static String getNetworkClass(Context context) {

		    ConnectivityManager  mConnectivityManager = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE);
		    NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		    if(info==null || !info.isConnected())
		        return "No Connection"; //not connected
		    if(info.getType() == ConnectivityManager.TYPE_WIFI)
		        return "WIFI";
		    if(info.getType() == ConnectivityManager.TYPE_MOBILE){
		        int networkType = info.getSubtype();
		        switch (networkType) {
		            case TelephonyManager.NETWORK_TYPE_1xRTT:
		            case TelephonyManager.NETWORK_TYPE_CDMA:
		            case TelephonyManager.NETWORK_TYPE_EDGE:
		            case TelephonyManager.NETWORK_TYPE_GPRS:
		            case TelephonyManager.NETWORK_TYPE_IDEN:
		                return "2G";
		            case TelephonyManager.NETWORK_TYPE_EVDO_0:
		            case TelephonyManager.NETWORK_TYPE_EHRPD:
		            case TelephonyManager.NETWORK_TYPE_EVDO_A:
		            case TelephonyManager.NETWORK_TYPE_EVDO_B:
		            case TelephonyManager.NETWORK_TYPE_HSDPA:
		            case TelephonyManager.NETWORK_TYPE_HSPA:
		            case TelephonyManager.NETWORK_TYPE_HSPAP:
		            case TelephonyManager.NETWORK_TYPE_HSUPA:
		            case TelephonyManager.NETWORK_TYPE_UMTS:
		                return "3G";
		            case TelephonyManager.NETWORK_TYPE_LTE:
		                return "4G";
		            default:
		                return "Unknown";
		        }
		    }
		    return "?";
	  }
	  
	  public static boolean  checkLocationServiceEnabled(Context context){
		  LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE ) ;
		  // True when either the GPS or the network location provider is enabled; both must be off
		  // for false.
		  return manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER );
	  }
	  
	  /**
	   * Starts the given activity class with a plain explicit Intent carrying no extras or flags.
	   */
	  public static void launchActivity(Context context, Class<?> className){
	        Intent i = new Intent(context, className);    
	        context.startActivity(i);
	  }
	  /**
	    * Converts String latitude and longitude into LatLng object.
	    *
	    * @param latitude,longitude in String
	    *
	    * @return LatLng
	    */
	  public static LatLng convertStringsToLatLng(String lat, String lng){
		  // Any parse failure, including null or non-numeric text, is caught and printed, so
		  // callers must handle a null return.
		  LatLng latLng = null;
		  try{
			  latLng= new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		  }catch(Exception e){
			e.printStackTrace();
		  } 
		  return latLng;
	  }
    
    /**
     * Show Dialog.
     *
     * @param context,Message to show on Dialog, Confirm Button Text, Cancel Button Text, DialogInterface.OnClickListener
     *
     */
	public static void showDialog(Context context,String message,String title1,String title2, DialogInterface.OnClickListener listener ){
		// Both buttons report to the same listener, which tells them apart by the which argument
		// (BUTTON_POSITIVE or BUTTON_NEGATIVE).
		new AlertDialog.Builder(context)
		.setMessage(message)
		.setPositiveButton(title1, listener)
		.setNegativeButton(title2, listener)
		.show();
	}

	/**
     * Show Dialog.
     *
     * @param context,Message to show on Dialog, Button Text, DialogInterface.OnClickListener
     *
     */
	public static void showDialog(Context context,String message,String title, DialogInterface.OnClickListener listener ){
		new AlertDialog.Builder(context)
		.setMessage(message)
		.setPositiveButton(title, listener).show();
	}
	
	
	/**
	 * Uses reflection to reach the PopupMenu field named "mPopup" and call setForceShowIcon(true)
	 * on the helper object it holds, so item icons are drawn. Only fields declared on the runtime
	 * class itself are searched; the loop returns after the first match, and any reflection
	 * failure is printed and leaves the menu unchanged.
	 */
	public static void forceIconsInPopUpMenu(PopupMenu popupMenu){
		try{
		    for (Field field : popupMenu.getClass().getDeclaredFields()){
		        if ("mPopup".equals(field.getName())){
		                field.setAccessible(true);
		                Object menuPopupHelper = field.get(popupMenu);
		                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
		                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
		                setForceIcons.invoke(menuPopupHelper, true);
		                return;
		        }
		    }
		} catch (Exception e){
		    e.printStackTrace();
		}
		}
	
  /**
   * Converts String latitude and longitude into LatLng object. String is separated by ','
   * ex. 17.234,100.0026
   *@param String with lat,lng
   *
   */
	public static LatLng convertStringToLatLng(String latlng){
		LatLng latLng = null;
		  try{
			  // "17.234,100.0026" splits into two parts; text without a comma throws on slatlng[1]
			  // and ends in the catch with a null result, and parts after the second are ignored.
			  String[] slatlng=latlng.split(",");
			  latLng= new LatLng(Double.parseDouble(slatlng[0]), Double.parseDouble(slatlng[1]));
		  }catch(Exception e){
			e.printStackTrace();
		  } 
		  return latLng;
	  }
	public static Bitmap getBitmapFromView(View vw)
	{
	    vw.setDrawingCacheEnabled(true);
	    // UNSPECIFIED specs let the view take its own preferred size, and the layout at (0,0)
	    // gives it bounds so the drawing cache has something to render.
	    vw.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
	            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	    vw.layout(0, 0, vw.getMeasuredWidth(), vw.getMeasuredHeight());
	    vw.buildDrawingCache(true); 
	    Bitmap bitmap = Bitmap.createBitmap(vw.getDrawingCache());
	    return bitmap;
	}

	/**
	 * Returns 1 when the current time is after the parsed time of day today, -1 when before, 0
	 * when equal, and -99 for null or fewer than 6 characters. Only hour, minute and second are
	 * replaced; the date and milliseconds stay those of the current moment.
	 */
	public static int compareGarrerelTimeStampToCurrentTime(String timeStamp)
	{
		int updateTime = -99;
		Calendar calendar = Calendar.getInstance();
		Calendar compareCalendar = Calendar.getInstance();;
    	if( timeStamp != null && timeStamp.length() >= 6)
    	{
    		int hrInt;
    		String updateServerTime =""; 
    		// 12-hour text such as "023015PM" is rewritten to 24-hour "143015"; 12 AM becomes
    		// "00", and hours 10 and 11 AM keep two digits while hours up to 9 get a leading zero.
    		if(timeStamp.contains("M") || timeStamp.contains("m")){ 
    			hrInt = Integer.parseInt(timeStamp.substring(0, 2)); 
               if(timeStamp.contains("PM") || timeStamp.contains("pm")){
               		if(hrInt < 12 ){
               			hrInt = hrInt+ 12;
               			updateServerTime = hrInt + timeStamp.substring(2, 4) + timeStamp.substring(4, 6);
                   	}else if(hrInt > 9){
                   		updateServerTime = hrInt + timeStamp.substring(2, 4) + timeStamp.substring(4, 6);
                   	}else{
                   		updateServerTime = "0" +hrInt + timeStamp.substring(2, 4) + timeStamp.substring(4, 6);
                   	}
              	}else{
               		if(hrInt == 12){
               			updateServerTime =  "00" + timeStamp.substring(2, 4) + timeStamp.substring(4, 6);
               		}else if(hrInt > 9){
               			updateServerTime = hrInt+ timeStamp.substring(2, 4) + timeStamp.substring(4, 6);
               		}else{
                   		updateServerTime = "0" +hrInt + timeStamp.substring(2, 4) + timeStamp.substring(4, 6);
                   	} 
               	}
    		}else{
    			hrInt = Integer.parseInt(timeStamp.substring(0, 2));  
    			// Keep the hour two digits wide so the fixed offsets below stay valid
    			updateServerTime = (hrInt >= 0 && hrInt < 10 ? "0" : "") + hrInt + timeStamp.substring(2, 4) + timeStamp.substring(4, 6) ; 
            }
    		// The normalised string is always HHmmss, so fixed offsets 0-2, 2-4 and 4-6 pick hour,
    		// minute and second.
    		int uphrInt=Integer.parseInt(updateServerTime .subSequence(0, 2).toString());
    		int upminInt=Integer.parseInt(updateServerTime.substring(2, 4).toString());
    		int upscondInt=Integer.parseInt(updateServerTime.substring(4, 6).toString());
    		
    		compareCalendar.set(Calendar.HOUR_OF_DAY, uphrInt);
    		compareCalendar.set(Calendar.MINUTE, upminInt);
    		compareCalendar.set(Calendar.SECOND, upscondInt);
    		if (calendar.after(compareCalendar)) 
    			updateTime = 1;
    	    else if (calendar.before(compareCalendar)) 
    	    	updateTime = -1;
    	    else
    	    	updateTime = 0;
    	
    	}
		return updateTime;
  }
	
	public static int compareGarrerelTimeStamps(String timeStamp1, String timeStamp2)
	{	
		// The -99 start value is always overwritten, because convertServerTimeToCalender never
		// returns null; invalid stamps compare as the current time.
		int updateTime = -99;
		// Milliseconds are cleared for parsed times, so equal times give 0.
		Calendar calendar1 = convertServerTimeToCalender(timeStamp1);
		Calendar calendar2 = convertServerTimeToCalender(timeStamp2);
		
		if (calendar1.after(calendar2)) 
			updateTime = 1;
	    else if (calendar1.before(calendar2)) 
	    	updateTime = -1;
	    else
	    	updateTime = 0;
	    return updateTime;	
	  }
	
	/**
	 * Parses the same way as compareGarrerelTimeStampToCurrentTime. Returns today's date at the
	 * parsed time, or the current time for null or short input; it never returns null.
	 */
	private static Calendar convertServerTimeToCalender(String timeStamp)
	{
		Calendar calendar = Calendar.getInstance();
    	if( timeStamp != null && timeStamp.length() >= 6)
    	{
    		int hrInt;
    		String updateServerTime =""; 
    		if(timeStamp.contains("M") || timeStamp.contains("m")){ 
    			hrInt = Integer.parseInt(timeStamp.substring(0, 2)); 
               if(timeStamp.contains("PM") || timeStamp.contains("pm")){
               		if(hrInt < 12 ){
               			hrInt = hrInt+ 12;
               			updateServerTime = hrInt + timeStamp.substring(2, 4) + timeStamp.substring(4, 6);
                   	}else if(hrInt > 9){
                   		updateServerTime = hrInt + timeStamp.substring(2, 4) + timeStamp.substring(4, 6);
                   	}else{
                   		updateServerTime = "0" +hrInt + timeStamp.substring(2, 4) + timeStamp.substring(4, 6);
                   	}
              	}else{
               		if(hrInt == 12){
               			updateServerTime =  "00" + timeStamp.substring(2, 4) + timeStamp.substring(4, 6);
               		}else if(hrInt > 9){
               			updateServerTime = hrInt+ timeStamp.substring(2, 4) + timeStamp.substring(4, 6);
               		}else{
                   		updateServerTime = "0" +hrInt + timeStamp.substring(2, 4) + timeStamp.substring(4, 6);
                   	} 
               	}
    		}else{
    			hrInt = Integer.parseInt(timeStamp.substring(0, 2));  
    			// Keep the hour two digits wide so the fixed offsets below stay valid
    			updateServerTime = (hrInt >= 0 && hrInt < 10 ? "0" : "") + hrInt + timeStamp.substring(2, 4) + timeStamp.substring(4, 6) ; 
            }
    		// The date stays today's, so two stamps on either side of midnight are ordered by
    		// clock time only, e.g. "235900" counts as after "000100".
    		int uphrInt=Integer.parseInt(updateServerTime .subSequence(0, 2).toString());
    		int upminInt=Integer.parseInt(updateServerTime.substring(2, 4).toString());
    		int upscondInt=Integer.parseInt(updateServerTime.substring(4, 6).toString());
    		
    		calendar.set(Calendar.HOUR_OF_DAY, uphrInt);
    		calendar.set(Calendar.MINUTE, upminInt);
    		calendar.set(Calendar.SECOND, upscondInt);
    		calendar.set(Calendar.MILLISECOND, 0);
    	}
    	else
    	{
    		calendar = Calendar.getInstance();
    	}
    	
    	return calendar;
    }
	
	
	
	
	
	
	
	
}
