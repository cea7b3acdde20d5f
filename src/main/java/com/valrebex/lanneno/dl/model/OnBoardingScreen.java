package com.valrebex.lanneno.dl.model;

/**
 * An onboarding or tutorial page ({@link com.lanneno.agency.best.mticketing.models.OnBoardingScreen})
 * under the package the ticketing screens import.
 */
public class OnBoardingScreen extends com.lanneno.agency.best.mticketing.models.OnBoardingScreen {

    public OnBoardingScreen(int icon, String title, String subTitle, String description) {
        super(icon, title, subTitle, description);
    }

    /** The page's picture, as the pager adapter names it. */
    public int getImageResId() {
        return getIcon();
    }
}
