/*
 * Accepts parsed events and stores them at once in the EventStore owned by its LogWorker. The
 * constructor starts that worker on its own thread, which ships stored events later, and each
 * LogQueue instance starts one such thread.
 */
package com.ralrobex.shipper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

public class LogQueue {
    private final BlockingQueue<Gson> gsonQueue = new LinkedBlockingQueue<>();
    private final LogWorker worker;

    @Inject
    public LogQueue(LogWorker worker) {
        this.worker = worker;
        new Thread(this.worker).start();

    }

    public void enqueue(JsonObject jsonObject) {
        // Events are written to the store here rather than handed to the thread, so they wait
        // there until a later worker cycle finds the network online.
        worker.eventStore.insert(jsonObject);
    }
}
