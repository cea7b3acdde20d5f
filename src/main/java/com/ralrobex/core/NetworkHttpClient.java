package com.ralrobex.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class NetworkHttpClient implements HttpClient2 {
  public OkHttpClient client = new OkHttpClient();
  private final MediaType jsonMediaType =
      MediaType.parse("application/json; charset=utf-8");
  Context context;

  @Inject NetworkHttpClient(Context context) {
    this.context = context;
  }

  @Override public boolean isOnline() {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // No active network gives null, which counts as offline.
    return networkInfo != null && networkInfo.isConnected();
  }

  /**
   * Posts the byte array data to the supplied endpoint.
   *
   * @param endpoint The url to give to OkHttp
   * @param data The byte array to append to the request body
   * @return The body of the http response
   * @throws IOException If anything goes wrong
   */
  @Override public String post(String endpoint, byte[] data) throws IOException {
    // The header declares gzip, so data must already be gzip-compressed JSON. Nothing in this
    // method compresses it.
    Request request =
        new Request.Builder().url(endpoint).header("Content-Encoding", "gzip").post(RequestBody.create(jsonMediaType, data)).build();
    // 30000L with TimeUnit.MILLISECONDS is 30 seconds.
    return this.client.newBuilder().connectTimeout(30000L, TimeUnit.MILLISECONDS).build().newCall(request).execute().body().string();
  }
}
