package com.solmera.model;

/**
 * A home banner (JSON {"bannerurl"}).
 */
public class BannerModel {

    private String bannerurl;

    public String getBannerurl() {
        return bannerurl;
    }
}
