/*
 * Fixed set of notification categories, each carrying a label, description, importance level and
 * id. The single constant uses high importance.
 */
package com.ralrobex.core;

import android.app.NotificationManager;

public enum NotificationCategory {
  UN_CATEGORISED("Uncategorised", "Notifications from Metroly", NotificationManager.IMPORTANCE_HIGH, "UN_CATEGORISED");

  /**
   * getLabel returns this name field; the enum's built-in name() still returns the constant's own
   * name, UN_CATEGORISED.
   */
  private String name, description, notificationId;
  private int importance;

  NotificationCategory(String name, String description, int importance, String notificationId) {
    this.name = name;
    this.description = description;
    this.importance = importance;
    this.notificationId = notificationId;
  }

  public String getLabel() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public int getImportance() {
    return importance;
  }

  public String getNotificationId() {
    return notificationId;
  }
}
