/*
 * Places its children as equal squares on a circular arc around an anchor point. The anchor sits
 * at the horizontal centre, one child size above the bottom edge. onMeasure derives a radius large
 * enough that neighbouring children do not overlap, then sizes the view to fit. onLayout puts
 * children on the arc when expanded and stacks them all on the anchor when collapsed. setExpanded
 * animates each child between those states with staggered delays; when the last animation ends,
 * all animations are cleared and layout is requested so the laid-out positions take over.
 * sweepAngle serves as the end angle, so children run from startAngle to sweepAngle.
 */
package com.lanneno.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

import com.lanneno.ViewStyles.DrawablePosition;
import com.garrerel.utility.Utils;

/**
 * A {@link android.view.ViewGroup} that arranges its children in a circular pattern.
 */
public class ArcLayout extends ViewGroup {

    /**
     * padding is added to each child's size when spacing neighbours and once to the measured size;
     * margin is added twice to the measured size.
     */
    private int padding = 5, margin = 10;
    private float startAngle = 180, sweepAngle = 360;
    /**
     * radius holds the value onMeasure computed last, and both onLayout and animateChild read it.
     */
    private int minRadius = 120, radius; // min radius
    private int childSize;
    /**
     * Decides whether onLayout uses radius or 0; setExpanded flips it.
     */
    private boolean expanded = false;

    public ArcLayout(Context context) {
        super(context);
        startAngle = 180;
        sweepAngle = 360;
        childSize = Utils.getDpInPxUnits(context, 60);
        minRadius = Utils.getDpInPxUnits(context, minRadius);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, DrawablePosition.ArcLayout, 0,
                    0);
            // Styled attribute indices 0, 1 and 2 supply child size, start angle and end angle;
            // missing angles default to 180 and 360.
            startAngle = a.getFloat(1, 180);
            sweepAngle = a.getFloat(2, 360);
            childSize = a.getDimensionPixelSize(0, 0);

            /* Make sure child size isn't negative. */
            childSize = Math.max(childSize, 0);
            a.recycle();
        } else {
            startAngle = 180;
            sweepAngle = 360;
            childSize = Utils.getDpInPxUnits(context, 60);
            minRadius = Utils.getDpInPxUnits(context, minRadius);
        }
    }

    /**
     * Compute the required radius
     * between children to not overlap.
     */
    private static int computeRadius(final float arcDegrees, final int childCount,
                                     final int childSize, final int padding, final int minRadius) {
        final int result;
        // With fewer than two children there is no neighbour to clear, so the minimum radius is
        // used.
        if (childCount < 2) {
            result = minRadius;
        } else {
            // Neighbours are arcDegrees/(childCount-1) apart, and the chord between their centres
            // is 2·r·sin(step/2). Setting that chord equal to childSize+padding gives r =
            // (perSize/2)/sin(step/2). Example: 180° over 5 children, with childSize 150 and
            // padding 5, gives a step of 45° and perHalfSize 77. Dividing 77 by sin 22.5° (about
            // 0.383) gives a radius of about 201, which is then raised to minRadius if smaller.
            int perSize = childSize + padding;
            int perHalfSize = perSize / 2;
            int radiusImpl = (int) (perHalfSize / Math.sin(Math.toRadians(arcDegrees / (childCount - 1)
                    / 2.0f)));
            result = Math.max(radiusImpl, minRadius);
        }

        return result;
    }

    /**
     * Given a start position and an offset (from the start
     * position), compute the child's bounding box relative
     * to the parent.
     */
    private static Rect getChildBounds(final int startPosX, final int startPosY,
                                       final int radius, final float degrees, final int size) {

        // Angles are in screen coordinates, where y grows downward: 180° points left of the
        // anchor, 270° straight up and 360° right.
        final double childCenterX = startPosX + radius * Math.cos(Math.toRadians(degrees));
        final double childCenterY = startPosY + radius * Math.sin(Math.toRadians(degrees));
        return new Rect(
                (int) (childCenterX - size / 2),
                (int) (childCenterY - size / 2),
                (int) (childCenterX + size / 2),
                (int) (childCenterY + size / 2));
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        int size;
        // The span is |end − start|, for example 180 with the defaults 180 and 360.
        final float arcDegrees = Math.abs(this.sweepAngle - this.startAngle);
        radius = computeRadius(arcDegrees, getChildCount(), childSize, padding, minRadius);
        // The size is the diameter plus one child size, the padding and a margin on each side. It
        // is always square, and the parent's measure specs are not consulted.
        size = radius * 2 + childSize + padding + margin * 2;
        setMeasuredDimension(size, size);

        for (int i = 0, n = getChildCount(); i < n; i++) {
            final View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int startPosX = getWidth() / 2;
        final int startPosY = getHeight() - childSize;
        // When collapsed, every child is centred on the anchor.
        final int radius = expanded ? this.radius : 0;

        final int childCount = getChildCount();

        // With the defaults 180 to 360 and three children, the step is 90°, placing children left,
        // top and right. With a single child, this float division by zero raises no exception, and
        // that child is placed at startAngle before degrees is advanced.
        final float degreesDelta = (this.sweepAngle - this.startAngle) / (childCount - 1);
        float degrees = this.startAngle;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            final Rect childBounds = getChildBounds(startPosX, startPosY, radius,
                    degrees, childSize);
            degrees += degreesDelta;
            child.layout(childBounds.left, childBounds.top,
                    childBounds.right, childBounds.bottom);
        }
    }

    /**
     * Computes the delay for an element depending on the index the element,
     * the maximum delay and the total number of elements.
     */
    private static long computeDelay(final int delayIndex,
                                     final boolean reversed, final int maxDelayIndex,
                                     final float delayPercent, final long duration,
                                     final Interpolator interpolator) {
        // Each delay step is duration·delayPercent. The index, mirrored when reversed, scales that
        // step, and the result is normalised over the full span, reshaped by the interpolator and
        // scaled back. Example: duration 300, percent 0.1 and 3 children give a step of 30 and a
        // total of 90, so index 1 becomes 30/90 ≈ 0.333 before the interpolator is applied.
        final float delay = (duration * delayPercent);
        final long animationDelay = (long) (mirrorIndex(reversed, maxDelayIndex, delayIndex) * delay);
        final float totalDelay = delay * maxDelayIndex;
        final float normalizedDelay = animationDelay / totalDelay;
        return (long) (totalDelay * interpolator.getInterpolation(normalizedDelay));
    }

    private static int mirrorIndex(final boolean reversed, final int maxDelayIndex,
                                   final int index) {
        // maxDelayIndex is a count, so reversing maps index 0 to count − 1 and count − 1 to 0.
        return reversed ? (maxDelayIndex - 1 - index) : index;
    }

    private static Animation createMoveAnimation(
            final float fromXValue, final float toXValue,
            final float fromYValue, final float toYValue,
            final long startOffset, final long duration,
            final Interpolator interpolator) {
        final Animation animation
                = new RotateTranslateAnimation(fromXValue, toXValue,
                fromYValue, toYValue, 0.0f, 2 * 360.0f);
        // Translation values are offsets from the child's laid-out position. fillAfter keeps the
        // final frame drawn until clearChildAnimations removes the animation.
        animation.setStartOffset(startOffset);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        animation.setFillAfter(true);
        return animation;
    }

    private static Animation createRotateMoveAnimation(
            final float fromXValue, final float toXValue,
            final float fromYValue, final float toYValue,
            final long startOffset, final long duration,
            final Interpolator interpolator) {
        // Passing false lets each animation in the set keep its own interpolator.
        final AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);
        // Half the duration is a spin in place, and the move starts once the spin ends. For
        // example, 300 ms gives a 150 ms rotation followed by a 150 ms move, and the move is
        // offset by startOffset + 150.
        final long rotateAnimationDuration = duration / 2;
        final long translateAnimationDuration = duration - rotateAnimationDuration;
        final Animation rotate = new RotateAnimation(
                0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setStartOffset(startOffset);
        rotate.setDuration(rotateAnimationDuration);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(true);
        animationSet.addAnimation(rotate);

        final Animation translate
                = new RotateTranslateAnimation(0.0f, toXValue, 0.0f, toYValue, 360.0f, 2 * 360.0f);
        translate.setStartOffset(startOffset + rotateAnimationDuration);
        translate.setDuration(translateAnimationDuration);
        translate.setInterpolator(interpolator);
        translate.setFillAfter(true);
        animationSet.addAnimation(translate);
        return animationSet;
    }

    private void animateChild(final View child, final int index, final long duration) {
        // The target is based on the state before setExpanded flips it: expanded children head for
        // the anchor (radius 0), and collapsed ones head for the arc.
        final boolean wasExpanded = this.expanded;
        final int startPosX = getWidth() / 2;
        final int startPosY = getHeight() - childSize;
        final int radius = wasExpanded ? 0 : this.radius;

        final int childCount = getChildCount();

        final float degrees;
        // Unlike onLayout, a single child gets a 90° step here; because only index 0 exists, it
        // still targets startAngle.
        if (childCount == 1) {
            degrees = 90.0f;
        } else {
            degrees = (this.sweepAngle - this.startAngle) / (childCount - 1);
        }
        final Rect bounds = getChildBounds(startPosX, startPosY, radius,
                this.startAngle + degrees * index, childSize);
        // The deltas are measured from the child's current layout box, which onLayout produced
        // before the flip.
        final int translationDeltaX = bounds.left - child.getLeft();
        final int translationDeltaY = bounds.top - child.getTop();

        final Interpolator interpolator;

        // Collapsing uses an accelerating rotate-then-move set, while expanding uses the plain
        // move with an overshoot.
        if (this.expanded) {
            interpolator = new AccelerateInterpolator();
        } else {
            interpolator = new OvershootInterpolator(1.5f);
        }

        // When collapsing, the delay order is mirrored, so the last child starts first.
        final long startOffset = computeDelay(
                index, this.expanded, childCount, 0.1f, duration, interpolator);
        final Animation animation;
        if (this.expanded) {
            animation
                    = createRotateMoveAnimation(0.0f, translationDeltaX,
                    0.0f, translationDeltaY, startOffset, duration, interpolator);
        } else {
            animation
                    = createMoveAnimation(0.0f, translationDeltaX,
                    0.0f, translationDeltaY, startOffset, duration, interpolator);
        }

        final int n = childCount - 1;
        // isLast marks index 0 when collapsing and index childCount − 1 when expanding.
        final int fixedIndex = mirrorIndex(wasExpanded, childCount, index);
        final boolean isLast = (fixedIndex == n);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                if (isLast) {
                    final Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            clearChildAnimations();
                        }
                    };
                    // Posting defers the clearing until after this end callback has returned.
                    postDelayed(r, 0);
                }
            }
        });
        child.setAnimation(animation);
    }

    /**
     * Requests layout only when one of the values actually changes.
     */
    public void setAngles(float startAngle, float sweepAngle) {
        if (this.startAngle != startAngle || this.sweepAngle != sweepAngle) {
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
            requestLayout();
        }
    }

    public void setChildSize(final int sizePx) {
        if (this.childSize != sizePx) {
            // Negative sizes are ignored.
            if (sizePx >= 0) {
                this.childSize = sizePx;
                requestLayout();
            }
        }
    }

    public int getChildSize() {
        return this.childSize;
    }

    /**
     * Children are animated only when this is called with true, but the expanded flag flips on
     * every call. With false, layout is requested at once instead of animating.
     */
    public void setExpanded(final boolean expanded) {

        if (expanded) {
            for (int i = 0, n = getChildCount(); i < n; i++) {
                final View child = getChildAt(i);
                animateChild(child, i, 300);
            }
        }

        this.expanded = !this.expanded;
        if (!expanded) {
            requestLayout();
        }

        invalidate();
    }

    /**
     * Removing the fill-after animations and laying out again lets the new expanded state position
     * the children.
     */
    private void clearChildAnimations() {
        for (int i = 0, n = getChildCount(); i < n; i++) {
            final View child = getChildAt(i);
            child.clearAnimation();
        }
        requestLayout();
    }
}
