/*
 * Polls the charge status through the silentpay SDK. The query string is decoded into payload, key
 * and iv for an EncryptedRequest. A PENDING reply stores its mapped record in result and raises an
 * error, which retry turns into a new subscription and a new getChargeStatus call. Any other
 * status is emitted once and the stream completes. A one-minute timeout bounds the chain, and
 * onErrorReturn turns that timeout into the last stored pending record.
 */
package com.ralrobex.app.payment;

import amazonpay.silentpay.APayError;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import com.ralrobex.domain.payment.gateway.StatusApi;
import com.ralrobex.domain.payment.model.PaymentRecord;
import com.ralrobex.lanneno.mapper.SilentPayResponseMapper;

/**
 * Requests the charge status, retrying while the transaction is pending. On timeout the last
 * pending result is returned, if there is one.
 */
public class PaymentStatusPoller implements StatusApi {

  /**
   * Written on every PENDING reply and cleared at the start of each status request, so it keeps
   * the latest pending record from the current call.
   */
  private PaymentRecord result;
  private Context context;

  @Inject
  public PaymentStatusPoller(Context context) {
    this.context = context;
  }

  public void setResult(PaymentRecord result) {
    this.result = result;
  }

  public PaymentRecord getResult() {
    return result;
  }

  @Override
  public io.reactivex.Observable<PaymentRecord> requestStatus(final String queryString,
      final boolean sandbox) {
    setResult(null);
    return io.reactivex.Observable.create(new ObservableOnSubscribe<PaymentRecord>() {
      @Override
      public void subscribe(final ObservableEmitter<PaymentRecord> d) throws Exception {
        amazonpay.silentpay.APayCallback statusCallback = new amazonpay.silentpay.APayCallback() {
          @Override
          public void onSuccess(Bundle responseData) {
            amazonpay.silentpay.GetChargeStatusResponse resp = amazonpay.silentpay.GetChargeStatusResponse.fromBundle(responseData);
            // Pending is reported as an error whose message is exactly PENDING, because the retry
            // predicate matches on that text.
            if (resp.getTransactionStatus() == amazonpay.silentpay.GetChargeStatusResponse.TransactionStatus.PENDING) {
              setResult(SilentPayResponseMapper.toPaymentRecord(resp));
              if (!d.isDisposed()) {
                d.onError(new Exception("PENDING"));
              }
            } else {
              PaymentRecord paymentRecord = SilentPayResponseMapper.toPaymentRecord(resp);
              d.onNext(paymentRecord);
              d.onComplete();
            }
          }

          @Override
          public void onError(APayError error) {
            if (!d.isDisposed()) {
              d.onError(error);
            }
          }
        };

        Map<String, String> paramMap=parseQuery(queryString);
        amazonpay.silentpay.EncryptedRequest req = new amazonpay.silentpay.EncryptedRequest(paramMap.get("payload"),
            paramMap.get("key"), paramMap.get("iv"), false);
        amazonpay.silentpay.AmazonPay.getChargeStatus(context, req, statusCallback);
      }
    })
        .retry(new Predicate<Throwable>() {
          // Resubscribes at once for a PENDING message, matched case-insensitively; every other
          // error, including APayError, passes downstream.
          @Override public boolean test(Throwable throwable) throws Exception {
            return "PENDING".equalsIgnoreCase(throwable.getMessage());
          }
        })
        .delay(1, TimeUnit.SECONDS)
        .timeout(1, TimeUnit.MINUTES)
        .onErrorReturn(new Function<Throwable, PaymentRecord>() {
          @Override
          public PaymentRecord apply(Throwable throwable) throws Exception {
            // This runs after delay and timeout. delay(long, TimeUnit) shifts only onNext and
            // onComplete, so pending retries are not spaced out, and timeout fires if no item
            // arrives within one minute. Only a TimeoutException with a stored record is replaced;
            // Exceptions.propagate rethrows the rest, wrapping checked throwables.
            if (throwable instanceof TimeoutException && getResult() != null) {
              return getResult();
            } else {
              throw Exceptions.propagate(throwable);
            }
          }
        });
  }

  /**
   * Splits on & and each pair at its first =, URL-decoding both sides as UTF-8, so
   * payload=a%2Bb&iv=x gives payload a+b and iv x. Later duplicate keys win. A null or blank query
   * returns null, so the map lookups throw NullPointerException; a piece with no = makes
   * substring(0, -1) throw. Both reach the subscriber as onError.
   */
  private Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
    Map<String, String> queryPairs = null;
    if (query != null && query.trim().length() >= 1) {
      queryPairs = new HashMap<String, String>();
      String[] variables = query.split("&");
      for (String variable : variables) {
        int index = variable.indexOf("=");
        queryPairs.put(URLDecoder.decode(variable.substring(0, index), "UTF-8"),
            URLDecoder.decode(variable.substring(index + 1), "UTF-8"));
      }
    }
    return queryPairs;
  }
}
