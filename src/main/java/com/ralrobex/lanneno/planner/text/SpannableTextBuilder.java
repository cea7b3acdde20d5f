/*
 * Builds styled text from ordered segments. Each append records the segment's text, its start
 * offset in the growing string and a style code. build() then creates a SpannableStringBuilder
 * from the full text and lets each segment add its span. Style 1 colours its range with black87
 * taken from the context, and any other code adds nothing.
 */
package com.ralrobex.lanneno.planner.text;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.lanneno.R;

import java.util.ArrayList;
import java.util.List;

public class SpannableTextBuilder {
    public SpannableTextBuilder(Context context) {
        this.context = context;
        text = new StringBuilder();
        segments = new ArrayList<>();
        sizeSpan = new RelativeSizeSpan(0.8f);
    }

    private StringBuilder text;
    private List<Segment> segments;
    private Context context;
    RelativeSizeSpan sizeSpan;

    public SpannableTextBuilder append(String segmentText, int style) {
        // The start is taken before appending: "12" then "min" gives starts 0 and 2, so the second
        // span covers 2 to 5.
        segments.add(new Segment(segmentText, text.length(), style));
        text.append(segmentText);
        return this;
    }

    public SpannableStringBuilder build() {
        final SpannableStringBuilder builder = new SpannableStringBuilder(text.toString());
        for (Segment segment : segments) {
            segment.applyTo(builder);
        }
        return builder;
    }

    /**
     * Returns the plain text with no spans.
     */
    @Override
    public String toString() {
        return text.toString();
    }

    /**
     * An inner class, so applyTo can read the outer context to resolve colours.
     */
    private class Segment {

        public Segment(String text, int start, int style) {
            this.style = style;
            this.text = text;
            this.start = start;
        }

        private final int style;
        private final String text;
        private final int start;

        public void applyTo(SpannableStringBuilder builder) {
            if (builder != null) {
                switch (style) {
                    case 1: {
                        // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span start take the
                        // colour, but not text inserted at its end.
                        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black87)), start, start + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                    }
                }
            }
        }
    }
}
