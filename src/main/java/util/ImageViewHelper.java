package util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/** Puts a drawable resource into an ImageView, optionally cut to a circle (profile pictures). */
public final class ImageViewHelper {

    private ImageViewHelper() {
    }

    /**
     * Shows the drawable {@code resId} in {@code view}. With {@code circular} the image is drawn
     * as a circle, like a loaded profile picture; a drawable that cannot be rasterised is shown
     * as it is.
     */
    public static void setImage(ImageView view, int resId, boolean circular) {
        Resources resources = view.getResources();
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), resId);
        if (drawable == null || !circular) {
            view.setImageDrawable(drawable);
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            view.setImageDrawable(drawable);
            return;
        }
        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(resources, bitmap);
        rounded.setCircular(true);
        rounded.setAntiAlias(true);
        view.setImageDrawable(rounded);
    }

    /** Same as {@link #setImage(ImageView, int, boolean)} (MainGateActivity's name). */
    public static void setPlaceholder(ImageView view, int resId, boolean circular) {
        setImage(view, resId, circular);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
