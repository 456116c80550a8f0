package com.solmera.model;

/**
 * A banner of the second home slider (JSON {"bannerurl"}).
 */
public class Banner2Model {

    private String bannerurl;

    public String getBannerurl() {
        return bannerurl;
    }
}
