/*
 * Requests a balance through the silentpay SDK as a single-value Observable of PaymentToken2.
 * Subscription builds a GetBalanceRequest from contract and sendBalance and calls getBalance. The
 * callback maps the reply with SilentPayMapper, then emits and completes or fails the stream.
 * onErrorReturn swaps selected APayError types for a fallback token. The 60-second timeout sits
 * after onErrorReturn, so a call that never answers ends in TimeoutException rather than the
 * fallback.
 */
package com.ralrobex.app.payment;

import amazonpay.silentpay.APayError;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONObject;

import com.ralrobex.domain.payment.gateway.TokenApi;
import com.ralrobex.domain.payment.model.PaymentToken2;
import com.ralrobex.lanneno.mapper.SilentPayMapper;

public class SilentPayBalanceSource implements TokenApi {

  public Context context;

  @Inject
  public SilentPayBalanceSource(Context context) {
    this.context = context;
  }

  @Override public io.reactivex.Observable<PaymentToken2> requestToken(final boolean sendBalance,
      final String contract) {
    return io.reactivex.Observable.create(new ObservableOnSubscribe<PaymentToken2>() {
      @Override public void subscribe(final ObservableEmitter<PaymentToken2> d) throws Exception {
        // A new request is built per subscription, so resubscribing calls the SDK again.
        final amazonpay.silentpay.GetBalanceRequest req = new amazonpay.silentpay.GetBalanceRequest(contract, sendBalance);
        amazonpay.silentpay.AmazonPay.getBalance(context, req, new amazonpay.silentpay.APayCallback() {
          @Override public void onSuccess(Bundle response) {
            amazonpay.silentpay.GetBalanceResponse resp = amazonpay.silentpay.GetBalanceResponse.fromBundle(response);
            try {
              PaymentToken2 token = SilentPayMapper.toPaymentRecord(resp);
              d.onNext(token);
            } catch (Exception e) {
              if (!d.isDisposed()) {
                d.onError(e);
              }
              // Returning here keeps onComplete from following an onError.
              return;
            }
            d.onComplete();
          }

          @Override
          public void onError(APayError error) {
            if (d != null && !d.isDisposed()) {
              d.onError(error);
            }
          }
        });
      }
    }).onErrorReturn(new Function<Throwable, PaymentToken2>() {
      @Override public PaymentToken2 apply(Throwable throwable) throws Exception {
        // Only AUTH_ERROR, APAY_ERROR and APAY_SERVICE_ERROR are replaced. Other APayError types
        // and mapping exceptions are rethrown through Exceptions.propagate, which wraps checked
        // throwables.
        if (throwable instanceof APayError && (((APayError) throwable).getErrorType() == APayError.ErrorType.AUTH_ERROR
            || ((APayError) throwable).getErrorType() == APayError.ErrorType.APAY_ERROR
            || ((APayError) throwable).getErrorType() == APayError.ErrorType.APAY_SERVICE_ERROR)) {
          // Auth and service errors fall back to an unknown balance of -1.0 INR
          Bundle bundle = new Bundle();
          final String res = "{'amount':'-1.0', 'currencyCode':'INR'}";
          JSONObject responseJsonObj = new JSONObject(res);
          bundle.putString("GET_BALANCE_RESPONSE", responseJsonObj.toString());
          return new PaymentToken2("-1.0", "INR");
        } else {
          throw Exceptions.propagate(throwable);
        }
      }
    }).timeout(60000, TimeUnit.MILLISECONDS);
  }
}
