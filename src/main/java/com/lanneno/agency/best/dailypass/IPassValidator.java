/*
 * Callback interface through which pass validation reports to a listener: success or failure
 * together with waybill and transaction data, bus and route lookup results, a token, completion of
 * the algorithm, and a smart switch.
 */
package com.lanneno.agency.best.dailypass;

import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.WifiTransactionInfo;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;

import java.util.List;

public interface IPassValidator {

    void onValidationSuccess(final WayBillData wayBillData, WifiTransactionInfo wifiTransactionInfo);

    void onValidationFail(final String errorcode, final String errorMessage,
                          final WayBillData wayBillData, final WifiTransactionInfo wifiTransactionInfo);

    void OnMultipleBusesFound(List<Route> routeList);

    void onNoBusFound();

    void onRouteSelected(Route selectedRoute);

    void onAlgoFinished();

    void onObtainToken(String token);

    void onSmartSwitch();
}
