/*
 * Lets Event cast any proxy to this type and read its property map.
 */
package com.ralrobex.logger.analytics;

import java.util.Map;

public interface ProductEvent{
    Map toMap();
}
