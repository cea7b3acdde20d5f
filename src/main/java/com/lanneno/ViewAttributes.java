package com.lanneno;

/**
 * The styleable attribute sets the ticketing screens' custom views read.
 */
public final class ViewAttributes {

    private ViewAttributes() {
    }

    public static final class Styleable {

        /** fontName (index 0): a font file under assets/fonts. */
        public static final int[] MyTextView = R.styleable.MyTextView;

        private Styleable() {
        }
    }
}
