/*
 * Dagger factory for RawResponse: every get builds a new, empty RawResponse, and getProvider
 * returns the one shared factory instance.
 */
package com.lanneno.paymentflow.volleycode;

import dagger.internal.Factory;

public final class RawResponseFactory implements Factory<RawResponse> {
  private static final RawResponseFactory INSTANCE = new RawResponseFactory();

  @Override
  public RawResponse get() {
    return createRawResponse();
  }

  public RawResponse createRawResponse() {
    return new RawResponse();
  }

  public static Factory<RawResponse> getProvider() {
    return INSTANCE;
  }
}
