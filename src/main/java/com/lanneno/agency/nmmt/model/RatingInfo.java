package com.lanneno.agency.nmmt.model;

/**
 * The rating a user gave a ticket: the stars, the comment and the ticket's QR code.
 */
public class RatingInfo {

    private String stars;
    private String desc;
    private QRCode qrCode;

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

    public void setQrCode(QRCode qrCode) {
        this.qrCode = qrCode;
    }
}
