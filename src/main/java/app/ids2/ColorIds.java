package app.ids2;

import com.solmera.R;

/**
 * Colour ids under the names the code uses; each field reads R.color.
 * Not final, like the other id tables, so the values are read at run time.
 */
public abstract class ColorIds {

    public static int colorPrimary = R.color.colorPrimary;
    public static int notificationColor = R.color.notification_color;
    public static int schemeFirst = R.color.scheme_first;
    public static int schemeSecond = R.color.scheme_second;
    public static int schemeThird = R.color.scheme_third;
    public static int swipe_color_1 = R.color.swipe_color_1;
    public static int swipe_color_2 = R.color.swipe_color_2;
    public static int swipe_color_3 = R.color.swipe_color_3;
}
