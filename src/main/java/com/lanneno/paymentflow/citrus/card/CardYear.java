package com.lanneno.paymentflow.citrus.card;

import android.text.TextUtils;

/**
 * <h2>Description</h2>
 * <p>The expiry year of a card as entered: two digits ("29") or four ("2029").</p>
 */
public class CardYear {

  private final String year;

  private CardYear(String year) {
    this.year = year;
  }

  /**
   * Yields the digits as entered, so joining it after a month gives "03/29" or "03/2029".
   */
  @Override
  public String toString() {
    return this.year;
  }

  /**
   * Accepts two or four digits; anything else, including null, returns null.
   */
  public static CardYear parseYear(String year) {
    if (year == null) {
      return null;
    }
    String trimmed = year.trim();
    if ((trimmed.length() == 2 || trimmed.length() == 4) && TextUtils.isDigitsOnly(trimmed)) {
      return new CardYear(trimmed);
    }
    return null;
  }
}
