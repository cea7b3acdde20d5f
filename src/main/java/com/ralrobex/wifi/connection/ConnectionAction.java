package com.ralrobex.wifi.connection;

import com.ralrobex.wifi.model.ScanResult2;

import io.reactivex.Observable;

/**
 * Keeps the access point found by a smart scan; completes once it is stored.
 */
public interface ConnectionAction {

    Observable<Void> connect(ScanResult2 request);
}
