/*
 * Dagger factory for NetworkCallLog: get builds a new, empty log on each call, and getProvider
 * hands out one shared factory instance.
 */
package com.lanneno.paymentflow.volleycode;

import dagger.internal.Factory;

public final class NetworkCallLogFactory implements Factory<NetworkCallLog> {
  private static final NetworkCallLogFactory INSTANCE = new NetworkCallLogFactory();

  @Override
  public NetworkCallLog get() {
    return createNetworkCallLog();
  }

  public NetworkCallLog createNetworkCallLog() {
    return new NetworkCallLog();
  }

  public static Factory<NetworkCallLog> getProvider() {
    return INSTANCE;
  }
}
