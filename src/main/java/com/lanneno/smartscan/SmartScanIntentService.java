/*
 * Sends stored Wi-Fi smart scan records from DatabaseManager2 as CleverTap instrumented events,
 * then empties the table. onStartCommand sets endTimestamp and returns START_STICKY, and
 * onHandleIntent then runs loadRecords, sendAllRecords and clearStoredRecords on the worker
 * thread. loadRecords fills two maps keyed by record key and resets journeyStart and eventIndex,
 * which sendChunks uses to number events, so it must run before any send. For each record,
 * buildChunks packs the presence timeline into keyed strings, and sendChunks cuts each string into
 * up to five parameters of one event.
 */
package com.lanneno.smartscan;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.event.clevertap.CleverTapEventManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SmartScanIntentService extends IntentService {

    private int scanCount = 0;
    private Boolean active = false;
    /**
     * Deadline in milliseconds, saved under "endTimestamp" so that a sticky restart, which
     * delivers a null intent, can read it back.
     */
    private long endTimestamp;

    private WifiManager wifiManager;
    private WifiManager.WifiLock wifiLock;

    /**
     * Records keyed by their table id, with presenceByKey holding each record's parsed presence
     * list under the same key.
     */
    private HashMap<String, SmartScanRecord> recordsByKey;
    private HashMap<String, List<PresenceOverTime>> presenceByKey;

    /**
     * journeyStart is the time of the last loadRecords and eventIndex counts events sent since
     * then; together they form the "journeyStart|eventIndex" argument of each event.
     */
    private long journeyStart;
    private int eventIndex;

    public SmartScanIntentService() {
        super("SmartScanIntentService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("SmartScanIntentService", "Received start id " + startId + ": " + intent);
        // A null intent means the system restarted the sticky service, so the saved deadline is
        // reused; otherwise the deadline is set 300000 ms (five minutes) ahead.
        if (intent == null) {
            endTimestamp = SharedPreferenceConnector.readLong(this, "endTimestamp", 0);
        } else {
            endTimestamp = System.currentTimeMillis() + 300000L;
            SharedPreferenceConnector.writeLong(this, "endTimestamp", endTimestamp);
        }
        // The superclass queues the intent so that onHandleIntent receives it on the worker
        // thread.
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("SmartScanIntentService", "Received onHandle  id");

        // Loading happens before the null check, so the maps exist for the final send even when
        // the intent is null.
        loadRecords();

        // With a real intent, the records already stored are sent and deleted, and the maps are
        // then reloaded from the now-truncated table.
        if (intent != null) {
            sendAllRecords();
            clearStoredRecords();
            loadRecords();
        } else {
            Log.e("SmartScanIntentService", "Null Intent");
        }

        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        registerReceiver(scanResultReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // The scan-only Wi-Fi lock is taken here and released together with the receiver's
        // unregistration a few lines below.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "SmartScanIntentService");
        wifiLock.acquire();
        Log.e("SmartScanIntentService", "Lock acquired");

        unregisterReceiver(scanResultReceiver);
        wifiLock.release();
        Log.e("SmartScanIntentService", "Lock released");

        sendAllRecords();
        clearStoredRecords();
    }

    BroadcastReceiver scanResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wifiManager.getScanResults();
        }
    };

    @Override
    public void onDestroy() {
        Log.e("SmartScanIntentService", "Destroying service");
        super.onDestroy();
    }

    public void sendAllRecords() {
        // Needs loadRecords to have run first, because recordsByKey is null until then; each
        // record's presence list is looked up under the record's own key.
        if(recordsByKey.size() > 0) {
            for (HashMap.Entry<String, SmartScanRecord> item : recordsByKey.entrySet())
            {
                SmartScanRecord record = item.getValue();
                HashMap<Integer, String> chunks = buildChunks(record, presenceByKey.get(record.getKey()));
                sendChunks(record, chunks);
            }
        }
    }

    // Packs the presence entries into strings below 200 chars, keyed by the time offset where each chunk starts
    public HashMap<Integer, String> buildChunks(final SmartScanRecord record, List<PresenceOverTime> overTimes) {
        HashMap<Integer, String> chunks = new HashMap<>();

        int chunkStart = record.getOffset();

        String buffer = "";
        if(overTimes != null) {
            int currentTimeSec = chunkStart;
            for (int i = 0; i < overTimes.size(); i++) {
                PresenceOverTime presence = overTimes.get(i);
                // prepare() runs on each entry before its getters are read.
                presence.prepare();
                currentTimeSec += presence.getDuration();
                String entry = "";

                // "P" entries carry three detail fields joined by ':', and all other types give
                // only type and duration, e.g. ",X4".
                if (presence.getType().equals("P")) {
                    entry += "," + presence.getType() + presence.getDuration() + ":" + presence.getPrimaryDetail() + ":" + presence.getSecondaryDetail() + ":" + presence.getTertiaryDetail();
                } else {
                    entry += "," + presence.getType() + presence.getDuration();
                }

                // A chunk closes before an entry that would bring it to 200 chars or more. The
                // next chunk's key is the record offset plus the running total of durations up to
                // and including that entry.
                if (!buffer.equals("") && buffer.length() + entry.length() >= 200) {
                    chunks.put(chunkStart, buffer);
                    buffer = "";
                    // Example: offset 10 and durations 3, 4 and 5, with the chunk closing before
                    // the third entry, give the new key 10+3+4+5 = 22.
                    chunkStart = currentTimeSec;
                }

                if (buffer.equals("")) {
                    // Each chunk string begins with its own key as text, e.g. "10,X3,X4".
                    buffer += chunkStart;
                }

                buffer += entry;
            }
        } else {
            // A null presence list reports a failure event and sends the literal "null" as one
            // chunk keyed at the record offset.
            HashMap<String, Object> cleverTapFailureMap = new HashMap<>();
            cleverTapFailureMap.put("extra_param_1", "Presence over time null");
            CleverTapEventManager.getInstance(this).sendInstrumentedEvent("SMART_SCAN", DatabaseManager2.class.getName(),"", cleverTapFailureMap, "SMART_SCAN");
            buffer = "null";
        }

        // The last chunk is stored unless it is empty, so an empty list yields no chunk.
        if (!buffer.equals("")) {
            chunks.put(chunkStart, buffer);
        }

        return chunks;
    }

    public List<PresenceOverTime> parsePresenceJson(String json) {
        Type collectionType =  new TypeToken<ArrayList<PresenceOverTime>>(){}.getType();
        // Gson builds an ArrayList of PresenceOverTime, and a null JSON string gives null, which
        // buildChunks handles.
        return (List<PresenceOverTime>) new Gson().fromJson(json, collectionType);
    }

    public void sendChunks(final SmartScanRecord record, final HashMap<Integer, String> chunks) {
        // Keys are sorted so that the earliest chunk gets the raw start time and eventIndex grows
        // in time order.
        List<Integer> chunkKeys = new ArrayList<>(chunks.keySet());
        Collections.sort(chunkKeys);

        boolean first = true;
        for (Integer relSec : chunkKeys)
        {
            // A chunk that closed below 200 chars holds at most 199, which is 4×40+39, so it fits
            // into five 40-char parts.
            String[] presenecPacks = splitIntoParts(chunks.get(relSec), 40);
            long startTime;
            // The first chunk uses the record start time as is. Later chunks add their distance
            // from the record offset times 5000 ms, e.g. offset 0 and relSec 12 give start + 60000,
            // and the same 5000 appears in the journey id.
            if(first) {
                startTime = record.getStartTime();
                first = false;
            } else {
                startTime = record.getStartTime() + (relSec - record.getOffset()) * 5000L;
            }
            // Journey id in the form "journeyId|key|5000", the same for every chunk of a record.
            String innerPackJourneyId = record.getJourneyId() + "|" + record.getKey() + "|5000";
            HashMap<String, Object> cleverTapEventParams = new HashMap<>();
            // Null slots are skipped, so only filled parts become extra_param_1 to extra_param_5.
            try {
                if (presenecPacks[0] != null) {
                    cleverTapEventParams.put("extra_param_1", presenecPacks[0]);
                }
                if (presenecPacks[1] != null) {
                    cleverTapEventParams.put("extra_param_2", presenecPacks[1]);
                }
                if (presenecPacks[2] != null) {
                    cleverTapEventParams.put("extra_param_3", presenecPacks[2]);
                }
                if (presenecPacks[3] != null) {
                    cleverTapEventParams.put("extra_param_4", presenecPacks[3]);
                }
                if (presenecPacks[4] != null) {
                    cleverTapEventParams.put("extra_param_5", presenecPacks[4]);
                }
            } catch (IndexOutOfBoundsException ex){
                ex.printStackTrace();
            }

            Log.e("SmartScanIntentService", "FIRST SCAN" + record.getStartTime());
            Log.e("SmartScanIntentService", "Journey:" + journeyStart + "|" + eventIndex + "|" + innerPackJourneyId + " | Time: " + startTime + " | " + chunks.get(relSec));
            Log.e("SmartScanIntentService", "----------------------------------------------------");

            // Sends the journey id, "journeyStart|eventIndex", the chunk start time as a string
            // and the parameters, under the "SMART_SCAN" tag.
            CleverTapEventManager.getInstance(this).sendInstrumentedEvent(
                    innerPackJourneyId,
                    journeyStart + "|" + eventIndex,
                    startTime +"",
                    cleverTapEventParams,
                    "SMART_SCAN");
            eventIndex++;
        }
    }

    /**
     * Cuts the string into pieces of at most size chars in a five-slot array, the last slot
     * keeping any remainder. For example, 130
     * chars at size 40 gives 40, 40, 40, 10 and one null slot.
     */
    public String[] splitIntoParts(String entry, int size){
        String[] splited = new String[5];
        int count = 0;
        // The loop stops while one slot is still free, so the last slot can be longer than size:
        // 250 chars at 40 give four parts of 40 and one of 90.
        while(entry.length() > size && count < splited.length - 1){
            splited[count] = entry.substring(0, size);
            entry = entry.substring(size, entry.length());
            count++;
        }
        splited[count] = entry;
        return splited;
    }

    /**
     * Any non-null intent makes onStartCommand set a new five-minute deadline; onStartCommand does
     * not read the extra added here.
     */
    public static Intent createStartIntent(Context context) {
        Intent intent = new Intent(context, SmartScanIntentService.class);
        intent.putExtra("endTimestamp", System.currentTimeMillis());
        return intent;
    }

    public void clearStoredRecords() {
        // Deletes every row of the smart scan table, not only the records that were sent.
        DatabaseManager2.getInstance(this).truncateSmartScanResults();
    }

    public void loadRecords() {
        // New maps replace the old ones, and journeyStart and eventIndex restart for the next
        // batch of events.
        recordsByKey = new HashMap<>();
        presenceByKey = new HashMap<>();
        List<SmartScanRecord> records = DatabaseManager2.getInstance(this).getSmartScanResults();
        journeyStart = System.currentTimeMillis();
        eventIndex = 0;
        // A null or empty result leaves both maps empty, so sendAllRecords then sends nothing.
        if(records != null && records.size() != 0) {
            for (SmartScanRecord record : records) {
                recordsByKey.put(record.getKey(), record);
                presenceByKey.put(record.getKey(), parsePresenceJson(record.getPresenceJson()));
            }
        }
    }
}
