/*
 * Stand-in for RemoteBanner of the 1.x banner slider (com.ss.bannerslider:bannerslider,
 * ss.com.bannerslider.banners.RemoteBanner), which is not served here. A banner whose
 * picture is loaded from a URL through Picasso.
 */
package bannerslider.banners;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/** A banner showing the picture at a URL. */
public class RemoteBanner extends Banner {

    private final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void showIn(ImageView imageView) {
        Picasso.get().load(url).into(imageView);
    }
}
