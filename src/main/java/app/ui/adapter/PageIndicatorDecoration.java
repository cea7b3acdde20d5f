/*
 * Draws a row of page dots over the bottom of a RecyclerView, one per adapter item, and highlights
 * the dot of the first visible page. The highlight slides toward the next dot as that page scrolls
 * left, eased by an accelerate-decelerate curve. getItemOffsets reserves the bottom space the dots
 * sit in. The layout manager must be a LinearLayoutManager.
 */
package app.ui.adapter;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class PageIndicatorDecoration extends RecyclerView.ItemDecoration
{
    /**
     * System display density, so the sizes below are in dp: at density 2.0 a dot is 8px and the
     * spacing 16px.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;
    private int activeColor = 0xFF00becc;
    private int inactiveColor = 0x19072126;

    private final int bottomPadding = (int) (16 * density);
    private final float strokeWidth = 4 * density;
    private final float dotDiameter = 4 * density;
    private final float dotSpacing = 8 * density;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    private final Paint paint = new Paint();

    public PageIndicatorDecoration()
    {
        paint.setStrokeWidth(strokeWidth);
        // The stroke is centred on the outline, so a stroke as wide as the dot diameter renders
        // each dot as a filled disc about twice dotDiameter across.
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        super.onDrawOver(canvas, parent, state);

        int itemCount = parent.getAdapter().getItemCount();

        // Example at density 2 with 3 items: 3 × 8 + 2 × 16 = 56px, so on a 1080px-wide list the
        // first dot sits at x 512.
        float totalDotLength = dotDiameter * itemCount + Math.max(0, itemCount - 1) * dotSpacing;
        float cX = (parent.getWidth() - totalDotLength) / 2.0f;
        // Puts the dots halfway into the bottom padding band, 8dp above the bottom edge.
        float cY = parent.getHeight() - bottomPadding / 2.0f;

        drawInactiveDots(canvas, cX, cY, itemCount);

        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION)
        {
            return;
        }

        final View activeChild = layoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();
        int right = activeChild.getRight();

        // how far the active page has been scrolled out to the left
        float progress = interpolator.getInterpolation(left * -1 / (float) width);

        drawActiveDot(canvas, cX, cY, activePosition, progress);
    }

    private void drawInactiveDots(Canvas canvas, float leftDotX, float cY, int itemCount)
    {
        float x = leftDotX;
        paint.setColor(inactiveColor);
        for (int i = 0; i < itemCount; i++)
        {
            canvas.drawCircle(x, cY, dotDiameter / 2.0f, paint);
            x += dotDiameter + dotSpacing;
        }
    }

    private void drawActiveDot(Canvas canvas, float leftDotX, float cY, int activePosition, float progress)
    {
        paint.setColor(activeColor);
        float activeStart = (dotDiameter + dotSpacing);

        if (progress == 0.0f)
        {
            canvas.drawCircle(leftDotX + activeStart * activePosition, cY, dotDiameter / 2.0f, paint);
        }
        else
        {
            // Shifts the dot by progress times one dot step: with a 24px step and progress 0.15 it
            // moves about 3.6px toward the next dot.
            float progressDiff = dotDiameter * progress;
            float spacingDiff = dotSpacing * progress;
            canvas.drawCircle(leftDotX + activeStart * activePosition + (progressDiff + spacingDiff), cY, dotDiameter / 2.0f, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets this bottom inset, leaving room for the dots drawn over it.
        outRect.bottom = bottomPadding;
    }

}
