/*
 * Fetches a PgGetBalanceResponse as a single-value Observable. On subscription it builds a
 * JsonVolleyRequest from the RequestConfig of RequestType.PG_GET_BALANCE_REQ, with two URL
 * parameter strings and form parameters holding the current time and a random number, and enqueues
 * it. The listeners either emit and complete, or forward the VolleyError while the subscriber is
 * still attached.
 */
package com.ralrobex.app.payment;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;
import com.ralrobex.data.legacy.request.RequestConfig;
import com.lanneno.paymentflow.volleycode.JsonVolleyRequest;
import com.lanneno.paymentflow.volleycode.RequestQueueManager;
import com.lanneno.paymentflow.volleycode.RequestType;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import com.ralrobex.domain.payment.gateway.PgBalanceApi;

public class PgBalanceSource implements PgBalanceApi {

  private Context context;

  @Inject
  public PgBalanceSource(Context context) {
    this.context = context;
  }

  @Override public io.reactivex.Observable<PgGetBalanceResponse> fetchPgBalance() {
    return io.reactivex.Observable.create(new ObservableOnSubscribe<PgGetBalanceResponse>() {
      @Override public void subscribe(final ObservableEmitter<PgGetBalanceResponse> d) throws Exception {
        // Passed to the builder in this order.
        List<String> urlParams = new ArrayList<>(2);
        urlParams.add("payment");
        urlParams.add("options");

        RequestType requestType = RequestType.PG_GET_BALANCE_REQ;
        RequestConfig requestConfig = requestType.getRequestConfig();

        Response.Listener listener = new Response.Listener() {
          @Override
          public void onResponse(Object o) {
            // The cast relies on the config's entity class being PgGetBalanceResponse.
            PgGetBalanceResponse mResponse = (PgGetBalanceResponse) o;
            deliverResponse(mResponse);
          }

          public void deliverResponse(PgGetBalanceResponse response) {
            d.onNext(response);
            d.onComplete();
          }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
          @Override public void onErrorResponse(VolleyError volleyError) {
            if (!d.isDisposed()) {
              d.onError(volleyError);
            }
          }
        };

        // Form parameters are built fresh per subscription, so each request carries its own
        // timestamp and random value; the body stays null.
        JsonVolleyRequest jsonRequest =
            new JsonVolleyRequest.JsonRequestBuilder().setContext(context)
            .setRequestBody(null)
            .setMethod(requestConfig.getRequestMethodType())
            .setUrl(requestConfig.getBaseUrl(context))
            .setDataClass(requestConfig.getEntityClass())
            .setHeaders(requestConfig.getRequestHeaders(context))
            .setParams(addCommonParams(new HashMap<String, String>()))
            .setUrlParams(urlParams)
            .setListener(listener)
            .setErrorListener(errorListener)
            .build();

        jsonRequest.setPriority(requestConfig.getRequestPriority());
        // One attempt, a 180-second socket timeout and no retries.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1.0F));
        jsonRequest.setShouldCache(false);

        // Unlike the other Volley sources, the queue is fetched with the injected context itself
        // rather than its application context.
        RequestQueueManager.getInstance(context)
            .addToRequestQueue(jsonRequest, String.valueOf(requestType));
      }
    });
  }

  /**
   * Adds the current time and a random number to the params.
   */
  private Map<String, String> addCommonParams(Map<String, String> params) {
    params.put("current_time", "" + System.currentTimeMillis());
    // Casting truncates a value in [10000000, 100000000), giving eight digits from 10000000 to
    // 99999999. For example, Math.random() of 0.25 yields 22500000 + 10000000 = 32500000.
    params.put("random", "" + (int) ((Math.random() * 90000000) + 10000000));

    return params;
  }
}
