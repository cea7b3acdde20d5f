/*
 * Declares write-only permission name, user decision and scenario values.
 */
package com.ralrobex.logger.analytics;

public interface PermissionManagerEvent extends ProductEvent{
    void setPermissionName(String s);
    void setUserDecision(String s);
    void setUserScenario(String s);


}
