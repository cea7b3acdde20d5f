package com.ralrobex.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.v;
import okhttp3.y;
import okhttp3.z;

public class NetworkHttpClient implements HttpClient2 {
  public v client = new v();
  private final okhttp3.u jsonMediaType =
      okhttp3.u.a("application/json; charset=utf-8");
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
    y request =
        new y.a_2().a(endpoint).b("Content-Encoding", "gzip").a(z.a(jsonMediaType, data)).a();
    // 30000L with TimeUnit.MILLISECONDS is 30 seconds.
    return this.client.y().a(30000L, TimeUnit.MILLISECONDS).a().a(request).a().e().d();
  }
}
