/*
 * Holds the content of a receipt screen and is built through the nested ReceiptsBuilder. The
 * content is a page title, a status icon, a title and subtitle, a what-next text, image and
 * description, and a tutorial list. Callers chain the builder's setters, each of which returns the
 * same builder, and then call build. build copies the builder's current values into a new
 * presenter, whose values are read back through getters.
 */
package com.lanneno.transactions.ui;

import com.lanneno.agency.best.mticketing.models.OnBoardingScreen;

import java.util.ArrayList;

public class ReceiptsPresenter {

    public static final String KEY_PAGE_TITLE = "pageTitle";
    public static final String KEY_ICON = "icon";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUBTITLE = "subtitle";
    public static final String KEY_WHAT_NEXT_TEXT = "whatNextText";
    public static final String KEY_WHAT_NEXT_IMAGE = "whatNextImage";
    public static final String KEY_WHAT_NEXT_DESC = "whatNextDesc";
    public static final String KEY_TUTORIAL = "tutorial";


    private String pageTitle;
    /**
     * icon and whatNextImg stay 0 if their builder setters are never called, and the string fields
     * stay null in the same way.
     */
    private int icon;
    private String title;
    private String subtitle;
    private String whatNextText;
    private int whatNextImg;
    private String whatNextDesc;
    private ArrayList<OnBoardingScreen> tutorialList;


    /**
     * Copies each builder field once. Later builder changes do not reach this presenter's strings
     * and ints. tutorialList, however, is the same list object, so changes to that list show
     * through both.
     */
    public ReceiptsPresenter(ReceiptsBuilder receiptsBuilder) {
        this.pageTitle = receiptsBuilder.pageTitle;
        this.icon = receiptsBuilder.icon;
        this.title = receiptsBuilder.title;
        this.subtitle = receiptsBuilder.subtitle;
        this.whatNextText = receiptsBuilder.whatNextText;
        this.whatNextImg = receiptsBuilder.whatNextImg;
        this.whatNextDesc = receiptsBuilder.whatNextDesc;
        this.tutorialList = receiptsBuilder.tutorialList;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getWhatNextText() {
        return whatNextText;
    }

    public int getWhatNextImg() {
        return whatNextImg;
    }

    public String getWhatNextDesc() {
        return whatNextDesc;
    }


    @Override
    public String toString() {
        // Unlike the other string fields, pageTitle is not quoted, and tutorialList is left out.
        return "ReceiptsPresenter{" +
                "pageTitle=" + pageTitle +
                ", icon=" + icon +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", whatNextText='" + whatNextText + '\'' +
                ", whatNextImg=" + whatNextImg +
                ", whatNextDesc='" + whatNextDesc + '\'' +
                '}';
    }


    /**
     * Static nested, so it can be created without a presenter. Its private fields are still
     * readable by the enclosing constructor.
     */
    public static class ReceiptsBuilder {
        private String pageTitle;
        private int icon;
        private String title;
        private String subtitle;
        private String whatNextText;
        private int whatNextImg;
        private String whatNextDesc;

        private ArrayList<OnBoardingScreen> tutorialList;


        /**
         * Can be called more than once; each call returns a new presenter holding the values set
         * so far.
         */
        public ReceiptsPresenter build() {
            return new ReceiptsPresenter(this);
        }


        public ReceiptsBuilder pageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
            return this;
        }

        public ReceiptsBuilder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public ReceiptsBuilder title(String title) {
            this.title = title;
            return this;
        }

        public ReceiptsBuilder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public ReceiptsBuilder whatNextText(String whatNextText) {
            this.whatNextText = whatNextText;
            return this;
        }

        public ReceiptsBuilder whatNextImg(int whatNextImg) {
            this.whatNextImg = whatNextImg;
            return this;
        }

        public ReceiptsBuilder whatNextDesc(String whatNextDesc) {
            this.whatNextDesc = whatNextDesc;
            return this;
        }

        /**
         * Stores the caller's list reference without copying it.
         */
        public ReceiptsBuilder tutorialList(ArrayList<OnBoardingScreen> tutorialList) {
            this.tutorialList = tutorialList;
            return this;
        }
    }

    /**
     * Returns the stored list itself, so a caller can change the presenter's tutorial list.
     */
    public ArrayList<OnBoardingScreen> getTutorialList() {
        return tutorialList;
    }
}
