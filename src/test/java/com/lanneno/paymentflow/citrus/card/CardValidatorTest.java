/*
 * Checks CardValidator against the card form's rules: the number's check digit, expiry, CVV length
 * by card type, and a saved card whose CVV may be left empty for one scheme. card() parses the
 * month and year strings through CardMonth and CardYear, so each test gives the four fields as the
 * form would.
 */
package com.lanneno.paymentflow.citrus.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The card form's checks before a card is charged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardValidatorTest {

    private static CardValidator card(String number, String cvv, String month, String year) {
        return new CardValidator(number, cvv, CardMonth.parseMonth(month), CardYear.parseYear(year));
    }

    @Test
    public void wellFormedVisaCardPasses() {
        // Spaces and a dash in the number still pass, and a valid card reports null rather than an
        // empty error string.
        CardValidator visa = card("4111 1111-1111 1111", "123", "12", "2099");
        assertTrue(visa.isValid());
        assertNull(visa.getValidationErrors());
    }

    @Test
    public void mistypedNumberIsRefused() {
        // This number differs from the passing one only in its last digit, which breaks the check
        // digit.
        CardValidator visa = card("4111111111111112", "123", "12", "2099");
        assertFalse(visa.isValid());
        assertEquals(" Invalid Card Number. ", visa.getValidationErrors());
    }

    @Test
    public void expiredCardIsRefused() {
        // Errors come back with a space on each side, and this one reports only the expiry, not
        // the number or CVV.
        CardValidator visa = card("4111111111111111", "123", "01", "2000");
        assertEquals(" Invalid Expiry Date. ", visa.getValidationErrors());
    }

    @Test
    public void amexNeedsAFourDigitCvv() {
        // The same 15-digit number fails with a three-digit CVV and passes with four.
        assertFalse(card("378282246310005", "123", "12", "2099").isValid());
        assertTrue(card("378282246310005", "1234", "12", "2099").isValid());
    }

    @Test
    public void savedMaestroCardNeedsNoCvv() {
        // The three-argument form takes a token, a CVV and a scheme; with an empty CVV, MTRO
        // passes here and VISA does not.
        assertTrue(new CardValidator("token-1", "", "MTRO").isValid());
        assertFalse(new CardValidator("token-2", "", "VISA").isValid());
    }
}
