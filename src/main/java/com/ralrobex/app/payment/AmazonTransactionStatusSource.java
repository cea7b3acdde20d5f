/*
 * Exposes one server call as a single-value Observable that sends a payload and yields an
 * AmazonEncryptResponse. On subscription it builds a JsonVolleyRequest from the RequestConfig of
 * RequestType.GET_AMAZON_TRANSACTION_STATUS, with three URL parameter strings and form parameters
 * from addRequestParams, then enqueues it. The listeners either emit and complete, or forward the
 * VolleyError while the subscriber is attached.
 */
package com.ralrobex.app.payment;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralrobex.domain.payment.l0.AmazonEncryptResponse;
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

import com.ralrobex.domain.payment.gateway.AmazonEncryptApi;

public class AmazonTransactionStatusSource implements AmazonEncryptApi {
  private Context context;

  @Inject
  public AmazonTransactionStatusSource(Context context) {
    this.context = context;
  }

  @Override public io.reactivex.Observable<AmazonEncryptResponse> encryptPayload(final String payload) {
    return io.reactivex.Observable.create(new ObservableOnSubscribe<AmazonEncryptResponse>() {
      @Override
      public void subscribe(final ObservableEmitter<AmazonEncryptResponse> d) throws Exception {

        // The three strings reach the builder as a list in exactly this sequence.
        List<String> urlParams = new ArrayList<>(3);
        urlParams.add("payment");
        urlParams.add("amazon_pay");
        urlParams.add("encrypt");

        RequestType requestType = RequestType.GET_AMAZON_TRANSACTION_STATUS;
        RequestConfig requestConfig = requestType.getRequestConfig();

        Response.Listener listener = new Response.Listener() {
          @Override
          public void onResponse(Object o) {
            // The cast relies on the config's entity class being AmazonEncryptResponse.
            AmazonEncryptResponse mResponse = (AmazonEncryptResponse) o;
            deliverResponse(mResponse);
          }

          public void deliverResponse(AmazonEncryptResponse response) {
            d.onNext(response);
            d.onComplete();
          }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            if (!d.isDisposed()) {
              d.onError(volleyError);
            }
          }
        };

        // The payload argument is sent under the transaction_id key. A new map is built per
        // subscription, so the time and random values change on every send.
        JsonVolleyRequest jsonRequest =
            new JsonVolleyRequest.JsonRequestBuilder().setContext(context)
                .setRequestBody(null)
                .setMethod(requestConfig.getRequestMethodType())
                .setUrl(requestConfig.getBaseUrl(context))
                .setDataClass(requestConfig.getEntityClass())
                .setHeaders(requestConfig.getRequestHeaders(context))
                .setParams(addRequestParams(new HashMap<String, String>(), payload))
                .setUrlParams(urlParams)
                .setListener(listener)
                .setErrorListener(errorListener)
                .build();

        jsonRequest.setPriority(requestConfig.getRequestPriority());
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1.0F));
        jsonRequest.setShouldCache(false);

        // The tag is the enum constant's name() here rather than String.valueOf; the two match
        // unless the enum overrides toString.
        RequestQueueManager.getInstance(context.getApplicationContext())
            .addToRequestQueue(jsonRequest, requestType.name());
      }
    });
  }

  /**
   * Fills the given map in place and returns that same map, so it can be passed straight to
   * setParams.
   */
  private Map<String, String> addRequestParams(Map<String, String> params, String transactionId) {
    params.put("current_time", "" + System.currentTimeMillis());
    // Math.random() lies in [0, 1), so the value spans 10000000 to 99999999 and always has eight
    // digits. For example, 0.5 gives 45000000 + 10000000 = 55000000.
    params.put("random", "" + (int) ((Math.random() * 90000000) + 10000000));
    params.put("transaction_id", transactionId);
    return params;
  }
}
