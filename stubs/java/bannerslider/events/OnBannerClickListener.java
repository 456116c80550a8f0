/*
 * Stand-in for OnBannerClickListener of the 1.x banner slider (com.ss.bannerslider:bannerslider,
 * ss.com.bannerslider.events.OnBannerClickListener), which is not served here.
 */
package bannerslider.events;

/** Told which banner of a slider was tapped. */
public interface OnBannerClickListener {

    void onClick(int position);
}
