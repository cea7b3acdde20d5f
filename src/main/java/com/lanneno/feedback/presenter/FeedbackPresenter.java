/*
 * Holds the display settings for one feedback screen, filled in through the nested Builder and
 * read back by FeedbackActivity through getters. Its fields are assigned only in the constructor,
 * and there are no setters.
 */
package com.lanneno.feedback.presenter;

public class FeedbackPresenter {
    private String title,subtitle,reasonTitle,commentHint;
    private String[] reasons;
    private boolean showAsDialog;
    private int image;

    /**
     * Copies each builder field; the reasons array is shared by reference, not copied, so later
     * changes to it show here.
     */
    public FeedbackPresenter(Builder builder){
        title = builder.title;
        subtitle = builder.subtitle;
        reasonTitle = builder.reasonTitle;
        commentHint = builder.commentHint;
        reasons = builder.reasons;
        showAsDialog = builder.showAsDialog;
        image = builder.image;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getReasonTitle() {
        return reasonTitle;
    }

    public String getCommentHint() {
        return commentHint;
    }

    public String[] getReasons() {
        return reasons;
    }

    public boolean isShowAsDialog() {
        return showAsDialog;
    }

    public int getImage() {
        return image;
    }

    /**
     * Image is left out, and the reasons array prints as Java's default array text, not its
     * elements.
     */
    @Override
    public String toString() {
        return "FeedbackPresenter{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", reasonTitle='" + reasonTitle + '\'' +
                ", commentHint='" + commentHint + '\'' +
                ", reasons=" + reasons +
                ", showAsDialog=" + showAsDialog +
                '}';
    }
    /**
     * Every setter returns the builder so calls chain; any field left unset keeps its default:
     * null for the strings and the array, false for showAsDialog and 0 for image.
     */
    public static class Builder{
        private String title,subtitle,reasonTitle,commentHint;
        private String[] reasons;
        private boolean showAsDialog;
        private int image ;

        public Builder(){

        }
        /**
         * Can be called more than once; each call gives a new presenter sharing the same reasons
         * array.
         */
        public FeedbackPresenter build(){
            return new FeedbackPresenter(this);
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setReasons(String[] reasons) {
            this.reasons = reasons;
            return this;
        }

        public Builder setReasonTitle(String reasonTitle) {
            this.reasonTitle = reasonTitle;
            return this;
        }

        public Builder setCommentHint(String commentHint) {
            this.commentHint = commentHint;
            return this;
        }

        public Builder setShowAsDialog(boolean showAsDialog) {
            this.showAsDialog = showAsDialog;
            return this;
        }

        public Builder setImage(int image) {
            this.image = image;
            return this;
        }
    }
}
