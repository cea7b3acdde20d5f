/*
 * Turns the agency payment call into a single-value RxJava Observable, and nothing is sent until
 * someone subscribes. Each subscription serializes the PaymentRequestBody with Gson, builds a
 * JsonVolleyRequest from the RequestConfig of RequestType.AGENCY_MAKE_PAYMENT and adds it to the
 * shared Volley queue. The success listener casts the parsed entity to AgencyPaymentResponse,
 * emits it and completes. The error listener forwards the VolleyError unless the subscriber has
 * disposed.
 */
package com.ralrobex.app.payment;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.domain.payment.l4.PaymentRequestBody;
import com.ralrobex.data.legacy.request.RequestConfig;
import com.google.gson.Gson;
import com.lanneno.paymentflow.volleycode.JsonVolleyRequest;
import com.lanneno.paymentflow.volleycode.RequestQueueManager;
import com.lanneno.paymentflow.volleycode.RequestType;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import javax.inject.Inject;

import com.ralrobex.domain.payment.gateway.AgencyPaymentBodyApi;

public class AgencyPaymentSource implements AgencyPaymentBodyApi {

  private Context context;

  @Inject
  public AgencyPaymentSource(Context context) {
    this.context = context;
  }

  @Override public io.reactivex.Observable<AgencyPaymentResponse> requestAgencyPaymentByBody(
      final PaymentRequestBody paymentRequestBody) {
    // The work runs inside subscribe, so subscribing twice enqueues two separate payment requests.
    return io.reactivex.Observable.create(new ObservableOnSubscribe<AgencyPaymentResponse>() {
      @Override
      public void subscribe(final ObservableEmitter<AgencyPaymentResponse> d) throws Exception {
        // Left null, so the builder receives no URL parameter list for this request, unlike the
        // status and balance sources, which pass string lists.
        List<String> urlParams = null;

        RequestType requestType = RequestType.AGENCY_MAKE_PAYMENT;
        RequestConfig requestConfig = requestType.getRequestConfig();

        Response.Listener listener = new Response.Listener() {
          @Override
          public void onResponse(Object o) {
            // The cast holds only while the config's entity class is AgencyPaymentResponse; any
            // other class would throw ClassCastException inside the listener.
            AgencyPaymentResponse mResponse = (AgencyPaymentResponse) o;
            deliverResponse(mResponse);
          }

          public void deliverResponse(AgencyPaymentResponse response) {
            d.onNext(response);
            d.onComplete();
          }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            // Skipping onError after disposal keeps a late failure from being routed to RxJava's
            // global error handler.
            if (!d.isDisposed()) {
              d.onError(volleyError);
            }
          }
        };

        JsonVolleyRequest jsonRequest =
            new JsonVolleyRequest.JsonRequestBuilder().setContext(context)
                .setRequestBody(new Gson().toJson(paymentRequestBody))
                .setMethod(requestConfig.getRequestMethodType())
                .setUrl(requestConfig.getBaseUrl(context))
                .setDataClass(requestConfig.getEntityClass())
                .setHeaders(requestConfig.getRequestHeaders(context))
                .setParams(null)
                .setUrlParams(urlParams)
                .setListener(listener)
                .setErrorListener(errorListener)
                .build();

        jsonRequest.setPriority(requestConfig.getRequestPriority());
        // A 180000 ms socket timeout with zero retries means one attempt that may wait up to three
        // minutes, and Volley never resends the payment. The 1.0 backoff multiplier has no effect
        // without retries.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1.0F));
        jsonRequest.setShouldCache(false);

        // The queue is fetched with the application context, and the request is tagged with the
        // request type's string form.
        RequestQueueManager.getInstance(context.getApplicationContext())
            .addToRequestQueue(jsonRequest, String.valueOf(requestType));
      }
    });
  }
}
