/*
 * Rewrites the field's text after every change; only afterTextChanged does any work, and the other
 * two callbacks are empty.
 */
package com.lanneno.paymentflow.citrus.card;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Formats a card number as it is typed into groups of four digits split by spaces, e.g.
 * "4111 1111 1111 1111"; readers strip the spaces again.
 */
public class CardNumberTextWatcher implements TextWatcher {

    private static final char SEPARATOR = ' ';
    private static final int GROUP = 4;
    /**
     * True while afterTextChanged replaces the text; that replace fires afterTextChanged again,
     * and the flag makes the nested call return at once.
     */
    private boolean formatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (formatting) {
            return;
        }
        formatting = true;
        // Every non-digit, old spaces included, is dropped first, so the grouping is rebuilt from
        // scratch each time: "41111" becomes "4111 1".
        String digits = editable.toString().replaceAll("[^0-9]", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % GROUP == 0) {
                formatted.append(SEPARATOR);
            }
            formatted.append(digits.charAt(i));
        }
        // The text is replaced only when it differs from the formatted form.
        if (!formatted.toString().equals(editable.toString())) {
            editable.replace(0, editable.length(), formatted);
        }
        formatting = false;
    }
}
