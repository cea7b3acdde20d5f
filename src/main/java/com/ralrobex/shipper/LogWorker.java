package com.ralrobex.shipper;

import com.ralrobex.core.HttpClient2;
import com.ralrobex.core.JsonSender;
import com.ralrobex.core.Logger;
import com.ralrobex.core.StringSupplier;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

/**
 * Worker thread that continuously keeps checking for new events to be shipped. It only attempts
 * to ship while the network is online.
 * <p>
 * Methods sendBatch, sendWithRetries are used to prepare calls with current batch and then
 * retry failed batch calls.
 */
class LogWorker  implements Runnable {

  /**
   * Static and reassigned by every constructor, so all workers post with the id read by the most
   * recent one.
   */
  private static String sourceId;
  private final HttpClient2 network;
  private final StringSupplier deviceIds;
  private final Logger logger;
  EventStore eventStore;

  @Inject
  public LogWorker(StringSupplier deviceIds, Logger logger, HttpClient2 network,
                   EventStore eventStore, JsonSender sender) {
    this.deviceIds = deviceIds;
    this.logger = logger;
    this.network = network;
    this.eventStore = eventStore;
    // Read once at construction. Later values from the supplier are not picked up.
    sourceId = this.deviceIds.get();

    // The maximum number of events is set to 5000.
    this.eventStore.setup("logs", 5000);
  }

  /**
   * Every 45 seconds checks the network; if it's available and events are stored,
   * sends them out in batches of 50.
   */

  @Override
  public void run() {
    /* time of the last successful flush */
    long lastTimeActivityDetected = System.currentTimeMillis();
    // Loops until the process ends. An exception in one pass is swallowed, and the next pass runs
    // after the following sleep.
    while (true) {
      try {
        Thread.sleep(45000);
        long currentTime = System.currentTimeMillis();
        long inActiveTime = currentTime - lastTimeActivityDetected;
        if (network.isOnline()) {
          // After the first call, count() is served from EventStore's cached value.
          long count = eventStore.count();
          if (count > 0 && count >= 1) {
            flushBatches();
            lastTimeActivityDetected = System.currentTimeMillis();
          }
        }
      } catch (Exception e) {
        //ignore
      }
    }
  }

  /**
   * This method calls readBatch to read a batch of 50 at a time and send them to the server,
   * removing each batch once it was sent.
   */
  private void flushBatches() {
    // Stops at the first failed send and leaves that batch stored for the next pass. With 120
    // events stored it sends 50, 50 and 20, then reads an empty batch and stops.
    final int batchSize = 50;
    // Read a batch of up to batchSize events to be shipped off.
    List<JsonObject> batch = eventStore.readBatch(batchSize);
    boolean isBatchSentSuccessfully;
    do {
      isBatchSentSuccessfully = sendBatch(batch);
      if (isBatchSentSuccessfully) {
        // readBatch must return the oldest rows first, so that this removes exactly the rows just
        // sent.
        eventStore.removeOldest(batch.size());
        batch = eventStore.readBatch(batchSize);
      }
    } while (isBatchSentSuccessfully && batch.size() > 0);
  }

  private boolean sendBatch(List<JsonObject> batch) {
    GzipPayload.Builder builder = new GzipPayload.Builder();
    for (JsonObject jsonObject : batch) {
      // Every event gets the same type string.
      builder.add(jsonObject.toString(), "bscd-type");
    }
    GzipPayload gzipPayload = builder.build();
    // With retries = 1 there is exactly one attempt. An IOException recurses with 0, which returns
    // false.
    return sendWithRetries(gzipPayload, 1);
  }

  /**
   * Posts the payload, retrying on I/O errors until the number of retries reaches 0.
   */
  private boolean sendWithRetries(GzipPayload gzipPayload, int retries) {
    // Base case of the recursion: no attempts left.
    if (retries == 0) {
      return false;
    }
    try {
      logger.debug("s0__Shipper", "Attempting to send s4Payload request");

      String response = network.post(sourceId, gzipPayload.toGzipBytes());
      boolean isPostSuccessful = false;
      if (response == null) { // A missing response counts as success.
        isPostSuccessful = true;
      } else if (response.equals("1")) { // If the request succeeds.
        isPostSuccessful = true;
      }

      return isPostSuccessful;
    } catch (IOException e) {
      // IO Exception, so retry until number of retries reaches 0.
      logger.error("s0__Shipper", "Error while sending logs", e);
      e.printStackTrace();
      return sendWithRetries(gzipPayload, retries - 1);
    }
  }
}
