package com.lanneno.agency.best.mticketing.models;

/**
 * One page of an onboarding or tutorial pager: its picture, with an optional title, subtitle and
 * text.
 */
public class OnBoardingScreen {

    private final int icon;
    private final String title;
    private final String subTitle;
    private final String description;

    public OnBoardingScreen(int icon, String title, String subTitle, String description) {
        this.icon = icon;
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
    }

    public int getIcon() {
        return icon;
    }
}
