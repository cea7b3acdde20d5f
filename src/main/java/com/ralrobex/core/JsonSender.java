/*
 * Contract for sending a JSON object to a named endpoint.
 */
package com.ralrobex.core;

import com.google.gson.JsonObject;

public interface JsonSender {

  void send(String endpoint, JsonObject payload);

}
