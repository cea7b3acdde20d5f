/*
 * A LinearLayoutManager with the default vertical, non-reversed layout, adding no behaviour of its
 * own.
 */
package com.valrebex.fernando.bt.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class UsersLayoutManager extends LinearLayoutManager {
    public UsersLayoutManager(Context context) {
        super(context);
    }
}
