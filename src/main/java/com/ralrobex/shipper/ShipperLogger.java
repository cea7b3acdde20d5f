/*
 * Turns log messages, exceptions or ready-made JSON objects into events and hands them to
 * JsonSender under the type ShipperDaemon. When building an info or error event fails with
 * JsonIOException, the failure is reported to the core Logger instead of being thrown to the
 * caller.
 */
package com.ralrobex.shipper;

import com.ralrobex.core.JsonSender;
import com.ralrobex.core.Logger;
import com.ralrobex.installation.CommonUtils;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import javax.inject.Inject;

public class ShipperLogger {

    private Logger logger;
    private JsonSender sender;
    private EventStore eventStore;
    private final String tag = getClass().getSimpleName();


    @Inject
    public ShipperLogger(Logger logger, EventStore eventStore, JsonSender sender) {
        this.logger = logger;
        this.eventStore = eventStore;
        this.sender = sender;
    }

    /**
     * Builds {"level": level, "message": message}. Gson's addProperty stores a null message as
     * JSON null.
     */
    private void logEvent(String level, String message) {
        final String type = "ShipperDaemon";
        JsonObject event = new JsonObject();
        try {
            event.addProperty("level", level);
            event.addProperty("message", message);
            sender.send(type, event);
        } catch (JsonIOException je) {
            logger.error(tag, "Failed to construct json object", je);
        }
    }

    public void info(String message) {
        logEvent("info", message);
    }

    public void error(Throwable e) {
        logException("error", e);
    }

    private void logException(String level, Throwable e) {
        JsonObject event = new JsonObject();
        final String type = "ShipperDaemon";
        try {
            event.addProperty("level", level);
            // Class.toString gives the class name with a "class " prefix, for example "class
            // java.io.IOException".
            event.addProperty("exception", e.getClass().toString());
            event.addProperty("message", e.getMessage());
            // Sends the full stack trace as text, so the receiver can see where the error arose
            // without the Throwable itself.
            event.addProperty("stacktrace", CommonUtils.stackTraceToString(e));
            sender.send(type, event);
        } catch (JsonIOException je) {
            logger.error(tag, "Failed to construct json object", je);
        }
    }

    public void log(JsonObject jsonObject) {
        final String type = "ShipperDaemon";
        // Sends the object as given, without the level field that info and error add.
        sender.send(type, jsonObject);
    }


}
