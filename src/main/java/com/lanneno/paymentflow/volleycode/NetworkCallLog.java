/*
 * A single network call's log record, whose fields serialize under short JSON keys.
 * LoggingResponseDelivery fills it through the setters and then calls toJsonObject. toJsonObject
 * serializes through the inner serializer, which leaves out a zero response size, a zero
 * round-trip time and a null error detail.
 */
package com.lanneno.paymentflow.volleycode;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

import javax.inject.Inject;

public class NetworkCallLog {

    @SerializedName("ep")
    private String endpoint;

    @SerializedName("ept")
    private String endpointType;

    @SerializedName("hs")
    private String httpStatus;

    @SerializedName("rtt")
    private long roundTripTime;

    @SerializedName("rsdl")
    private int responseSize;

    @SerializedName("rqdl")
    private int requestSize;

    @SerializedName("errdt")
    private String errorDetail;

    @Inject
    public NetworkCallLog() {
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setEndpointType(String endpointType) {
        this.endpointType = endpointType;
    }

    public void setHttpStatus(String httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setRoundTripTime(long roundTripTime) {
        this.roundTripTime = roundTripTime;
    }

    public void setResponseSize(int responseSize) {
        this.responseSize = responseSize;
    }

    public void setRequestSize(int requestSize) {
        this.requestSize = requestSize;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public JsonObject toJsonObject() {
        // The custom adapter is registered only on this Gson, and the serializer itself uses a
        // plain Gson, so serializing does not call back into the adapter.
        Gson gson = new GsonBuilder().registerTypeAdapter(NetworkCallLog.class, new NetworkCallLogSerializer()).create();
        JsonObject jsonObject = gson.toJsonTree(this).getAsJsonObject();
        return jsonObject;
    }

    public class NetworkCallLogSerializer implements JsonSerializer<NetworkCallLog> {
        @Override
        public JsonElement serialize(NetworkCallLog src, Type typeOfSrc, JsonSerializationContext context) {
            return toJsonElement(src, typeOfSrc, context);
        }

        public JsonElement toJsonElement(NetworkCallLog src, Type type, JsonSerializationContext context) {
            JsonObject jsonObject;
            Gson gson = new GsonBuilder().create();
            jsonObject = (JsonObject) gson.toJsonTree(src);

            // Zero is treated as not recorded for response size and round trip, so those keys go.
            // rqdl stays even when 0, as when the request body could not be read.
            if (src.responseSize == 0) {
                jsonObject.remove("rsdl");
            }

            if (src.roundTripTime == 0) {
                jsonObject.remove("rtt");
            }

            // errorDetail here is the enclosing instance's field. toJsonObject creates the
            // serializer on the same object it serializes, so both refer to one log.
            if (errorDetail == null) {
                jsonObject.remove("errdt");
            }
            return jsonObject;
        }
    }
}
