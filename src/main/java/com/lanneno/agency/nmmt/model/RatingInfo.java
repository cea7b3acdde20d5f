package com.lanneno.agency.nmmt.model;

/**
 * The rating a user gave a ticket: the stars and the comment.
 */
public class RatingInfo {

    private String stars;
    private String desc;

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
