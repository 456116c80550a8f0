/*
 * Stand-in for Banner of the 1.x banner slider (com.ss.bannerslider:bannerslider,
 * ss.com.bannerslider.banners.Banner), which is not served here. One page of a BannerSlider.
 */
package bannerslider.banners;

import android.widget.ImageView;

/** One page of a {@link bannerslider.views.BannerSlider}. */
public abstract class Banner {

    /** Shows this banner's picture in the slider's page view. */
    public abstract void showIn(ImageView imageView);
}
