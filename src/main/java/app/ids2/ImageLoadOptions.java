package app.ids2;

import com.solmera.R;

/**
 * Drawable ids for image loading and notifications under the names the code uses; each field reads R.drawable.
 * Not final, like the other id tables, so the values are read at run time.
 */
public abstract class ImageLoadOptions {

    public static int placeholder = R.drawable.placeholder;
    public static int smallIcon = R.drawable.small_icon;
}
