package com.ralrobex.logger;

import android.content.Context;

/**
 * Call provided methods API to be implemented by the consumer.
 */

public interface EventInfoProvider {

    String getProduct();

    /**
     * BaseEvent.addCommonFields puts this value before ConnectionData's own sequence.
     */
    String getEventSequence();

    String getPlatform();

    String getSessionId();

    Context getContext();

    String getAppId();
}
