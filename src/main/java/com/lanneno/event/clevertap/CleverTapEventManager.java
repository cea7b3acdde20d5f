/*
 * Collects analytics events from the app and routes them to CleverTap. The logEvent family of
 * methods builds an InstrumentationEvent, merges the caller's map into its attributes and hands it
 * to the generic trackEvent. That method drops events without a product, pushes SMART_SCAN events
 * straight to the second client, stores other product events as JSON rows and sends events of any
 * other type to the main client. Stored rows are read back in batches by loadPendingEvents and
 * pushed through sendEvents, both driven by EventSyncService. getInstance must run first, because
 * it registers the application's event info provider and this manager with the logger library.
 */
package com.lanneno.event.clevertap;

import android.content.Context;
import android.database.sqlite.SQLiteFullException;
import android.os.AsyncTask;
import android.util.Log;

import com.ralrobex.logger.AnalyticsClient;
import com.ralrobex.logger.BaseEvent;
import com.ralrobex.logger.ConnectionData;
import com.ralrobex.logger.EventInfoProvider;
import com.ralrobex.logger.account.DeviceInfo;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.event.InstrumentationEvent;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.event.clevertap.analytics.PassRechargeValidationEvent;
import com.lanneno.exceptions.LannenoException;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.BaseAsyncTask;
import com.lanneno.ridlrtap.LannenoTapClient;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.persistance.SharedPreferenceConnector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CleverTapEventManager implements AnalyticsClient {

  /**
   * Single shared instance, created lazily by getInstance.
   */
  private static CleverTapEventManager instance;

  /**
   * Counters behind getSdkSequence and getAppSequence; eventCount is also decremented when
   * trackEvent drops an event that has no product.
   */
  public static int sentCount = 0;
  public static int eventCount = 0;
  public static int sessionCount = 0;

  /**
   * Holds the application context from getInstance; background database tasks and the default
   * client lookups use it.
   */
  private final Context appContext;

  private CleverTapEventManager(Context context) {
    this.appContext = context;
  }

  public static CleverTapEventManager getInstance(Context context) {
    if (instance == null) {
      synchronized (CleverTapEventManager.class) {
        if (instance == null) {
          instance = new CleverTapEventManager(context.getApplicationContext());
          // The application object must implement EventInfoProvider, otherwise this cast throws
          // ClassCastException on first use.
          BaseEvent.setInfoProvider((EventInfoProvider) context.getApplicationContext());
          ConnectionData.analyticsClient = instance;
        }
      }
    }
    return instance;
  }

  /**
   * Sets up both CleverTap clients and pushes the same user profile to each. Each client has its
   * own try/catch, so a metadata or permission failure in the first still lets the second run.
   * Returns the main client, or null when its lookup threw.
   */
  public static CleverTapAPI initCleverTapClients(Context context) {
    CleverTapAPI cleverTapAPI = null;
    try {
      cleverTapAPI = CleverTapAPI.getInstance(context.getApplicationContext());
      cleverTapAPI.enablePersonalization();

      HashMap<String, Object> profileUpdate = new HashMap<>();
      profileUpdate.put("Identity", DeviceInfo.getContactEmail(context));
      profileUpdate.put("PlayStoreEmail", TransUtils.getUserDisplayName(context));
      profileUpdate.put("CTPushEligibility", true);
      // City is added only when a current city name has been saved; with the null default, the
      // profile has no City key.
      String cityName = SharedPreferenceConnector.readString(context, "currentCityName", null);
      if (cityName != null) {
        profileUpdate.put("City", cityName);
      }

      cleverTapAPI.profile.push(profileUpdate);
    } catch (CleverTapMetaDataNotFoundException e) {
      e.printStackTrace();
    } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
      cleverTapPermissionsNotSatisfied.printStackTrace();
    }

    /**
     * Second CleverTap-based client; SmartScan events are pushed to it.
     */
    try {
      LannenoTapClient lannenoTapApi = LannenoTapClient.getInstance(context.getApplicationContext());
      lannenoTapApi.initialize();

      HashMap<String, Object> profileMap = new HashMap<String, Object>();
      profileMap.put("Identity", DeviceInfo.getContactEmail(context));
      profileMap.put("PlayStoreEmail", TransUtils.getUserDisplayName(context));
      profileMap.put("CTPushEligibility", true);
      // Only the second client's profile carries the Android ID, under the AndriodId key as
      // written.
      profileMap.put("AndriodId", DeviceInfo.getAndroidId(context));
      String cityName = SharedPreferenceConnector.readString(context, "currentCityName", null);
      if (cityName != null) {
        profileMap.put("City", cityName);
      }
      lannenoTapApi.cleverTapApi.pushProfile(profileMap);
    } catch (com.lanneno.ridlrtap.exceptions.CleverTapPermissionsNotSatisfied v2Exception) {
      v2Exception.printStackTrace();
    } catch (com.lanneno.ridlrtap.exceptions.CleverTapMetaDataNotFoundException v2Exception) {
      v2Exception.printStackTrace();
    }

    return cleverTapAPI;
  }

  /**
   * Library-facing overload: pushes an Event to the main client under its meta action name, with
   * its map as properties. It uses the passed context, not the stored one, and failures are only
   * printed.
   */
  @Override public void trackEvent(Event event, Context context) {

    logMapEntries(event.toMap());
    AppLogger.log(appContext, "ProductEventV2",
        "Analytics EventV2 sent to CleverTap.",
        Log.INFO);
    try {
      CleverTapAPI cleverTapAPI = CleverTapAPI.getInstance(context);
      cleverTapAPI.event.push(event.meta().getAction(), event.toMap());
    } catch (CleverTapMetaDataNotFoundException e) {
      e.printStackTrace();
    } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
      cleverTapPermissionsNotSatisfied.printStackTrace();
    }
  }

  /**
   * Routes an event to the matching CleverTap client or stores it for a later sync.
   */
  public <T extends BaseEvent> void trackEvent(T event, Context context) {
    Map eventInfoMap = event.getAttributes();
    // An instrumentation event with no Product key, or with UNKNOWN in any letter case, is
    // discarded. A Product value that is not a String throws ClassCastException here.
    if (event instanceof InstrumentationEvent && (!eventInfoMap.containsKey("Product") || ((String)
        eventInfoMap.get("Product")).equalsIgnoreCase("UNKNOWN"))) {
      /**
       * No known product on this event. No need to process it further.
       */
      eventCount--;
      return;
    }
    boolean instrumentationEvent = event instanceof InstrumentationEvent;
    if (instrumentationEvent) {
      String product = (String) event.getAttributes().get("Product");
      // This comparison is exact and case-sensitive, unlike the UNKNOWN check, so a product of
      // smart_scan goes to the local store instead.
      if (product.equals("SMART_SCAN")) {
        // Sets the second client's init state before first use when it is still 0.
        if (LannenoTapClient.getInitState() == 0) {
          LannenoTapClient.setInitState(1277182231);
        }
        try {
          LannenoTapClient lannenoTapApi = LannenoTapClient.getInstance(appContext);

          lannenoTapApi.eventApi.pushEvent(event.getName(), event.getAttributes());
        } catch (com.lanneno.ridlrtap.exceptions.CleverTapMetaDataNotFoundException v2Exception) {
          v2Exception.printStackTrace();
        } catch (com.lanneno.ridlrtap.exceptions.CleverTapPermissionsNotSatisfied v2Exception) {
          v2Exception.printStackTrace();
        }
      } else {
        /**
         * Other products: store the event locally, EventSyncService pushes it later.
         */
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Must match the pattern that parseEvent uses, or stored dates cannot be read back.
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        storeEvent(gsonBuilder.create().toJson(event));
      }
    } else {
      /**
       * Events that are not instrumentation events go to the main CleverTap client.
       */
      try {
        CleverTapAPI cleverTapAPI = CleverTapAPI.getInstance(appContext);
        cleverTapAPI.event.push(event.getName(), event.getAttributes());
      } catch (CleverTapMetaDataNotFoundException e) {
        e.printStackTrace();
      } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
        cleverTapPermissionsNotSatisfied.printStackTrace();
      }
    }
  }

  public static void logMapEntries(Map map) {
    if (map != null) {
      for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
      }
    }
  }

  /**
   * Each call returns the next app sequence number, starting at 1 after the counter's initial 0.
   */
  @Override public int getAppSequence() {
    eventCount++;
    return eventCount;
  }

  /**
   * Each call returns the next SDK sequence number, starting at 1.
   */
  @Override public int getSdkSequence() {
    sentCount++;
    return sentCount;
  }

  @Override
  public void logEvent(String eventAction, String eventCategory, String eventScreen,
      HashMap<String, Object> eventData) {
    // No product is passed. The event is kept only if the builder or eventData supplies a Product
    // attribute other than UNKNOWN; otherwise trackEvent discards it.
    buildAndSendEvent(eventAction, eventCategory, eventScreen, null, null, eventData);
  }

  /** The name the app's screens send their events under; the same as logEvent. */
  public void sendEvent(String eventAction, String eventCategory, String eventScreen,
      Map<String, ?> eventData) {
    // Copies the map into a HashMap so callers may pass any Map; a null map stays null and adds no
    // properties.
    logEvent(eventAction, eventCategory, eventScreen,
        eventData == null ? null : new HashMap<String, Object>(eventData));
  }

  /** Other names the app's screens and jobs send the same four-part event under. */
  public void pushEvent(String eventAction, String eventCategory, String eventScreen, Map<String, ?> eventData) {
    sendEvent(eventAction, eventCategory, eventScreen, eventData);
  }

  public void recordEvent(String eventAction, String eventCategory, String eventScreen, Map<String, ?> eventData) {
    sendEvent(eventAction, eventCategory, eventScreen, eventData);
  }

  public void sendInstrumentedEvent(String eventAction, String eventCategory, String eventScreen, HashMap<String, Object> eventData) {
    logEvent(eventAction, eventCategory, eventScreen, eventData);
  }

  /**
   * Builds an instrumentation event from the three strings, the product, the latency as its
   * timestamp and the app version. It then merges eventData into the attributes and routes the
   * event through trackEvent.
   */
  public void buildAndSendEvent(String eventAction, String eventCategory, String eventScreen,
      String product, Long latency, HashMap<String, Object> eventData) {
    InstrumentationEvent event = new InstrumentationEvent.InstrumentationEventBuilder(appContext).setAction(eventAction)
        .setActivityName(eventCategory)
        .setEventType(eventScreen)
        .setProduct(product)
        .setTimestamp(latency)
        .setVersionNumber(DeviceInfo.getVersionName(appContext))
        .build();

    attachProperties(eventData, event);
    trackEvent(event, appContext);
  }

  /**
   * Like buildAndSendEvent but without a product or timestamp, and built under the name
   * Instrumentation plus eventName; trackInstrumentedEvent passes a null name.
   */
  public void sendInstrumentedEvent(String eventAction, String eventCategory, String eventScreen,
      Map<String, ?> eventData, String eventName) {
    InstrumentationEvent event = new InstrumentationEvent.InstrumentationEventBuilder(appContext).setAction(eventAction)
        .setActivityName(eventCategory)
        .setEventType(eventScreen)
        .setVersionNumber(DeviceInfo.getVersionName(appContext))
        .buildWithName("Instrumentation", eventName);

    attachProperties(eventData == null ? null : new HashMap<String, Object>(eventData), event);
    trackEvent(event, appContext);

  }

  /**
   * Copies each entry into the event's attribute map with the key turned into a string. A caller's
   * key therefore overwrites a builder attribute of the same name, such as Product. A null map
   * leaves the event unchanged.
   */
  public InstrumentationEvent attachProperties(HashMap<String, Object> eventData,
      InstrumentationEvent event) {
    if (eventData != null) {
      HashMap events = event.getAttributes();
      for (Map.Entry<String, Object> entry : eventData.entrySet()) {
        events.put(String.valueOf(entry.getKey()), entry.getValue());
      }
      event.setAttributes(events);
    }

    return event;
  }

  /** An instrumented event with text properties and no event name (the metro card screens). */
  public void trackInstrumentedEvent(String eventAction, String eventCategory, String eventScreen,
      HashMap<String, String> eventData) {
    sendInstrumentedEvent(eventAction, eventCategory, eventScreen, eventData, null);
  }

  /**
   * Called when an insert fails because the database is full. On a background thread it deletes
   * one batch of stored events, requested with a size of 100, without sending them.
   */
  private void flushStoredEvents() {
    BaseAsyncTask flushEvents = new BaseAsyncTask(appContext, false) {
      @Override public Object runInBackground() throws LannenoException {
        List<EventDao> eventsForEvents = DatabaseManager2.getInstance(appContext)
            .getEventBatch(100L);
        for (EventDao eventDao : eventsForEvents) {
          DatabaseManager2.getInstance(appContext).deleteEvent(eventDao.getId_d());
        }
        return null;
      }
    };
    flushEvents.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Reads one batch of stored rows, requested with a size of 100, and turns each row back into an
   * event. Each row is deleted as soon as it is read, before sendEvents pushes anything. It runs
   * on the caller's thread, which for EventSyncService is the job's worker thread.
   */
  public List<BaseEvent> loadPendingEvents() {
    List<EventDao> eventsForEvents;

    eventsForEvents = DatabaseManager2.getInstance(appContext).getEventBatch(100L);
    List<BaseEvent> eventList = new ArrayList<>();
    for (EventDao eventDao : eventsForEvents) {
      BaseEvent baseEvent = parseEvent(eventDao);
      eventList.add(baseEvent);
      DatabaseManager2.getInstance(appContext).deleteEvent(eventDao.getId_d());
    }
    return eventList;
  }

  /**
   * Parses each row as a BaseEvent first to read its name. A Pass Recharge Validation event is
   * parsed again as its own subclass. Its Expiry_Date text is then turned back into a Date with
   * the storing pattern; if parsing throws ParseException, Expiry_Date becomes null.
   */
  public BaseEvent parseEvent(EventDao eventDao) {
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    Gson gson = gsonBuilder.create();
    BaseEvent instrumentationEvent = gson.fromJson(eventDao.getJsonData(), BaseEvent.class);
    if (instrumentationEvent.getName() != null
        && instrumentationEvent.getName().equals("Pass Recharge Validation")) {
      PassRechargeValidationEvent event =
          gson.fromJson(eventDao.getJsonData(), PassRechargeValidationEvent.class);
      instrumentationEvent = event;
      Date expiry_date = null;
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
      try {
        expiry_date =
            simpleDateFormat.parse(((PassRechargeValidationEvent) instrumentationEvent).getAttributes()
                .get("Expiry_Date")
                .toString());
      } catch (ParseException e) {
        e.printStackTrace();
      }
      event.getAttributes().put("Expiry_Date", expiry_date);
    }
    return instrumentationEvent;
  }

  /**
   * Wall-clock bounds of the most recent sendEvents run.
   */
  private long syncStartTime;
  private long syncEndTime;

  /**
   * Pushes the events to the second client in list order; a setup failure for one event is printed
   * and the loop moves on to the next.
   */
  public void sendEvents(List<BaseEvent> baseEventList) {
    syncStartTime = System.currentTimeMillis();
    for (BaseEvent baseEvent : baseEventList) {
      try {
        LannenoTapClient lannenoTapApi = LannenoTapClient.getInstance(appContext);

        lannenoTapApi.eventApi.pushEvent(baseEvent.getName(), baseEvent.getAttributes());
      } catch (com.lanneno.ridlrtap.exceptions.CleverTapMetaDataNotFoundException v2Exception) {
        v2Exception.printStackTrace();
      } catch (com.lanneno.ridlrtap.exceptions.CleverTapPermissionsNotSatisfied v2Exception) {
        v2Exception.printStackTrace();
      }
    }
    syncEndTime = System.currentTimeMillis();
  }

  /**
   * Pushes a profile map to the main client, using the passed context.
   */
  public void pushProfile(HashMap<String, Object> map, Context context) {
    try {
      CleverTapAPI cleverTapAPI = CleverTapAPI.getInstance(context);
      cleverTapAPI.profile.push(map);
    } catch (CleverTapMetaDataNotFoundException e) {
      e.printStackTrace();
    } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
      cleverTapPermissionsNotSatisfied.printStackTrace();
    }
  }

  /**
   * Wraps the JSON in a timestamped EventDao and inserts it on a background thread. If the insert
   * fails with a full database, one batch of stored events is deleted; the failed event is not
   * inserted again.
   */
  private void storeEvent(String jsonData) {
    final EventDao eventDao = createEventDao(jsonData);
    BaseAsyncTask saveGCM =
        new BaseAsyncTask(appContext, false) {
          @Override public Object runInBackground() {
            try {
              DatabaseManager2.getInstance(appContext.getApplicationContext())
                  .addEvent(eventDao);
            } catch (LannenoException e) {
              if (e != null) {
                e.printStackTrace();
                if (e.getCause() instanceof SQLiteFullException) {
                  flushStoredEvents();
                }
              }
            }
            return null;
          }
        };
    saveGCM.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  private EventDao createEventDao(String jsonData) {
    EventDao eventDao = new EventDao();
    eventDao.setJsonData(jsonData);
    // The timestamp is the time of storing, not the time the event happened.
    eventDao.setTimeStamp(System.currentTimeMillis());

    return eventDao;
  }
}
