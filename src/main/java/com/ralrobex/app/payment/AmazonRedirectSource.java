/*
 * Sends the redirect request as form parameters and exposes the reply as a single-value
 * Observable. On subscription it adds fixed keys to the caller's map, builds a JsonVolleyRequest
 * with no body from the RequestConfig of RequestType.AMAZON_REDIRECT_REQUEST, and enqueues it. The
 * listeners then either emit the AgencyPaymentResponse and complete, or forward the VolleyError
 * while the subscriber is still attached.
 */
package com.ralrobex.app.payment;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.data.legacy.request.RequestConfig;
import com.lanneno.paymentflow.volleycode.JsonVolleyRequest;
import com.lanneno.paymentflow.volleycode.RequestQueueManager;
import com.lanneno.paymentflow.volleycode.RequestType;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

import javax.inject.Inject;

import com.ralrobex.domain.payment.gateway.AgencyPaymentMapApi;

public class AmazonRedirectSource implements AgencyPaymentMapApi {
  Context context;

  @Inject
  public AmazonRedirectSource(Context context) {
    this.context = context;
  }

  @Override public io.reactivex.Observable<AgencyPaymentResponse> requestAgencyPaymentByMap(
      final Map<String, String> paramsMap) {
    return io.reactivex.Observable.create(new ObservableOnSubscribe<AgencyPaymentResponse>() {
      @Override
      public void subscribe(final ObservableEmitter<AgencyPaymentResponse> d) throws Exception {
        RequestType requestType = RequestType.AMAZON_REDIRECT_REQUEST;
        RequestConfig requestConfig = requestType.getRequestConfig();

        // The caller's map is changed in place on each subscription: existing json or version
        // values are overwritten and the added keys stay visible to the caller. A read-only map
        // throws UnsupportedOperationException, which Observable.create delivers as onError.
        paramsMap.put("json", "true");
        paramsMap.put("version", "2.0");

        Response.Listener listener = new Response.Listener() {
          @Override
          public void onResponse(Object o) {
            // The cast relies on the config's entity class being AgencyPaymentResponse.
            AgencyPaymentResponse mResponse = (AgencyPaymentResponse) o;
            deliverResponse(mResponse);
          }

          public void deliverResponse(AgencyPaymentResponse response) {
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

        // Parameters go through setParams while the body stays null, the reverse of the agency
        // payment body source.
        JsonVolleyRequest jsonRequest =
            new JsonVolleyRequest.JsonRequestBuilder().setContext(context)
            .setRequestBody(null)
            .setMethod(requestConfig.getRequestMethodType())
            .setUrl(requestConfig.getBaseUrl(context))
            .setDataClass(requestConfig.getEntityClass())
            .setHeaders(requestConfig.getRequestHeaders(context))
            .setParams(paramsMap)
            .setUrlParams(null)
            .setListener(listener)
            .setErrorListener(errorListener)
            .build();

        jsonRequest.setPriority(requestConfig.getRequestPriority());
        // One attempt with a 180-second socket timeout and no retries.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1.0F));
        jsonRequest.setShouldCache(false);

        // Tagged with the request type's string form on the queue obtained from the application
        // context.
        RequestQueueManager.getInstance(context.getApplicationContext())
            .addToRequestQueue(jsonRequest, String.valueOf(requestType));
      }
    });
  }
}
