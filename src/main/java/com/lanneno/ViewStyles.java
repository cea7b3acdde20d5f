package com.lanneno;

/**
 * The styleable attribute sets the custom views read, under the names those views use.
 */
public final class ViewStyles {

    private ViewStyles() {
    }

    public static final class DrawablePosition {

        /** fontName (index 0): a font file under assets/fonts. */
        public static final int[] MyTextView = R.styleable.MyTextView;

        /** Child size (0), start angle (1) and sweep angle (2) of an arc menu. */
        public static final int[] ArcLayout = R.styleable.ArcLayout;

        private DrawablePosition() {
        }
    }
}
