/*
 * Slides a top and a bottom route panel off screen when the area between them is touched, and
 * brings them back on back press. Every touch passes through dispatchTouchEvent, which calls
 * getTouchZone. A touch in the middle band while the state is IN starts slideOutPanels, whose
 * animation ends by hiding the panels and setting OUT. In that state back press runs
 * slideInPanels, which shows the panels and animates them back before setting IN. The state field
 * and the locationOnScreen buffer are the state these methods share.
 */
package com.lanneno.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanneno.R;
import com.garrerel.common.logging.TRFLog;

/**
 Activity whose top and bottom route panels slide out when the area between them is touched
 and slide back in on back press.
 **/
public class SlidingActivity extends BaseActivity {


    // animation state
    private SlidingActivity.SlideState state;


    /**
     * Looked up in initViews. The root's screen position and width bound touch classification, and
     * the top and bottom containers are the two panels that get animated and hidden.
     */
    RelativeLayout containerRoot;
    LinearLayout containerMiddle;
    LinearLayout containerRouteTop;
    LinearLayout containerRouteBottom;


    //buffer for view locations

    private int[] locationOnScreen = new int[2];

    /**
     * IN means the panels are shown at rest, SLIDING lasts from animation start to end, and OUT
     * holds after the slide-out animation has finished and the panels are GONE.
     */
    private enum SlideState {
        SLIDING, OUT, IN
    }

    /**
     * Returned by getTouchZone. ONLY_MAP covers every touch made while the state is not IN, and
     * every touch that falls in none of the other three bands.
     */
    private enum TouchZone {
        ONLY_MAP,
        MAP, TOP, BOTTOM
    }

    /**
     * setupLayout runs before initViews sets the content view. initViews also leaves the state at
     * IN, and onBackPressed needs that, because a switch on a null enum throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.sliding_layout);
        onPreInit();
        containerRoot = (RelativeLayout) findViewById(R.id.container_root);
        containerMiddle = (LinearLayout) findViewById(R.id.container_middle);
        containerRouteTop = (LinearLayout) findViewById(R.id.container_route_top);
        containerRouteBottom = (LinearLayout) findViewById(R.id.container_route_bottom);
        containerRoot.getLocationInWindow(this.locationOnScreen);
        // Starting in IN lets the first touch in the middle band slide the panels out.
        setState(SlideState.IN);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home (up) item finishes the activity. Every item, home included, still reaches the
        // superclass handler, and its return value is passed on.
        switch ((item.getItemId())) {

            case android.R.id.home:
                finish();
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds two Y animations that run together for 500 ms with ease-in-out timing. The start
     * callback sets SLIDING, so later touches no longer trigger a slide. The end callback hides
     * both panels and sets OUT.
     */
    private void slideOutPanels() {


        // Animations
        AnimatorSet animatorSet = new AnimatorSet();


        int top = containerRouteBottom.getTop();
        int bottom = containerRouteBottom.getHeight();

        TRFLog.d("SlidingActivity", "cont_ bot top " + top + " " + bottom);
        // The bottom panel moves down by its own height from its layout top; with top 1500 and
        // height 300 it animates Y from 1500 to 1800.
        ObjectAnimator bottomAnimation = ObjectAnimator.ofFloat(containerRouteBottom, "Y",
                top, top + bottom);
        bottomAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        int topTop = containerRouteTop.getTop();
        int topBottom = containerRouteTop.getHeight();
        TRFLog.d("SlidingActivity", "con_top top " + topTop + " " + topBottom);
        // The top panel starts from Y 0, not from its current top, and moves up by its height;
        // with height 200 it goes from 0 to -200.
        ObjectAnimator topAnimation = ObjectAnimator.ofFloat(containerRouteTop, "Y",
                0, -topBottom);
        topAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        // combine


        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setState(SlideState.SLIDING);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The panels are set to GONE before the state becomes OUT, so they take no layout
                // space once the slide has finished.
                hidePanels();
                setState(SlideState.OUT);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.playTogether(bottomAnimation, topAnimation);

        animatorSet.start();

    }

    /**
     * Mirrors slideOutPanels. The panels are made visible first so they are drawn while sliding.
     * The bottom goes from top+height back to top and the top goes from -height to 0, and the end
     * callback restores IN.
     */
    private void slideInPanels() {
        showPanels();
        // Animations
        AnimatorSet animatorSet = new AnimatorSet();


        int top = containerRouteBottom.getTop();
        int bottom = containerRouteBottom.getHeight();
        TRFLog.d("SlidingActivity", "slidein cont_bot top" + top + " " + bottom);
        ObjectAnimator bottomAnimation = ObjectAnimator.ofFloat(containerRouteBottom, "Y",
                bottom + top, top);
        bottomAnimation.setInterpolator(new AccelerateDecelerateInterpolator());


        containerRouteTop.getLocationInWindow(locationOnScreen);

        int topTop = locationOnScreen[1];
        int topBottom = containerRouteTop.getHeight();
        containerRouteTop.getLocationInWindow(locationOnScreen);
        ObjectAnimator topAnimation = ObjectAnimator.ofFloat(containerRouteTop, "Y",
                -topBottom, 0);
        topAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // combine


        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setState(SlideState.SLIDING);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setState(SlideState.IN);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.playTogether(bottomAnimation, topAnimation);


        animatorSet.start();

    }


    /**
     * Only IN leaves the screen through the default back handling. OUT slides the panels back and
     * keeps the activity open, and during SLIDING the press does nothing.
     */
    @Override
    public void onBackPressed() {

        switch (state) {
            case IN:
                super.onBackPressed();
                break;
            case OUT:
                slideInPanels();
                break;
            default:
                break;
        }

    }

    /**
     * Converts the event Y to root-relative by subtracting the root's on-screen top. With root top
     * 100, event y 700, top panel bottom 200 and bottom panel top 1500, y is 600, which lies
     * inside the middle band, so this returns MAP. Event y 250 gives 150 and returns TOP; 1700
     * gives 1600 and returns BOTTOM. A y exactly on either boundary, or an x outside the root
     * width while y is inside the band, returns ONLY_MAP.
     */
    private TouchZone getTouchZone(MotionEvent ev) {

        containerRoot.getLocationOnScreen(locationOnScreen);
        //Note: y relative to the root container
        float y = ev.getY() - locationOnScreen[1];
        TRFLog.d("SlidingActivity", "y " + ev.getY() + " container_root top" + containerRoot.getTop() + " container_top bottom " + containerRouteTop.getBottom() + " container_bottom top " + containerRouteBottom.getTop());
        if (state == SlideState.IN) {
            if (ev.getX() > 0 && ev.getX() < (containerRoot.getWidth())
                    && y > containerRouteTop.getBottom()
                    && y < (containerRouteBottom.getTop())) {
                // Classification has a side effect: a middle-band touch in IN starts the slide-out
                // here.
                switch (state) {
                    case IN:
                        slideOutPanels();
                        break;
                    default:
                        break;
                }
                return TouchZone.MAP;

            } else if (y < containerRouteTop.getBottom()) // above map
            {
                return TouchZone.TOP;

            } else if (y > containerRouteBottom.getTop()) // below map
            {
                return TouchZone.BOTTOM;
            }

        }
        return TouchZone.ONLY_MAP;

    }

    /**
     * Logs whenever the previous state was IN or SLIDING, then stores the new state.
     */
    private void setState(SlideState state) {

        if (this.state == SlideState.IN
                || this.state == SlideState.SLIDING) {
            TRFLog.d("SlidingActivity", "Disable callsed");
        }
        this.state = state;

    }

    /**
     * Each event of a gesture is inspected before normal dispatch. After the animation start sets
     * SLIDING, later events no longer start a slide. The event always continues on to the child
     * views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        getTouchZone(ev);
        return super.dispatchTouchEvent(ev);

    }


    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onStop() {
        super.onStop();
    }

    private void onPreInit() {
    }


    /**
     * GONE, unlike INVISIBLE, also gives up the panels' layout space.
     */
    private void hidePanels() {
        containerRouteTop.setVisibility(View.GONE);
        containerRouteBottom.setVisibility(View.GONE);
    }

    private void showPanels() {
        containerRouteTop.setVisibility(View.VISIBLE);
        containerRouteBottom.setVisibility(View.VISIBLE);
    }

    /**
     * A public, empty hook called from onCreate before the content view is set, so the containers
     * do not exist yet when it runs.
     */
    public void setupLayout() {
    }
}
