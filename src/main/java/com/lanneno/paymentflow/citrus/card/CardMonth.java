/*
 * Twelve card-expiry months, each holding its two-digit text. toString returns that text, so a
 * month can be concatenated straight into an expiry string such as the "month/year" value built
 * for a card.
 */
package com.lanneno.paymentflow.citrus.card;

/**
 * <h2>Description</h2>
 * <p>Defines the list of months.</p>
 */
public enum CardMonth {
  JAN("01"), FEB("02"), MAR("03"), APR("04"),
  MAY("05"), JUN("06"), JUL("07"), AUG("08"),
  SEP("09"), OCT("10"), NOV("11"), DEC("12");

  private final String month;

  private CardMonth(String month) {
    this.month = month;
  }

  @Override
  public String toString() {
    return this.month;
  }

  /**
   * Accepts "1"–"9" or "01"–"12". Any other input, such as "00", "13", " 1" or null, falls through
   * and returns null, so callers must check the result. Calling equals on the literal keeps a null
   * argument from throwing.
   */
  public static CardMonth parseMonth(String month) {
    CardMonth cardMonth = null;
    if ("01".equals(month) || "1".equals(month)) {
      cardMonth = JAN;
    } else if ("02".equals(month) || "2".equals(month)) {
      cardMonth = FEB;
    } else if ("03".equals(month) || "3".equals(month)) {
      cardMonth = MAR;
    } else if ("04".equals(month) || "4".equals(month)) {
      cardMonth = APR;
    } else if ("05".equals(month) || "5".equals(month)) {
      cardMonth = MAY;
    } else if ("06".equals(month) || "6".equals(month)) {
      cardMonth = JUN;
    } else if ("07".equals(month) || "7".equals(month)) {
      cardMonth = JUL;
    } else if ("08".equals(month) || "8".equals(month)) {
      cardMonth = AUG;
    } else if ("09".equals(month) || "9".equals(month)) {
      cardMonth = SEP;
    } else if ("10".equals(month)) {
      cardMonth = OCT;
    } else if ("11".equals(month)) {
      cardMonth = NOV;
    } else if ("12".equals(month)) {
      cardMonth = DEC;
    }

    return cardMonth;
  }
}
