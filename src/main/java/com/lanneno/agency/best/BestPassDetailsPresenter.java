/*
 * Holds the display values for one pass details screen and is built through the nested
 * PassDetailsBuilder, whose values the constructor copies once. There are no setters, so a
 * presenter does not change after construction. The KEY_ constants are the map keys
 * BestPassConstants uses to pass values from each pass type into the builder.
 */
package com.lanneno.agency.best;

/**
 * Presenter class to render the details for different pass types
 */
public class BestPassDetailsPresenter implements ProductBenefitDetailsPresenter {

    public static final String KEY_TITLE = "title";
    /**
     * Key values only need to differ from one another within a map. This one's text matches the
     * pageTitle field, yet BestPassConstants copies the value stored under it into heading.
     */
    public static final String KEY_HEADING = "pageTitle";
    public static final String KEY_SUBTITLE1 = "subtitle1";
    public static final String KEY_SUBTITLE2 = "subtitle2";
    public static final String KEY_BENEFIT1 = "benefit1";
    public static final String KEY_BENEFIT2 = "benefit2";
    public static final String KEY_BENEFIT3 = "benefit3";
    public static final String KEY_BENEFIT_ICON = "benefit_icon";

    private String pageTitle;
    private int icon;
    private String title;
    private String subtitle1;
    private String subtitle2;
    private String benefit1;
    private String benefit2;
    private String benefit3;
    private int benefit_icon;
    private int whatNextImg;
    private String whatNextDesc;
    private String heading;


    /**
     * Copies the builder's current values, so changing the builder afterwards leaves this
     * presenter unchanged; any builder value never set stays null for strings and 0 for ints.
     */
    public BestPassDetailsPresenter(PassDetailsBuilder builder) {
        pageTitle = builder.pageTitle;
        icon = builder.icon;
        title = builder.title;
        heading = builder.heading;
        subtitle1 = builder.subtitle1;
        subtitle2 = builder.subtitle2;
        benefit1 = builder.benefit1;
        benefit2 = builder.benefit2;
        benefit3 = builder.benefit3;
        benefit_icon = builder.benefit_icon;
    }

    /**
     * BestPassConstants never calls the builder's pageTitle method, so presenters it creates
     * return null here and 0 from getIcon.
     */
    public String getPageTitle() {

        return pageTitle;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Holds the drawable resource ID that BestPassConstants stores under KEY_BENEFIT_ICON, for
     * example R.drawable.ic_ppass for RFIDPASS.
     */
    public int getBenefit_icon() {
        return benefit_icon;
    }

    public String getSubtitle1() {
        return subtitle1;
    }

    public String getSubtitle2() {
        return subtitle2;
    }

    public String getBenefit1() {
        return benefit1;
    }

    public String getBenefit2() {
        return benefit2;
    }

    public String getBenefit3() {
        return benefit3;
    }


    @Override
    public String toString() {
        return "BestPassDetailsPresenter{" +
                "pageTitle='" + pageTitle + '\'' +
                ", benefit_icon=" + benefit_icon +
                ", icon=" + icon +
                ", title='" + title + '\'' +
                ", subtitle1='" + subtitle1 + '\'' +
                ", subtitle2='" + subtitle2 + '\'' +
                ", benefit1='" + benefit1 + '\'' +
                ", benefit2='" + benefit2 + '\'' +
                ", benefit3='" + benefit3 + '\'' +
                ", whatNextImg=" + whatNextImg +
                ", whatNextDesc='" + whatNextDesc + '\'' +
                '}';
    }

    public String getHeading() {
        return heading;
    }

    /**
     * Each setter stores one value and returns this, so calls chain in any order; a later call to
     * the same setter replaces the earlier value.
     */
    public static class PassDetailsBuilder {
        private String pageTitle;
        private int icon;
        private String title;
        private String subtitle1;
        private String subtitle2;
        private String heading;
        private String benefit1;
        private String benefit2;
        private String benefit3;
        private int benefit_icon;

        public PassDetailsBuilder() {
        }

        /**
         * Can be called more than once; each call makes a separate presenter from the builder's
         * values at that moment.
         */
        public BestPassDetailsPresenter build() {
            return new BestPassDetailsPresenter(this);
        }

        public PassDetailsBuilder pageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
            return this;
        }

        public PassDetailsBuilder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public PassDetailsBuilder title(String title) {
            this.title = title;
            return this;
        }

        public PassDetailsBuilder benefit_icon(int val) {
            this.benefit_icon = val;
            return this;
        }

        public PassDetailsBuilder benefit1(String val) {
            this.benefit1 = val;
            return this;
        }

        public PassDetailsBuilder benefit2(String val) {
            this.benefit2 = val;
            return this;
        }

        public PassDetailsBuilder benefit3(String val) {
            this.benefit3 = val;
            return this;
        }

        public PassDetailsBuilder subtitle1(String val) {
            this.subtitle1 = val;
            return this;
        }

        public PassDetailsBuilder subtitle2(String val) {
            this.subtitle2 = val;
            return this;
        }

        public PassDetailsBuilder heading(String heading) {
            this.heading = heading;
            return this;
        }
    }
}
